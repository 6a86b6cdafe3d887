/*
 * Stand-in for com.ibm.etools.systems.model.SystemRegistry of the older RSE (no registry serves it),
 * written from its callers in this project. Its events go to the listeners of the
 * org.eclipse.rse registry, the one the Remote Systems view listens to.
 */
package com.ibm.etools.systems.model;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

import org.eclipse.rse.core.model.SystemStartHere;

import com.ibm.etools.systems.model.impl.SystemResourceChangeEvent;

public class SystemRegistry {
	private final List<SystemConnection> connections = new CopyOnWriteArrayList<SystemConnection>();

	public SystemConnection createConnection(String systemType, String aliasName, String hostName, String userId, String password) {
		SystemConnection connection = new SystemConnection(systemType, aliasName, hostName, userId, password);
		connections.add(connection);
		return connection;
	}

	public SystemConnection[] getConnections() {
		return connections.toArray(new SystemConnection[0]);
	}

	public void fireEvent(SystemResourceChangeEvent event) {
		SystemStartHere.getSystemRegistry().fireEvent(event);
	}
}
