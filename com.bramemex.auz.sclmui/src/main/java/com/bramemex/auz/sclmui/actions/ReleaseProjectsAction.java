/*
 * Releases one or more selected projects by building a DeleteProjectRequest for each project the
 * user confirms. isEnabledFor decides per project whether it qualifies, and gatherAssets asks for
 * confirmation one project at a time and builds the requests. perform passes its map of requests
 * to performMultipleRequests, and displayResults summarises the replies by their highest severity.
 * Labels come from the plugin's string table, and the menu label switches between a singular and a
 * plural form.
 */
package com.bramemex.auz.sclmui.actions;

import com.bramemex.auz.core.comm.requests.DeleteProjectRequest;
import com.bramemex.auz.core.utils.ProjectDescription;
import com.bramemex.auz.sclmui.dialogs.ConfirmationDialogWithBatchMode;
import com.bramemex.auz.sclmui.plugin.SclmPlugin;
import com.bramemex.auz.sclmui.rsewrappers.IRSETreeItem;
import com.bramemex.auz.sclmui.rsewrappers.IRSETreeRoot;

import java.util.Collection;
import java.util.Map;

import org.eclipse.core.runtime.IProgressMonitor;

public class ReleaseProjectsAction extends MultipleProjectsAction
{
    /**
     * Two checks run in order, each with its own localized reason. For example, a project with
     * neither settings module fails the first check with AUZ459. One with a load module and a
     * settings module but also a dev settings module passes the first check and fails the second
     * with AUZ716. Only a project with a load module, a settings module, no dev settings module
     * and no sandbox is enabled.
     */
    protected MultipleRSETreeItemAction.EnabledStruct isEnabledFor(ProjectDescription pd)
    {
        if (!pd.isSettingsModuleExist() && !pd.isDevSettingsModuleExist())
            return MultipleRSETreeItemAction.EnabledStruct.disabled(getAUZRemoteTools().getLocalizer().localize("AUZ459"));
        if (!pd.isLoadModuleExist() || !pd.isSettingsModuleExist() || pd.isDevSettingsModuleExist() || pd.hasSandbox())
            return MultipleRSETreeItemAction.EnabledStruct.disabled(getAUZRemoteTools().getLocalizer().localize("AUZ716"));
        else
            return MultipleRSETreeItemAction.EnabledStruct.enabled();
    }

    protected void displayResults(Map responses, IProgressMonitor monitor)
    {
        (new MultipleRSETreeItemAction.AUZResultResponsesDisplayer() {

            // Maps the highest severity among the replies to the key of the summary message: 0
            // gives AUZ743 and 2 gives AUZ742. Any other value, such as 1, throws
            // IllegalArgumentException.
            protected String getResultsDialogAUZMessage(int maxSeverity)
            {
                switch(maxSeverity)
                {
                case 0:
                    return "AUZ743";

                case 2:
                    return "AUZ742";
                }
                throw new IllegalArgumentException((new StringBuilder("maxSeverity = ")).append(maxSeverity).toString());
            }

        }).displayResults(responses, monitor);
    }

    protected Map perform(Map purgeRequests, IProgressMonitor monitor)
    {
        return performMultipleRequests(purgeRequests, monitor);
    }

    protected Map gatherAssets(Collection projectDescriptions, IProgressMonitor monitor)
    {
        return (new MultipleProjectsAction.OneByOneProjectsAssetsGatherer() {

            protected Object gatherAssetsForProject(ProjectDescription pd, IProgressMonitor pm)
            {
                // The confirmation text is made of three localized fragments placed around the
                // project's displayed name.
                String message = (new StringBuilder(String.valueOf(SclmPlugin.getString("ReleaseProjectsAction.7")))).append(SclmPlugin.getString("ReleaseProjectsAction.5")).append(pd.getDisplayedName()).append(SclmPlugin.getString("ReleaseProjectsAction.6")).toString();
                // The batch-mode checkbox starts from the remote tools' default, and its final
                // state is copied into the request below.
                ConfirmationDialogWithBatchMode dialog = new ConfirmationDialogWithBatchMode(SclmPlugin.getActiveWorkbenchShell(), SclmPlugin.getString("Sclm.title"), message, false, "release_project_batch_mode", ReleaseProjectsAction.this.getAUZRemoteTools().getDefaults().isBatchMode());
                int result = SclmPlugin.openDialogInUIThread(dialog);
                // Any dialog result other than 0 returns null instead of a request for this
                // project.
                if (result != 0)
                    return null;
                else
                    return new DeleteProjectRequest(pd.getPrimaryQualifier(), pd.getSecondaryQualifier(), -1, dialog.isBatchMode());
            }

        }).gatherAssets(projectDescriptions, monitor);
    }

    public ReleaseProjectsAction(IRSETreeRoot IRSETreeRoot, IRSETreeItem selectedRSETreeItems[])
    {
        super(IRSETreeRoot, selectedRSETreeItems);
    }

    public String getDisplayedText()
    {
        IRSETreeItem theSelectedItems[] = getSelectedItems();
        // Exactly one selected item picks the singular label key; zero or several items pick the
        // plural key.
        if (theSelectedItems.length == 1)
            return SclmPlugin.getString("ReleaseProjectsAction.2");
        else
            return SclmPlugin.getString("ReleaseProjectsAction.3");
    }

    public String getTooltipText()
    {
        return getDisplayedText();
    }

    public String getIconName()
    {
        return "releaseproject.gif";
    }

    public final String getMenuGroup()
    {
        return "group.build";
    }

    protected String getConfirmationDialogHelpId()
    {
        return "release_projects_confirmation_dialog";
    }

    protected String getOverallProgressBarText()
    {
        return SclmPlugin.getString("ReleaseProjectsAction.4");
    }

    protected String getConfirmDialogTitle()
    {
        return SclmPlugin.getString("ReleaseProjectsAction.1");
    }

    protected String getConfirmDialogMessage()
    {
        return SclmPlugin.getString("ReleaseProjectsAction.0");
    }

    public static final String copyright[] = {
        "5655-U74\n", "\uFFFD\uFFFD Copyright Sample Vendor Corp. 2007, 2009 All Rights Reserved."
    };

}
