package com.bramemex.auz.eac.newrse;

import com.bramemex.auz.eac.EacPlugin;
import com.bramemex.auz.newrse.AUZResource;
import com.bramemex.auz.newrse.AUZSubSystem;

import org.eclipse.jface.resource.ImageDescriptor;

/**
 * A node of the EAC subsystem; its icon comes from the EAC plug-in.
 */
public abstract class EacResource extends AUZResource {

	public EacResource(AUZSubSystem subsystem) {
		super(subsystem);
	}

	public EacSubSystem getEacSubSystem() {
		return (EacSubSystem) getSubSystem();
	}

	public ImageDescriptor getImageDescriptor() {
		return EacPlugin.getDefault().getImageDescriptor(getImageName());
	}
}
