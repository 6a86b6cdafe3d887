/*
 * Stand-in for org.eclipse.rse.subsystems.files.core.subsystems.IRemoteFileSubSystem of Eclipse RSE
 * (no registry serves RSE), written from its callers in this project: the subsystem that lists
 * and reads the files of a host.
 */
package org.eclipse.rse.subsystems.files.core.subsystems;

import java.io.InputStream;

import org.eclipse.core.runtime.IProgressMonitor;
import org.eclipse.rse.core.subsystems.ISubSystem;
import org.eclipse.rse.services.clientserver.messages.SystemMessageException;

public interface IRemoteFileSubSystem extends ISubSystem {

	/**
	 * Opens the contents of a file; in text mode they are converted from the host's encoding.
	 */
	InputStream getInputStream(String remoteParent, String remoteFile, boolean isBinary, IProgressMonitor monitor) throws SystemMessageException;
}
