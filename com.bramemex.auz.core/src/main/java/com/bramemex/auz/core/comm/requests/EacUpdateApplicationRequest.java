/*
 * Bundles a rule file name, an EacApplication and a create flag. writeExternal emits them as a
 * string, a nested object and a boolean, and readExternal restores them in that order under the
 * same keys.
 */
package com.bramemex.auz.core.comm.requests;

import com.bramemex.auz.core.comm.Message;
import com.bramemex.auz.core.comm.drivers.IAUZInputDataDriver;
import com.bramemex.auz.core.comm.drivers.IAUZOutputDataDriver;
import com.bramemex.auz.core.eac.EacApplication;

import java.io.IOException;

/**
 * Creates (create set) or replaces an application of an EAC rule file.
 */
public class EacUpdateApplicationRequest extends Message {

    private String ruleFileName;
    private EacApplication application;
    private boolean create;

    private EacUpdateApplicationRequest() {
        // For reading.
    }

    /**
     * The application reference is stored as given, so changes made to it before the message is
     * written are sent.
     */
    public EacUpdateApplicationRequest(String ruleFileName, EacApplication application, boolean create) {
        this.ruleFileName = ruleFileName;
        this.application = application;
        this.create = create;
    }

    public String getRuleFileName() {
        return ruleFileName;
    }

    public EacApplication getApplication() {
        return application;
    }

    public boolean isCreate() {
        return create;
    }

    public void readExternal(IAUZInputDataDriver input) throws IOException {
        ruleFileName = input.readString("ruleFileName");
        // The cast requires the object under application to be an EacApplication.
        application = (EacApplication) input.readObject("application");
        // An absent or null create value reads as false, which selects the replace case.
        create = Boolean.TRUE.equals(input.readBoolean("create"));
    }

    public void writeExternal(IAUZOutputDataDriver output) throws IOException {
        output.writeString("ruleFileName", ruleFileName);
        output.writeObject("application", application);
        output.writeBoolean("create", Boolean.valueOf(create));
    }
}
