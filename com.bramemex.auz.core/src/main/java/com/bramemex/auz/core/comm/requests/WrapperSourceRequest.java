/*
 * Carries a generateNew flag, a data set name and a UserExitExtendedExt describing the user exit,
 * and moves all three through the driver by key.
 */
package com.bramemex.auz.core.comm.requests;

import com.bramemex.auz.core.comm.Message;
import com.bramemex.auz.core.comm.drivers.IAUZInputDataDriver;
import com.bramemex.auz.core.comm.drivers.IAUZOutputDataDriver;
import com.bramemex.auz.core.utils.UserExitExtendedExt;

import java.io.IOException;

/**
 * Asks for the wrapper source of a user exit, newly generated when generateNew is set.
 */
public class WrapperSourceRequest extends Message {

    private boolean generateNew;
    private String dataSetName;
    private UserExitExtendedExt userExit;

    private WrapperSourceRequest() {
        // For reading.
    }

    /**
     * Stores all three arguments as given; userExit is kept by reference.
     */
    public WrapperSourceRequest(boolean generateNew, String dataSetName, UserExitExtendedExt userExit) {
        this.generateNew = generateNew;
        this.dataSetName = dataSetName;
        this.userExit = userExit;
    }

    public boolean isGenerateNew() {
        return generateNew;
    }

    public String getDataSetName() {
        return dataSetName;
    }

    public UserExitExtendedExt getUserExit() {
        return userExit;
    }

    /**
     * Reads in the order writeExternal writes: the flag first, where a null from the driver
     * becomes false, then the name, then the user exit cast back from the driver's object.
     */
    public void readExternal(IAUZInputDataDriver input) throws IOException {
        generateNew = Boolean.TRUE.equals(input.readBoolean("generateNew"));
        dataSetName = input.readString("dataSetName");
        userExit = (UserExitExtendedExt) input.readObject("userExit");
    }

    public void writeExternal(IAUZOutputDataDriver output) throws IOException {
        output.writeBoolean("generateNew", Boolean.valueOf(generateNew));
        output.writeString("dataSetName", dataSetName);
        output.writeObject("userExit", userExit);
    }
}
