package com.bramemex.auz.core.comm.requests;

/**
 * Asks whether a data set, or a member given as DSN(MEMBER), exists.
 */
public class FileDsnExistsRequest extends DataSetNameRequest {

    public FileDsnExistsRequest(String dataSetName) {
        super(dataSetName);
    }
}
