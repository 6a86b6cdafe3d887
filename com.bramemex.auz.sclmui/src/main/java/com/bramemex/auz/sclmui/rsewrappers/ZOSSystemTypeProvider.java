/*
 * Contributes a z/OS system type to RSE, but only when the bundle named by the "rdz_main_bundle"
 * key is not installed. The type is an anonymous AbstractRSESystemType whose id comes from the
 * "rdz_zos_system_type" key. It shows icons from this plug-in, can be used offline, and lists the
 * SCLM subsystem configuration plus the dstore file and shell configurations as its subsystems.
 */
package com.bramemex.auz.sclmui.rsewrappers;

import java.util.HashMap;

import org.eclipse.core.runtime.Platform;
import org.eclipse.rse.core.AbstractRSESystemType;
import org.eclipse.rse.core.IRSESystemType;
import org.eclipse.rse.core.IRSESystemTypeProvider;

public final class ZOSSystemTypeProvider implements IRSESystemTypeProvider {
    public static final String[] copyright = {"5655-U74\n", "\ufffd\ufffd Copyright Rocket Software, Inc. 2003, 2009 All Rights Reserved."};
    public ZOSSystemTypeProvider() {
    }

    public IRSESystemType[] getSystemTypesForRegistration() {
        // Platform.getBundle yields null when no bundle with that symbolic name is installed, so a
        // non-null result means the other product is present.
        final boolean rdzIsPresent = Platform.getBundle(PluginEnvironment.getString("rdz_main_bundle")) != null;
        if (rdzIsPresent) {
            // register nothing when the rdz bundle is installed
            return new IRSESystemType[0];
        }

        // create z/os system type
        AbstractRSESystemType rseZOSSystemType = new AbstractRSESystemType() {
            {
                id = PluginEnvironment.getString("rdz_zos_system_type");
                label = null;
                name = "z/OS";
                description = null;
                properties = new HashMap();
                properties.put("icon", "icons/system390_obj.gif"); // icon path within the com.bramemex.auz.sclmui bundle
                properties.put("iconLive", "icons/system390live.gif"); // icon path within the com.bramemex.auz.sclmui bundle
                properties.put("enableOffline", "true");
                definingBundle = Platform.getBundle("com.bramemex.auz.sclmui");
            }

            public String[] getSubsystemConfigurationIds() {
                // These ids tie the type to subsystem configurations, which is how
                // SclmSubsystemConfiguration's proxy scan finds configurations for the same system
                // type.
                return new String[] {SclmSubsystemConfiguration.SUBSYSTEM_CONFIGURATION_ID, "dstore.files", "dstore.shells", };
            }
        };
        return new IRSESystemType[] {rseZOSSystemType};
    }
}
