/*
 * Carries the raw bytes of a file, written and read as one byte array under the key content.
 */
package com.bramemex.auz.core.comm.responses;

import com.bramemex.auz.core.comm.Message;
import com.bramemex.auz.core.comm.drivers.IAUZInputDataDriver;
import com.bramemex.auz.core.comm.drivers.IAUZOutputDataDriver;

import java.io.ByteArrayInputStream;
import java.io.IOException;
import java.io.InputStream;

/**
 * Answer to ListingRequest: the bytes of a host file (UTF-8 text for a listing).
 */
public class FileContentResponsePlus extends Message {

    /**
     * Kept only as bytes; any decoding to text is left to whoever reads the stream.
     */
    private byte[] content;

    private FileContentResponsePlus() {
        // For reading.
    }

    public FileContentResponsePlus(byte[] content) {
        this.content = content;
    }

    /**
     * Each call wraps the held array in a fresh ByteArrayInputStream that starts at position 0,
     * without copying it. A null array throws NullPointerException.
     */
    public InputStream getContentStream() {
        return new ByteArrayInputStream(content);
    }

    public void readExternal(IAUZInputDataDriver input) throws IOException {
        content = input.readByteArray("content"); //$NON-NLS-1$
    }

    public void writeExternal(IAUZOutputDataDriver output) throws IOException {
        output.writeByteArray("content", content); //$NON-NLS-1$
    }
}
