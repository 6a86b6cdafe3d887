/*
 * Carries an array of data set names, which the drivers move as a list of strings. writeExternal
 * wraps the array with Arrays.asList, and readExternal copies the list back into a new array.
 */
package com.bramemex.auz.core.comm.requests;

import com.bramemex.auz.core.comm.Message;
import com.bramemex.auz.core.comm.drivers.IAUZInputDataDriver;
import com.bramemex.auz.core.comm.drivers.IAUZOutputDataDriver;

import java.io.IOException;
import java.util.Arrays;
import java.util.List;

/**
 * Asks which of the named data sets are migrated.
 */
public class QueryDataSetsIsMigratedRequest extends Message {

    private String[] dataSetNames;

    private QueryDataSetsIsMigratedRequest() {
        // For reading.
    }

    public QueryDataSetsIsMigratedRequest(String[] dataSetNames) {
        this.dataSetNames = dataSetNames;
    }

    public String[] getDataSetNames() {
        return dataSetNames;
    }

    public void readExternal(IAUZInputDataDriver input) throws IOException {
        List list = input.readStringsList("dataSetNames");
        // A null list stays a null array; otherwise a list of three names becomes a String[3] in
        // the same order.
        dataSetNames = list == null ? null : (String[]) list.toArray(new String[list.size()]);
    }

    public void writeExternal(IAUZOutputDataDriver output) throws IOException {
        output.writeStringsList("dataSetNames", dataSetNames == null ? null : Arrays.asList(dataSetNames));
    }
}
