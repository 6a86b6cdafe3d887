/*
 * Shared base for requests that name one data set. It stores the full name and serializes it under
 * "dataSetName", so a subclass with no fields of its own needs only a constructor.
 */
package com.bramemex.auz.core.comm.requests;

import com.bramemex.auz.core.comm.Message;
import com.bramemex.auz.core.comm.drivers.IAUZInputDataDriver;
import com.bramemex.auz.core.comm.drivers.IAUZOutputDataDriver;

import java.io.IOException;

/**
 * Base of the requests on one data set, named by its full name.
 */
public abstract class DataSetNameRequest extends Message {

    private String dataSetName;

    /**
     * Package-private, so only classes in this package can extend it. There is no no-argument
     * constructor, so every subclass must pass a name, possibly null, which readExternal later
     * replaces.
     */
    DataSetNameRequest(String dataSetName) {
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
