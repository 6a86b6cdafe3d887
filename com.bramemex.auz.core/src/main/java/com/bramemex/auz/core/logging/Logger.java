package com.bramemex.auz.core.logging;

import java.util.logging.Level;
import java.util.logging.LogManager;

/**
 * A named logger whose thrown() logs a throwable at SEVERE. It registers itself by name, so the
 * core's own log calls (core.utils.Logger) reach the handlers added to it.
 */
public class Logger extends java.util.logging.Logger {

    public Logger(String name) {
        super(name, null);
        LogManager.getLogManager().addLogger(this);
    }

    public void thrown(Throwable t) {
        log(Level.SEVERE, String.valueOf(t.getMessage()), t);
    }
}
