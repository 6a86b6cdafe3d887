/*
 * Stand-in for com.ibm.etools.systems.core.messages.SystemMessage of the older RSE (no registry
 * serves it): a message known by its id, for example "RSEG1045".
 */
package com.ibm.etools.systems.core.messages;

public class SystemMessage {
	private final String id;

	public SystemMessage(String id) {
		this.id = id;
	}

	public String toString() {
		return id;
	}
}
