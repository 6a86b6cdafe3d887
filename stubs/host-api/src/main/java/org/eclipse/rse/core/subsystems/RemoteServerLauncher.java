/*
 * Stand-in for org.eclipse.rse.core.subsystems.RemoteServerLauncher of Eclipse RSE (no registry
 * serves RSE): the launcher properties a DStore connector service hands out.
 */
package org.eclipse.rse.core.subsystems;

public class RemoteServerLauncher implements IRemoteServerLauncher {
	private final ServerLaunchType serverLaunchType;

	public RemoteServerLauncher(ServerLaunchType serverLaunchType) {
		this.serverLaunchType = serverLaunchType;
	}

	public ServerLaunchType getServerLaunchType() {
		return serverLaunchType;
	}
}
