/*
 * Stand-in for org.eclipse.rse.core.subsystems.ISubSystemConfiguration of Eclipse RSE (no registry
 * serves RSE), written from its callers in this project.
 */
package org.eclipse.rse.core.subsystems;

import org.eclipse.rse.core.model.IHost;
import org.eclipse.rse.services.IService;

/**
 * Creates the subsystems of one kind, one for each connection.
 */
public interface ISubSystemConfiguration {

	/** Returns the subsystem of this configuration for the host, creating it the first time. */
	ISubSystem createSubSystem(IHost host);

	/** Forgets the subsystem of a deleted host. */
	void removeSubSystem(IHost host);

	IConnectorService getConnectorService(IHost host);

	IService getService(IHost host);
}
