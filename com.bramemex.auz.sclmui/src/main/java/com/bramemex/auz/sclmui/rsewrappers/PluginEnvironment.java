package com.bramemex.auz.sclmui.rsewrappers;

import java.util.ResourceBundle;

/**
 * Names of the environment this plug-in runs in (bundle and system type ids), read from
 * PluginEnvironment.properties beside this class.
 */
final class PluginEnvironment {
    private static final ResourceBundle BUNDLE = ResourceBundle.getBundle(PluginEnvironment.class.getName());

    private PluginEnvironment() {
    }

    static String getString(String key) {
        return BUNDLE.getString(key);
    }
}
