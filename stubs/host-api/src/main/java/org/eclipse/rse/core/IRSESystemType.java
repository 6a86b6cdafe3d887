/*
 * Stand-in for org.eclipse.rse.core.IRSESystemType of Eclipse RSE (no registry serves RSE),
 * written from its callers in this project.
 */
package org.eclipse.rse.core;

/**
 * A kind of remote system (for example z/OS) that connections are made to.
 */
public interface IRSESystemType {

	/** The unique id of this system type. */
	String getId();

	/** The name shown for this system type. */
	String getLabel();

	/** Ids of the subsystem configurations that every connection of this type gets. */
	String[] getSubsystemConfigurationIds();
}
