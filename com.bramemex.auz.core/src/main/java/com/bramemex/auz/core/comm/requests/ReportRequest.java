/*
 * Adds no fields to ReportDescriptionRequest and only hands the chosen description to that
 * superclass's constructor.
 */
package com.bramemex.auz.core.comm.requests;

import com.bramemex.auz.core.comm.responses.ReportDescriptionsResponse;

/**
 * Asks for a stored report.
 */
public class ReportRequest extends ReportDescriptionRequest {

    public ReportRequest(ReportDescriptionsResponse.ReportDescription description) {
        super(description);
    }
}
