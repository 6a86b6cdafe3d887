/*
 * Stand-in for org.eclipse.rse.core.subsystems.ServerLaunchType of Eclipse RSE (no registry serves
 * RSE), written from its callers in this project.
 */
package org.eclipse.rse.core.subsystems;

/**
 * How the server on the host is started: by the DStore daemon, or by REXEC.
 */
public enum ServerLaunchType {
	DAEMON_LITERAL, REXEC_LITERAL
}
