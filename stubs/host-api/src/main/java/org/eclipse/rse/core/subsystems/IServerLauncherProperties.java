/*
 * Stand-in for org.eclipse.rse.core.subsystems.IServerLauncherProperties of Eclipse RSE (no
 * registry serves RSE): how the server on the host is started.
 */
package org.eclipse.rse.core.subsystems;

public interface IServerLauncherProperties {
}
