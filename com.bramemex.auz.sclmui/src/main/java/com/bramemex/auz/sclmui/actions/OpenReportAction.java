/*
 * Fetches the content of a selected report from the host and shows it in a dialog. run0 takes the
 * report description from the selected ReportTreeItem, sends a ReportRequest over the session and
 * branches on the type of the reply. A result response is shown as a result message, a
 * ReportResponse opens a ReportDialog, and any other reply is reported as an unexpected message.
 * The other methods supply the menu text, icon and progress label.
 */
package com.bramemex.auz.sclmui.actions;

import com.bramemex.auz.core.comm.IClientSession;
import com.bramemex.auz.core.comm.IMessage;
import com.bramemex.auz.core.comm.requests.ReportRequest;
import com.bramemex.auz.core.comm.responses.AUZResultResponse;
import com.bramemex.auz.core.comm.responses.ReportDescriptionsResponse;
import com.bramemex.auz.core.comm.responses.ReportResponse;
import com.bramemex.auz.sclmui.dialogs.ReportDialog;
import com.bramemex.auz.sclmui.model.ReportTreeItem;
import com.bramemex.auz.sclmui.plugin.SclmPlugin;
import com.bramemex.auz.sclmui.rsewrappers.IRSETreeItem;
import com.bramemex.auz.sclmui.rsewrappers.IRSETreeRoot;
import com.bramemex.auz.sclmui.utils.DetailsDialog;

import org.eclipse.core.runtime.IProgressMonitor;

public class OpenReportAction extends ReportAction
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
        // The cast assumes the selected node is a ReportTreeItem, and any other node type throws
        // ClassCastException. The same description is later passed to the dialog alongside the
        // report content.
        ReportDescriptionsResponse.ReportDescription reportDescription = ((ReportTreeItem)getSelectedItem()).getReportDescription();
        IMessage message = session.doRequest(new ReportRequest(reportDescription));
        // An AUZResultResponse means the host answered with a status instead of report content. It
        // is shown through the details dialog rather than treated as a bad reply.
        if (message instanceof AUZResultResponse)
            DetailsDialog.displayResultMessage((AUZResultResponse)message, getAUZRemoteTools().getLocalizer(), 0, SclmPlugin.getDetailsDialogPreferences(), false);
        else
        if (!(message instanceof ReportResponse))
        {
            DetailsDialog.showBadMessage("Can't get report", message, ReportResponse.class, getAUZRemoteTools().getLocalizer());
        } else
        {
            ReportResponse response = (ReportResponse)message;
            // The dialog is built here but opened through openDialogInUIThread, so the SWT widget
            // work happens on the display thread.
            SclmPlugin.openDialogInUIThread(new ReportDialog(SclmPlugin.getActiveWorkbenchShell(), reportDescription, response.getReport(), getAUZRemoteTools().getLocalizer()));
        }
    }

    public OpenReportAction(IRSETreeRoot IRSETreeRoot, IRSETreeItem selectedRSETreeItems[])
    {
        super(IRSETreeRoot, selectedRSETreeItems);
    }

    public String getDisplayedText()
    {
        return SclmPlugin.getString("OpenReportAction.0");
    }

    protected String getProgressBarText()
    {
        return "Showing report";
    }

    public String getTooltipText()
    {
        return "";
    }

    public String getIconName()
    {
        return "report_open.gif";
    }

    public static final String copyright[] = {
        "5655-U74\n", "\uFFFD\uFFFD Copyright Sample Vendor Corp. 2007, 2009 All Rights Reserved."
    };
}
