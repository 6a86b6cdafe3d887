/*
 * Stand-in for org.eclipse.rse.core.events.SystemResourceChangeEvent of Eclipse RSE (no registry
 * serves RSE), written from its callers in this project.
 */
package org.eclipse.rse.core.events;

import java.util.EventObject;

/**
 * Tells the views that a remote object (the source) changed, for example that it must be refreshed.
 */
public class SystemResourceChangeEvent extends EventObject {
	private static final long serialVersionUID = 1L;
	private final int type;
	private final Object parent;

	public SystemResourceChangeEvent(Object source, int type, Object parent) {
		super(source);
		this.type = type;
		this.parent = parent;
	}

	/** The kind of change, for example 82 for "refresh this object". */
	public int getType() {
		return type;
	}

	public Object getParent() {
		return parent;
	}
}
