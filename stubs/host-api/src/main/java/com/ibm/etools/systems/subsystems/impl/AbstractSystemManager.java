/*
 * Stand-in for com.ibm.etools.systems.subsystems.impl.AbstractSystemManager of the older RSE (no
 * registry serves it), written from its callers in this project.
 */
package com.ibm.etools.systems.subsystems.impl;

import com.ibm.etools.systems.subsystems.ISystem;
import com.ibm.etools.systems.subsystems.SubSystem;

/**
 * Hands each subsystem the system object it works through.
 */
public abstract class AbstractSystemManager {

	public abstract ISystem getSystemObject(SubSystem subsystem);
}
