package com.bramemex.auz.core.comm.responses;

import com.bramemex.auz.core.comm.Message;
import com.bramemex.auz.core.comm.drivers.IAUZInputDataDriver;
import com.bramemex.auz.core.comm.drivers.IAUZOutputDataDriver;

import java.io.IOException;
import java.util.Arrays;
import java.util.List;

/**
 * Answer to ProjectDatasetsRequest: the names of the data sets the project definition
 * implies. Callers sort the returned array in place.
 */
public class ProjectDatasetsResponse extends Message {

    private String[] datasetNames;

    private ProjectDatasetsResponse() {
        // For reading.
    }

    public ProjectDatasetsResponse(String[] datasetNames) {
        this.datasetNames = datasetNames;
    }

    public String[] getDatasetNames() {
        return datasetNames;
    }

    public void readExternal(IAUZInputDataDriver input) throws IOException {
        List datasetNamesList = input.readStringsList("datasetNames"); //$NON-NLS-1$
        datasetNames = (String[]) datasetNamesList.toArray(new String[datasetNamesList.size()]);
    }

    public void writeExternal(IAUZOutputDataDriver output) throws IOException {
        output.writeStringsList("datasetNames", Arrays.asList(datasetNames)); //$NON-NLS-1$
    }
}
