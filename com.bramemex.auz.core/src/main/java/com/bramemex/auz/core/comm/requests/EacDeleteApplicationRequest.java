/*
 * Names one application within one EAC rule file. Both names are plain strings, written and read
 * under keys equal to the field names. The fields and serialization match EacApplicationRequest,
 * so only the class differs.
 */
package com.bramemex.auz.core.comm.requests;

import com.bramemex.auz.core.comm.Message;
import com.bramemex.auz.core.comm.drivers.IAUZInputDataDriver;
import com.bramemex.auz.core.comm.drivers.IAUZOutputDataDriver;

import java.io.IOException;

/**
 * Deletes an application of an EAC rule file.
 */
public class EacDeleteApplicationRequest extends Message {

    private String applicationName;
    private String ruleFileName;

    /**
     * Both names stay null until readExternal sets them.
     */
    private EacDeleteApplicationRequest() {
        // For reading.
    }

    /**
     * The application name comes first, then the rule file name. Both are strings, so swapping
     * them still compiles.
     */
    public EacDeleteApplicationRequest(String applicationName, String ruleFileName) {
        this.applicationName = applicationName;
        this.ruleFileName = ruleFileName;
    }

    public String getApplicationName() {
        return applicationName;
    }

    public String getRuleFileName() {
        return ruleFileName;
    }

    public void readExternal(IAUZInputDataDriver input) throws IOException {
        applicationName = input.readString("applicationName");
        ruleFileName = input.readString("ruleFileName");
    }

    public void writeExternal(IAUZOutputDataDriver output) throws IOException {
        output.writeString("applicationName", applicationName);
        output.writeString("ruleFileName", ruleFileName);
    }
}
