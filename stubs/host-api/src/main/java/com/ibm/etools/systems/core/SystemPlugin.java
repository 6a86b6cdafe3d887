/*
 * Stand-in for com.ibm.etools.systems.core.SystemPlugin of the older RSE (no registry serves it),
 * written from its callers in this project: access to the registry and the messages.
 */
package com.ibm.etools.systems.core;

import com.ibm.etools.systems.core.messages.SystemMessage;
import com.ibm.etools.systems.model.SystemRegistry;

public class SystemPlugin {
	private static final SystemPlugin DEFAULT = new SystemPlugin();
	private final SystemRegistry registry = new SystemRegistry();

	public static SystemPlugin getDefault() {
		return DEFAULT;
	}

	public SystemRegistry getSystemRegistry() {
		return registry;
	}

	public static SystemRegistry getTheSystemRegistry() {
		return DEFAULT.registry;
	}

	public static SystemMessage getPluginMessage(String id) {
		return new SystemMessage(id);
	}
}
