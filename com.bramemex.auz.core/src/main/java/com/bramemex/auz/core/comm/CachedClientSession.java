package com.bramemex.auz.core.comm;

import com.bramemex.auz.core.comm.drivers.AUZOutputBinaryDriver;
import com.bramemex.auz.core.comm.requests.MultipleRequestsRequest;
import com.bramemex.auz.core.comm.responses.MultipleResponsesResponse;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.util.Base64;
import java.util.HashMap;
import java.util.Map;

/**
 * A session that answers a request equal in content to an earlier one with the earlier answer.
 * Requests are compared by wire name and binary form, so a new object with the same fields is
 * served from the cache. ErrorMessages are not kept.
 */
public class CachedClientSession implements IClientSession {

	private final IClientSession session;
	private final Map cache = new HashMap();

	public CachedClientSession(IClientSession session) {
		this.session = session;
	}

	public IMessage doRequest(IMessage request) {
		String key;
		try {
			key = toKey(request);
		} catch (IOException e) {
			return session.doRequest(request);
		}
		synchronized (cache) {
			IMessage response = (IMessage) cache.get(key);
			if (response != null) {
				// As ClientSession does, a batch answer carries the requests that were sent now.
				if (request instanceof MultipleRequestsRequest && response instanceof MultipleResponsesResponse) {
					((MultipleRequestsRequest) request).bind((MultipleResponsesResponse) response);
				}
				return response;
			}
		}
		IMessage response = session.doRequest(request);
		if (!(response instanceof ErrorMessage)) {
			synchronized (cache) {
				cache.put(key, response);
			}
		}
		return response;
	}

	private static String toKey(IMessage request) throws IOException {
		if (!(request instanceof IAUZMultiExternalizable)) {
			throw new IOException("Not externalizable"); //$NON-NLS-1$
		}
		ByteArrayOutputStream bytes = new ByteArrayOutputStream();
		AUZOutputBinaryDriver driver = new AUZOutputBinaryDriver(bytes);
		((IAUZMultiExternalizable) request).writeExternal(driver);
		driver.flush();
		return CommDescriptors.getName(request.getClass()) + ':' + Base64.getEncoder().encodeToString(bytes.toByteArray());
	}

	public boolean isConnected() {
		return session.isConnected();
	}

	public void close() throws IOException {
		session.close();
	}
}
