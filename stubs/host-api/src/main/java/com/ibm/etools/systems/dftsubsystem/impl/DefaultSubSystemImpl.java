/*
 * Stand-in for com.ibm.etools.systems.dftsubsystem.impl.DefaultSubSystemImpl of the older RSE (no
 * registry serves it), written from its callers in this project.
 */
package com.ibm.etools.systems.dftsubsystem.impl;

import com.ibm.etools.systems.subsystems.ISystem;
import com.ibm.etools.systems.subsystems.SubSystem;

/**
 * A subsystem that works through the system object of its system manager.
 */
public abstract class DefaultSubSystemImpl extends SubSystem {

	public ISystem getSystem() {
		return getSystemManager().getSystemObject(this);
	}
}
