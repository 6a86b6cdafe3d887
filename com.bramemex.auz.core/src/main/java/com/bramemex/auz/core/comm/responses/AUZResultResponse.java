package com.bramemex.auz.core.comm.responses;

import com.bramemex.auz.core.comm.Message;
import com.bramemex.auz.core.comm.drivers.IAUZInputDataDriver;
import com.bramemex.auz.core.comm.drivers.IAUZOutputDataDriver;
import com.bramemex.auz.core.utils.Report;

import java.io.IOException;

/**
 * The result of a request that the host ran: a report whose verdict is a message id, possibly
 * followed by its arguments ("AUZnnn arg..."). The Localizer gives the verdict its text and
 * severity, and DetailsDialog shows the report.
 */
public class AUZResultResponse extends Message {

    private Report report;

    protected AUZResultResponse() {
        // For reading.
    }

    public AUZResultResponse(Report report) {
        this.report = report;
    }

    /**
     * A result made on the client: a report with the given message id and arguments as verdict.
     */
    public AUZResultResponse(String messageId, String[] args) {
        StringBuffer verdict = new StringBuffer(messageId);
        for (int i = 0; args != null && i < args.length; i++) {
            verdict.append(' ').append(args[i]);
        }
        report = Report.newReport();
        report.setVerdict(verdict.toString());
    }

    public Report getReport() {
        return report;
    }

    public String getVerdict() {
        return (report != null) ? report.getVerdict() : null;
    }

    public void readExternal(IAUZInputDataDriver input) throws IOException {
        report = (Report) input.readObject("report"); //$NON-NLS-1$
    }

    public void writeExternal(IAUZOutputDataDriver output) throws IOException {
        output.writeObject("report", report); //$NON-NLS-1$
    }
}
