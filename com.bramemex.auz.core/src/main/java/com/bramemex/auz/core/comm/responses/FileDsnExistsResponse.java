/*
 * Carries one flag back to the requester: whether the data set name it asked about exists. The
 * host sets it through the public constructor, and the private constructor with readExternal
 * rebuilds it on the receiving side.
 */
package com.bramemex.auz.core.comm.responses;

import com.bramemex.auz.core.comm.Message;
import com.bramemex.auz.core.comm.drivers.IAUZInputDataDriver;
import com.bramemex.auz.core.comm.drivers.IAUZOutputDataDriver;

import java.io.IOException;

/**
 * Answer to FileDsnExistsRequest.
 */
public class FileDsnExistsResponse extends Message {

    private boolean dsnExists;

    private FileDsnExistsResponse() {
        // For reading.
    }

    public FileDsnExistsResponse(boolean dsnExists) {
        this.dsnExists = dsnExists;
    }

    public boolean isDsnExists() {
        return dsnExists;
    }

    public void readExternal(IAUZInputDataDriver input) throws IOException {
        // Boolean.TRUE.equals is true only for a non-null TRUE, so a missing or null value reads
        // as false.
        dsnExists = Boolean.TRUE.equals(input.readBoolean("dsnExists")); //$NON-NLS-1$
    }

    public void writeExternal(IAUZOutputDataDriver output) throws IOException {
        output.writeBoolean("dsnExists", Boolean.valueOf(dsnExists)); //$NON-NLS-1$
    }
}
