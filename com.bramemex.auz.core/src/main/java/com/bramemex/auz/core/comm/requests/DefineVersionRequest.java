package com.bramemex.auz.core.comm.requests;

import com.bramemex.auz.core.comm.Message;

/**
 * Asks for the SCLM version of the host and the features it offers.
 */
public class DefineVersionRequest extends Message {
}
