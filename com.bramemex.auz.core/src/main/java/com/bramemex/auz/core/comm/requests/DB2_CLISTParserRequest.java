/*
 * Wraps a single DB2 CLIST text to be parsed; the text is the only field and goes over the wire as
 * one string under the key "text".
 */
package com.bramemex.auz.core.comm.requests;

import com.bramemex.auz.core.comm.Message;
import com.bramemex.auz.core.comm.drivers.IAUZInputDataDriver;
import com.bramemex.auz.core.comm.drivers.IAUZOutputDataDriver;

import java.io.IOException;

/**
 * Asks for the groups and default parameters of a DB2 CLIST text.
 */
public class DB2_CLISTParserRequest extends Message {

    private String text;

    /**
     * Leaves text null until readExternal sets it from the input.
     */
    private DB2_CLISTParserRequest() {
        // For reading.
    }

    public DB2_CLISTParserRequest(String text) {
        this.text = text;
    }

    public String getText() {
        return text;
    }

    public void readExternal(IAUZInputDataDriver input) throws IOException {
        text = input.readString("text");
    }

    public void writeExternal(IAUZOutputDataDriver output) throws IOException {
        output.writeString("text", text);
    }
}
