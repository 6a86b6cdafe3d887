package com.bramemex.auz.core.comm.requests;

/**
 * Asks for the allocation attributes of a data set.
 */
public class FileDsInfoRequest extends DataSetNameRequest {

    public FileDsInfoRequest(String dataSetName) {
        super(dataSetName);
    }
}
