package com.bramemex.auz.core.comm.requests;

import com.bramemex.auz.core.comm.Message;
import com.bramemex.auz.core.comm.drivers.IAUZInputDataDriver;
import com.bramemex.auz.core.comm.drivers.IAUZOutputDataDriver;
import com.bramemex.auz.core.comm.responses.ReportDescriptionsResponse;

import java.io.IOException;

/**
 * Deletes a stored report.
 */
public class RemoveReportRequest extends Message {

    private ReportDescriptionsResponse.ReportDescription description;

    private RemoveReportRequest() {
        // For reading.
    }

    public RemoveReportRequest(ReportDescriptionsResponse.ReportDescription description) {
        this.description = description;
    }

    public ReportDescriptionsResponse.ReportDescription getDescription() {
        return description;
    }

    public void readExternal(IAUZInputDataDriver input) throws IOException {
        description = (ReportDescriptionsResponse.ReportDescription) input.readObject("description");
    }

    public void writeExternal(IAUZOutputDataDriver output) throws IOException {
        output.writeObject("description", description);
    }
}
