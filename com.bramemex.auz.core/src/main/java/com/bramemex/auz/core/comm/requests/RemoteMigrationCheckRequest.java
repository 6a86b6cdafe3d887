package com.bramemex.auz.core.comm.requests;

import com.bramemex.auz.core.comm.Message;

/**
 * Asks whether files can be migrated from this workstation.
 */
public class RemoteMigrationCheckRequest extends Message {
}
