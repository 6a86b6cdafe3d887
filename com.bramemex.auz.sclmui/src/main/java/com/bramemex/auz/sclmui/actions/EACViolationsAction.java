/*
 * Asks the server for the list of EAC violations and shows it in a dialog. Any reply that is not
 * an EacViolationsResponse is shown through the bad-message details dialog instead, and nothing is
 * opened.
 */
package com.bramemex.auz.sclmui.actions;

import com.bramemex.auz.core.comm.IClientSession;
import com.bramemex.auz.core.comm.IMessage;
import com.bramemex.auz.core.comm.requests.EacViolationsRequest;
import com.bramemex.auz.core.comm.responses.EacViolationsResponse;
import com.bramemex.auz.sclmui.dialogs.EACViolationsDialog;
import com.bramemex.auz.sclmui.plugin.SclmPlugin;
import com.bramemex.auz.sclmui.rsewrappers.IRSETreeItem;
import com.bramemex.auz.sclmui.rsewrappers.IRSETreeRoot;
import com.bramemex.auz.sclmui.rsewrappers.RSEAction;
import com.bramemex.auz.sclmui.utils.DetailsDialog;

import java.util.List;

import org.eclipse.core.runtime.IProgressMonitor;

public class EACViolationsAction extends RSEAction {

	public static final String[] copyright = new String[] {
			"5655-U74\n",
			"\ufffd\ufffd Copyright Example Vendor Corp. 2007, 2009 All Rights Reserved." };

	public EACViolationsAction(IRSETreeRoot selProvider, IRSETreeItem[] selection) {
		super(selProvider, selection);
	}

	public String getDisplayedText() {
		return SclmPlugin.getString("ViolationsAction.0");
	}

	public String getTooltipText() {
		return ""; //$NON-NLS-1$
	}

	public String getIconName() {
		return "eac_violations.gif"; //$NON-NLS-1$
	}

	protected String getProgressBarText() {
		return "Showing EAC violation";
	}

	/**
	 * Always enabled, whatever the selection.
	 */
	protected boolean isEnabled0() {
		return true;
	}

	public String getMenuGroup() {
		return "group.goto";
	}

	protected void run0(IProgressMonitor monitor) {
		EacViolationsRequest request = new EacViolationsRequest();
		IClientSession conn = getSession();

		// A single request with no parameters, sent on the action's session.
		IMessage response = conn.doRequest(request);
		// The type check covers both error replies and replies of an unexpected kind; only a true
		// EacViolationsResponse reaches the cast.
		if (!(response instanceof EacViolationsResponse)) {
     		DetailsDialog.showBadMessage(
					"Cannot retrieve list of violations",
					response, EacViolationsResponse.class, getAUZRemoteTools().getLocalizer());
		} else {
      EacViolationsResponse eacViolationsResponce =  (EacViolationsResponse) response;
      List eacViolations = eacViolationsResponce.getViolations();
			// The violation list goes straight into the dialog, which is opened through the
			// plugin's UI-thread helper.
			EACViolationsDialog esv = new EACViolationsDialog(
					SclmPlugin.getActiveWorkbenchShell(),eacViolations);
			SclmPlugin.openDialogInUIThread(esv);
		}
	}
}
