/*
 * Stand-in for com.ibm.etools.systems.model.SystemConnection of the older RSE (no registry serves
 * it), written from its callers in this project.
 */
package com.ibm.etools.systems.model;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

import com.ibm.etools.systems.subsystems.SubSystem;

/**
 * A connection to a host with its sign-on data and its subsystems.
 */
public class SystemConnection {
	private final String systemType;
	private final String aliasName;
	private final String hostName;
	private final String defaultUserId;
	private final String password;
	private final List<SubSystem> subSystems = new CopyOnWriteArrayList<SubSystem>();

	public SystemConnection(String systemType, String aliasName, String hostName, String defaultUserId, String password) {
		this.systemType = systemType;
		this.aliasName = aliasName;
		this.hostName = hostName;
		this.defaultUserId = defaultUserId;
		this.password = password;
	}

	public String getSystemType() {
		return systemType;
	}

	public String getAliasName() {
		return aliasName;
	}

	public String getHostName() {
		return hostName;
	}

	public String getDefaultUserId() {
		return defaultUserId;
	}

	public String getPassword() {
		return password;
	}

	public void addSubSystem(SubSystem subSystem) {
		subSystems.add(subSystem);
	}

	public SubSystem[] getSubSystems() {
		return subSystems.toArray(new SubSystem[0]);
	}

	public String toString() {
		return aliasName;
	}
}
