/*
 * Carries a rule file name, a whole EacProfile and a create flag. writeExternal sends the name as
 * a string, the profile as a nested object and the flag boxed as a Boolean. readExternal casts the
 * profile back and turns a stored null flag into false, the replace case.
 */
package com.bramemex.auz.core.comm.requests;

import com.bramemex.auz.core.comm.Message;
import com.bramemex.auz.core.comm.drivers.IAUZInputDataDriver;
import com.bramemex.auz.core.comm.drivers.IAUZOutputDataDriver;
import com.bramemex.auz.core.eac.EacProfile;

import java.io.IOException;

/**
 * Creates (create set) or replaces a profile of an EAC rule file.
 */
public class EacProfileUpdateRequest extends Message {

    private String ruleFileName;
    private EacProfile profile;
    private boolean create;

    /**
     * All fields start empty: the two references null, create false.
     */
    private EacProfileUpdateRequest() {
        // For reading.
    }

    public EacProfileUpdateRequest(String ruleFileName, EacProfile profile, boolean create) {
        this.ruleFileName = ruleFileName;
        this.profile = profile;
        this.create = create;
    }

    public String getRuleFileName() {
        return ruleFileName;
    }

    public EacProfile getProfile() {
        return profile;
    }

    public boolean isCreate() {
        return create;
    }

    public void readExternal(IAUZInputDataDriver input) throws IOException {
        ruleFileName = input.readString("ruleFileName");
        // The cast throws ClassCastException if another type is stored under "profile"; a null
        // read leaves profile null.
        profile = (EacProfile) input.readObject("profile");
        // Only a stored TRUE gives create; FALSE or null both give false, so a missing flag means
        // replace.
        create = Boolean.TRUE.equals(input.readBoolean("create"));
    }

    public void writeExternal(IAUZOutputDataDriver output) throws IOException {
        output.writeString("ruleFileName", ruleFileName);
        output.writeObject("profile", profile);
        output.writeBoolean("create", Boolean.valueOf(create));
    }
}
