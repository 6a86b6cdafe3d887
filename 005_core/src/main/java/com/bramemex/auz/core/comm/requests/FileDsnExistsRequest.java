package com.bramemex.auz.core.comm.requests;

import com.bramemex.auz.core.comm.Message;
import com.bramemex.auz.core.comm.drivers.IAUZInputDataDriver;
import com.bramemex.auz.core.comm.drivers.IAUZOutputDataDriver;

import java.io.IOException;

/**
 * Asks whether a data set, or a member given as DSN(MEMBER), exists.
 */
public class FileDsnExistsRequest extends Message {

    private String dataSetName;

    private FileDsnExistsRequest() {
        // For reading.
    }

    public FileDsnExistsRequest(String dataSetName) {
        this.dataSetName = dataSetName;
    }

    public String getDataSetName() {
        return dataSetName;
    }

    public void readExternal(IAUZInputDataDriver input) throws IOException {
        dataSetName = input.readString("dataSetName");
    }

    public void writeExternal(IAUZOutputDataDriver output) throws IOException {
        output.writeString("dataSetName", dataSetName);
    }
}
