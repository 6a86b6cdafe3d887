/*
 * Carries a data set name, the UserExitExtendedExt it belongs to, and the source text as one
 * String rather than the list of lines the archdef requests use, and moves them through the driver
 * by key.
 */
package com.bramemex.auz.core.comm.requests;

import com.bramemex.auz.core.comm.Message;
import com.bramemex.auz.core.comm.drivers.IAUZInputDataDriver;
import com.bramemex.auz.core.comm.drivers.IAUZOutputDataDriver;
import com.bramemex.auz.core.utils.UserExitExtendedExt;

import java.io.IOException;

/**
 * Writes the wrapper source of a user exit.
 */
public class WrapperSourceSaveRequest extends Message {

    private String dataSetName;
    private UserExitExtendedExt userExit;
    private String text;

    private WrapperSourceSaveRequest() {
        // For reading.
    }

    /**
     * Keeps the text as one string, without splitting it into lines.
     */
    public WrapperSourceSaveRequest(String dataSetName, UserExitExtendedExt userExit, String text) {
        this.dataSetName = dataSetName;
        this.userExit = userExit;
        this.text = text;
    }

    public String getDataSetName() {
        return dataSetName;
    }

    public UserExitExtendedExt getUserExit() {
        return userExit;
    }

    public String getText() {
        return text;
    }

    /**
     * Mirrors writeExternal: the name, then the user exit cast back from the driver's object, then
     * the whole text read as a single string.
     */
    public void readExternal(IAUZInputDataDriver input) throws IOException {
        dataSetName = input.readString("dataSetName");
        userExit = (UserExitExtendedExt) input.readObject("userExit");
        text = input.readString("text");
    }

    public void writeExternal(IAUZOutputDataDriver output) throws IOException {
        output.writeString("dataSetName", dataSetName);
        output.writeObject("userExit", userExit);
        output.writeString("text", text);
    }
}
