package com.bramemex.auz.core.comm.requests;

/**
 * Asks whether the session user may update a data set.
 */
public class DatasetPermissionsRequest extends DataSetNameRequest {

    public DatasetPermissionsRequest(String dataSetName) {
        super(dataSetName);
    }
}
