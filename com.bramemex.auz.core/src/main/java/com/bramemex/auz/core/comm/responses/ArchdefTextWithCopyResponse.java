/*
 * Carries one archdef text, with its COPY statements, as a single string that writeExternal stores
 * and readExternal restores under the key adText.
 */
package com.bramemex.auz.core.comm.responses;

import com.bramemex.auz.core.comm.Message;
import com.bramemex.auz.core.comm.drivers.IAUZInputDataDriver;
import com.bramemex.auz.core.comm.drivers.IAUZOutputDataDriver;

import java.io.IOException;

/**
 * Answer to GenerateCopyStatementsInArchdefTextRequest: the archdef text with COPY statements.
 */
public class ArchdefTextWithCopyResponse extends Message {

    private String adText;

    private ArchdefTextWithCopyResponse() {
        // For reading.
    }

    public ArchdefTextWithCopyResponse(String adText) {
        this.adText = adText;
    }

    public String getAdText() {
        return adText;
    }

    /**
     * The key must match the one used in writeExternal. Renaming it on one side only breaks the
     * round trip.
     */
    public void readExternal(IAUZInputDataDriver input) throws IOException {
        adText = input.readString("adText"); //$NON-NLS-1$
    }

    public void writeExternal(IAUZOutputDataDriver output) throws IOException {
        output.writeString("adText", adText); //$NON-NLS-1$
    }
}
