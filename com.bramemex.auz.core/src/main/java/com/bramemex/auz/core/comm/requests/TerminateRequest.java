package com.bramemex.auz.core.comm.requests;

import com.bramemex.auz.core.comm.Message;

/**
 * Ends the session on the host. It gets no answer.
 */
public class TerminateRequest extends Message {
}
