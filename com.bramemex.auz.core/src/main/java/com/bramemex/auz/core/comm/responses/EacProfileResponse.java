/*
 * Carries one EacProfile object, written as a nested object under the key profile and cast back to
 * EacProfile when read.
 */
package com.bramemex.auz.core.comm.responses;

import com.bramemex.auz.core.comm.Message;
import com.bramemex.auz.core.comm.drivers.IAUZInputDataDriver;
import com.bramemex.auz.core.comm.drivers.IAUZOutputDataDriver;
import com.bramemex.auz.core.eac.EacProfile;

import java.io.IOException;

/**
 * Answer to EacProfileRequest.
 */
public class EacProfileResponse extends Message {

    private EacProfile profile;

    private EacProfileResponse() {
        // For reading.
    }

    public EacProfileResponse(EacProfile profile) {
        this.profile = profile;
    }

    public EacProfile getProfile() {
        return profile;
    }

    /**
     * Any value under this key that is not an EacProfile fails the cast with ClassCastException. A
     * null is kept as null.
     */
    public void readExternal(IAUZInputDataDriver input) throws IOException {
        profile = (EacProfile) input.readObject("profile"); //$NON-NLS-1$
    }

    public void writeExternal(IAUZOutputDataDriver output) throws IOException {
        output.writeObject("profile", profile); //$NON-NLS-1$
    }
}
