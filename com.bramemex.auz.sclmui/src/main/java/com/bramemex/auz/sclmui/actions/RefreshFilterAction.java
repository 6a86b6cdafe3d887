/*
 * Refreshes one project filter by sending it to the host and merging the reply into the cached
 * project descriptions. Cached descriptions that the filter matches are swapped for the ones the
 * host returns. The action is enabled only while the projects subsystem is connected. The filter
 * is marked refreshed only after a merge succeeds.
 */
package com.bramemex.auz.sclmui.actions;

import com.bramemex.auz.core.comm.ClientSession;
import com.bramemex.auz.core.comm.IMessage;
import com.bramemex.auz.core.comm.requests.ProjectDescriptionRequest;
import com.bramemex.auz.core.comm.responses.ProjectDescriptionResponse;
import com.bramemex.auz.core.utils.ProjectDescription;
import com.bramemex.auz.sclmui.newrse.ProjectsSubSystem;
import com.bramemex.auz.sclmui.newrse.SclmTypicalAction;
import com.bramemex.auz.sclmui.plugin.SclmPlugin;
import com.bramemex.auz.ui.DetailsDialog;

import java.util.Iterator;
import java.util.LinkedList;
import java.util.List;
import java.util.Set;

public class RefreshFilterAction extends SclmTypicalAction {

	/**
	 *  Containes Copyright    
	 */
	static public final String[] copyright = {
	    "5697-N68\n",
	    "\ufffd\ufffd Copyright Sample Vendor Corp. 2007, 2008 All Rights Reserved."};

	private ProjectsSubSystem subSystem;
	private ProjectDescriptionRequest filter;

	public RefreshFilterAction(ProjectsSubSystem subSystem, ProjectDescriptionRequest filter) {
		super(subSystem, SclmPlugin.getString("RefreshFilterAction.0"), //$NON-NLS-1$
				SclmPlugin.getString("RefreshFilterAction.1"), //$NON-NLS-1$
				"refresh.gif");
		this.subSystem = subSystem;
		this.filter = filter;
	}

	@Override
	public boolean isEnabled() {
		return subSystem.isConnected();
	}

	@Override
	protected void internalRun(ClientSession session) {
		// The filter object is itself the request; it is queued with addRequest, and what that
		// call returns is passed to getResponse.
		IMessage response = session.getResponse(session.addRequest(filter));

		// A null reply also fails instanceof and goes to the error dialog; the set and the
		// refreshed flag are then left as they were.
		if (!(response instanceof ProjectDescriptionResponse)) {
			DetailsDialog.showBadMessage(	"Cannot get project list", //$NON-NLS-1$
											response, ProjectDescriptionResponse.class);
			return;
		}

		ProjectDescriptionResponse projectDescriptionResponse = (ProjectDescriptionResponse) response;
		ProjectDescription[] obtained = projectDescriptionResponse.getDescriptions();
		
		Set	alreadyHaves;
		List staled;

		alreadyHaves = getConnectionData().getProjectDescriptions();
		// Matches are gathered here and removed after the loop, so the set is not changed while it
		// is iterated. Example: a cache of A, B and C where A and B match, with the host returning
		// B and D, ends as C, B and D.
		staled = new LinkedList();
		
		for(	Iterator it = alreadyHaves.iterator();
				it.hasNext();
		) {
			ProjectDescription cach = (ProjectDescription) it.next();
		
			if( filter.matches(cach)) {
				staled.add(cach);
			}
		}
		alreadyHaves.removeAll(staled);
		
		for(int iii = 0; iii < obtained.length; iii++) {
			alreadyHaves.add(obtained[iii]);
		}
		
		subSystem.getConnectionData().setFilterRefreshed(filter, true);
	}
}
