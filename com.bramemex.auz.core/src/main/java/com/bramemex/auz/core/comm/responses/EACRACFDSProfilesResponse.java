/*
 * Carries a list of data set profile objects, stored with the object list calls under
 * dataSetProfileList. The constructor and the getter pass along the same list instance.
 */
package com.bramemex.auz.core.comm.responses;

import com.bramemex.auz.core.comm.Message;
import com.bramemex.auz.core.comm.drivers.IAUZInputDataDriver;
import com.bramemex.auz.core.comm.drivers.IAUZOutputDataDriver;

import java.io.IOException;
import java.util.List;

/**
 * Answer to EACRACFDSProfilesRequest: the RACF data set profiles (RACFDSProfileDesc
 * items).
 */
public class EACRACFDSProfilesResponse extends Message {

    /**
     * Raw list whose items are written and read as externalizable objects, not strings.
     */
    private List dataSetProfileList;

    private EACRACFDSProfilesResponse() {
        // For reading.
    }

    public EACRACFDSProfilesResponse(List dataSetProfileList) {
        this.dataSetProfileList = dataSetProfileList;
    }

    public List getDataSetProfileList() {
        return dataSetProfileList;
    }

    /**
     * The key matches the one in writeExternal, and both must change together.
     */
    public void readExternal(IAUZInputDataDriver input) throws IOException {
        dataSetProfileList = input.readObjectList("dataSetProfileList"); //$NON-NLS-1$
    }

    public void writeExternal(IAUZOutputDataDriver output) throws IOException {
        output.writeObjectList("dataSetProfileList", dataSetProfileList); //$NON-NLS-1$
    }
}
