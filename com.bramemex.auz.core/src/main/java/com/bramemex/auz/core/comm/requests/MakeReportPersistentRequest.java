package com.bramemex.auz.core.comm.requests;

import com.bramemex.auz.core.comm.responses.ReportDescriptionsResponse;

/**
 * Keeps a stored report beyond the end of the session.
 */
public class MakeReportPersistentRequest extends ReportDescriptionRequest {

    public MakeReportPersistentRequest(ReportDescriptionsResponse.ReportDescription description) {
        super(description);
    }
}
