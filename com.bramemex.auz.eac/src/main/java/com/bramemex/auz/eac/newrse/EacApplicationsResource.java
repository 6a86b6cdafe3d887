/*
 * Tree node that lists the applications of one rule file. Each time its children are requested, it
 * reads the application names from the rule file's data and builds a new EacApplicationResource
 * for each name. Its context menu offers a refresh that, after the inherited refresh work, redraws
 * this node.
 */
package com.bramemex.auz.eac.newrse;

import com.ibm.etools.systems.core.ui.SystemMenuManager;
import com.bramemex.auz.core.comm.ClientSession;
import com.bramemex.auz.eac.actions.RefreshApplicationAction;
import com.bramemex.auz.ui.UIPlugin;

public class EacApplicationsResource extends EacResource {

    public static final String copyright[] = {"5697-N68\n",
            "\ufffd\ufffd Copyright Example Corp. 2007, 2008 All Rights Reserved."};

	/**
	 * Parent rule file: its data supplies the application names, and its ruleFileName is the
	 * target of the refresh action.
	 */
	EacRuleFileResource ruleFileResource;
	

	public EacApplicationsResource(EacRuleFileResource ruleFileResource) {
		super(ruleFileResource.getEacSubSystem());
		this.ruleFileResource = ruleFileResource;
	}

	/**
	 * Always true, so the node shows an expand control even when the rule file has no
	 * applications; expanding it then yields an empty array.
	 */
	public boolean hasChildren() {
		return true;
	}

	public Object[] getChildren() {
		String[] applications = ruleFileResource.getRuleFileData().
				getEacApplicationsNames(getEacSubSystem());
		Object[] rc = new Object[applications.length]; 
		// Children keep the order of the name array, but they are new objects on every call.
		for(int i=0;i<applications.length;i++){
			rc[i]=new EacApplicationResource(applications[i], this); 
		}
		return rc;
	}

	public String getDisplayedName() {
		return UIPlugin.getString("EacApplicationsResource.0");
	}

	public void addNeededActions(final SystemMenuManager menu, String menuGroup) {
		menu.add(menuGroup,  
				new RefreshApplicationAction(getEacSubSystem(), ruleFileResource.ruleFileName) {
					@Override
					protected void internalRun(ClientSession session) {
						super.internalRun(session);
						// Placed after the inherited run, so the node redraws only once that work
						// has finished.
						refreshItself();
					}
					
				});

	}

	@Override
	protected String getImageName() {
		return "eac_applications.gif";
	}
}
