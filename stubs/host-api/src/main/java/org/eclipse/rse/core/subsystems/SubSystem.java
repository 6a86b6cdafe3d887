/*
 * Stand-in for org.eclipse.rse.core.subsystems.SubSystem of Eclipse RSE (no registry serves RSE),
 * written from its callers in this project.
 */
package org.eclipse.rse.core.subsystems;

import org.eclipse.core.runtime.IProgressMonitor;
import org.eclipse.core.runtime.NullProgressMonitor;
import org.eclipse.jface.dialogs.MessageDialog;
import org.eclipse.rse.core.events.SystemResourceChangeEvent;
import org.eclipse.rse.core.model.IHost;
import org.eclipse.rse.core.model.SystemRegistry;
import org.eclipse.rse.core.model.SystemStartHere;
import org.eclipse.rse.services.clientserver.messages.SystemMessageException;
import org.eclipse.swt.widgets.Display;

/**
 * Base of the subsystems: connect and disconnect drive the connector service of the subsystem.
 */
public abstract class SubSystem implements ISubSystem {
	private final IHost host;
	private final IConnectorService connectorService;
	/** Set by the configuration that created this subsystem. */
	ISubSystemConfiguration configuration;

	protected SubSystem(IHost host, IConnectorService connectorService) {
		this.host = host;
		this.connectorService = connectorService;
	}

	public IHost getHost() {
		return host;
	}

	public String getHostName() {
		return host.getHostName();
	}

	public String getHostAliasName() {
		return host.getAliasName();
	}

	public String getSystemProfileName() {
		return host.getSystemProfileName();
	}

	public IConnectorService getConnectorService() {
		return connectorService;
	}

	public ISubSystemConfiguration getSubSystemConfiguration() {
		return configuration;
	}

	/** Connects, then tells the views to show the subsystem anew. */
	public void connect(IProgressMonitor monitor) throws Exception {
		connectorService.connect(monitor);
		fireEvent(new SystemResourceChangeEvent(this, SystemRegistry.EVENT_REFRESH, null));
	}

	public void disconnect(boolean refresh) throws Exception {
		connectorService.disconnect(new NullProgressMonitor());
		if (refresh) {
			fireEvent(new SystemResourceChangeEvent(this, SystemRegistry.EVENT_REFRESH, null));
		}
	}

	public boolean isConnected() {
		return connectorService.isConnected();
	}

	public boolean hasChildren() {
		return false;
	}

	public Object[] getChildren() {
		return new Object[0];
	}

	/**
	 * The prefix of the preferences this subsystem keeps for its connection, e.g. "Profile.conn.".
	 */
	public String getPreferencesKey() {
		return getPreferencesKey(getSystemProfileName(), getHostAliasName());
	}

	public String getPreferencesKey(String profileName, String connectionName) {
		return profileName + "." + connectionName + "."; //$NON-NLS-1$ //$NON-NLS-2$
	}

	public void fireEvent(SystemResourceChangeEvent event) {
		SystemStartHere.getSystemRegistry().fireEvent(event);
	}

	/** Shows the message of the exception in an error dialog, later on the UI thread. */
	public void displayAsyncMsg(final SystemMessageException e) {
		final Display display = Display.getDefault();
		display.asyncExec(new Runnable() {
			public void run() {
				MessageDialog.openError(display.getActiveShell(), getHostAliasName(), e.getMessage());
			}
		});
	}

	public void renamingConnection(String newName) {
	}

	public void renamingProfile(String oldName, String newName) {
	}

	public void deletingConnection() {
	}
}
