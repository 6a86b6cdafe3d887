/*
 * Stand-in for org.eclipse.rse.core.model.Host of Eclipse RSE (no registry serves RSE):
 * the connection object the registry creates.
 */
package org.eclipse.rse.core.model;

import org.eclipse.rse.core.IRSESystemType;

public class Host implements IHost {
	private final String profileName;
	private final IRSESystemType systemType;
	private final String hostName;
	private String aliasName;

	public Host(String profileName, IRSESystemType systemType, String aliasName, String hostName) {
		this.profileName = profileName;
		this.systemType = systemType;
		this.aliasName = aliasName;
		this.hostName = hostName;
	}

	public String getHostName() {
		return hostName;
	}

	public String getAliasName() {
		return aliasName;
	}

	/** Only the registry renames a connection, after telling its subsystems. */
	void setAliasName(String aliasName) {
		this.aliasName = aliasName;
	}

	public IRSESystemType getSystemType() {
		return systemType;
	}

	public String getSystemProfileName() {
		return profileName;
	}
}
