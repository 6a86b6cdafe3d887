package com.bramemex.auz.core.comm.requests;

/**
 * Asks for the member names of a partitioned data set.
 */
public class FileDsMemberListRequest extends DataSetNameRequest {

    public FileDsMemberListRequest(String dataSetName) {
        super(dataSetName);
    }
}
