/*
 * Carries a rule file name and a list of profile clone controls as a check message. writeExternal
 * sends both under fixed keys and readExternal restores them, so the same controls list can be
 * sent first in this check and then in an EacProfilesCloneRequest.
 */
package com.bramemex.auz.core.comm.requests;

import com.bramemex.auz.core.comm.Message;
import com.bramemex.auz.core.comm.drivers.IAUZInputDataDriver;
import com.bramemex.auz.core.comm.drivers.IAUZOutputDataDriver;

import java.io.IOException;
import java.util.List;

/**
 * Asks which profile copies of an EAC rule file would meet a problem.
 */
public class EacProfilesCloneCheckRequest extends Message {

    private String ruleFileName;
    /** elements are EacProfilesCloneRequest.EacProfileCloneControl */
    private List controls;

    private EacProfilesCloneCheckRequest() {
        // For reading.
    }

    /**
     * Keeps the given list itself, not a copy, so later changes to it show up in what is written.
     */
    public EacProfilesCloneCheckRequest(String ruleFileName, List controls) {
        this.ruleFileName = ruleFileName;
        this.controls = controls;
    }

    public String getRuleFileName() {
        return ruleFileName;
    }

    public List getControls() {
        return controls;
    }

    public void readExternal(IAUZInputDataDriver input) throws IOException {
        ruleFileName = input.readString("ruleFileName");
        controls = input.readObjectList("controls");
    }

    public void writeExternal(IAUZOutputDataDriver output) throws IOException {
        output.writeString("ruleFileName", ruleFileName);
        output.writeObjectList("controls", controls);
    }
}
