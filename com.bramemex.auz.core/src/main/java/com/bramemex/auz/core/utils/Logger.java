package com.bramemex.auz.core.utils;

import java.util.logging.Level;

/**
 * Log calls of the core and of the plug-ins, into the logger named "com.bramemex.auz.core"
 * (which the plug-in gives a file handler, see core.logging.Logger).
 */
public class Logger {

    public static final String CORE_LOGGER_NAME = "com.bramemex.auz.core"; //$NON-NLS-1$

    protected static java.util.logging.Logger getLogger() {
        return java.util.logging.Logger.getLogger(CORE_LOGGER_NAME);
    }

    /** Logs a throwable at SEVERE, with its stack. */
    public static void thrown(Throwable t) {
        getLogger().log(Level.SEVERE, String.valueOf(t.getMessage()), t);
    }

    /** Traces a step of a class under a filter name (such as "gui"), with the current thread. */
    public static void traceThread(Class cls, String filter, String message) {
        java.util.logging.Logger logger = getLogger();
        if (logger.isLoggable(Level.FINER)) {
            logger.finer('[' + Thread.currentThread().getName() + "] " //$NON-NLS-1$
                    + ((cls == null) ? "" : cls.getSimpleName() + ' ') + '(' + filter + ") " + message); //$NON-NLS-1$ //$NON-NLS-2$
        }
    }
}
