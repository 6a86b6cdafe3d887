/*
 * Holds the replacement RACFProfile and a SETROPTS refresh flag for an update. The fields go out
 * in writeExternal and come back in readExternal in the same order and under the same keys.
 */
package com.bramemex.auz.core.comm.requests;

import com.bramemex.auz.core.comm.Message;
import com.bramemex.auz.core.comm.drivers.IAUZInputDataDriver;
import com.bramemex.auz.core.comm.drivers.IAUZOutputDataDriver;
import com.bramemex.auz.core.utils.RACFProfile;

import java.io.IOException;

/**
 * Replaces a RACF data set profile, refreshing the in-storage profiles when asked.
 */
public class EacRACFUpdateRequest extends Message {

    private RACFProfile profile;
    private boolean setroptsRefresh;

    private EacRACFUpdateRequest() {
        // For reading.
    }

    public EacRACFUpdateRequest(RACFProfile profile, boolean setroptsRefresh) {
        this.profile = profile;
        this.setroptsRefresh = setroptsRefresh;
    }

    public RACFProfile getProfile() {
        return profile;
    }

    public boolean isSetroptsRefresh() {
        return setroptsRefresh;
    }

    public void readExternal(IAUZInputDataDriver input) throws IOException {
        // A non-RACFProfile object under this key fails the cast with ClassCastException.
        profile = (RACFProfile) input.readObject("profile");
        // Boolean.TRUE.equals maps a null or false value to false, so the flag is true only when
        // true was read.
        setroptsRefresh = Boolean.TRUE.equals(input.readBoolean("setroptsRefresh"));
    }

    public void writeExternal(IAUZOutputDataDriver output) throws IOException {
        output.writeObject("profile", profile);
        output.writeBoolean("setroptsRefresh", Boolean.valueOf(setroptsRefresh));
    }
}
