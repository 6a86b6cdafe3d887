/*
 * Removes the sandbox behind the selected project node after confirmation. isEnabled0 allows the
 * action only for sandbox projects that have no open project editor. run0 asks for confirmation
 * with a batch-mode option, sends a RemoveSandboxRequest built from the project's two qualifiers
 * and shows the host's result. On success it refreshes projects and reports, reporting progress on
 * the supplied monitor in steps of 100 units.
 */
package com.bramemex.auz.sclmui.actions;

import com.bramemex.auz.core.comm.IClientSession;
import com.bramemex.auz.core.comm.IMessage;
import com.bramemex.auz.core.comm.requests.RemoveSandboxRequest;
import com.bramemex.auz.core.comm.responses.AUZResultResponse;
import com.bramemex.auz.sclmui.dialogs.ConfirmationDialogWithBatchMode;
import com.bramemex.auz.sclmui.plugin.SclmPlugin;
import com.bramemex.auz.sclmui.rsewrappers.AUZProjectAction;
import com.bramemex.auz.sclmui.rsewrappers.IRSETreeItem;
import com.bramemex.auz.sclmui.rsewrappers.IRSETreeRoot;
import com.bramemex.auz.sclmui.utils.DetailsDialog;

import org.eclipse.core.runtime.IProgressMonitor;

public class RemoveSandboxAction extends ProjectTreeItemAction
{

    protected boolean isEnabled0()
    {
        // disabled while the project is open in an editor
        if (SclmPlugin.getProjectEditor(getProjectDescription().getPrimaryQualifier(), getProjectDescription().getSecondaryQualifier(), getSession()) != null)
            return false;
        else
            return getProjectDescription().isSandbox();
    }

    public final String getMenuGroup()
    {
        return "group.build";
    }

    protected void run0(IProgressMonitor monitor)
    {
        // The task has 300 units in total. This method reports 100 after the confirmation and 100
        // after the request, and then passes the monitor on to the refresh.
        monitor.beginTask("Removing sandbox", 300);
        monitor.setTaskName("Gathering assets");
        // The prompt quotes the project's short displayed name. The batch-mode box starts from the
        // remote tools' default, and its final value goes into the request.
        ConfirmationDialogWithBatchMode dialog = new ConfirmationDialogWithBatchMode(SclmPlugin.getActiveWorkbenchShell(), "Remove Sandbox Confirmation Dialog", (new StringBuilder("Are you sure you want to remove sandbox \"")).append(getProjectDescription().getShortDisplayedName()).append("\"?").toString(), false, "remove_sandbox_batch_mode", getAUZRemoteTools().getDefaults().isBatchMode());
        int result = SclmPlugin.openDialogInUIThread(dialog);
        // Cancelling returns before any work is reported or any request is sent.
        if (result != 0)
            return;
        monitor.worked(100);
        monitor.setTaskName("Removing");
        IClientSession session = getSession();
        IMessage message = session.doRequest(new RemoveSandboxRequest(getProjectDescription().getPrimaryQualifier(), getProjectDescription().getSecondaryQualifier(), dialog.isBatchMode()));
        monitor.worked(100);
        // Any reply other than an AUZResultResponse is shown as an unexpected message and skips
        // the refresh. A result response is displayed and then followed by the refresh whatever
        // its severity.
        if (!(message instanceof AUZResultResponse))
        {
            DetailsDialog.showBadMessage("Can not remove sandbox", message, AUZResultResponse.class, getAUZRemoteTools().getLocalizer(), false);
        } else
        {
            DetailsDialog.displayResultMessage((AUZResultResponse)message, getAUZRemoteTools().getLocalizer(), 1, SclmPlugin.getDetailsDialogPreferences(), false);
            AUZProjectAction.refreshProjectsAndReports(getRSETreeRoot(), monitor);
        }
    }

    public RemoveSandboxAction(IRSETreeRoot IRSETreeRoot, IRSETreeItem selectedRSETreeItems[])
    {
        super(IRSETreeRoot, selectedRSETreeItems);
    }

    public String getDisplayedText()
    {
        return "Remove sandbox";
    }

    protected String getProgressBarText()
    {
        return "Removing sandbox";
    }

    public String getTooltipText()
    {
        return getDisplayedText();
    }

    public String getIconName()
    {
        return "deletesandbox.gif";
    }

    public static final String copyright[] = {
        "5655-U74\n", "\uFFFD\uFFFD Copyright Sample Vendor Corp. 2008, 2009 All Rights Reserved."
    };
}
