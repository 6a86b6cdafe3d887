/*
 * Stand-in for com.ibm.etools.systems.subsystems.ISystem of the older RSE (no registry serves it),
 * written from its callers in this project: the live connection that subsystems share.
 */
package com.ibm.etools.systems.subsystems;

import org.eclipse.core.runtime.IProgressMonitor;

public interface ISystem {

	void connect(IProgressMonitor monitor) throws Exception;

	void disconnect() throws Exception;

	boolean isConnected();

	String getHostName();

	String getSystemType();
}
