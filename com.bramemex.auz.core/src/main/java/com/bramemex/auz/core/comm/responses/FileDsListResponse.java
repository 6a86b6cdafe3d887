/*
 * Carries a list of data set objects, stored with the object list call under dataSets. The getter
 * returns the same list instance.
 */
package com.bramemex.auz.core.comm.responses;

import com.bramemex.auz.core.comm.Message;
import com.bramemex.auz.core.comm.drivers.IAUZInputDataDriver;
import com.bramemex.auz.core.comm.drivers.IAUZOutputDataDriver;

import java.io.IOException;
import java.util.List;

/**
 * Answer to FileDsListRequest: the catalogued data sets (DataSet items).
 */
public class FileDsListResponse extends Message {

    private List dataSets;

    private FileDsListResponse() {
        // For reading.
    }

    public FileDsListResponse(List dataSets) {
        this.dataSets = dataSets;
    }

    public List getDataSets() {
        return dataSets;
    }

    /**
     * The list is not checked or cast; its items are whatever objects the driver reads back.
     */
    public void readExternal(IAUZInputDataDriver input) throws IOException {
        dataSets = input.readObjectList("dataSets"); //$NON-NLS-1$
    }

    public void writeExternal(IAUZOutputDataDriver output) throws IOException {
        output.writeObjectList("dataSets", dataSets); //$NON-NLS-1$
    }
}
