/*
 * Exports the selected deployed project to the host and can then delete it. The user first
 * confirms through one of two dialogs, chosen by whether the project has a development settings
 * module or a sandbox. An ExportSourceRequest then goes through the session and its result is
 * shown. Only when the export dialog asked for removal does a DeleteProjectRequest follow. The
 * project and report tree is refreshed at the end, and each finished stage adds 100 units to the
 * 400-unit progress task.
 */
package com.bramemex.auz.sclmui.actions;

import com.bramemex.auz.core.comm.IMessage;
import com.bramemex.auz.core.comm.requests.DeleteProjectRequest;
import com.bramemex.auz.core.comm.requests.ExportSourceRequest;
import com.bramemex.auz.core.comm.responses.AUZResultResponse;
import com.bramemex.auz.sclmui.dialogs.ConfirmationDialog;
import com.bramemex.auz.sclmui.dialogs.ExportProjectDialog;
import com.bramemex.auz.sclmui.plugin.SclmPlugin;
import com.bramemex.auz.sclmui.rsewrappers.AUZProjectAction;
import com.bramemex.auz.sclmui.rsewrappers.IRSETreeItem;
import com.bramemex.auz.sclmui.rsewrappers.IRSETreeRoot;
import com.bramemex.auz.sclmui.utils.DetailsDialog;

import org.eclipse.core.runtime.IProgressMonitor;
import org.eclipse.jface.window.Window;

public class ExportDeployedProjectAction extends ProjectTreeItemAction {
    public static final String copyright[] = new String[] { "5655-U74\n",
            "\ufffd\ufffd Copyright Acme Corp. 2003, 2009 All Rights Reserved." }; //$NON-NLS-2$ //$NON-NLS-1$

    public ExportDeployedProjectAction(IRSETreeRoot treeRoot, IRSETreeItem []selection) {
        super(treeRoot, selection);
    }

    public String getDisplayedText() {
        return SclmPlugin.getString("ExportProjectAction.1");
    }

    public String getIconName() {
        return "exportproject.gif"; //$NON-NLS-1$
    }

    protected String getProgressBarText() {
        return "Exporting project " + getProjectDescription().getDisplayedName();
    }

    public String getTooltipText() {
        return SclmPlugin.getString("ExportProjectAction.2");
    }

    /**
     * The action is offered only when the project description reports an existing settings module.
     */
    protected boolean isEnabled0() {
        return getProjectDescription().isSettingsModuleExist();
    }

    protected void run0(IProgressMonitor monitor) {
        monitor.beginTask("Exporting project", 400);
        monitor.setTaskName("Gathering assets");
        // The request is built before any dialog opens, so a cancelled dialog leaves it unsent.
        ExportSourceRequest request = new ExportSourceRequest(getProjectDescription().getPrimaryQualifier(),
                getProjectDescription().getSecondaryQualifier());

        // This stays false on the confirmation path, so a project with development settings or a
        // sandbox is never deleted here.
        boolean removeAfterExport = false;
        if (getProjectDescription().isDevSettingsModuleExist() || getProjectDescription().hasSandbox()) {
            ConfirmationDialog dialog = new ConfirmationDialog(SclmPlugin.getActiveWorkbenchShell(), SclmPlugin
                    .getString("ConfirmationDialog.0"), SclmPlugin.getString("ExportProjectAction.3")); //$NON-NLS-2$ //$NON-NLS-1$
            // Any return code other than OK ends the action before anything is sent to the
            // session.
            if (SclmPlugin.openDialogInUIThread(dialog) != Window.OK) {
                return;
            }
        } else {
            ExportProjectDialog dialog = new ExportProjectDialog(SclmPlugin.getActiveWorkbenchShell());
            if (SclmPlugin.openDialogInUIThread(dialog) != Window.OK) {
                return;
            }
            // Only the export dialog offers removal, and its choice is read once the user presses
            // OK.
            removeAfterExport = dialog.needRemoveAfterExport();
        }

        monitor.worked(100);

        monitor.setTaskName("Exporting project");
        IMessage message = getSession().doRequest(request);
        monitor.worked(100);
        // Any reply other than an AUZResultResponse is reported, and the action stops with no
        // delete and no refresh.
        if (!(message instanceof AUZResultResponse)) {
            DetailsDialog.showBadMessage("Can not export project", message, AUZResultResponse.class, //$NON-NLS-1$
                    getAUZRemoteTools().getLocalizer(), false);
            return;
        }
        AUZResultResponse response = (AUZResultResponse) message;

        // The result dialog is skipped only when removal was requested and the verdict has
        // severity 0. If removal was not requested, the dialog is shown, and a false return from
        // displayResultMessage ends the action before the refresh. If removal was requested with a
        // nonzero severity, the dialog is shown, and a true return still goes on to the delete.
        if ((!removeAfterExport || getAUZRemoteTools().getLocalizer().getSeverity(response.getReport().getVerdict()) != 0)
                && !DetailsDialog.displayResultMessage(response, getAUZRemoteTools().getLocalizer()))
            return;
        if (removeAfterExport) {
            monitor.setTaskName("Exporting project");
            // The two qualifiers identify the same project that was just exported.
            IMessage deleteResponse = getSession().doRequest(
                    new DeleteProjectRequest(getProjectDescription().getPrimaryQualifier(), getProjectDescription()
                    .getSecondaryQualifier(), -1, false));
            monitor.worked(100);

            if (!(deleteResponse instanceof AUZResultResponse)) {
                DetailsDialog.showBadMessage("Can not export project", deleteResponse, AUZResultResponse.class, //$NON-NLS-1$
                        getAUZRemoteTools().getLocalizer(), false);
                return;
            }

            // A zero-severity delete verdict is replaced by message code AUZ698 before display, so
            // the user sees that message instead of the server's own verdict.
            if(getAUZRemoteTools().getLocalizer().getSeverity(((AUZResultResponse) deleteResponse).getReport().getVerdict()) == 0) {
                ((AUZResultResponse) deleteResponse).getReport().setVerdict("AUZ698");  //$NON-NLS-1$
            }
            DetailsDialog.displayResultMessage((AUZResultResponse)deleteResponse, getAUZRemoteTools().getLocalizer());
        }
        
        // This runs after both the export-only path and the remove path, so the tree shows the
        // project's new state.
        AUZProjectAction.refreshProjectsAndReports(getRSETreeRoot(), monitor);
        monitor.done();
    }

    public String getMenuGroup() {
        return "group.build"; //$NON-NLS-1$
    }
}
