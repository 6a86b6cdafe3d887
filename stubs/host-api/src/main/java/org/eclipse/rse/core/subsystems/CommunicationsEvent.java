/*
 * Stand-in for org.eclipse.rse.core.subsystems.CommunicationsEvent of Eclipse RSE (no registry
 * serves RSE), written from its callers in this project.
 */
package org.eclipse.rse.core.subsystems;

import java.util.EventObject;

/**
 * A change of the connection state of a connector service (the source).
 */
public class CommunicationsEvent extends EventObject {
	private static final long serialVersionUID = 1L;
	/** The connection is up: channels to the host can be opened. */
	public static final int AFTER_CONNECT = 2;
	/** The connection is about to go down: channels still work. */
	public static final int BEFORE_DISCONNECT = 3;
	/** The connection is down. */
	public static final int AFTER_DISCONNECT = 4;

	private final int state;

	public CommunicationsEvent(Object source, int state) {
		super(source);
		this.state = state;
	}

	public int getState() {
		return state;
	}
}
