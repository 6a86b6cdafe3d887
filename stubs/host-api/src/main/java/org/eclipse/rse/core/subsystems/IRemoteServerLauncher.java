/*
 * Stand-in for org.eclipse.rse.core.subsystems.IRemoteServerLauncher of Eclipse RSE (no registry
 * serves RSE), written from its callers in this project.
 */
package org.eclipse.rse.core.subsystems;

/**
 * Launcher properties of a server that is started on the host (by its daemon or by REXEC).
 */
public interface IRemoteServerLauncher extends IServerLauncherProperties {

	ServerLaunchType getServerLaunchType();
}
