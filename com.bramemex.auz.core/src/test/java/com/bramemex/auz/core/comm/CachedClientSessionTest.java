/*
 * Tests CachedClientSession against a CountingSession that counts calls to doRequest and answers
 * with a new Echo, or with an ErrorMessage while failing is set. The tests check that an equal
 * request is answered with the same message and does not reach the inner session, that an error
 * answer is not kept, and that a batch answered from the cache pairs its responses with the
 * request objects of the current call.
 */
package com.bramemex.auz.core.comm;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertSame;

import com.bramemex.auz.core.comm.requests.MultipleRequestsRequest;
import com.bramemex.auz.core.comm.responses.MultipleResponsesResponse;

import java.io.IOException;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.junit.jupiter.api.Test;

class CachedClientSessionTest {

	/**
	 * Answers each request with a new message, or an ErrorMessage while failing is set.
	 */
	static class CountingSession implements IClientSession {
		/**
		 * Counts every call, failed or not; the tests compare it with how many requests got past
		 * the cache.
		 */
		int requests;
		boolean failing;

		public IMessage doRequest(IMessage request) {
			requests++;
			return failing ? (IMessage) new ErrorMessage(new IOException("down")) : new ClientSessionTest.Echo();
		}

		public boolean isConnected() {
			return true;
		}

		public void close() {
		}
	}

	@Test
	void requestWithSameContentIsServedFromCache() {
		CountingSession counting = new CountingSession();
		CachedClientSession cached = new CachedClientSession(counting);

		IMessage first = cached.doRequest(new ClientSessionTest.Echo("p", Arrays.asList("a"), null));
		IMessage again = cached.doRequest(new ClientSessionTest.Echo("p", Arrays.asList("a"), null));
		// Different list content makes a different request, so three calls reach the inner session
		// twice: once for "a" and once for "b".
		cached.doRequest(new ClientSessionTest.Echo("p", Arrays.asList("b"), null));

		assertSame(first, again);
		assertEquals(2, counting.requests);
	}

	@Test
	void errorMessagesAreNotCached() {
		CountingSession counting = new CountingSession();
		CachedClientSession cached = new CachedClientSession(counting);
		counting.failing = true;
		cached.doRequest(new ClientSessionTest.Echo("p", null, null));
		counting.failing = false;

		// The earlier ErrorMessage was not kept, so this equal request reaches the inner session
		// and gets an Echo.
		IMessage answer = cached.doRequest(new ClientSessionTest.Echo("p", null, null));

		assertEquals(ClientSessionTest.Echo.class, answer.getClass());
		assertEquals(2, counting.requests);
	}

	@Test
	void aBatchServedFromCacheCarriesTheRequestsSentNow() {
		CachedClientSession cached = new CachedClientSession(new CountingSession() {
			// Pairs each request of the batch it receives with a new Echo.
			public IMessage doRequest(IMessage request) {
				List<MultipleResponsesResponse.RequestResponse> answers = new ArrayList<MultipleResponsesResponse.RequestResponse>();
				for (Object each : ((MultipleRequestsRequest) request).getRequests()) {
					answers.add(new MultipleResponsesResponse.RequestResponse((IMessage) each, new ClientSessionTest.Echo()));
				}
				return new MultipleResponsesResponse(answers);
			}
		});
		cached.doRequest(new MultipleRequestsRequest(Arrays.asList(new ClientSessionTest.Echo("p", null, null))));
		ClientSessionTest.Echo again = new ClientSessionTest.Echo("p", null, null);

		MultipleResponsesResponse answer = (MultipleResponsesResponse) cached.doRequest(new MultipleRequestsRequest(Arrays.asList(again)));

		// The Echo is equal to the one sent first but is a distinct object, so the answer must
		// carry this one.
		assertSame(again, answer.getRequestResponses().get(0).request);
	}
}
