/*
 * Fetches the JCL table from the server, lets the user edit it in a dialog, and on OK sends the
 * edited list back in a JclTableSaveRequest. Each round trip checks the reply type. A wrong reply
 * shows the bad-message details dialog and stops the action, so nothing is saved after a failed
 * fetch or a cancelled edit.
 */
package com.bramemex.auz.sclmui.actions;

import com.bramemex.auz.core.comm.IClientSession;
import com.bramemex.auz.core.comm.IMessage;
import com.bramemex.auz.core.comm.requests.JclTableRequest;
import com.bramemex.auz.core.comm.requests.JclTableSaveRequest;
import com.bramemex.auz.core.comm.responses.JclTableResponse;
import com.bramemex.auz.core.comm.responses.OkResponse;
import com.bramemex.auz.sclmui.dialogs.Jcl2ldmlEditorDialog;
import com.bramemex.auz.sclmui.plugin.SclmPlugin;
import com.bramemex.auz.sclmui.rsewrappers.IRSETreeItem;
import com.bramemex.auz.sclmui.rsewrappers.IRSETreeRoot;
import com.bramemex.auz.sclmui.rsewrappers.RSEAction;
import com.bramemex.auz.sclmui.utils.DetailsDialog;

import org.eclipse.core.runtime.IProgressMonitor;

public class EditJclTableAction extends RSEAction {

	public static final String[] copyright = new String[] {
			"5655-U74\n",
			"\ufffd\ufffd Copyright Example Vendor Corp. 2007, 2009 All Rights Reserved." };

	public EditJclTableAction(IRSETreeRoot selProvider, IRSETreeItem[] selection) {
		super(selProvider, selection);
	}

	protected boolean isEnabled0() {
		return true;
	}

	public String getMenuGroup() {
		return "group.goto";
	}

	@Override
	protected void run0(IProgressMonitor monitor) {
		IClientSession session = getSession();
		// The session is fetched once and reused for both the fetch and the save requests.
		IMessage response = session.doRequest(new JclTableRequest());
		// Any reply that is not a JclTableResponse, including error replies, ends the action
		// before the editor opens.
		if (!(response instanceof JclTableResponse)) {
			DetailsDialog.showBadMessage("Cannot retrieve JclTable", response,
					JclTableResponse.class, getAUZRemoteTools().getLocalizer());
			return;
		}
		JclTableResponse jtResponse = (JclTableResponse) response;
		Jcl2ldmlEditorDialog ed = new Jcl2ldmlEditorDialog(SclmPlugin.getActiveWorkbenchShell(),
				jtResponse.getJcl2pdmlList(), getAUZRemoteTools().getLocalizer());
		// Any result other than Window.OK skips the save request entirely.
		int userResponse = SclmPlugin.openDialogInUIThread(ed);
		if (userResponse != org.eclipse.jface.window.Window.OK)
			return;
		// The save sends the list the dialog holds after editing, and success is recognised only
		// by an OkResponse.
		response = session.doRequest(new JclTableSaveRequest(ed.getJclLangList()));
		if (!(response instanceof OkResponse))
			DetailsDialog.showBadMessage("Cannot save JclTable", response,
					OkResponse.class, getAUZRemoteTools().getLocalizer());
	}

	public String getDisplayedText() {
		return SclmPlugin.getString("EditJclTableAction.0"); //$NON-NLS-1$
	}

	public String getIconName() {
		return "maintenance.gif"; //$NON-NLS-1$
	}

	protected String getProgressBarText() {
		return "Editing JCL Table"; //$NON-NLS-1$
	}

	public String getTooltipText() {
		return SclmPlugin.getString("EditJclTableAction.1"); //$NON-NLS-1$
	}

}
