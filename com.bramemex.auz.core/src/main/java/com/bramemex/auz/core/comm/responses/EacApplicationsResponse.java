/*
 * Carries a list of application name strings, stored with the strings list calls under
 * applicationsNames. The getter returns the same list that the constructor or readExternal set.
 */
package com.bramemex.auz.core.comm.responses;

import com.bramemex.auz.core.comm.Message;
import com.bramemex.auz.core.comm.drivers.IAUZInputDataDriver;
import com.bramemex.auz.core.comm.drivers.IAUZOutputDataDriver;

import java.io.IOException;
import java.util.List;

/**
 * Answer to EacApplicationsRequest: the application names of a rule file.
 */
public class EacApplicationsResponse extends Message {

    /**
     * Held as given, without a copy, so later changes the sender makes to the list show up here
     * until the list is written.
     */
    private List applicationsNames;

    private EacApplicationsResponse() {
        // For reading.
    }

    public EacApplicationsResponse(List applicationsNames) {
        this.applicationsNames = applicationsNames;
    }

    public List getApplicationsNames() {
        return applicationsNames;
    }

    public void readExternal(IAUZInputDataDriver input) throws IOException {
        applicationsNames = input.readStringsList("applicationsNames"); //$NON-NLS-1$
    }

    public void writeExternal(IAUZOutputDataDriver output) throws IOException {
        output.writeStringsList("applicationsNames", applicationsNames); //$NON-NLS-1$
    }
}
