/*
 * Carries a single RACFProfile object, stored as a nested object under the key profile. The getter
 * returns the same instance that the constructor or readExternal set.
 */
package com.bramemex.auz.core.comm.responses;

import com.bramemex.auz.core.comm.Message;
import com.bramemex.auz.core.comm.drivers.IAUZInputDataDriver;
import com.bramemex.auz.core.comm.drivers.IAUZOutputDataDriver;
import com.bramemex.auz.core.utils.RACFProfile;

import java.io.IOException;

/**
 * Answer to EACRACFDSProfileRequest: one RACF data set profile.
 */
public class EACRACFDSProfileResponse extends Message {

    private RACFProfile profile;

    private EACRACFDSProfileResponse() {
        // For reading.
    }

    public EACRACFDSProfileResponse(RACFProfile profile) {
        this.profile = profile;
    }

    public RACFProfile getProfile() {
        return profile;
    }

    /**
     * The cast to RACFProfile fails with ClassCastException if another type was written under this
     * key.
     */
    public void readExternal(IAUZInputDataDriver input) throws IOException {
        profile = (RACFProfile) input.readObject("profile"); //$NON-NLS-1$
    }

    public void writeExternal(IAUZOutputDataDriver output) throws IOException {
        output.writeObject("profile", profile); //$NON-NLS-1$
    }
}
