/*
 * Makes one or more deployed projects editable, optionally with a sandbox. For each project,
 * gatherAssets finds the sandbox high-level qualifier, either from sandboxNamesMap or from a
 * CalculateSandboxNameRequest. It then asks the user through EditProjectDialog and builds a
 * MakeProjectEditedRequest, with a CreateSandboxRequest attached if a sandbox is wanted. perform
 * sends the requests. For a single project it shows the result and opens the edited project. For
 * several projects, displayResults shows a summary by highest severity.
 */
package com.bramemex.auz.sclmui.actions;

import com.bramemex.auz.core.comm.IMessage;
import com.bramemex.auz.core.comm.requests.CalculateSandboxNameRequest;
import com.bramemex.auz.core.comm.requests.CreateSandboxRequest;
import com.bramemex.auz.core.comm.requests.MakeProjectEditedRequest;
import com.bramemex.auz.core.comm.responses.AUZResultResponse;
import com.bramemex.auz.core.comm.responses.ProjectEditedResponse;
import com.bramemex.auz.core.comm.responses.SandboxNameResponse;
import com.bramemex.auz.core.parser.AUZManager;
import com.bramemex.auz.core.utils.ProjectDescription;
import com.bramemex.auz.sclmui.dialogs.EditProjectDialog;
import com.bramemex.auz.sclmui.plugin.SclmPlugin;
import com.bramemex.auz.sclmui.rsewrappers.IRSETreeItem;
import com.bramemex.auz.sclmui.rsewrappers.IRSETreeRoot;
import com.bramemex.auz.sclmui.utils.DetailsDialog;

import java.util.Collection;
import java.util.LinkedHashMap;
import java.util.Map;

import org.eclipse.core.runtime.IProgressMonitor;
import org.eclipse.jface.window.Window;

public class MakeEditableProjectsAction extends MultipleProjectsAction {
    public static final String copyright[] = new String[] { "5655-U74\n",
    "\ufffd\ufffd Copyright Acme Corp. 2007, 2009 All Rights Reserved." }; //$NON-NLS-1$
    /**
     * Maps a primary qualifier to its sandbox high-level qualifier for the life of this action
     * instance. Later projects that share a primary qualifier therefore skip the server round trip
     * and are treated as calculated.
     */
    private Map sandboxNamesMap = new LinkedHashMap(); // calculated sandbox names

    public MakeEditableProjectsAction(IRSETreeRoot treeRoot, IRSETreeItem[] selection) {
        super(treeRoot, selection);
    }

    protected String getConfirmDialogMessage() {
        return SclmPlugin.getString("MakeEditableProjectsAction.0"); //$NON-NLS-1$
    }

    protected String getConfirmDialogTitle() {
        return SclmPlugin.getString("MakeEditableProjectsAction.1"); //$NON-NLS-1$
    }

    public String getDisplayedText() {
        if (getSelectedItems().length == 1)
            return SclmPlugin.getString("MakeEditableProjectsAction.2"); //$NON-NLS-1$
        else
            return SclmPlugin.getString("MakeEditableProjectsAction.3"); //$NON-NLS-1$
    }

	public String getIconName() {
		return "editdeployedproject.gif"; //$NON-NLS-1$
	}

    public String getTooltipText() {
        return getDisplayedText();
    }

    /**
     * For example, settings plus load module, with no development settings and no sandbox, is
     * enabled. Settings or development settings in any other combination is disabled with AUZ716.
     * Neither settings module at all gives AUZ459.
     */
    protected EnabledStruct isEnabledFor(ProjectDescription projectDescription) {
        if (projectDescription.isSettingsModuleExist() || projectDescription.isDevSettingsModuleExist()) {
            if (projectDescription.isLoadModuleExist() && projectDescription.isSettingsModuleExist()
                    && !projectDescription.isDevSettingsModuleExist() && !projectDescription.hasSandbox()) {
                return EnabledStruct.enabled();
            }
            return EnabledStruct.disabled(getAUZRemoteTools().getLocalizer().localize("AUZ716")); //$NON-NLS-1$
        }
        return EnabledStruct.disabled(getAUZRemoteTools().getLocalizer().localize("AUZ459")); //$NON-NLS-1$
    }

	public String getMenuGroup() {
		return "group.build"; //$NON-NLS-1$
	}

    protected String getOverallProgressBarText() {
        if (getSelectedItems().length == 1)
            return SclmPlugin.getString("MakeEditableProjectsAction.5");
        else
        return SclmPlugin.getString("MakeEditableProjectsAction.4");
    }

    protected void displayResults(Map results, IProgressMonitor monitor) {
        // With one selected project the result was already shown in perform, so the summary dialog
        // appears only for several projects.
        if (getSelectedItems().length > 1)
            new AUZResultResponsesDisplayer() {
                protected String getResultsDialogAUZMessage(int maxSeverity) {
                    // Maps the highest severity (0, 1 or 2) to a summary message code. Any other
                    // value throws IllegalStateException.
                    switch (maxSeverity) {
                    case 0:
                        return "AUZ734";
                    case 1:
                        return "AUZ735";
                    case 2:
                        return "AUZ736";
                    default:
                        throw new IllegalStateException("Illegal maxSeverity");
                    }
                }
            }.displayResults(results, monitor);
    }

