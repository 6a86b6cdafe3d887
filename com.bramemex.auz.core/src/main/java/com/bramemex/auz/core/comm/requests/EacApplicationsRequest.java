/*
 * Names one EAC rule file, the only field, sent as a string under the key "ruleFileName"; there is
 * no application name in this request.
 */
package com.bramemex.auz.core.comm.requests;

import com.bramemex.auz.core.comm.Message;
import com.bramemex.auz.core.comm.drivers.IAUZInputDataDriver;
import com.bramemex.auz.core.comm.drivers.IAUZOutputDataDriver;

import java.io.IOException;

/**
 * Asks for the application names of an EAC rule file.
 */
public class EacApplicationsRequest extends Message {

    private String ruleFileName;

    /**
     * ruleFileName stays null until readExternal sets it from the input.
     */
    private EacApplicationsRequest() {
        // For reading.
    }

    public EacApplicationsRequest(String ruleFileName) {
        this.ruleFileName = ruleFileName;
    }

    public String getRuleFileName() {
        return ruleFileName;
    }

    public void readExternal(IAUZInputDataDriver input) throws IOException {
        ruleFileName = input.readString("ruleFileName");
    }

    public void writeExternal(IAUZOutputDataDriver output) throws IOException {
        output.writeString("ruleFileName", ruleFileName);
    }
}
