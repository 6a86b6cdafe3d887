package com.bramemex.auz.core.comm.requests;

/**
 * Deletes a data set, or a member when the name is DSN(MEMBER).
 */
public class FileDsDeleteRequest extends DataSetNameRequest {

    public FileDsDeleteRequest(String dataSetName) {
        super(dataSetName);
    }
}
