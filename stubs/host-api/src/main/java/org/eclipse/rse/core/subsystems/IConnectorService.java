/*
 * Stand-in for org.eclipse.rse.core.subsystems.IConnectorService of Eclipse RSE (no registry serves
 * RSE), written from its callers in this project.
 */
package org.eclipse.rse.core.subsystems;

import org.eclipse.core.runtime.IProgressMonitor;
import org.eclipse.rse.core.model.IHost;

/**
 * The connection to one host that the subsystems of that host share.
 */
public interface IConnectorService {

	IHost getHost();

	void connect(IProgressMonitor monitor) throws Exception;

	void disconnect(IProgressMonitor monitor) throws Exception;

	boolean isConnected();
}
