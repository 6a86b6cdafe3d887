package com.bramemex.auz.core.comm.requests;

import com.bramemex.auz.core.comm.Message;

/**
 * Asks for the RACF data set profiles.
 */
public class EACRACFDSProfilesRequest extends Message {
}
