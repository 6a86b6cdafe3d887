/*
 * Stand-in for the z/OS host side (SCLM, RACF, the data sets and the AUZ server), which cannot be
 * had here. A failure of a request, told by a catalogue message id with its inserts.
 */
package com.bramemex.auz.stubs.zoshost;

class HostException extends Exception {

	private static final long serialVersionUID = 1L;

	HostException(String message) {
		super(message);
	}
}
