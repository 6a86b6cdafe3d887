/*
 * Stand-in for the files subsystem of Eclipse RSE (no registry serves RSE). In this stand-in the
 * host of a connection is this machine, so the subsystem lists the local files under the folder
 * that the setting auz.files.root names (the user's home folder by default) and reads them. It
 * needs no connection of its own: it is always connected.
 */
package org.eclipse.rse.subsystems.files.core.subsystems;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;

import org.eclipse.core.runtime.IProgressMonitor;
import org.eclipse.rse.core.model.IHost;
import org.eclipse.rse.core.subsystems.SubSystem;
import org.eclipse.rse.services.clientserver.messages.SystemMessageException;

public class RemoteFileSubSystem extends SubSystem implements IRemoteFileSubSystem {
	/** System property with the folder whose files the subsystem lists. */
	public static final String ROOT_PROPERTY = "auz.files.root"; //$NON-NLS-1$

	public RemoteFileSubSystem(IHost host) {
		super(host, null);
	}

	public void connect(IProgressMonitor monitor) {
	}

	public void disconnect(boolean refresh) {
	}

	public boolean isConnected() {
		return true;
	}

	public boolean hasChildren() {
		return true;
	}

	/** The files and folders of the root folder. */
	public Object[] getChildren() {
		return new RemoteFile(this, new File(System.getProperty(ROOT_PROPERTY, System.getProperty("user.home")))).getChildren(null); //$NON-NLS-1$
	}

	public InputStream getInputStream(String remoteParent, String remoteFile, boolean isBinary, IProgressMonitor monitor) throws SystemMessageException {
		try {
			return new FileInputStream(new File(remoteParent, remoteFile));
		} catch (IOException e) {
			throw new SystemMessageException(e.getMessage());
		}
	}
}
