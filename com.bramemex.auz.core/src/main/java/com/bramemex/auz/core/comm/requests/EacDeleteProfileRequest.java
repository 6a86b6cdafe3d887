/*
 * Names one profile within one EAC rule file, both as plain strings under keys equal to the field
 * names. The fields and serialization are the same as in EacProfileRequest.
 */
package com.bramemex.auz.core.comm.requests;

import com.bramemex.auz.core.comm.Message;
import com.bramemex.auz.core.comm.drivers.IAUZInputDataDriver;
import com.bramemex.auz.core.comm.drivers.IAUZOutputDataDriver;

import java.io.IOException;

/**
 * Deletes a profile of an EAC rule file.
 */
public class EacDeleteProfileRequest extends Message {

    private String profileName;
    private String ruleFileName;

    /**
     * Both names stay null until readExternal sets them.
     */
    private EacDeleteProfileRequest() {
        // For reading.
    }

    /**
     * The profile name comes first, then the rule file name. Both are strings, so swapping them
     * still compiles.
     */
    public EacDeleteProfileRequest(String profileName, String ruleFileName) {
        this.profileName = profileName;
        this.ruleFileName = ruleFileName;
    }

    public String getProfileName() {
        return profileName;
    }

    public String getRuleFileName() {
        return ruleFileName;
    }

    public void readExternal(IAUZInputDataDriver input) throws IOException {
        profileName = input.readString("profileName");
        ruleFileName = input.readString("ruleFileName");
    }

    public void writeExternal(IAUZOutputDataDriver output) throws IOException {
        output.writeString("profileName", profileName);
        output.writeString("ruleFileName", ruleFileName);
    }
}
