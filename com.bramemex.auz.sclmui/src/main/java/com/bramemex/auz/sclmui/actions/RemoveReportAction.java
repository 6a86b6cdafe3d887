/*
 * Deletes the selected reports on the host after a single confirmation. run0 asks once and then
 * sends a RemoveReportRequest for each selected ReportTreeItem, in selection order. It stops at
 * the first reply that is not an AUZResultResponse, and it refreshes the reports node only when
 * every request got such a reply.
 */
package com.bramemex.auz.sclmui.actions;

import com.bramemex.auz.core.comm.IClientSession;
import com.bramemex.auz.core.comm.IMessage;
import com.bramemex.auz.core.comm.requests.RemoveReportRequest;
import com.bramemex.auz.core.comm.responses.AUZResultResponse;
import com.bramemex.auz.sclmui.dialogs.ConfirmationDialog;
import com.bramemex.auz.sclmui.model.ReportTreeItem;
import com.bramemex.auz.sclmui.plugin.SclmPlugin;
import com.bramemex.auz.sclmui.rsewrappers.IRSETreeItem;
import com.bramemex.auz.sclmui.rsewrappers.IRSETreeRoot;
import com.bramemex.auz.sclmui.utils.DetailsDialog;

import org.eclipse.core.runtime.IProgressMonitor;

public class RemoveReportAction extends ReportAction
{
    protected boolean isEnabled0()
    {
        return true;
    }

    protected boolean isEnabledForMultipleItems()
    {
        return true;
    }

    protected void run0(IProgressMonitor monitor)
    {
        IClientSession session = getSession();
        ConfirmationDialog dialog = new ConfirmationDialog(SclmPlugin.getActiveWorkbenchShell(), SclmPlugin.getString("Sclm.title"), SclmPlugin.getString("RemoveReportAction.1"));
        int result = SclmPlugin.openDialogInUIThread(dialog);
        // A non-zero dialog result ends the action before any request is sent.
        if (result != 0)
            return;
        IRSETreeItem treeItems[] = getSelectedItems();
        for(int i = 0; i < treeItems.length; i++)
        {
            IMessage message = session.doRequest(new RemoveReportRequest(((ReportTreeItem)treeItems[i]).getReportDescription()));
            // Only the type of the reply is checked here, not its severity. On a bad reply the
            // loop returns at once, so later reports are not requested and the tree is not
            // refreshed. For example, with three selected reports and a bad reply for the second,
            // the third is never requested.
            if (!(message instanceof AUZResultResponse))
            {
            	DetailsDialog.showBadMessage("Can't remove report", message, AUZResultResponse.class, getAUZRemoteTools().getLocalizer());
                return;
            }
        }

        refreshReports(monitor);
    }

    public RemoveReportAction(IRSETreeRoot IRSETreeRoot, IRSETreeItem selectedRSETreeItems[])
    {
        super(IRSETreeRoot, selectedRSETreeItems);
    }

    public String getDisplayedText()
    {
        return SclmPlugin.getString("RemoveReportAction.0");
    }

    protected String getProgressBarText()
    {
        return "Removing report";
    }

    public String getTooltipText()
    {
        return "";
    }

    public String getIconName()
    {
        return "delete.gif";
    }

    public static final String copyright[] = {
        "5655-U74\n", "\uFFFD\uFFFD Copyright Sample Vendor Corp. 2007, 2009 All Rights Reserved."
    };
}
