package com.bramemex.auz.core.comm.requests;

import com.bramemex.auz.core.comm.Message;

/**
 * Asks for the descriptions of the user's stored reports.
 */
public class ReportDescriptionsRequest extends Message {
}
