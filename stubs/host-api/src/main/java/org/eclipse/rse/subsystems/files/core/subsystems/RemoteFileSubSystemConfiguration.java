/*
 * Stand-in for the files subsystem configuration of Eclipse RSE (no registry serves RSE), which the
 * z/OS system type names as "dstore.files": it gives each connection a files subsystem.
 */
package org.eclipse.rse.subsystems.files.core.subsystems;

import org.eclipse.rse.core.model.IHost;
import org.eclipse.rse.core.subsystems.ISubSystem;
import org.eclipse.rse.core.subsystems.SubSystemConfiguration;

public class RemoteFileSubSystemConfiguration extends SubSystemConfiguration {

	public ISubSystem createSubSystemInternal(IHost host) {
		return new RemoteFileSubSystem(host);
	}
}
