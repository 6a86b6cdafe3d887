package com.bramemex.auz.core.parser;

/**
 * A statement that names a copybook (COPY member).
 */
public interface CopyBookRef {

    /**
     * The member name of the referenced copybook.
     */
    String getCopyBookName();
}
