package com.bramemex.auz.core.comm.responses;

import com.bramemex.auz.core.utils.Report;

/**
 * Result of running a VSAM task.
 */
public class VsamTaskRunResponse extends AUZResultResponse {

    private VsamTaskRunResponse() {
        // For reading.
    }

    public VsamTaskRunResponse(Report report) {
        super(report);
    }
}
