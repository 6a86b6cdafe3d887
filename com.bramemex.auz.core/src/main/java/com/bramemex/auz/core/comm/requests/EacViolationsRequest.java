package com.bramemex.auz.core.comm.requests;

import com.bramemex.auz.core.comm.Message;

/**
 * Asks for the recorded EAC access violations.
 */
public class EacViolationsRequest extends Message {
}
