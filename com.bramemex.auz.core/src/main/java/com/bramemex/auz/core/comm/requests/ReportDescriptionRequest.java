/*
 * Holds one report description and moves it through the data drivers as a nested object under the
 * key description. RemoveReportRequest and MakeReportPersistentRequest add no fields, so the
 * subclass that is sent is what picks the host action.
 */
package com.bramemex.auz.core.comm.requests;

import com.bramemex.auz.core.comm.Message;
import com.bramemex.auz.core.comm.drivers.IAUZInputDataDriver;
import com.bramemex.auz.core.comm.drivers.IAUZOutputDataDriver;
import com.bramemex.auz.core.comm.responses.ReportDescriptionsResponse;

import java.io.IOException;

/**
 * Base of the requests on one stored report.
 */
public abstract class ReportDescriptionRequest extends Message {

    private ReportDescriptionsResponse.ReportDescription description;

    ReportDescriptionRequest(ReportDescriptionsResponse.ReportDescription description) {
        this.description = description;
    }

    public ReportDescriptionsResponse.ReportDescription getDescription() {
        return description;
    }

    public void readExternal(IAUZInputDataDriver input) throws IOException {
        // Cast back to ReportDescription, so a stored object of another type throws
        // ClassCastException.
        description = (ReportDescriptionsResponse.ReportDescription) input.readObject("description");
    }

    public void writeExternal(IAUZOutputDataDriver output) throws IOException {
        output.writeObject("description", description);
    }
}
