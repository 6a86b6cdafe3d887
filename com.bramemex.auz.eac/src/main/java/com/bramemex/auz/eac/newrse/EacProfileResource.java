/*
 * Shows one profile as a leaf node under a rule file, with the profile name as its label, the
 * profiles icon and no menu actions.
 */
package com.bramemex.auz.eac.newrse;

import com.ibm.etools.systems.core.ui.SystemMenuManager;

/**
 * Node of one EAC profile of a rule file.
 */
public class EacProfileResource extends EacResource {

	private String profileName;

	public EacProfileResource(String profileName, EacRuleFileResource ruleFileResource) {
		// The subsystem is taken from the rule-file node that is passed in.
		super(ruleFileResource.getEacSubSystem());
		this.profileName = profileName;
	}

	public String getDisplayedName() {
		return profileName;
	}

	protected String getImageName() {
		return "eac_profiles.gif"; //$NON-NLS-1$
	}

	public void addNeededActions(SystemMenuManager menu, String menuGroup) {
	}
}
