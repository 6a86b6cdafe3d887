/*
 * Stand-in for org.eclipse.rse.ui.widgets.services.ServiceElement of Eclipse RSE (no registry serves
 * RSE), written from its callers in this project: one service shown on a connection wizard page.
 */
package org.eclipse.rse.ui.widgets.services;

import org.eclipse.rse.core.model.IHost;
import org.eclipse.rse.services.IService;

public abstract class ServiceElement {
	private final IHost host;

	/** The host is null while the connection is still being defined in the wizard. */
	protected ServiceElement(IHost host) {
		this.host = host;
	}

	public IHost getHost() {
		return host;
	}

	public abstract IService getService();
}
