package com.bramemex.auz.core.comm.requests;

import com.bramemex.auz.core.comm.Message;

/**
 * Asks for the stored JCL to language table.
 */
public class JclTableRequest extends Message {
}
