package com.bramemex.auz.core.comm.responses;

import com.bramemex.auz.core.utils.Report;

/**
 * Result of cloning EAC profiles.
 */
public class EacProfilesCloneResponse extends AUZResultResponse {

    private EacProfilesCloneResponse() {
        // For reading.
    }

    public EacProfilesCloneResponse(Report report) {
        super(report);
    }
}
