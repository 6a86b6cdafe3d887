/*
 * Stand-in for org.eclipse.rse.core.subsystems.SubSystemConfiguration of Eclipse RSE (no registry
 * serves RSE), written from its callers in this project.
 */
package org.eclipse.rse.core.subsystems;

import java.util.HashMap;
import java.util.Map;

import org.eclipse.rse.core.model.IHost;
import org.eclipse.rse.services.IService;

/**
 * Base of the subsystem configurations: keeps the one subsystem it created for each host.
 */
public abstract class SubSystemConfiguration implements ISubSystemConfiguration {
	private final Map<IHost, ISubSystem> subSystems = new HashMap<IHost, ISubSystem>();

	public synchronized ISubSystem createSubSystem(IHost host) {
		ISubSystem subSystem = subSystems.get(host);
		if (subSystem == null) {
			subSystem = createSubSystemInternal(host);
			if (subSystem instanceof SubSystem) {
				((SubSystem) subSystem).configuration = this;
			}
			subSystems.put(host, subSystem);
		}
		return subSystem;
	}

	public synchronized void removeSubSystem(IHost host) {
		subSystems.remove(host);
	}

	/** Creates the subsystem for a host that has none of this configuration yet. */
	public abstract ISubSystem createSubSystemInternal(IHost host);

	/** The connector service of this configuration's subsystem for the host, if it has one. */
	public synchronized IConnectorService getConnectorService(IHost host) {
		ISubSystem subSystem = subSystems.get(host);
		return subSystem == null ? null : subSystem.getConnectorService();
	}

	/** A configuration offers no service of its own unless a subclass gives one. */
	public IService getService(IHost host) {
		return null;
	}

	public boolean supportsFilters() {
		return true;
	}

	public boolean supportsServerLaunchProperties(IHost host) {
		return false;
	}

	public boolean supportsServerLaunchType(ServerLaunchType serverLaunchType) {
		return false;
	}

	public boolean supportsUserDefinedActions() {
		return false;
	}
}
