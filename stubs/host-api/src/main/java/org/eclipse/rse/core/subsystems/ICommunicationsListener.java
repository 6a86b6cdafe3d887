/*
 * Stand-in for org.eclipse.rse.core.subsystems.ICommunicationsListener of Eclipse RSE (no registry
 * serves RSE), written from its callers in this project.
 */
package org.eclipse.rse.core.subsystems;

public interface ICommunicationsListener {

	void communicationsStateChange(CommunicationsEvent e);

	/** True when the listener only observes and never vetoes or drives the connection. */
	boolean isPassiveCommunicationsListener();
}
