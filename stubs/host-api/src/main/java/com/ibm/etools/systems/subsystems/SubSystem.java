/*
 * Stand-in for com.ibm.etools.systems.subsystems.SubSystem of the older RSE (no registry serves it),
 * written from its callers in this project.
 */
package com.ibm.etools.systems.subsystems;

import com.ibm.etools.systems.model.SystemConnection;
import com.ibm.etools.systems.subsystems.impl.AbstractSystemManager;

/**
 * The part of a connection that one subsystem factory contributes; it works through the system
 * object that its system manager gives it.
 */
public abstract class SubSystem {
	private SystemConnection connection;
	private Integer port;
	private boolean hidden;

	protected void setParentConnection(SystemConnection connection) {
		this.connection = connection;
	}

	public SystemConnection getSystemConnection() {
		return connection;
	}

	public String getSystemConnectionName() {
		return connection.getAliasName();
	}

	public String getHostName() {
		return connection.getHostName();
	}

	public abstract AbstractSystemManager getSystemManager();

	public abstract ISystem getSystem();

	/** The first subsystem of the connection that shares this one's system manager. */
	public SubSystem getPrimarySubSystem() {
		for (SubSystem subSystem : connection.getSubSystems()) {
			if (subSystem.getSystemManager() == getSystemManager()) {
				return subSystem;
			}
		}
		return this;
	}

	public boolean isConnected() {
		ISystem system = getSystem();
		return system != null && system.isConnected();
	}

	public void setPort(Integer port) {
		this.port = port;
	}

	/** The port, 0 when none is set. */
	public int getPortAsInt() {
		return port == null ? 0 : port.intValue();
	}

	public void setHidden(boolean hidden) {
		this.hidden = hidden;
	}

	public boolean isHidden() {
		return hidden;
	}

	/** Called before the connection gets its new name. */
	public void renamingConnection(String newName) {
	}

	/** Called before the profile gets its new name. */
	public void renamingProfile(String newProfileName, String oldProfileName) {
	}
}
