package com.bramemex.auz.core.logging;

import java.io.IOException;
import java.util.logging.SimpleFormatter;

/**
 * Writes log records as plain text into a file.
 */
public class FileHandler extends java.util.logging.FileHandler {

    /** Into the file named by the pattern (see java.util.logging.FileHandler), appending if asked. */
    public FileHandler(String pattern, boolean append) throws IOException {
        super(pattern, append);
        setFormatter(new SimpleFormatter());
    }
}
