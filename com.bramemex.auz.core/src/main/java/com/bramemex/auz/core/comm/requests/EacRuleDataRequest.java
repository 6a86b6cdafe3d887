/*
 * Sends a rule file name and an optional array of profile filters. The array travels as a string
 * list and is turned back into an array on read.
 */
package com.bramemex.auz.core.comm.requests;

import com.bramemex.auz.core.comm.Message;
import com.bramemex.auz.core.comm.drivers.IAUZInputDataDriver;
import com.bramemex.auz.core.comm.drivers.IAUZOutputDataDriver;

import java.io.IOException;
import java.util.Arrays;
import java.util.List;

/**
 * Asks for the application names and the profile names matching the filters of an EAC rule file.
 */
public class EacRuleDataRequest extends Message {

    private String ruleFileName;
    private String[] profileFilters;

    private EacRuleDataRequest() {
        // For reading.
    }

    public EacRuleDataRequest(String ruleFileName, String[] profileFilters) {
        this.ruleFileName = ruleFileName;
        this.profileFilters = profileFilters;
    }

    public String getRuleFileName() {
        return ruleFileName;
    }

    public String[] getProfileFilters() {
        return profileFilters;
    }

    public void readExternal(IAUZInputDataDriver input) throws IOException {
        ruleFileName = input.readString("ruleFileName");
        List list = input.readStringsList("profileFilters");
        // Null stays null, so a request with no filters stays distinct from one with an empty
        // filter set. For example, a read list of two names gives a String[2], and an empty list
        // gives a String[0].
        profileFilters = list == null ? null : (String[]) list.toArray(new String[list.size()]);
    }

    public void writeExternal(IAUZOutputDataDriver output) throws IOException {
        output.writeString("ruleFileName", ruleFileName);
        // Arrays.asList wraps the array without copying it.
        output.writeStringsList("profileFilters", profileFilters == null ? null : Arrays.asList(profileFilters));
    }
}
