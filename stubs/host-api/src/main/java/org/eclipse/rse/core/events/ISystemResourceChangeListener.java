/*
 * Stand-in for org.eclipse.rse.core.events.ISystemResourceChangeListener of Eclipse RSE (no
 * registry serves RSE): receives the events that subsystems fire through the registry.
 */
package org.eclipse.rse.core.events;

public interface ISystemResourceChangeListener {

	void systemResourceChanged(SystemResourceChangeEvent event);
}
