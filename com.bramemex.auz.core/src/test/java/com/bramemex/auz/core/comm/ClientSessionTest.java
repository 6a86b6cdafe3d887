/*
 * Drives a ClientSession against a small server thread on a loopback socket, and feeds
 * AUZInputStream a byte stream built by hand. Each socket test first starts serve, which accepts
 * one connection, answers the login and reads a fixed number of frames, and then calls launch,
 * which connects and logs in. The session is kept in a field so that tearDown can stop it after
 * each test. The server answers in reverse order and echoes each request back. A test therefore
 * passes only if the session matches answers to requests by frame id and rebuilds nested messages,
 * lists and batches.
 */
package com.bramemex.auz.core.comm;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertThrows;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.bramemex.auz.core.comm.drivers.IAUZInputDataDriver;
import com.bramemex.auz.core.comm.drivers.IAUZOutputDataDriver;
import com.bramemex.auz.core.comm.requests.MultipleRequestsRequest;
import com.bramemex.auz.core.comm.responses.MultipleResponsesResponse;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.net.ServerSocket;
import java.net.Socket;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.Test;

class ClientSessionTest {

	/**
	 * A message with a nested message and a list, named on the wire "ClientSessionTest.Echo".
	 */
	static class Echo extends Message {
		String text;
		List items;
		Echo nested;

		Echo() {
		}

		Echo(String text, List items, Echo nested) {
			this.text = text;
			this.items = items;
			this.nested = nested;
		}

		/**
		 * Reads the fields under the same names and in the same order that writeExternal uses, so
		 * a copy decoded by the server and sent back matches the original field by field.
		 */
		public void readExternal(IAUZInputDataDriver input) throws IOException {
			text = input.readString("text");
			items = input.readStringsList("items");
			nested = (Echo) input.readObject("nested");
		}

		public void writeExternal(IAUZOutputDataDriver output) throws IOException {
			output.writeString("text", text);
			output.writeStringsList("items", items);
			output.writeObject("nested", nested);
		}
	}

	/**
	 * Port 0 lets the system pick a free port, which launch reads back through getLocalPort. This
	 * initializer can throw, so the constructor below declares IOException.
	 */
	private ServerSocket server = new ServerSocket(0);
	private ClientSession session;

	ClientSessionTest() throws IOException {
	}

	/**
	 * Closing the server also ends an accept still waiting in a serve thread; that accept then
	 * fails with an IOException, which the thread swallows.
	 */
	@AfterEach
	void tearDown() throws IOException {
		if (session != null) {
			session.stop();
		}
		server.close();
	}

	/**
	 * Accepts one login on the loopback port, reads the given number of frames and, if asked to,
	 * answers each with its own request, last first; then closes the connection.
	 */
	private void serve(final int frames, final boolean loginOk, final boolean answer) {
		new Thread() {
			public void run() {
				try (Socket socket = server.accept()) {
					AUZInputStream in = new AUZInputStream(socket.getInputStream());
					AUZOutputStream out = new AUZOutputStream(socket.getOutputStream());
					// The login arrives as three strings: a command that must be "l", then two
					// more that the server reads past without checking.
					assertEquals("l", in.readString());
					in.readString();
					in.readString();
					// A refusal is followed by its reason, which the client turns into the message
					// of the IOException thrown from launch.
					out.writeBoolean(loginOk);
					if (!loginOk) {
						out.writeString("user unknown");
					}
					out.flush();
					List ids = new ArrayList();
					List messages = new ArrayList();
					for (int i = 0; i < frames; i++) {
						// Inserting at index 0 reverses the order. With frames A then B, both
						// lists end as [B, A], so B is answered first, each reply under its own
						// request's frame id.
						messages.add(0, in.readFrame());
						ids.add(0, Integer.valueOf(in.getFrameId()));
					}
					// With answer false the frames are read but nothing is sent, and leaving the
					// try block closes the socket.
					for (int i = 0; answer && i < frames; i++) {
						out.writeFrame(((Integer) ids.get(i)).intValue(), answer((IMessage) messages.get(i)));
					}
				} catch (IOException e) {
					// The test sees it as a closed session.
				}
			}
		}.start();
	}

