/*
 * Returns a list of data set names, moved as a string list under "migratedDataSets" in both
 * directions. The constructor and getter keep and hand back the same list instance.
 */
package com.bramemex.auz.core.comm.responses;

import com.bramemex.auz.core.comm.Message;
import com.bramemex.auz.core.comm.drivers.IAUZInputDataDriver;
import com.bramemex.auz.core.comm.drivers.IAUZOutputDataDriver;

import java.io.IOException;
import java.util.List;

/**
 * Answer to QueryDataSetsIsMigratedRequest: the names of the asked data sets that are
 * migrated.
 */
public class QueryDataSetsIsMigratedResponse extends Message {

    /**
     * Names only, as strings, since both serializers use the string list calls; an empty list
     * means none of the asked data sets is listed as migrated.
     */
    private List migratedDataSets;

    private QueryDataSetsIsMigratedResponse() {
        // For reading.
    }

    public QueryDataSetsIsMigratedResponse(List migratedDataSets) {
        this.migratedDataSets = migratedDataSets;
    }

    public List getMigratedDataSets() {
        return migratedDataSets;
    }

    public void readExternal(IAUZInputDataDriver input) throws IOException {
        migratedDataSets = input.readStringsList("migratedDataSets"); //$NON-NLS-1$
    }

    public void writeExternal(IAUZOutputDataDriver output) throws IOException {
        output.writeStringsList("migratedDataSets", migratedDataSets); //$NON-NLS-1$
    }
}
