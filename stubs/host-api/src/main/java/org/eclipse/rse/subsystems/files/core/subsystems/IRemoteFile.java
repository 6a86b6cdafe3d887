/*
 * Stand-in for org.eclipse.rse.subsystems.files.core.subsystems.IRemoteFile of Eclipse RSE (no
 * registry serves RSE), written from its callers in this project: a file or folder on a host.
 */
package org.eclipse.rse.subsystems.files.core.subsystems;

import org.eclipse.rse.core.model.IHost;

public interface IRemoteFile {

	boolean isFile();

	/** The full path on the host, e.g. "/u/user/src/prog.cbl". */
	String getAbsolutePath();

	/** The last part of the path, e.g. "prog.cbl". */
	String getName();

	/** The full path of the folder that holds this file. */
	String getParentPath();

	IHost getHost();

	/** The files subsystem that this file was listed by. */
	IRemoteFileSubSystem getParentRemoteFileSubSystem();
}
