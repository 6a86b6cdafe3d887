/*
 * Deploys the selected projects through the MultipleProjectsAction flow. While the action is
 * running, isEnabledFor asks the server to validate each project. With one project selected, the
 * verdict is shown in a dialog that has an Ignore button; with several selected, only severity 0
 * passes. gatherAssets runs a loop for each project that builds a DeployProjectRequest wrapping a
 * build request and, optionally, export, make-editable and edited-source parts. perform sends the
 * requests, and displayResults maps severities 0, 1 and 2 to summary messages.
 */
package com.bramemex.auz.sclmui.actions;

import com.bramemex.auz.core.comm.IMessage;
import com.bramemex.auz.core.comm.requests.BuildProjectRequest;
import com.bramemex.auz.core.comm.requests.DeployProjectRequest;
import com.bramemex.auz.core.comm.requests.ExportSourceRequest;
import com.bramemex.auz.core.comm.requests.GenerateSourceRequest;
import com.bramemex.auz.core.comm.requests.MakeProjectEditedRequest;
import com.bramemex.auz.core.comm.requests.ValidateProjectRequest;
import com.bramemex.auz.core.comm.responses.AUZResultResponse;
import com.bramemex.auz.core.comm.responses.SourceResponse;
import com.bramemex.auz.core.utils.AUZDefaults;
import com.bramemex.auz.core.utils.AUZSourceManager;
import com.bramemex.auz.core.utils.Localizer;
import com.bramemex.auz.core.utils.ProjectDescription;
import com.bramemex.auz.sclmui.dialogs.BuildProjectDialog;
import com.bramemex.auz.sclmui.dialogs.CopybooksEditor;
import com.bramemex.auz.sclmui.plugin.SclmPlugin;
import com.bramemex.auz.sclmui.rsewrappers.IRSETreeItem;
import com.bramemex.auz.sclmui.rsewrappers.IRSETreeRoot;
import com.bramemex.auz.sclmui.utils.DetailsDialog;

import java.util.Collection;
import java.util.Map;

import org.eclipse.core.runtime.IProgressMonitor;
import org.eclipse.jface.window.Window;

public final class DeployProjectAction extends MultipleProjectsAction {

    public static final String[] copyright = {"5655-U74\n",
            "\ufffd\ufffd Copyright Sample Vendor Corp. 2008, 2009 All Rights Reserved."};

    public DeployProjectAction(IRSETreeRoot root, IRSETreeItem[] selectedItems) {
        super(root, selectedItems);
    }

    /**
     * The open-editor check is made first and always, even when the action is not running.
     */
    protected EnabledStruct isEnabledFor(ProjectDescription pd) {
        Localizer localizer = getAUZRemoteTools().getLocalizer();
        String localized;
        if (SclmPlugin.getProjectEditor(pd.getPrimaryQualifier(), pd.getSecondaryQualifier(), getSession()) != null) {
            localized = localizer.localize("AUZ675");
            return EnabledStruct.disabled(localized);
        }

        // When the action is not running, the method returns enabled after the editor check
        // without contacting the server.
        if (isRunning()) {
            ValidateProjectRequest req = new ValidateProjectRequest(pd.getPrimaryQualifier(), pd
                    .getSecondaryQualifier());
            IMessage response = getSession().doRequest(req);
            if (!(response instanceof AUZResultResponse)) {
                return EnabledStruct.disabled("Can't validate project"); // NOT NLS
            }
            boolean result;
            AUZResultResponse singleResponse = (AUZResultResponse) response;
            // Severity and display text are both derived from the same verdict key through the
            // localizer.
            int severity = localizer.getSeverity(singleResponse.getVerdict());
            String verdict = localizer.localize(singleResponse.getVerdict());
            final boolean showIgnoreButton = true;
            if (getSelectedItems().length == 1) {
                // With a single selection the dialog's boolean result decides, so the user can go
                // on despite a non-zero verdict.
                result = DetailsDialog
                        .displayResultMessage(singleResponse, localizer, 3,
                                SclmPlugin.getDetailsDialogPreferences(), showIgnoreButton);
            } else {
                // With several selections no dialog is shown. Any non-zero severity, such as 1,
                // disables that project.
                result = severity == 0;
            }
            if (result) {
                return EnabledStruct.enabled();
            } else {
                // The disabled struct carries the localized verdict, its severity and the raw
                // response.
                return new EnabledStruct(verdict, false, severity, singleResponse);
            }
        }

        return EnabledStruct.enabled();
    }

    protected String getConfirmDialogMessage() {
        return SclmPlugin.getString("DeployProjectAction.4"); //$NON-NLS-1$
    }

    protected String getConfirmDialogTitle() {
        return SclmPlugin.getString("DeployProjectAction.5");
    }

    public String getDisplayedText() {
        if (getSelectedItems().length > 1) {
            return SclmPlugin.getString("DeployProjectAction.6");
        } else {
            return SclmPlugin.getString("DeployProjectAction.7");
        }
    }

    public String getIconName() {
        return "deployproject.gif";
    }

    protected String getOverallProgressBarText() {
        return SclmPlugin.getString("DeployProjectAction.8");
    }

    public String getTooltipText() {
        return SclmPlugin.getString("DeployProjectAction.9");
    }

    protected boolean needIgnoreButton() {
        return true;
    }

    public String getMenuGroup() {
        return "group.build";
    }

