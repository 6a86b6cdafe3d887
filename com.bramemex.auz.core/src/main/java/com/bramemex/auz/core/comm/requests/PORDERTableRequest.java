package com.bramemex.auz.core.comm.requests;

import com.bramemex.auz.core.comm.Message;

/**
 * Asks for the stored PORDER table.
 */
public class PORDERTableRequest extends Message {
}
