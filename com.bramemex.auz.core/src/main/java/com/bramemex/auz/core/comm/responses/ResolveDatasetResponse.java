/*
 * Carries one resolved data set name back to the requester. writeExternal stores the name under
 * the key datasetName, and readExternal fills an instance made by the private constructor from
 * that same key.
 */
package com.bramemex.auz.core.comm.responses;

import com.bramemex.auz.core.comm.Message;
import com.bramemex.auz.core.comm.drivers.IAUZInputDataDriver;
import com.bramemex.auz.core.comm.drivers.IAUZOutputDataDriver;

import java.io.IOException;

/**
 * Answer to ResolveGroupTypePDSRequest: the data set of a group and type.
 */
public class ResolveDatasetResponse extends Message {

    private String datasetName;

    private ResolveDatasetResponse() {
        // For reading.
    }

    public ResolveDatasetResponse(String datasetName) {
        this.datasetName = datasetName;
    }

    public String getDatasetName() {
        return datasetName;
    }

    /**
     * The key must stay equal to the one writeExternal uses.
     */
    public void readExternal(IAUZInputDataDriver input) throws IOException {
        datasetName = input.readString("datasetName"); //$NON-NLS-1$
    }

    public void writeExternal(IAUZOutputDataDriver output) throws IOException {
        output.writeString("datasetName", datasetName); //$NON-NLS-1$
    }
}
