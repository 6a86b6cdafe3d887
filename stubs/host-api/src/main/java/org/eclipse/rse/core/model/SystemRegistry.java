/*
 * Stand-in for the system registry of Eclipse RSE (no registry serves RSE): the one place that keeps
 * the system types, the subsystem configurations and the connections (hosts) with their subsystems.
 */
package org.eclipse.rse.core.model;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.CopyOnWriteArrayList;

import org.eclipse.rse.core.IRSESystemType;
import org.eclipse.rse.core.events.ISystemResourceChangeListener;
import org.eclipse.rse.core.events.SystemResourceChangeEvent;
import org.eclipse.rse.core.subsystems.ISubSystem;
import org.eclipse.rse.core.subsystems.ISubSystemConfiguration;
import org.eclipse.rse.core.subsystems.ISubSystemConfigurationProxy;

public class SystemRegistry {
	/** Event type: the source was added, removed or renamed, so its parent shows new children. */
	public static final int EVENT_REFRESH = 82;

	private final List<IRSESystemType> systemTypes = new CopyOnWriteArrayList<IRSESystemType>();
	private final List<ISubSystemConfigurationProxy> proxies = new CopyOnWriteArrayList<ISubSystemConfigurationProxy>();
	private final Map<IHost, List<ISubSystem>> hosts = new LinkedHashMap<IHost, List<ISubSystem>>();
	private final List<ISystemResourceChangeListener> listeners = new CopyOnWriteArrayList<ISystemResourceChangeListener>();

	SystemRegistry() {
	}

	public void addSystemType(IRSESystemType systemType) {
		systemTypes.add(systemType);
	}

	public IRSESystemType[] getSystemTypes() {
		return systemTypes.toArray(new IRSESystemType[0]);
	}

	public void addSubSystemConfigurationProxy(ISubSystemConfigurationProxy proxy) {
		proxies.add(proxy);
	}

	public ISubSystemConfigurationProxy[] getSubSystemConfigurationProxies() {
		return proxies.toArray(new ISubSystemConfigurationProxy[0]);
	}

	/**
	 * Creates a connection and gives it one subsystem of every configuration bound to its system
	 * type, in the order the configurations were registered.
	 */
	public IHost createHost(String profileName, IRSESystemType systemType, String aliasName, String hostName) {
		Host host = new Host(profileName, systemType, aliasName, hostName);
		List<ISubSystem> subSystems = new ArrayList<ISubSystem>();
		for (ISubSystemConfiguration configuration : getSubSystemConfigurationsBySystemType(systemType)) {
			subSystems.add(configuration.createSubSystem(host));
		}
		synchronized (hosts) {
			hosts.put(host, subSystems);
		}
		fireEvent(new SystemResourceChangeEvent(host, EVENT_REFRESH, null));
		return host;
	}

	/** The configurations bound to the system type, in the order they were registered. */
	public ISubSystemConfiguration[] getSubSystemConfigurationsBySystemType(IRSESystemType systemType) {
		List<ISubSystemConfiguration> configurations = new ArrayList<ISubSystemConfiguration>();
		for (ISubSystemConfigurationProxy proxy : proxies) {
			ISubSystemConfiguration configuration = proxy.getSubSystemConfiguration();
			if (supports(proxy, systemType) && configuration != null) {
				configurations.add(configuration);
			}
		}
		return configurations.toArray(new ISubSystemConfiguration[0]);
	}

	private static boolean supports(ISubSystemConfigurationProxy proxy, IRSESystemType systemType) {
		for (IRSESystemType type : proxy.getSystemTypes()) {
			if (type.getId().equals(systemType.getId())) {
				return true;
			}
		}
		return false;
	}

	public IHost[] getHosts() {
		synchronized (hosts) {
			return hosts.keySet().toArray(new IHost[0]);
		}
	}

	public ISubSystem[] getSubSystems(IHost host) {
		synchronized (hosts) {
			List<ISubSystem> subSystems = hosts.get(host);
			return subSystems == null ? new ISubSystem[0] : subSystems.toArray(new ISubSystem[0]);
		}
	}

	/** Tells the subsystems first, while the connection still has its old name. */
	public void renameHost(IHost host, String newAliasName) {
		for (ISubSystem subSystem : getSubSystems(host)) {
			subSystem.renamingConnection(newAliasName);
		}
		((Host) host).setAliasName(newAliasName);
		fireEvent(new SystemResourceChangeEvent(host, EVENT_REFRESH, null));
	}

	/** Disconnects and drops the subsystems of the connection, then the connection itself. */
	public void deleteHost(IHost host) throws Exception {
		for (ISubSystem subSystem : getSubSystems(host)) {
			if (subSystem.isConnected()) {
				subSystem.disconnect(false);
			}
			subSystem.deletingConnection();
			subSystem.getSubSystemConfiguration().removeSubSystem(host);
		}
		synchronized (hosts) {
			hosts.remove(host);
		}
		fireEvent(new SystemResourceChangeEvent(host, EVENT_REFRESH, null));
	}

	public void addSystemResourceChangeListener(ISystemResourceChangeListener listener) {
		listeners.add(listener);
	}

	public void removeSystemResourceChangeListener(ISystemResourceChangeListener listener) {
		listeners.remove(listener);
	}

	public void fireEvent(SystemResourceChangeEvent event) {
		for (ISystemResourceChangeListener listener : listeners) {
			listener.systemResourceChanged(event);
		}
	}
}
