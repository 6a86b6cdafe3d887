package com.bramemex.auz.sclmui.rsewrappers;

import org.eclipse.core.runtime.Platform;

/**
 * Registers with RSE what it cannot find through the extension points of this plug-in.
 */
public final class RSERegistration {

    private RSERegistration() {
    }

    /**
     * Registers the adapter that gives the SCLM subsystem configuration its wizard pages, server
     * launcher form and subsystem menu.
     */
    public static void registerInRSE() {
        Platform.getAdapterManager().registerAdapters(new SclmSubsystem.SclmSubsystemConfigurationAdapterFactory(), SclmSubsystemConfiguration.class);
    }
}
