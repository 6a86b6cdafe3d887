/*
 * Adds no fields: the base class carries the report description, and this class itself tells the
 * host to delete it.
 */
package com.bramemex.auz.core.comm.requests;

import com.bramemex.auz.core.comm.responses.ReportDescriptionsResponse;

/**
 * Deletes a stored report.
 */
public class RemoveReportRequest extends ReportDescriptionRequest {

    public RemoveReportRequest(ReportDescriptionsResponse.ReportDescription description) {
        super(description);
    }
}
