package com.bramemex.auz.core.comm.responses;

import com.bramemex.auz.core.utils.Report;

/**
 * The result of a request that succeeded, also the answer to requests whose result callers do
 * not read.
 */
public class OkResponse extends AUZResultResponse {

    private OkResponse() {
        // For reading.
    }

    public OkResponse(Report report) {
        super(report);
    }
}
