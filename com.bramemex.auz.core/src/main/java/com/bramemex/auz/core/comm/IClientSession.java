package com.bramemex.auz.core.comm;

import java.io.IOException;

/**
 * A connection that answers each request with one message; a request that cannot be answered
 * gets an ErrorMessage.
 */
public interface IClientSession {

	IMessage doRequest(IMessage request);

	boolean isConnected();

	void close() throws IOException;
}
