/*
 * Carries two string lists from one rule file: the application names and the profile names that
 * passed the filters. Both are held as given, without a copy, and stored with the strings list
 * calls, each under its own key.
 */
package com.bramemex.auz.core.comm.responses;

import com.bramemex.auz.core.comm.Message;
import com.bramemex.auz.core.comm.drivers.IAUZInputDataDriver;
import com.bramemex.auz.core.comm.drivers.IAUZOutputDataDriver;

import java.io.IOException;
import java.util.List;

/**
 * Answer to EacRuleDataRequest: the applications of a rule file and its profile names that
 * match the filters.
 */
public class EacRuleDataResponse extends Message {

    private List applicationNames;
    private List filteredProfileNames;

    private EacRuleDataResponse() {
        // For reading.
    }

    public EacRuleDataResponse(List applicationNames, List filteredProfileNames) {
        this.applicationNames = applicationNames;
        this.filteredProfileNames = filteredProfileNames;
    }

    public List getApplicationNames() {
        return applicationNames;
    }

    public List getFilteredProfileNames() {
        return filteredProfileNames;
    }

    /**
     * Reads the two lists in the order writeExternal writes them. The keys on both sides must
     * match for each list to come back into the right field.
     */
    public void readExternal(IAUZInputDataDriver input) throws IOException {
        applicationNames = input.readStringsList("applicationNames"); //$NON-NLS-1$
        filteredProfileNames = input.readStringsList("filteredProfileNames"); //$NON-NLS-1$
    }

    public void writeExternal(IAUZOutputDataDriver output) throws IOException {
        output.writeStringsList("applicationNames", applicationNames); //$NON-NLS-1$
        output.writeStringsList("filteredProfileNames", filteredProfileNames); //$NON-NLS-1$
    }
}
