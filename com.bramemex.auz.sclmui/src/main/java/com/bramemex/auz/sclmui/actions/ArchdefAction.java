/*
 * Gathers what the architecture-definitions dialog needs and opens it for the selected project.
 * run0 first asks the host for the migration options. Only when these mark a DB2 project does it
 * send a second request for the DB2 CLIST data. Both results, together with the deployed flag, go
 * to the dialog, which is handed to the UI thread to open.
 */
package com.bramemex.auz.sclmui.actions;

import com.bramemex.auz.core.comm.IMessage;
import com.bramemex.auz.core.comm.requests.DB2ClistManagementRequest;
import com.bramemex.auz.core.comm.responses.DB2ClistManagementResponse;
import com.bramemex.auz.core.comm.responses.MigrateOptionsResponse;
import com.bramemex.auz.core.utils.ProjectDescription;
import com.bramemex.auz.sclmui.plugin.SclmPlugin;
import com.bramemex.auz.sclmui.rsewrappers.IRSETreeItem;
import com.bramemex.auz.sclmui.rsewrappers.IRSETreeRoot;
import com.bramemex.auz.sclmui.utils.DetailsDialog;
import com.bramemex.auz.sclmui.wizards.archdef5.ArchdefInitialDialog;

import org.eclipse.core.runtime.IProgressMonitor;

/**
 * Opens the architecture definitions of the selected project: the groups, types and codes come
 * from the migration options; for a DB2 project, the DB2 CLIST data come too.
 */
public class ArchdefAction extends DeployedProjectAction {

    /**
     * Defaults to true; a caller clears it through setProjectDeployed before the action runs, for
     * a sandbox.
     */
    private boolean projectDeployed = true;

    public ArchdefAction(IRSETreeRoot root, IRSETreeItem[] selectedItems) {
        super(root, selectedItems);
    }

    /**
     * @param projectDeployed false for a sandbox, whose DB2 CLIST defaults are then stored on the
     * host
     */
    public void setProjectDeployed(boolean projectDeployed) {
        this.projectDeployed = projectDeployed;
    }

    protected void run0(IProgressMonitor monitor) {
        // The task has 200 units: 100 are reported after the migration options arrive and 100
        // after the optional DB2 step.
        monitor.beginTask(getProgressBarText(), 200);
        final ProjectDescription pd = getProjectDescription();
        monitor.setTaskName("Requesting project's data"); //$NON-NLS-1$
        final MigrateOptionsResponse migrateOptions = getAUZRemoteTools().getMigrateOptions(pd.getPrimaryQualifier(), pd.getSecondaryQualifier());
        // A null answer ends the action here, without opening the dialog.
        if (migrateOptions == null) {
            return;
        }
        monitor.worked(100);
        // This stays null for a project that is not DB2, and the dialog receives it that way.
        DB2ClistManagementResponse db2Response = null;
        if (migrateOptions.IsDB2Project()) {
            IMessage response = getSession().doRequest(new DB2ClistManagementRequest(pd.getPrimaryQualifier(), pd.getSecondaryQualifier()));
            // Any answer of another type, null included, is shown as an error and the dialog is
            // not opened.
            if (!(response instanceof DB2ClistManagementResponse)) {
                DetailsDialog.showBadMessage("Cannot retrieve DB2 CLIST data", response, DB2ClistManagementResponse.class, getAUZRemoteTools().getLocalizer()); //$NON-NLS-1$
                return;
            }
            db2Response = (DB2ClistManagementResponse) response;
        }
        monitor.worked(100);
        // The dialog is handed to the UI thread to open, while this method runs under a progress
        // monitor.
        SclmPlugin.openDialogInUIThread(new ArchdefInitialDialog(SclmPlugin.getActiveWorkbenchShell(), pd.getPrimaryQualifier(),
                pd.getSecondaryQualifier(), getAUZRemoteTools(), migrateOptions, db2Response, projectDeployed));
    }

    public String getDisplayedText() {
        return SclmPlugin.getString("ArchdefAction.0"); //$NON-NLS-1$
    }

    public String getIconName() {
        return SclmPlugin.Images.IMAGE_ACTION_ARCHDEF;
    }

    protected String getProgressBarText() {
        return "Architecture definitions"; //$NON-NLS-1$
    }

    public String getTooltipText() {
        return getDisplayedText();
    }
}
