/*
 * Stand-in for org.eclipse.rse.services.clientserver.messages.SystemMessageException of Eclipse RSE
 * (no registry serves RSE), written from its callers in this project.
 */
package org.eclipse.rse.services.clientserver.messages;

/**
 * A failure whose message is meant for the user.
 */
public class SystemMessageException extends Exception {
	private static final long serialVersionUID = 1L;

	public SystemMessageException(String message) {
		super(message);
	}
}
