package com.bramemex.auz.core.comm;

import com.bramemex.auz.core.comm.drivers.IAUZInputDataDriver;
import com.bramemex.auz.core.comm.drivers.IAUZOutputDataDriver;
import com.bramemex.auz.core.utils.Report;

import java.io.IOException;

/**
 * Answer to a request that failed: on the host, on the way (an unknown message, a broken or
 * closed session), or before it was sent. It always carries a report whose verdict is the
 * error description.
 */
public class ErrorMessage extends Message {

	private String errorDescription;
	private Report report;

	private ErrorMessage() {
		// For reading.
	}

	public ErrorMessage(Throwable t) {
		this(describe(t));
	}

	private ErrorMessage(String errorDescription) {
		this.errorDescription = errorDescription;
		report = Report.newStub();
		report.setVerdict(errorDescription);
		report.setSeverity(2);
	}

	public ErrorMessage(Report report) {
		this.report = report;
		errorDescription = (report != null) ? report.getVerdict() : null;
	}

	private static String describe(Throwable t) {
		return (t.getMessage() != null) ? t.getMessage() : t.toString();
	}

	public String getErrorDescription() {
		return errorDescription;
	}

	public Report getReport() {
		return report;
	}

	public void setReport(Report report) {
		this.report = report;
	}

	public void readExternal(IAUZInputDataDriver input) throws IOException {
		super.readExternal(input);
		errorDescription = input.readString("errorDescription"); //$NON-NLS-1$
		report = (Report) input.readObject("report"); //$NON-NLS-1$
	}

	public void writeExternal(IAUZOutputDataDriver output) throws IOException {
		super.writeExternal(output);
		output.writeString("errorDescription", errorDescription); //$NON-NLS-1$
		output.writeObject("report", report); //$NON-NLS-1$
	}
}
