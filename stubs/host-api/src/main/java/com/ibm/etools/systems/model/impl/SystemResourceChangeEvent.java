/*
 * Stand-in for com.ibm.etools.systems.model.impl.SystemResourceChangeEvent of the older RSE (no
 * registry serves it): the same event as in org.eclipse.rse.
 */
package com.ibm.etools.systems.model.impl;

public class SystemResourceChangeEvent extends org.eclipse.rse.core.events.SystemResourceChangeEvent {
	private static final long serialVersionUID = 1L;

	public SystemResourceChangeEvent(Object source, int type, Object parent) {
		super(source, type, parent);
	}
}
