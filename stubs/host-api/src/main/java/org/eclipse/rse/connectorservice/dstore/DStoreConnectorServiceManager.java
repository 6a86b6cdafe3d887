/*
 * Stand-in for org.eclipse.rse.connectorservice.dstore.DStoreConnectorServiceManager of Eclipse RSE
 * (no registry serves RSE), written from its callers in this project.
 */
package org.eclipse.rse.connectorservice.dstore;

import java.util.HashMap;
import java.util.Map;

import org.eclipse.rse.core.model.IHost;
import org.eclipse.rse.core.subsystems.IConnectorService;

/**
 * Keeps one DStore connector service per host, shared by every subsystem and service type of the
 * host.
 */
public class DStoreConnectorServiceManager {
	private static final DStoreConnectorServiceManager INSTANCE = new DStoreConnectorServiceManager();
	private final Map<IHost, DStoreConnectorService> services = new HashMap<IHost, DStoreConnectorService>();

	public static DStoreConnectorServiceManager getInstance() {
		return INSTANCE;
	}

	public synchronized IConnectorService getConnectorService(IHost host, Class<?> serviceType) {
		DStoreConnectorService service = services.get(host);
		if (service == null) {
			service = new DStoreConnectorService(host);
			services.put(host, service);
		}
		return service;
	}
}
