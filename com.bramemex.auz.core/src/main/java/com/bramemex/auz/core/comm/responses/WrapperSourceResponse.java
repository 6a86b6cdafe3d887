/*
 * Adds a wrapper source text to the report carried by AUZResultResponse. Both readExternal and
 * writeExternal let the superclass handle its fields first and then the text under the key text,
 * so the two sides stay in the same order.
 */
package com.bramemex.auz.core.comm.responses;

import com.bramemex.auz.core.comm.drivers.IAUZInputDataDriver;
import com.bramemex.auz.core.comm.drivers.IAUZOutputDataDriver;
import com.bramemex.auz.core.utils.Report;

import java.io.IOException;

/**
 * Answer to WrapperSourceRequest: the source of a user exit wrapper.
 */
public class WrapperSourceResponse extends AUZResultResponse {

    private String text;

    private WrapperSourceResponse() {
        // For reading.
    }

    public WrapperSourceResponse(Report report, String text) {
        super(report);
        this.text = text;
    }

    public String getText() {
        return text;
    }

    public void readExternal(IAUZInputDataDriver input) throws IOException {
        // Superclass fields first, mirroring writeExternal.
        super.readExternal(input);
        text = input.readString("text"); //$NON-NLS-1$
    }

    public void writeExternal(IAUZOutputDataDriver output) throws IOException {
        super.writeExternal(output);
        output.writeString("text", text); //$NON-NLS-1$
    }
}
