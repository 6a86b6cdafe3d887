/*
 * Pairs a partitioned data set name with a member filter pattern. writeExternal sends both strings
 * and readExternal restores them under the same keys.
 */
package com.bramemex.auz.core.comm.requests;

import com.bramemex.auz.core.comm.Message;
import com.bramemex.auz.core.comm.drivers.IAUZInputDataDriver;
import com.bramemex.auz.core.comm.drivers.IAUZOutputDataDriver;

import java.io.IOException;

/**
 * Asks for the member names of a partitioned data set that match a pattern.
 */
public class FileDsMemberFiltrListRequest extends Message {

    private String dataSetName;
    private String filter;

    private FileDsMemberFiltrListRequest() {
        // For reading.
    }

    /**
     * Both values are stored as given. Nothing here checks the name or the pattern, so either may
     * be null and is passed to the driver unchanged.
     */
    public FileDsMemberFiltrListRequest(String dataSetName, String filter) {
        this.dataSetName = dataSetName;
        this.filter = filter;
    }

    public String getDataSetName() {
        return dataSetName;
    }

    public String getFilter() {
        return filter;
    }

    public void readExternal(IAUZInputDataDriver input) throws IOException {
        dataSetName = input.readString("dataSetName");
        // filter is read second, in the same order that writeExternal uses.
        filter = input.readString("filter");
    }

    public void writeExternal(IAUZOutputDataDriver output) throws IOException {
        output.writeString("dataSetName", dataSetName);
        output.writeString("filter", filter);
    }
}
