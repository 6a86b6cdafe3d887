package com.bramemex.auz.core.comm.requests;

import com.bramemex.auz.core.comm.Message;

/**
 * Asks whether the host holds EAC data; answered by a BooleanResponse.
 */
public class EacAvailableRequest extends Message {
}
