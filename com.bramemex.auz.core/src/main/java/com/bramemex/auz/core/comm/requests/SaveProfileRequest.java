/*
 * Carries one AUZDefaults object, which the driver's object methods write and read whole under the
 * key defaults.
 */
package com.bramemex.auz.core.comm.requests;

import com.bramemex.auz.core.comm.Message;
import com.bramemex.auz.core.comm.drivers.IAUZInputDataDriver;
import com.bramemex.auz.core.comm.drivers.IAUZOutputDataDriver;
import com.bramemex.auz.core.utils.AUZDefaults;

import java.io.IOException;

/**
 * Stores the user's profile on the host.
 */
public class SaveProfileRequest extends Message {

    private AUZDefaults defaults;

    private SaveProfileRequest() {
        // For reading.
    }

    public SaveProfileRequest(AUZDefaults defaults) {
        this.defaults = defaults;
    }

    public AUZDefaults getDefaults() {
        return defaults;
    }

    /**
     * The cast needs the driver to return an AUZDefaults for this key, and any other type fails
     * with ClassCastException; no superclass fields are read, matching writeExternal.
     */
    public void readExternal(IAUZInputDataDriver input) throws IOException {
        defaults = (AUZDefaults) input.readObject("defaults");
    }

    public void writeExternal(IAUZOutputDataDriver output) throws IOException {
        output.writeObject("defaults", defaults);
    }
}
