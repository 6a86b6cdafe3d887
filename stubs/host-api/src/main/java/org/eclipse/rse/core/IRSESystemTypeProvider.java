/*
 * Stand-in for org.eclipse.rse.core.IRSESystemTypeProvider of Eclipse RSE (no registry serves RSE),
 * written from its callers in this project.
 */
package org.eclipse.rse.core;

/**
 * Contributes system types to the registry when it starts.
 */
public interface IRSESystemTypeProvider {

	/** The system types to register; may be empty. */
	IRSESystemType[] getSystemTypesForRegistration();
}
