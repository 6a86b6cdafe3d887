/*
 * Stand-in for org.eclipse.rse.ui.widgets.services.FactoryServiceElement of Eclipse RSE (no registry
 * serves RSE), written from its callers in this project.
 */
package org.eclipse.rse.ui.widgets.services;

import org.eclipse.rse.core.model.IHost;
import org.eclipse.rse.core.subsystems.ISubSystemConfiguration;
import org.eclipse.rse.services.IService;

/**
 * The service that a subsystem configuration offers for a host.
 */
public class FactoryServiceElement extends ServiceElement {
	private final ISubSystemConfiguration factory;

	public FactoryServiceElement(IHost host, ISubSystemConfiguration factory) {
		super(host);
		this.factory = factory;
	}

	public ISubSystemConfiguration getFactory() {
		return factory;
	}

	public IService getService() {
		return factory.getService(getHost());
	}
}
