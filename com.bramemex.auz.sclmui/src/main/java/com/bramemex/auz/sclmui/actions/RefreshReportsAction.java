/*
 * Reloads the report list from the host by sending a ReportDescriptionsRequest. The returned
 * descriptions are stored in the subsystem's reports data, and the subsystem is then redrawn. The
 * action is enabled only while the subsystem is connected.
 */
package com.bramemex.auz.sclmui.actions;

import com.bramemex.auz.core.comm.ClientSession;
import com.bramemex.auz.core.comm.IMessage;
import com.bramemex.auz.core.comm.requests.ReportDescriptionsRequest;
import com.bramemex.auz.core.comm.responses.ReportDescriptionsResponse;
import com.bramemex.auz.newrse.AUZTypicalAction;
import com.bramemex.auz.sclmui.newrse.ReportsSubSystem;
import com.bramemex.auz.sclmui.plugin.SclmPlugin;
import com.bramemex.auz.ui.DetailsDialog;

import org.eclipse.jface.resource.ImageDescriptor;

public class RefreshReportsAction extends AUZTypicalAction {
	/**
	 *  Containes Copyright    
	 */
	static public final String[] copyright = {
	    "5697-N68\n",
	    "\ufffd\ufffd Copyright Sample Vendor Corp. 2007, 2008 All Rights Reserved."};
	
	private ReportsSubSystem subSystem;

	public RefreshReportsAction(ReportsSubSystem subSystem) {
		super(subSystem, SclmPlugin.getString("RefreshReportsAction.0"),
				SclmPlugin.getString("RefreshReportsAction.1"), "refresh.gif");
		this.subSystem = subSystem;
	}

	@Override
	public ImageDescriptor getImageDescriptor()
	{
		// Resolves the inherited iconName through SclmPlugin's own image lookup.
		return SclmPlugin.getDefault().getImageDescriptor(iconName);
	}
	
	@Override
	public boolean isEnabled() {
		return subSystem.isConnected();
	}

	@Override
	protected void internalRun(ClientSession session) {
		IMessage response;

		response = session.getResponse(session
				.addRequest(new ReportDescriptionsRequest()));

		// On a null or unexpected reply, the stored report list is kept and no redraw happens.
		if (!(response instanceof ReportDescriptionsResponse)) {
			DetailsDialog.showBadMessage("Can't get reports list", response, //$NON-NLS-1$
					ReportDescriptionsResponse.class);
			return;
		}

		ReportDescriptionsResponse reportsResponse;

		reportsResponse = (ReportDescriptionsResponse) response;

		subSystem.getReportsData().setReportDescriptions(
				reportsResponse.getReportsDescriptions());

		// The redraw comes after the store, so it sees the new descriptions.
		subSystem.refreshItself();
	}
}
