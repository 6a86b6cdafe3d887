package com.bramemex.auz.core.comm.requests;

import com.bramemex.auz.core.comm.Message;
import com.bramemex.auz.core.comm.drivers.IAUZInputDataDriver;
import com.bramemex.auz.core.comm.drivers.IAUZOutputDataDriver;

import java.io.IOException;

/**
 * Asks for the allocation attributes of a data set.
 */
public class FileDsInfoRequest extends Message {

    private String dataSetName;

    private FileDsInfoRequest() {
        // For reading.
    }

    public FileDsInfoRequest(String dataSetName) {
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
