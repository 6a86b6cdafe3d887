/*
 * Stand-in for com.ibm.etools.systems.dftsubsystem.impl.DefaultSubSystemFactoryImpl of the older RSE
 * (no registry serves it), written from its callers in this project.
 */
package com.ibm.etools.systems.dftsubsystem.impl;

import java.util.HashMap;
import java.util.Map;

import com.ibm.etools.systems.core.ui.wizards.ISystemNewConnectionWizardPage;
import com.ibm.etools.systems.model.SystemConnection;
import com.ibm.etools.systems.subsystems.SubSystem;

/**
 * Creates the subsystems of one kind, one for each connection.
 */
public abstract class DefaultSubSystemFactoryImpl {
	private final Map<SystemConnection, SubSystem> subSystems = new HashMap<SystemConnection, SubSystem>();

	/** Returns the subsystem for the connection, creating it with the wizard's pages the first time. */
	public synchronized SubSystem createSubSystem(SystemConnection connection, ISystemNewConnectionWizardPage[] pages) {
		SubSystem subSystem = subSystems.get(connection);
		if (subSystem == null) {
			subSystem = createSubSystemInternal(connection);
			initializeSubSystem(subSystem, pages);
			subSystems.put(connection, subSystem);
		}
		return subSystem;
	}

	protected abstract SubSystem createSubSystemInternal(SystemConnection connection);

	/** Adds the new subsystem to its connection; subclasses then take settings from the pages. */
	protected void initializeSubSystem(SubSystem subSystem, ISystemNewConnectionWizardPage[] pages) {
		subSystem.getSystemConnection().addSubSystem(subSystem);
	}
}
