/*
 * Stand-in for org.eclipse.rse.core.AbstractRSESystemType of Eclipse RSE (no registry serves RSE),
 * written from its callers in this project.
 */
package org.eclipse.rse.core;

import java.util.Map;

import org.osgi.framework.Bundle;

/**
 * Base of system types contributed by code: a subclass fills the fields.
 */
public abstract class AbstractRSESystemType implements IRSESystemType {
	protected String id;
	protected String name;
	protected String label;
	protected String description;
	protected Map properties;
	protected Bundle definingBundle;

	public String getId() {
		return id;
	}

	/** The label, or the name when there is none. */
	public String getLabel() {
		return label != null ? label : name;
	}

	/** No subsystem configuration is bound unless a subclass names some. */
	public String[] getSubsystemConfigurationIds() {
		return new String[0];
	}
}
