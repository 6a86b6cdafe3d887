/*
 * Fetches the PORDER table from the server, lets the user edit it in PorderTableDialog, and on OK
 * sends the edited list back in a PORDERTableSaveRequest. Each reply is type-checked against the
 * expected response class. A mismatch shows the bad-message details dialog and stops the action,
 * so a failed fetch or a cancelled dialog never leads to a save request.
 */
package com.bramemex.auz.sclmui.actions;

import com.bramemex.auz.core.comm.IClientSession;
import com.bramemex.auz.core.comm.IMessage;
import com.bramemex.auz.core.comm.requests.PORDERTableRequest;
import com.bramemex.auz.core.comm.requests.PORDERTableSaveRequest;
import com.bramemex.auz.core.comm.responses.OkResponse;
import com.bramemex.auz.core.comm.responses.PORDERTableResponse;
import com.bramemex.auz.sclmui.dialogs.PorderTableDialog;
import com.bramemex.auz.sclmui.plugin.SclmPlugin;
import com.bramemex.auz.sclmui.rsewrappers.IRSETreeItem;
import com.bramemex.auz.sclmui.rsewrappers.IRSETreeRoot;
import com.bramemex.auz.sclmui.rsewrappers.RSEAction;
import com.bramemex.auz.sclmui.utils.DetailsDialog;

import org.eclipse.core.runtime.IProgressMonitor;

public class EditPORDERTableAction extends RSEAction {

  public static final String[] copyright = new String[] {
      "5655-U74\n",
      "\ufffd\ufffd Copyright Example Vendor Corp. 2007, 2009 All Rights Reserved." };

  public EditPORDERTableAction(IRSETreeRoot selProvider, IRSETreeItem[] selection) {
    super(selProvider, selection);
  }

  protected boolean isEnabled0() {
    return true;
  }

  public String getMenuGroup() {
    return "group.goto";
  }

  protected void run0(IProgressMonitor monitor) {
    IClientSession session = getSession();
    // The same session serves both the fetch and the save.
    IMessage response = session.doRequest(new PORDERTableRequest());
    // Any reply that is not a PORDERTableResponse, including error replies, ends the action before
    // the dialog opens.
    if (!(response instanceof PORDERTableResponse)) {
      DetailsDialog.showBadMessage("Cannot retrieve JclTable", response,
          PORDERTableResponse.class, getAUZRemoteTools().getLocalizer());
      return;
    }
    PORDERTableResponse peResponse = (PORDERTableResponse)response;
    PorderTableDialog ed = new PorderTableDialog(SclmPlugin.getActiveWorkbenchShell(),
        peResponse.getPorderlList(), getAUZRemoteTools().getLocalizer());
    int userResponse = SclmPlugin.openDialogInUIThread(ed);
    // Cancel or close returns here without contacting the server again.
    if (userResponse != org.eclipse.jface.window.Window.OK)
      return;
    // Sends the list returned by the dialog after editing; only an OkResponse counts as a
    // successful save.
    response = session.doRequest(new PORDERTableSaveRequest(ed.getPorderList()));
    if (!(response instanceof OkResponse))
      DetailsDialog.showBadMessage("Cannot save PORDER table", response,
          OkResponse.class, getAUZRemoteTools().getLocalizer());
  }

  public String getDisplayedText() {
    return SclmPlugin.getString("EditPORDERTableAction.0"); //$NON-NLS-1$
  }

  public String getIconName() {
    return "maintenance.gif"; //$NON-NLS-1$
  }

  protected String getProgressBarText() {
    return "Editing PORDER Validation Table"; //$NON-NLS-1$
  }

  public String getTooltipText() {
    return SclmPlugin.getString("EditPORDERTableAction.1"); //$NON-NLS-1$
  }

}
