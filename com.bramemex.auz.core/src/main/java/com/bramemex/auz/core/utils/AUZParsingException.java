package com.bramemex.auz.core.utils;

/**
 * Source text, such as a project definition or a member with COPY statements, that cannot be
 * parsed.
 */
public class AUZParsingException extends Exception {

    private static final long serialVersionUID = 1L;

    public AUZParsingException() {
        super();
    }

    public AUZParsingException(String message) {
        super(message);
    }
}
