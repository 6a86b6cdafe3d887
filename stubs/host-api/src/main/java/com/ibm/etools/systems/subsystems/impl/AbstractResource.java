/*
 * Stand-in for com.ibm.etools.systems.subsystems.impl.AbstractResource of the older RSE (no
 * registry serves it): a remote object shown under a subsystem.
 */
package com.ibm.etools.systems.subsystems.impl;

import com.ibm.etools.systems.subsystems.SubSystem;

public abstract class AbstractResource {
	private final SubSystem subSystem;

	protected AbstractResource(SubSystem subSystem) {
		this.subSystem = subSystem;
	}

	public SubSystem getSubSystem() {
		return subSystem;
	}
}
