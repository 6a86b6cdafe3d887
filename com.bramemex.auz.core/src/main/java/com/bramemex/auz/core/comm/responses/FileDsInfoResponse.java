/*
 * Carries one Allocation holding a data set's attributes, written as a nested object under the key
 * allocation and cast back when read.
 */
package com.bramemex.auz.core.comm.responses;

import com.bramemex.auz.core.comm.Message;
import com.bramemex.auz.core.comm.drivers.IAUZInputDataDriver;
import com.bramemex.auz.core.comm.drivers.IAUZOutputDataDriver;
import com.bramemex.auz.core.utils.Allocation;

import java.io.IOException;

/**
 * Answer to FileDsInfoRequest: the attributes of a data set.
 */
public class FileDsInfoResponse extends Message {

    private Allocation allocation;

    private FileDsInfoResponse() {
        // For reading.
    }

    public FileDsInfoResponse(Allocation allocation) {
        this.allocation = allocation;
    }

    /**
     * Returns the held instance, not a copy.
     */
    public Allocation getAllocation() {
        return allocation;
    }

    public void readExternal(IAUZInputDataDriver input) throws IOException {
        // The cast throws ClassCastException if something other than an Allocation was stored
        // under this key. A null passes the cast.
        allocation = (Allocation) input.readObject("allocation"); //$NON-NLS-1$
    }

    public void writeExternal(IAUZOutputDataDriver output) throws IOException {
        output.writeObject("allocation", allocation); //$NON-NLS-1$
    }
}
