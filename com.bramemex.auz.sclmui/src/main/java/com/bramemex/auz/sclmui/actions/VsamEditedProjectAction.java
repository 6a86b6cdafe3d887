package com.bramemex.auz.sclmui.actions;

import com.bramemex.auz.sclmui.rsewrappers.IRSETreeItem;
import com.bramemex.auz.sclmui.rsewrappers.IRSETreeRoot;

/**
 * VsamEditedProjectAction is the action being fired when you claim to perform VSAM management for a sandbox project
 */

public class VsamEditedProjectAction extends VsamAction {
		
	/**
	 * {@link VsamAction} overridden constructor
	 * 
	 * @param atreeRoot	root of <code>AUZTree</code>
	 * @param item	the selected tree items
	 */
	public VsamEditedProjectAction(IRSETreeRoot atreeRoot, IRSETreeItem item[]) {
		super(atreeRoot, item);
	}

	/**
	 * If this method returns <code>false</code> then the action is disabled
	 * and it cannot run.
	 * </p>
	 * enabled only for a sandbox project whose settings and load modules exist
	 * 
	 * @return boolean
	 */
	protected boolean isEnabled0() {
		// All three conditions must hold, so a non-sandbox project stays disabled even when both
		// modules exist. This replaces the inherited enabling rule.
		if(getProjectDescription().isSandbox() && 
				getProjectDescription().isSettingsModuleExist() && 
				getProjectDescription().isLoadModuleExist()){
			return true;
		}
		return false;
	}
	
}
