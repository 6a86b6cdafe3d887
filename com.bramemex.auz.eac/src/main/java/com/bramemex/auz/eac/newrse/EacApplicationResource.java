/*
 * Shows one application as a leaf node of the EAC tree, with the stored name as its label, the
 * applications icon and no menu actions.
 */
package com.bramemex.auz.eac.newrse;

import com.ibm.etools.systems.core.ui.SystemMenuManager;

/**
 * Node of one EAC application of a rule file.
 */
public class EacApplicationResource extends EacResource {

	private String applicationName;

	public EacApplicationResource(String applicationName, EacApplicationsResource parent) {
		// The subsystem comes from the parent node, so the application belongs to the same EAC
		// subsystem as its applications list.
		super(parent.getEacSubSystem());
		this.applicationName = applicationName;
	}

	public String getDisplayedName() {
		return applicationName;
	}

	protected String getImageName() {
		return "eac_applications.gif"; //$NON-NLS-1$
	}

	public void addNeededActions(SystemMenuManager menu, String menuGroup) {
	}
}
