/*
 * Carries a single yes or no result, stored as a Boolean under the key result.
 */
package com.bramemex.auz.core.comm.responses;

import com.bramemex.auz.core.comm.Message;
import com.bramemex.auz.core.comm.drivers.IAUZInputDataDriver;
import com.bramemex.auz.core.comm.drivers.IAUZOutputDataDriver;

import java.io.IOException;

/**
 * A yes or no answer, such as that to EacAvailableRequest.
 */
public class BooleanResponse extends Message {

    private boolean result;

    private BooleanResponse() {
        // For reading.
    }

    public BooleanResponse(boolean result) {
        this.result = result;
    }

    public boolean getResult() {
        return result;
    }

    public void readExternal(IAUZInputDataDriver input) throws IOException {
        // Boolean.TRUE.equals turns a null from readBoolean into false, so only a stored true
        // reads as true.
        result = Boolean.TRUE.equals(input.readBoolean("result")); //$NON-NLS-1$
    }

    public void writeExternal(IAUZOutputDataDriver output) throws IOException {
        // The primitive is boxed because the driver writes a Boolean object.
        output.writeBoolean("result", Boolean.valueOf(result)); //$NON-NLS-1$
    }
}
