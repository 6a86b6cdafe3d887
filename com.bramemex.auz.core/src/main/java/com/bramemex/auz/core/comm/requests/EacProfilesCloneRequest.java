/*
 * Carries a rule file name and a list of EacProfileCloneControl entries, each holding a source
 * profile name, a destination name and a mode. writeExternal sends the name and then the list, and
 * readExternal restores both under the same keys. Each control moves its own three fields through
 * its own readExternal and writeExternal, in the same order on both sides.
 */
package com.bramemex.auz.core.comm.requests;

import com.bramemex.auz.core.comm.IAUZMultiExternalizable;
import com.bramemex.auz.core.comm.Message;
import com.bramemex.auz.core.comm.drivers.IAUZInputDataDriver;
import com.bramemex.auz.core.comm.drivers.IAUZOutputDataDriver;

import java.io.IOException;
import java.util.List;

/**
 * Copies profiles of an EAC rule file under new names.
 */
public class EacProfilesCloneRequest extends Message {

    private String ruleFileName;
    /** elements are EacProfileCloneControl */
    private List controls;

    private EacProfilesCloneRequest() {
        // For reading.
    }

    /**
     * Stores the caller's list by reference, not as a copy.
     */
    public EacProfilesCloneRequest(String ruleFileName, List controls) {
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

    /**
     * One profile to copy. mode is 0 when the user made no choice, 1 to skip an existing
     * destination and 2 to overwrite it.
     */
    public static class EacProfileCloneControl implements IAUZMultiExternalizable {
        public String sourceProfileName;
        public String destProfileName;
        public int mode;

        public void readExternal(IAUZInputDataDriver input) throws IOException {
            sourceProfileName = input.readString("sourceProfileName");
            destProfileName = input.readString("destProfileName");
            // mode must be present in the stream, because a null from readInteger would make
            // intValue() throw NullPointerException. Values other than 0, 1 and 2 are stored
            // without a check.
            mode = input.readInteger("mode").intValue();
        }

        public void writeExternal(IAUZOutputDataDriver output) throws IOException {
            output.writeString("sourceProfileName", sourceProfileName);
            output.writeString("destProfileName", destProfileName);
            // The primitive mode is boxed for the driver, so a control whose mode was never set is
            // written as 0.
            output.writeInteger("mode", Integer.valueOf(mode));
        }
    }
}
