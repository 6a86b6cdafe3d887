/*
 * Carries back one edited CLIST text as a single string, stored and restored under the key text.
 */
package com.bramemex.auz.core.comm.responses;

import com.bramemex.auz.core.comm.Message;
import com.bramemex.auz.core.comm.drivers.IAUZInputDataDriver;
import com.bramemex.auz.core.comm.drivers.IAUZOutputDataDriver;

import java.io.IOException;

/**
 * Answer to the DB2 CLIST group list requests: the edited CLIST text.
 */
public class DB2_CLISTUpdateResponse extends Message {

    private String text;

    private DB2_CLISTUpdateResponse() {
        // For reading.
    }

    public DB2_CLISTUpdateResponse(String text) {
        this.text = text;
    }

    public String getText() {
        return text;
    }

    /**
     * Uses the same key as writeExternal. The two must change together, or the round trip no
     * longer returns the written text.
     */
    public void readExternal(IAUZInputDataDriver input) throws IOException {
        text = input.readString("text"); //$NON-NLS-1$
    }

    public void writeExternal(IAUZOutputDataDriver output) throws IOException {
        output.writeString("text", text); //$NON-NLS-1$
    }
}
