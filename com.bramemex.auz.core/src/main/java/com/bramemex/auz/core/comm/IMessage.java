package com.bramemex.auz.core.comm;

/**
 * Anything sent to or answered by the host: a request, a response or an ErrorMessage.
 */
public interface IMessage {
}
