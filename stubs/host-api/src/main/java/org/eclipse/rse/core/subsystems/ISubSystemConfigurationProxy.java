/*
 * Stand-in for org.eclipse.rse.core.subsystems.ISubSystemConfigurationProxy of Eclipse RSE (no
 * registry serves RSE), written from its callers in this project.
 */
package org.eclipse.rse.core.subsystems;

import org.eclipse.rse.core.IRSESystemType;

/**
 * A registered subsystem configuration with the system types it serves.
 */
public interface ISubSystemConfigurationProxy {

	IRSESystemType[] getSystemTypes();

	ISubSystemConfiguration getSubSystemConfiguration();
}
