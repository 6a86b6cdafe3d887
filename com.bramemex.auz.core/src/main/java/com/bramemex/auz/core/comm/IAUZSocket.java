package com.bramemex.auz.core.comm;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

/**
 * A byte channel to the host: a plain TCP socket, or a channel tunnelled through another
 * connection.
 */
public interface IAUZSocket {

	InputStream getInputStream() throws IOException;

	OutputStream getOutputStream() throws IOException;

	void close() throws IOException;

	boolean isConnected();
}
