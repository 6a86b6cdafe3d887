package com.bramemex.auz.newrse.nonimported;

import com.ibm.etools.systems.subsystems.SubSystem;
import com.bramemex.auz.newrse.AUZResource;

/**
 * A team node of an AUZ subsystem; shown through DeveloperAdapterFactory.
 */
public abstract class TeamResource extends AUZResource {

	public TeamResource(SubSystem subsystem) {
		super(subsystem);
	}
}
