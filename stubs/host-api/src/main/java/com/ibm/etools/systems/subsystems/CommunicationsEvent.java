/*
 * Stand-in for com.ibm.etools.systems.subsystems.CommunicationsEvent of the older RSE (no registry
 * serves it): the same connection state change as in org.eclipse.rse (2 connected, 4 disconnected).
 */
package com.ibm.etools.systems.subsystems;

public class CommunicationsEvent extends org.eclipse.rse.core.subsystems.CommunicationsEvent {
	private static final long serialVersionUID = 1L;

	public CommunicationsEvent(Object source, int state) {
		super(source, state);
	}
}
