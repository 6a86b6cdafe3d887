package com.bramemex.auz.core.comm.responses;

import com.bramemex.auz.core.comm.Message;
import com.bramemex.auz.core.comm.drivers.IAUZInputDataDriver;
import com.bramemex.auz.core.comm.drivers.IAUZOutputDataDriver;

import java.io.IOException;

/**
 * Answer to FileDsReadTextRequest: the records of a member or data set, joined by new lines.
 */
public class FileDsReadTextResponse extends Message {

    private String text;

    private FileDsReadTextResponse() {
        // For reading.
    }

    public FileDsReadTextResponse(String text) {
        this.text = text;
    }

    public String getText() {
        return text;
    }

    public void readExternal(IAUZInputDataDriver input) throws IOException {
        text = input.readString("text"); //$NON-NLS-1$
    }

    public void writeExternal(IAUZOutputDataDriver output) throws IOException {
        output.writeString("text", text); //$NON-NLS-1$
    }
}
