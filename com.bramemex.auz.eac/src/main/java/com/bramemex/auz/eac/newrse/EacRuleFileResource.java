/*
 * Shows a rule file in the EAC tree, keyed by its name. The name serves as both label and absolute
 * name. It is also the key that looks up the file's data in the subsystem's connection data on
 * each call. Children are built fresh from that data every time they are asked for, and the node's
 * menu gets a refresh action.
 */
package com.bramemex.auz.eac.newrse;

import com.ibm.etools.systems.core.ui.SystemMenuManager;
import com.bramemex.auz.eac.EacRuleFileData;
import com.bramemex.auz.eac.actions.RefreshRuleFileAction;

/**
 * Node of one EAC rule file: its applications and its profile filters.
 */
public class EacRuleFileResource extends EacResource {

	public String ruleFileName;

	public EacRuleFileResource(EacSubSystem subSystem, String ruleFileName) {
		super(subSystem);
		this.ruleFileName = ruleFileName;
	}

	public String getRuleFileName() {
		return ruleFileName;
	}

	public EacRuleFileData getRuleFileData() {
		return getEacSubSystem().getEacConnectionData().getRuleFileData(ruleFileName);
	}

	public String getDisplayedName() {
		return ruleFileName;
	}

	public String getAbsoluteName() {
		return ruleFileName;
	}

	protected String getImageName() {
		return "eacrulefileresource.gif"; //$NON-NLS-1$
	}

	/**
	 * This answers true without looking at the data, because getChildren always returns at least
	 * the applications node.
	 */
	public boolean hasChildren() {
		return true;
	}

	public Object[] getChildren() {
		String[] filters = getRuleFileData().getEacProfileFilterNames();
		// The array has one slot more than the filter count: slot 0 holds the applications node
		// and each filter fills the next slot. With two filters the array has three entries.
		Object[] rc = new Object[filters.length + 1];
		rc[0] = new EacApplicationsResource(this);
		for (int i = 0; i < filters.length; i++) {
			rc[i + 1] = new EacProfileFilterResource(this, filters[i]);
		}
		return rc;
	}

	public void addNeededActions(SystemMenuManager menu, String menuGroup) {
		menu.add(menuGroup, new RefreshRuleFileAction(this));
	}
}
