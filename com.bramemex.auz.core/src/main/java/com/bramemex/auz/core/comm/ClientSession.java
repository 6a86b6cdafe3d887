package com.bramemex.auz.core.comm;

import com.bramemex.auz.core.comm.requests.MultipleRequestsRequest;
import com.bramemex.auz.core.comm.responses.MultipleResponsesResponse;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.Socket;
import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.atomic.AtomicInteger;

/**
 * A session with the AUZ server. Each request goes out as a frame under a new id; one reader
 * thread files the answers by id, so they may come in any order. Once the session is stopped or
 * its socket breaks, every waiting and every later request is answered with an ErrorMessage.
 */
public class ClientSession implements IClientSession {

	private static final String LAUNCH_CHANNEL = "l"; //$NON-NLS-1$

	private String host;
	private int port;
	private IAUZSocket socket;
	protected AUZInputStream input;
	protected AUZOutputStream output;

	private final AtomicInteger nextId = new AtomicInteger(1);
	/**
	 * Answers not yet taken, by request id; also the lock the waiters wait on.
	 */
	private final Map responses = new HashMap();
	private Thread reader;
	private volatile boolean alive;

	/**
	 * A session to be opened by launch().
	 */
	public ClientSession(String host, int port) {
		this.host = host;
		this.port = port;
	}

	/**
	 * A session over an already open channel; the subclass greets the server with greet().
	 */
	protected ClientSession(IAUZSocket socket) throws IOException {
		open(socket);
	}

	private void open(IAUZSocket socket) throws IOException {
		this.socket = socket;
		input = new AUZInputStream(socket.getInputStream());
		output = new AUZOutputStream(socket.getOutputStream());
	}

	/**
	 * Connects to host and port, logs in and starts the session. A refused login throws an
	 * IOException with the server's reason.
	 */
	public void launch(String user, String password) throws IOException {
		open(new PlainSocket(new Socket(host, port)));
		greet(() -> {
			output.writeString(LAUNCH_CHANNEL);
			output.writeString(user);
			output.writeString(password);
		});
	}

	/** What the client says first. */
	protected interface Greeting {
		void write() throws IOException;
	}

	/**
	 * Writes the greeting, then reads the server's answer: true, or false and the reason, which is
	 * thrown once the session is stopped. Then starts reading answers.
	 */
	protected void greet(Greeting greeting) throws IOException {
		try {
			greeting.write();
			output.flush();
			if (!input.readBoolean()) {
				throw new IOException(input.readString());
			}
		} catch (IOException e) {
			stop();
			throw e;
		}
		start();
	}

	/**
	 * Starts reading answers.
	 */
	private void start() {
		alive = true;
		reader = new Thread("AUZ session reader") { //$NON-NLS-1$
			public void run() {
				readResponses();
			}
		};
		reader.setDaemon(true);
		reader.start();
	}

	private void readResponses() {
		try {
			while (alive) {
				IMessage message = input.readFrame();
				int id = input.getFrameId();
				// Id 0 is no answer to a request.
				if (id != 0) {
					synchronized (responses) {
						responses.put(Integer.valueOf(id), message);
						responses.notifyAll();
					}
				}
			}
		} catch (IOException e) {
			// The socket is closed or broken: the session ends.
		}
		stop();
	}

	/**
	 * Sends the request and returns the id its answer will come under.
	 */
	public int addRequest(IMessage request) {
		int id = nextId.getAndIncrement();
		IOException failure = null;
		if (!alive) {
			failure = new IOException("Session is closed"); //$NON-NLS-1$
		} else {
			try {
				output.writeFrame(id, request);
			} catch (IOException e) {
				failure = e;
			}
		}
		if (failure != null) {
			synchronized (responses) {
				responses.put(Integer.valueOf(id), new ErrorMessage(failure));
			}
		}
		return id;
	}

	/**
	 * Waits for the answer to the given id. If the session ends first, the answer is an
	 * ErrorMessage.
	 */
	public IMessage getResponse(int id) {
		Integer key = Integer.valueOf(id);
		synchronized (responses) {
			while (alive && !responses.containsKey(key)) {
				try {
					responses.wait();
				} catch (InterruptedException e) {
					Thread.currentThread().interrupt();
					break;
				}
			}
			IMessage response = (IMessage) responses.remove(key);
			return (response != null) ? response : new ErrorMessage(new IOException("Session is closed")); //$NON-NLS-1$
		}
	}

	/**
	 * Sends the request and waits for its answer. The requests in the answer to a batch are the
	 * objects that were sent.
	 */
	public IMessage doRequest(IMessage request) {
		IMessage response = getResponse(addRequest(request));
		if (request instanceof MultipleRequestsRequest && response instanceof MultipleResponsesResponse) {
			((MultipleRequestsRequest) request).bind((MultipleResponsesResponse) response);
		}
		return response;
	}

	public boolean isSessionAlive() {
		return alive && socket != null && socket.isConnected();
	}

	public boolean isConnected() {
		return isSessionAlive();
	}

	/**
	 * Closes the socket and wakes everyone waiting for an answer.
	 */
	public void stop() {
		alive = false;
		if (socket != null) {
			try {
				socket.close();
			} catch (IOException e) {
				// Closed already.
			}
		}
		synchronized (responses) {
			responses.notifyAll();
		}
	}

	public void close() throws IOException {
		stop();
	}

	/**
	 * A TCP socket as IAUZSocket.
	 */
	public static class PlainSocket implements IAUZSocket {
		private final Socket socket;

		public PlainSocket(Socket socket) {
			this.socket = socket;
		}

		public InputStream getInputStream() throws IOException {
			return socket.getInputStream();
		}

		public OutputStream getOutputStream() throws IOException {
			return socket.getOutputStream();
		}

		public void close() throws IOException {
			socket.close();
		}

		public boolean isConnected() {
			return socket.isConnected() && !socket.isClosed();
		}
	}
}
