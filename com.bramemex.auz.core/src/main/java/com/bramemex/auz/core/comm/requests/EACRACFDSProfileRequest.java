/*
 * Wraps one RACFDSProfileDesc that identifies the profile wanted. The description goes as a single
 * nested object under "description"; this class only hands it to writeObject and casts it back
 * from readObject.
 */
package com.bramemex.auz.core.comm.requests;

import com.bramemex.auz.core.comm.Message;
import com.bramemex.auz.core.comm.drivers.IAUZInputDataDriver;
import com.bramemex.auz.core.comm.drivers.IAUZOutputDataDriver;
import com.bramemex.auz.core.utils.RACFDSProfileDesc;

import java.io.IOException;

/**
 * Asks for a RACF data set profile.
 */
public class EACRACFDSProfileRequest extends Message {

    private RACFDSProfileDesc description;

    private EACRACFDSProfileRequest() {
        // For reading.
    }

    public EACRACFDSProfileRequest(RACFDSProfileDesc description) {
        this.description = description;
    }

    public RACFDSProfileDesc getDescription() {
        return description;
    }

    public void readExternal(IAUZInputDataDriver input) throws IOException {
        // The cast throws ClassCastException if another type is stored under the key; a null read
        // leaves description null.
        description = (RACFDSProfileDesc) input.readObject("description");
    }

    public void writeExternal(IAUZOutputDataDriver output) throws IOException {
        output.writeObject("description", description);
    }
}
