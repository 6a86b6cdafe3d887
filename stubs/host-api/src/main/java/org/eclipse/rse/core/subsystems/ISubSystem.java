/*
 * Stand-in for org.eclipse.rse.core.subsystems.ISubSystem of Eclipse RSE (no registry serves RSE),
 * written from its callers in this project.
 */
package org.eclipse.rse.core.subsystems;

import org.eclipse.core.runtime.IProgressMonitor;
import org.eclipse.rse.core.model.IHost;

/**
 * The part of a connection that one subsystem configuration contributes (a node under the
 * connection).
 */
public interface ISubSystem {

	IHost getHost();

	IConnectorService getConnectorService();

	ISubSystemConfiguration getSubSystemConfiguration();

	void connect(IProgressMonitor monitor) throws Exception;

	/** Disconnects; with refresh, the views are told to show the subsystem anew. */
	void disconnect(boolean refresh) throws Exception;

	boolean isConnected();

	boolean hasChildren();

	Object[] getChildren();

	/** Called before the connection gets its new name. */
	void renamingConnection(String newName);

	/** Called before the connection is deleted. */
	void deletingConnection();
}