	/**
	 * A batch is answered request by request, anything else by itself.
	 */
	private static IMessage answer(IMessage request) {
		// A plain request comes back as itself; a batch becomes one response that pairs each
		// request with itself as its answer.
		if (!(request instanceof MultipleRequestsRequest)) {
			return request;
		}
		List answers = new ArrayList();
		for (Object each : ((MultipleRequestsRequest) request).getRequests()) {
			answers.add(new MultipleResponsesResponse.RequestResponse((IMessage) each, (IMessage) each));
		}
		return new MultipleResponsesResponse(answers);
	}

	private ClientSession launch() throws IOException {
		// Kept in the field so that tearDown stops the session even when the test fails.
		session = new ClientSession("localhost", server.getLocalPort());
		session.launch("user", "password");
		return session;
	}

	@Test
	void answersMatchTheirRequestsThroughASocket() throws IOException {
		serve(2, true, true);
		launch();
		// A list holding null and a nested message cover the driver's null and object cases; the
		// empty list in the second request covers the zero-length case.
		int first = session.addRequest(new Echo("first", Arrays.asList("a", null), new Echo("inner", null, null)));
		int second = session.addRequest(new Echo("second", new ArrayList(), null));

		// Asking for the second answer first follows the server's reversed reply order; the ids
		// returned by addRequest are what tie each reply to its request.
		Echo secondAnswer = (Echo) session.getResponse(second);
		Echo firstAnswer = (Echo) session.getResponse(first);

		assertEquals("second", secondAnswer.text);
		assertEquals("first", firstAnswer.text);
		assertEquals(Arrays.asList("a", null), firstAnswer.items);
		assertEquals("inner", firstAnswer.nested.text);
	}

	@Test
	void batchAnswersAreFoundByTheRequestObjectsSent() throws IOException {
		serve(1, true, true);
		launch();
		Map sent = new HashMap();
		sent.put(new Echo("one", null, null), "item one");
		sent.put(new Echo("two", null, null), "item two");

		// A HashMap key set gives the batch its requests in no fixed order, so each answer is
		// checked through the map. The server echoes every request as its own response, so the
		// request "one" must map to "item one".
		MultipleResponsesResponse answer = (MultipleResponsesResponse) session.doRequest(new MultipleRequestsRequest(sent.keySet()));

		for (MultipleResponsesResponse.RequestResponse rr : answer.getRequestResponses()) {
			assertEquals("item " + ((Echo) rr.response).text, sent.get(rr.request));
		}
		assertEquals(2, answer.getRequestResponses().size());
	}

	@Test
	void closedSessionAnswersWithErrorMessage() throws IOException {
		serve(1, true, false);
		launch();
		// The server reads the request and hangs up without answering.
		IMessage answer = session.doRequest(new Echo("lost", null, null));

		// The lost connection shows up as an ErrorMessage answer rather than an exception, and it
		// marks the session dead.
		assertTrue(answer instanceof ErrorMessage);
		assertFalse(session.isSessionAlive());
		session.stop();
		// A stopped session also answers with an ErrorMessage instead of throwing.
		assertTrue(session.doRequest(new Echo("after stop", null, null)) instanceof ErrorMessage);
	}

	@Test
	void refusedLoginThrowsWithTheReason() {
		serve(0, false, true);
		// With zero frames the server thread only refuses the login and then closes.
		IOException e = assertThrows(IOException.class, this::launch);
		assertEquals("user unknown", e.getMessage());
	}

	@Test
	void undecodableFrameBecomesErrorMessageAndStreamStaysInStep() throws IOException {
		ByteArrayOutputStream bytes = new ByteArrayOutputStream();
		AUZOutputStream out = new AUZOutputStream(bytes);
		// The first frame is assembled by hand: a length, then a frame id of 7, a response name
		// the reader cannot resolve and three body bytes.
		ByteArrayOutputStream frame = new ByteArrayOutputStream();
		AUZOutputStream frameOut = new AUZOutputStream(frame);
		frameOut.writeInt(7);
		frameOut.writeString("NoSuchResponse");
		frameOut.writeByteArray(new byte[] { 1, 2, 3 });
		out.writeInt(frame.size());
		frame.writeTo(out);
		out.writeFrame(8, new Echo("next", null, null));

		AUZInputStream in = new AUZInputStream(new ByteArrayInputStream(bytes.toByteArray()));
		// The bad frame still yields its id, and its length lets the reader skip the rest of it,
		// so the next frame, with id 8, decodes normally.
		assertTrue(in.readFrame() instanceof ErrorMessage);
		assertEquals(7, in.getFrameId());
		assertEquals("next", ((Echo) in.readFrame()).text);
		assertEquals(8, in.getFrameId());
	}
}
