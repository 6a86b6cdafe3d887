/*
 * Refreshes every project filter of the subsystem by running one RefreshFilterAction for each
 * filter. When the subsystem has no child filter resources, the filters come from the connection
 * data's project filter list. Otherwise each resource's filter is refreshed, and that resource
 * then redraws itself.
 */
package com.bramemex.auz.sclmui.actions;

import com.bramemex.auz.core.comm.ClientSession;
import com.bramemex.auz.core.comm.requests.ProjectDescriptionRequest;
import com.bramemex.auz.sclmui.newrse.ProjectFilterResource;
import com.bramemex.auz.sclmui.newrse.ProjectsSubSystem;
import com.bramemex.auz.sclmui.newrse.SclmTypicalAction;
import com.bramemex.auz.sclmui.plugin.SclmPlugin;

public class RefreshFiltersAction extends SclmTypicalAction {
	/**
	 *  Containes Copyright    
	 */
	static public final String[] copyright = {
	    "5697-N68\n",
	    "\ufffd\ufffd Copyright Sample Vendor Corp. 2007, 2008 All Rights Reserved."};
	
	private ProjectsSubSystem subSystem;

	public RefreshFiltersAction(ProjectsSubSystem subSystem) {
		super(subSystem, SclmPlugin.getString("RefreshFiltersAction.0"),
				SclmPlugin.getString("RefreshFiltersAction.1"), "refresh.gif");
		this.subSystem = subSystem;
	}

	@Override
	public boolean isEnabled() {
		return subSystem.isConnected();
	}

	@Override
	protected void internalRun(ClientSession session) {
		if (subSystem.childFilters == null) {
			ProjectDescriptionRequest[] filters;

			filters = getConnectionData().getProjectFilters();
			for (int i = 0; i < filters.length; i++) {
				new RefreshFilterAction(subSystem, filters[i]).run();
			}
		} else {
			ProjectFilterResource[] filters;

			filters = subSystem.childFilters;
			for (int i = 0; i < filters.length; i++) {
				// Final so the anonymous subclass below can capture it.
				final ProjectFilterResource filterResource;

				filterResource = filters[i];

				// refreshItself runs once the base refresh returns, even when the base run showed
				// an error dialog and stopped early. An empty filter array runs nothing.
				new RefreshFilterAction(subSystem, filterResource.getFilter()) {
					@Override
					protected void internalRun(ClientSession session) {
						super.internalRun(session);
						filterResource.refreshItself();
					}
				}.run();
			}
		}
	}
}
