package com.bramemex.auz.core.utils.debug;

import java.util.logging.Level;

/**
 * The core log (see core.utils.Logger) with debug messages under a filter name.
 */
public class Logger extends com.bramemex.auz.core.utils.Logger {

    public static void log(String filter, String message) {
        getLogger().log(Level.FINE, '(' + filter + ") " + message); //$NON-NLS-1$
    }

    /** Logs the objects, each as DumpUtil.objectToString shows it. */
    public static void log(String filter, Object[] objects) {
        java.util.logging.Logger logger = getLogger();
        if (logger.isLoggable(Level.FINE)) {
            StringBuilder sb = new StringBuilder();
            for (int i = 0; objects != null && i < objects.length; i++) {
                sb.append((i > 0) ? " " : "").append(DumpUtil.objectToString(objects[i])); //$NON-NLS-1$ //$NON-NLS-2$
            }
            log(filter, sb.toString());
        }
    }
}
