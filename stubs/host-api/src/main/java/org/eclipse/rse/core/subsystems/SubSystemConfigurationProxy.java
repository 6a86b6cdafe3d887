/*
 * Stand-in for the subsystem configuration proxy of Eclipse RSE (no registry serves RSE): binds a
 * configuration to the system types that name it, or that it names.
 */
package org.eclipse.rse.core.subsystems;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.eclipse.rse.core.IRSESystemType;
import org.eclipse.rse.core.model.SystemStartHere;

public class SubSystemConfigurationProxy implements ISubSystemConfigurationProxy {
	private final String id;
	private final List<String> systemTypeIds;
	private final ISubSystemConfiguration configuration;

	public SubSystemConfigurationProxy(String id, String[] systemTypeIds, ISubSystemConfiguration configuration) {
		this.id = id;
		this.systemTypeIds = Arrays.asList(systemTypeIds);
		this.configuration = configuration;
	}

	/**
	 * The registered system types whose id this configuration names, and those that name this
	 * configuration among their subsystem configuration ids.
	 */
	public IRSESystemType[] getSystemTypes() {
		List<IRSESystemType> result = new ArrayList<IRSESystemType>();
		for (IRSESystemType type : SystemStartHere.getSystemRegistry().getSystemTypes()) {
			if (systemTypeIds.contains(type.getId()) || Arrays.asList(type.getSubsystemConfigurationIds()).contains(id)) {
				result.add(type);
			}
		}
		return result.toArray(new IRSESystemType[0]);
	}

	public ISubSystemConfiguration getSubSystemConfiguration() {
		return configuration;
	}
}