    protected void displayResults(Map requestsAndResponses, IProgressMonitor monitor) {
        new AUZResultResponsesDisplayer() {
            // Severities 0, 1 and 2 map to AUZ676, AUZ677 and AUZ678. Any other value throws
            // IllegalArgumentException.
            protected String getResultsDialogAUZMessage(int maxSeverity) {
                switch (maxSeverity) {
                case 0:
                    return "AUZ676";
                case 1:
                    return "AUZ677";
                case 2:
                    return "AUZ678";
                default:
                    throw new IllegalArgumentException("No-no-no, David Blane, no! Max severity can not be "
                            + maxSeverity + "!");
                }
            }

        }.displayResults(requestsAndResponses, monitor);
    }

    protected Map gatherAssets(Collection projects, IProgressMonitor monitor) {
        // Defaults are read once and captured by the anonymous gatherer, so every project in this
        // run uses the same batch-mode and export settings.
        final AUZDefaults defaults = getAUZRemoteTools().getDefaults();
        return new OneByOneProjectsAssetsGatherer() {
            protected Object gatherAssetsForProject(ProjectDescription pd, IProgressMonitor monitor) {
                DeployProjectRequest project = gatherAssetsForProject0(defaults, pd);
                if (project == null) {
                    return null;
                }
                return project;
            }
        }.gatherAssets(projects, monitor);
    }

    protected Map perform(Map requests, IProgressMonitor monitor) {
        return performMultipleRequests(requests, monitor);
    }

    /**
     * Loops until the user cancels the build dialog, which returns null, or until a complete
     * request is built. A failed source generation, or a cancelled copybook edit, goes back to the
     * top and reopens the build dialog.
     */
    private DeployProjectRequest gatherAssetsForProject0(AUZDefaults defaults, ProjectDescription pd) {
        DeployProjectRequest request;
        while (true) {
            // A fresh request and dialog are built on every pass, so choices from an abandoned
            // pass are not carried over.
            request = new DeployProjectRequest(new BuildProjectRequest(pd.getPrimaryQualifier(), pd
                    .getSecondaryQualifier(), true, defaults.isBatchMode()));
            final BuildProjectDialog buildProjectDialog = new BuildProjectDialog(SclmPlugin
                    .getActiveWorkbenchShell(), getAUZRemoteTools().getLocalizer(), pd.getDisplayedName(), request
                    .getBuildRequest(), defaults.needExportAfterBuild(), true, true, true);
            int userIntention = SclmPlugin.openDialogInUIThread(buildProjectDialog);
            if (userIntention != Window.OK) {
                return null;
            }
            boolean editSource = buildProjectDialog.needEditSource();
            // Exporting sets copyResults on the build request. When the project is a sandbox, the
            // export is aimed at the project it was created from.
            if (buildProjectDialog.needExportAfterBuild()) {
                request.getBuildRequest().setCopyResults(true);
                ExportSourceRequest exportRequest = new ExportSourceRequest(pd.getPrimaryQualifier(), pd
                        .getSecondaryQualifier());
                if (pd.isSandbox()) {
                    exportRequest.setProjectName(pd.getSandboxedProjectPrimaryQualifier(), pd
                            .getSandboxedProjectSecondaryQualifier());
                }
                request.setExportRequest(exportRequest);
            }
            // For a sandbox, the make-editable request is aimed at the sandboxed project's
            // qualifiers rather than the sandbox's own qualifiers.
            if (buildProjectDialog.needMakeEditable()) {
                MakeProjectEditedRequest editRequest;
                if (pd.isSandbox()) {
                    editRequest = new MakeProjectEditedRequest(pd.getSandboxedProjectPrimaryQualifier(), pd
                            .getSandboxedProjectSecondaryQualifier(), true);
                } else {
                    editRequest = new MakeProjectEditedRequest(pd.getPrimaryQualifier(), pd
                            .getSecondaryQualifier(), true);
                }
                request.setEditRequest(editRequest);
            }
            if (editSource) {
                // 1. generate source from the project
                // 2. call from UI thread
                // 3. if result is good, leave
                // 4. if result is cancel, don't leave
                // 5. if is bad, show em message and don't leave
                GenerateSourceRequest gsrq = new GenerateSourceRequest(pd.getPrimaryQualifier(), pd
                        .getSecondaryQualifier());
                gsrq.setForUnsandboxedProject(true);
                IMessage response = getSession().doRequest(gsrq);
                // A failed generation shows an error, and continue reopens the build dialog rather
                // than giving up on the project.
                if (!(response instanceof SourceResponse)) {
                    DetailsDialog.showBadMessage("Can not generate source code", response, SourceResponse.class,
                            getAUZRemoteTools().getLocalizer());
                    continue;
                } else {
                    AUZSourceManager source = ((SourceResponse) response).getSource();
                    CopybooksEditor.CopybooksEditorWrapper wrapper = new CopybooksEditor.CopybooksEditorWrapper(SclmPlugin
                            .getActiveWorkbenchShell(), source, getAUZRemoteTools());
                    // The editor runs through the wrapper on the UI thread, and the user's choice
                    // is read from the wrapper afterwards.
                    SclmPlugin.runInUIThread(wrapper);
                    if (wrapper.getUserResponse() != Window.OK) {
                        continue;
                    }
                    // we have changed source in wrapper.getEditor().getSource() !!!
                    source = wrapper.getEditor().getSource();
                    request.getBuildRequest().setChangedSource(source);
                    if (request.needExport()) {
                        request.getExportRequest().setChangedSource(source);
                    }
                    break;
                }
            } else {
                break;
            }
        }
        return request;
    }

    protected String getConfirmationDialogHelpId() {
        return "deploy_projects_confirmation_dialog";
    }

}
