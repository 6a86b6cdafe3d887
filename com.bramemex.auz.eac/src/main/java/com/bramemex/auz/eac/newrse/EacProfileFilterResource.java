/*
 * Tree node for one profile filter inside a rule file. It lists the matching profile names from
 * the rule file's data, rebuilding one EacProfileResource per name on each call. Its menu clones
 * the filtered profiles and then refreshes the rule file. It can also delete the filter from the
 * rule file data, after which the rule file node redraws itself.
 */
package com.bramemex.auz.eac.newrse;

import com.ibm.etools.systems.core.ui.SystemMenuManager;
import com.bramemex.auz.core.comm.ClientSession;
import com.bramemex.auz.eac.EacTypicalAction;
import com.bramemex.auz.eac.actions.CloneProfilesAction;
import com.bramemex.auz.eac.actions.RefreshRuleFileAction;
import com.bramemex.auz.ui.UIPlugin;

public class EacProfileFilterResource extends EacResource {

    public static final String copyright[] = {"5697-N68\n",
            "\ufffd\ufffd Copyright Example Corp. 2007, 2008 All Rights Reserved."};

	/**
	 * Passed unchanged to the data lookup and the clone action, and shown in brackets in the
	 * label: a filter "X" gives the localized text followed by " [X]", and null gives " [null]".
	 */
	public String filterString;
	public EacRuleFileResource ruleFileResource;

	public EacProfileFilterResource(EacRuleFileResource ruleFileResource, String filter) {
		super(ruleFileResource.getEacSubSystem());
		filterString = filter;
		this.ruleFileResource = ruleFileResource;
	}

	public boolean hasChildren() {
		return true;
	}

	public Object[] getChildren() {
		String names[] = ruleFileResource.getRuleFileData().
					getEacProfileNames(filterString, getEacSubSystem());
		EacProfileResource[] rc = new EacProfileResource[names.length];
		for (int i=0; i<names.length; i++) {
			// Each child receives the rule file resource as its parent, not this filter node.
			rc[i] = new EacProfileResource(names[i], ruleFileResource);
		}
		return rc;
	}

	public String getDisplayedName() {
		return UIPlugin.getString("EacProfileFilterResource.0") +
				" [" + filterString + "]";
	}

	@Override
	protected String getImageName() {
		return "eac_profiles.gif";
	}

	public void addNeededActions(final SystemMenuManager menu, String menuGroup) {
		menu.add(menuGroup,
				new CloneProfilesAction(
						ruleFileResource.getEacSubSystem(), 
						ruleFileResource.ruleFileName,
						filterString) {
					@Override
					protected void internalRun(ClientSession session) {
						super.internalRun(session);
						// and we need to refresh rule file
						new RefreshRuleFileAction(ruleFileResource).run();
					}
				});
		menu.add(menuGroup,
				 new EacTypicalAction(ruleFileResource.getEacSubSystem(),
						 UIPlugin.getString("EacProfileFilterResource.3"),"","delete.gif"){
					// Deleting only changes the rule file's data object and sends no request
					// through the session. Refreshing the rule file node then rebuilds its
					// children without this filter.
					protected void internalRun(ClientSession session){
						ruleFileResource.getRuleFileData().removeEacProfileFilter(filterString);
						ruleFileResource.refreshItself();
					}
		});
	
	}
}
