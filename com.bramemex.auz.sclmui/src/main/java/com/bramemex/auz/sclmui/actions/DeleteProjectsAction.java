/*
 * Deletes one or more selected projects through the MultipleProjectsAction flow. isEnabledFor
 * accepts or refuses each project and gives a localized reason when it refuses. gatherAssets opens
 * a DeleteProjectDialog for each project to obtain the request to send. perform sends all gathered
 * requests, and displayResults turns the highest result severity into a summary message.
 */
package com.bramemex.auz.sclmui.actions;

import com.bramemex.auz.core.utils.Localizer;
import com.bramemex.auz.core.utils.ProjectDescription;
import com.bramemex.auz.sclmui.dialogs.DeleteProjectDialog;
import com.bramemex.auz.sclmui.plugin.SclmPlugin;
import com.bramemex.auz.sclmui.rsewrappers.IRSETreeItem;
import com.bramemex.auz.sclmui.rsewrappers.IRSETreeRoot;

import java.util.Collection;
import java.util.Map;

import org.eclipse.core.runtime.IProgressMonitor;
import org.eclipse.jface.window.Window;

public class DeleteProjectsAction extends MultipleProjectsAction {

    public static final String[] copyright = {"5655-U74\n",
            "\ufffd\ufffd Copyright Sample Vendor Corp. 2007, 2009 All Rights Reserved."};

    public DeleteProjectsAction(IRSETreeRoot root, IRSETreeItem[] selectedItems) {
        super(root, selectedItems);
    }

    /**
     * The open-editor check comes first, so AUZ675 takes precedence over the other reasons. Only a
     * project with a settings module, no dev settings module and no sandbox is enabled. A project
     * with neither settings module gets AUZ459. Every other case, such as a project that has a
     * sandbox or a dev settings module, gets AUZ719.
     */
    protected EnabledStruct isEnabledFor(ProjectDescription pd) {
        Localizer l = getAUZRemoteTools().getLocalizer();
        String localized;
        if (SclmPlugin.getProjectEditor(pd.getPrimaryQualifier(), pd.getSecondaryQualifier(), getSession()) != null) {
            localized = l.localize("AUZ675");
            return EnabledStruct.disabled(localized);
        }
        if (!pd.hasSandbox() && !pd.isDevSettingsModuleExist() && pd.isSettingsModuleExist()) {
            return EnabledStruct.enabled();
        } else if (!pd.isSettingsModuleExist() && !pd.isDevSettingsModuleExist()) {
            localized = l.localize("AUZ459");
            return EnabledStruct.disabled(localized);
        } else {
            localized = l.localize("AUZ719");
            return EnabledStruct.disabled(localized);
        }
    }

    protected String getConfirmDialogMessage() {
        return SclmPlugin.getString("DeleteProjectsAction.0");
    }

    protected String getConfirmDialogTitle() {
        return SclmPlugin.getString("DeleteProjectsAction.2");
    }

    /**
     * The plural text is used when more than one item is selected, and the singular text is used
     * for one item or none.
     */
    public final String getDisplayedText() {
        if (getSelectedItems().length > 1) {
            return SclmPlugin.getString("DeleteProjectsAction.3");
        } else {
            return SclmPlugin.getString("DeleteProjectAction.0");
        }
    }

    public final String getIconName() {
        return "delete.gif";
    }

    protected String getOverallProgressBarText() {
        return "Deleting project(s)"; // NOT NLS
    }

    public final String getTooltipText() {
        if (getSelectedItems().length > 1) {
            return SclmPlugin.getString("DeleteProjectsAction.6");
        } else {
            return SclmPlugin.getString("DeleteProjectAction.1");
        }
    }

    public final String getMenuGroup() {
        return "group.build";
    }

    protected void displayResults(Map requestsAndResponses, IProgressMonitor monitor) {
        new AUZResultResponsesDisplayer() {
            // Only severities 0 and 2 are mapped. A maximum severity of 1, or any other value,
            // throws IllegalArgumentException.
            protected String getResultsDialogAUZMessage(int maxSeverity) {
                switch (maxSeverity) {
                case 0:
                    return "AUZ674";
                case 2:
                    return "AUZ673";
                default:
                    throw new IllegalArgumentException("maxSeverity = " + maxSeverity);
                }
            }
        }.displayResults(requestsAndResponses, monitor);
    }

    protected Map gatherAssets(Collection projects, IProgressMonitor monitor) {
        return new OneByOneProjectsAssetsGatherer() {
            // Returns null when the user cancels this project's dialog. Otherwise it returns the
            // request the dialog built. The dialog is told whether the defaults are in batch mode.
            protected Object gatherAssetsForProject(ProjectDescription pd, IProgressMonitor monitor) {
                DeleteProjectDialog dialog = new DeleteProjectDialog(SclmPlugin.getActiveWorkbenchShell(), pd,
                        getAUZRemoteTools().getDefaults().isBatchMode());
                int userResponse = SclmPlugin.openDialogInUIThread(dialog);
                if (userResponse != Window.OK) {
                    return null;
                }
                return dialog.getReq();
            }
        }.gatherAssets(projects, monitor);
    }

    protected Map perform(Map requests, IProgressMonitor monitor) {
        return performMultipleRequests(requests, monitor);
    }

    protected String getConfirmationDialogHelpId() {
        return "delete_projects_confirmation_dialog";
    }

}
