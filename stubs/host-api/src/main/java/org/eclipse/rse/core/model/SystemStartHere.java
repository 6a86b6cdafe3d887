/*
 * Stand-in for org.eclipse.rse.core.model.SystemStartHere of Eclipse RSE (no registry serves RSE),
 * written from its callers in this project.
 */
package org.eclipse.rse.core.model;

/**
 * The entry point to the one system registry of this workbench.
 */
public class SystemStartHere {
	private static final SystemRegistry REGISTRY = new SystemRegistry();

	public static SystemRegistry getSystemRegistry() {
		return REGISTRY;
	}
}
