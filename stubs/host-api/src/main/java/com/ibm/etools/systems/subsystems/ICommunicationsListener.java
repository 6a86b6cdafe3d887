/*
 * Stand-in for com.ibm.etools.systems.subsystems.ICommunicationsListener of the older RSE (no
 * registry serves it), written from its callers in this project.
 */
package com.ibm.etools.systems.subsystems;

public interface ICommunicationsListener {

	void communicationsStateChange(CommunicationsEvent event);

	boolean isPassiveCommunicationsListener();
}
