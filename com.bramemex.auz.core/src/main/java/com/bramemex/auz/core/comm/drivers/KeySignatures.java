package com.bramemex.auz.core.comm.drivers;

/**
 * Signatures that may follow a field name in a key, as in "name@ONLINE_DATA".
 */
public final class KeySignatures {

	/**
	 * Marks data that exists only while a project is open on the host; comparators skip it.
	 */
	public static final String ONLINE_DATA = "ONLINE_DATA"; //$NON-NLS-1$

	private KeySignatures() {
	}
}
