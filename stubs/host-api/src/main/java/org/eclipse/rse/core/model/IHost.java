/*
 * Stand-in for org.eclipse.rse.core.model.IHost of Eclipse RSE (no registry serves RSE),
 * written from its callers in this project.
 */
package org.eclipse.rse.core.model;

import org.eclipse.rse.core.IRSESystemType;

/**
 * A connection to a remote system: its host name, its alias (the connection name) and its type.
 */
public interface IHost {

	String getHostName();

	String getAliasName();

	IRSESystemType getSystemType();

	/** The name of the profile that owns this connection. */
	String getSystemProfileName();
}
