/*
 * Sends a single HLArchdefDescriptor as a nested object. writeExternal writes it, and readExternal
 * restores it with a cast.
 */
package com.bramemex.auz.core.comm.requests;

import com.bramemex.auz.core.comm.Message;
import com.bramemex.auz.core.comm.drivers.IAUZInputDataDriver;
import com.bramemex.auz.core.comm.drivers.IAUZOutputDataDriver;
import com.bramemex.auz.core.utils.HLArchdefDescriptor;

import java.io.IOException;

/**
 * Asks for the text of a high-level archdef described by a descriptor.
 */
public class GetHLArchdefTextRequest extends Message {

    private HLArchdefDescriptor descriptor;

    private GetHLArchdefTextRequest() {
        // For reading.
    }

    /**
     * The descriptor is kept by reference and sent as it stands when the message is written.
     */
    public GetHLArchdefTextRequest(HLArchdefDescriptor descriptor) {
        this.descriptor = descriptor;
    }

    public HLArchdefDescriptor getDescriptor() {
        return descriptor;
    }

    public void readExternal(IAUZInputDataDriver input) throws IOException {
        // The object under descriptor must be an HLArchdefDescriptor, or the cast throws
        // ClassCastException.
        descriptor = (HLArchdefDescriptor) input.readObject("descriptor");
    }

    public void writeExternal(IAUZOutputDataDriver output) throws IOException {
        output.writeObject("descriptor", descriptor);
    }
}
