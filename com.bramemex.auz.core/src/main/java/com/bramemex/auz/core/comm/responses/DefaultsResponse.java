/*
 * Carries one AUZDefaults object, written as a nested object under the key defaults and cast back
 * to AUZDefaults when read.
 */
package com.bramemex.auz.core.comm.responses;

import com.bramemex.auz.core.comm.Message;
import com.bramemex.auz.core.comm.drivers.IAUZInputDataDriver;
import com.bramemex.auz.core.comm.drivers.IAUZOutputDataDriver;
import com.bramemex.auz.core.utils.AUZDefaults;

import java.io.IOException;

/**
 * Answer to LoadDefaultsRequest: the user's or the product's profile.
 */
public class DefaultsResponse extends Message {

    private AUZDefaults defaults;

    private DefaultsResponse() {
        // For reading.
    }

    public DefaultsResponse(AUZDefaults defaults) {
        this.defaults = defaults;
    }

    public AUZDefaults getDefaults() {
        return defaults;
    }

    /**
     * The cast throws ClassCastException if the object read under this key is not an AUZDefaults.
     * A null passes the cast and leaves defaults null.
     */
    public void readExternal(IAUZInputDataDriver input) throws IOException {
        defaults = (AUZDefaults) input.readObject("defaults"); //$NON-NLS-1$
    }

    public void writeExternal(IAUZOutputDataDriver output) throws IOException {
        output.writeObject("defaults", defaults); //$NON-NLS-1$
    }
}