    protected Map gatherAssets(Collection selectedProjects, IProgressMonitor monitor) {
        return new OneByOneProjectsAssetsGatherer() {
            protected Object gatherAssetsForProject(ProjectDescription projectDescription, IProgressMonitor monitor) {
                String sandboxHLQ = (String) sandboxNamesMap.get(projectDescription.getPrimaryQualifier());
                // A cache hit counts as calculated, and the server is then not asked.
                boolean calculated = sandboxHLQ != null;
                if (sandboxHLQ == null) {
                    IMessage message = getSession().doRequest(
                            new CalculateSandboxNameRequest(projectDescription.getPrimaryQualifier(),
                                    projectDescription.getSecondaryQualifier()));
                    // A bad reply is shown, but gathering goes on. calculated stays false, and the
                    // dialog is opened with that flag.
                    if (!(message instanceof SandboxNameResponse)) {
                        DetailsDialog.showBadMessage("Can not calculate name of sandbox", //$NON-NLS-1$
                                message, SandboxNameResponse.class, getAUZRemoteTools().getLocalizer(), false);
                    } else {
                        SandboxNameResponse sandboxNameResponse = (SandboxNameResponse) message;
                        // The name is cached only when the server reports that it was actually
                        // calculated.
                        if (sandboxNameResponse.isNameCalculated()) {
                            sandboxHLQ = sandboxNameResponse.getSandboxPrimaryQualifier();
                            calculated = true;
                            sandboxNamesMap.put(projectDescription.getPrimaryQualifier(), sandboxHLQ);
                        }
                    }
                }
                EditProjectDialog dialog = new EditProjectDialog(SclmPlugin.getActiveWorkbenchShell(), 
                        SclmPlugin.getString("EditProjectDialog.0"), //$NON-NLS-1$
                        SclmPlugin.getString("CreateSandboxAction.1") + " " + projectDescription.getShortDisplayedName() +  SclmPlugin.getString("CreateSandboxAction.2"), //$NON-NLS-1$
                        false, calculated);
                // Cancelling returns null for this project instead of a request.
                if (SclmPlugin.openDialogInUIThread(dialog) != Window.OK)
                    return null;
                MakeProjectEditedRequest makeEditableRequest =
                    new MakeProjectEditedRequest(projectDescription.getPrimaryQualifier(),
                            projectDescription.getSecondaryQualifier());
                if (dialog.isSandboxNeeded()) {
                    CreateSandboxRequest createSandboxRequest =
                        new CreateSandboxRequest(projectDescription.getPrimaryQualifier(),
                                projectDescription.getSecondaryQualifier(), null, null);
                    // A calculated qualifier is used as is. Otherwise the qualifier typed into the
                    // dialog is used and cached. For example, if the server fails for A.X and the
                    // user enters H, a following A.Y finds H cached and is treated as calculated.
                    if (calculated)
                        createSandboxRequest.setSandboxName(AUZManager.calculateSandboxName(projectDescription
                                .getPrimaryQualifier(), projectDescription.getSecondaryQualifier(), sandboxHLQ));
                    else {
                        createSandboxRequest.setSandboxName(AUZManager.calculateSandboxName(projectDescription
                                .getPrimaryQualifier(), projectDescription.getSecondaryQualifier(), dialog
                                .getSandboxHLQ()));
                        sandboxNamesMap.put(projectDescription.getPrimaryQualifier(), dialog.getSandboxHLQ());
                    }
                    // The sandbox request travels inside the make-editable request rather than
                    // being sent on its own.
                    makeEditableRequest.setSandboxRequest(createSandboxRequest);
                }
                return makeEditableRequest;
            }
        }.gatherAssets(selectedProjects, monitor);
    }

    protected Map perform(Map requests, IProgressMonitor monitor) {
        // All requests are sent first. The single-project case below only adds display and opening
        // of the project.
        Map results = performMultipleRequests(requests, monitor);
        if (getSelectedItems().length == 1) {
            // With one selected item, the first value in results is taken as that project's reply.
            IMessage resp = (IMessage) results.values().iterator().next();
            if (!(resp instanceof AUZResultResponse)) {
                DetailsDialog.showBadMessage("Can not start editing project", //$NON-NLS-1$
                        resp, AUZResultResponse.class, getAUZRemoteTools().getLocalizer(), false);
            } else {
                AUZResultResponse auzResultResponse = (AUZResultResponse) resp;
                // If displayResultMessage returns false, the project is not opened, and results
                // are still returned.
                if (!DetailsDialog.displayResultMessage(auzResultResponse, getAUZRemoteTools().getLocalizer(), 
                        2, SclmPlugin.getDetailsDialogPreferences(), true))
                    return results;
                // Only a ProjectEditedResponse carries the edited project description needed to
                // open the project.
                if (auzResultResponse instanceof ProjectEditedResponse) {
                    ProjectEditedResponse projectEditedResponse = (ProjectEditedResponse) auzResultResponse;
                    OpenProjectAction.openProject(getRSETreeRoot(), getSession(), projectEditedResponse
                            .getEditedProjectDescription(), monitor);
                }
            }

        }
        return results;
    }

    protected String getConfirmationDialogHelpId() {
        return "make_projects_editable_confirmation_dialog"; //$NON-NLS-1$
    }
}
