/*
 * Stand-in for the z/OS host side (SCLM, RACF, the data sets and the AUZ server), which cannot be
 * had here. Finds the handler of each request class and turns its failures into answers: an
 * ErrorMessage with a report, or, for the requests whose answer the client casts without a check,
 * the typed answer with the failure inside.
 */
package com.bramemex.auz.stubs.zoshost;

import com.bramemex.auz.core.comm.ErrorMessage;
import com.bramemex.auz.core.comm.IMessage;
import com.bramemex.auz.core.comm.requests.MultipleRequestsRequest;
import com.bramemex.auz.core.comm.responses.AUZResultResponse;
import com.bramemex.auz.core.comm.responses.MultipleResponsesResponse;
import com.bramemex.auz.core.comm.responses.OkResponse;
import com.bramemex.auz.core.utils.Report;

import java.io.FileNotFoundException;
import java.nio.file.NoSuchFileException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

class Dispatcher {

	interface Handler<T extends IMessage> {
		IMessage handle(T request, Session session) throws Exception;
	}

	interface Fallback<T extends IMessage> {
		IMessage answer(T request, Report failure);
	}

	private final Map<Class, Handler> handlers = new HashMap<Class, Handler>();
	private final Map<Class, Fallback> fallbacks = new HashMap<Class, Fallback>();
	final Store store;

	Dispatcher(Store store) {
		this.store = store;
		new SessionRequests(this).register();
		new DataSetRequests(this).register();
		new ProjectRequests(this).register();
		new BuildRequests(this).register();
		new ToolRequests(this).register();
		new EacRequests(this).register();
	}

	<T extends IMessage> void on(Class<T> cls, Handler<T> handler) {
		handlers.put(cls, handler);
	}

	/** A handler whose failure is answered by the fallback's typed answer. */
	<T extends IMessage> void on(Class<T> cls, Handler<T> handler, Fallback<T> fallback) {
		handlers.put(cls, handler);
		fallbacks.put(cls, fallback);
	}

	IMessage handle(IMessage request, Session session) {
		if (request instanceof ErrorMessage) {
			// A frame the server could not read (an unknown class).
			return new ErrorMessage(failure("AUZ853 " + ((ErrorMessage) request).getErrorDescription())); //$NON-NLS-1$
		}
		if (request instanceof MultipleRequestsRequest) {
			List<MultipleResponsesResponse.RequestResponse> answers = new ArrayList<MultipleResponsesResponse.RequestResponse>();
			for (Iterator it = ((MultipleRequestsRequest) request).getRequests().iterator(); it.hasNext();) {
				IMessage sub = (IMessage) it.next();
				answers.add(new MultipleResponsesResponse.RequestResponse(sub, handle(sub, session)));
			}
			return new MultipleResponsesResponse(answers);
		}
		Handler handler = handlers.get(request.getClass());
		if (handler == null) {
			return new ErrorMessage(failure("AUZ853 " + request.getClass().getSimpleName())); //$NON-NLS-1$
		}
		try {
			return handler.handle(request, session);
		} catch (Exception e) {
			Report report = failure(describe(e));
			Fallback fallback = fallbacks.get(request.getClass());
			return (fallback != null) ? fallback.answer(request, report) : new ErrorMessage(report);
		}
	}

	private static String describe(Exception e) {
		if (e instanceof HostException) {
			return e.getMessage();
		}
		if (e instanceof FileNotFoundException || e instanceof NoSuchFileException) {
			return "AUZ857 " + e.getMessage(); //$NON-NLS-1$
		}
		return "AUZ852 " + e; //$NON-NLS-1$
	}

	static Report failure(String verdict) {
		Report report = Report.newReport();
		report.setVerdict(verdict);
		report.setSeverity(2);
		return report;
	}

	/** The highest severity in the report. */
	static int severity(Report report) {
		return report.getRootRecord().getSeverity();
	}

	/**
	 * Gives the report its verdict from its highest severity: AUZ850 (done), AUZ851 (warnings) or
	 * AUZ852 (failed), with the job as insert.
	 */
	static Report finish(Report report, String job) {
		int severity = severity(report);
		report.setVerdict((severity == 0 ? "AUZ850 " : severity == 1 ? "AUZ851 " : "AUZ852 ") + job); //$NON-NLS-1$ //$NON-NLS-2$ //$NON-NLS-3$
		return report;
	}

	static AUZResultResponse result(Report report, String job) {
		return new OkResponse(finish(report, job));
	}

	/** A result with the given verdict and no records. */
	static AUZResultResponse ok(String verdict) {
		Report report = Report.newReport();
		report.setVerdict(verdict);
		return new OkResponse(report);
	}
}
