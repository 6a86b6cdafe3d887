package com.bramemex.auz.newrse.nonimported;

import com.ibm.etools.systems.subsystems.SubSystem;
import com.bramemex.auz.newrse.AUZResource;

/**
 * A developer node of an AUZ subsystem; shown through DeveloperAdapterFactory.
 */
public abstract class DeveloperResource extends AUZResource {

	public DeveloperResource(SubSystem subsystem) {
		super(subsystem);
	}
}
