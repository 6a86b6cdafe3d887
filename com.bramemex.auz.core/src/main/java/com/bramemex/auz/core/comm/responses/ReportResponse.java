package com.bramemex.auz.core.comm.responses;

import com.bramemex.auz.core.comm.Message;
import com.bramemex.auz.core.comm.drivers.IAUZInputDataDriver;
import com.bramemex.auz.core.comm.drivers.IAUZOutputDataDriver;
import com.bramemex.auz.core.utils.Report;

import java.io.IOException;

/**
 * Answer to ReportRequest: a stored report. It is not an AUZResultResponse: its report is
 * shown as the report asked for, not as the result of the request.
 */
public class ReportResponse extends Message {

    private Report report;

    private ReportResponse() {
        // For reading.
    }

    public ReportResponse(Report report) {
        this.report = report;
    }

    public Report getReport() {
        return report;
    }

    public void readExternal(IAUZInputDataDriver input) throws IOException {
        report = (Report) input.readObject("report"); //$NON-NLS-1$
    }

    public void writeExternal(IAUZOutputDataDriver output) throws IOException {
        output.writeObject("report", report); //$NON-NLS-1$
    }
}
