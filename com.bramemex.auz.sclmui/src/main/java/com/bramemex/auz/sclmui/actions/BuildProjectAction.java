/*
 * Builds the project open in the editor. run0 saves the editor, builds a request from the host
 * defaults and gives that request to a dialog. If the user asks to edit the source, the host
 * generates it, an editor shows it and the edited text goes into the same request. The request is
 * then sent and its result shown. Every exit from the try block, including cancels and errors,
 * refreshes projects and reports and closes the monitor.
 */
package com.bramemex.auz.sclmui.actions;

import com.bramemex.auz.core.comm.IMessage;
import com.bramemex.auz.core.comm.requests.BuildProjectRequest;
import com.bramemex.auz.core.comm.requests.GenerateSourceRequest;
import com.bramemex.auz.core.comm.responses.AUZResultResponse;
import com.bramemex.auz.core.comm.responses.SourceResponse;
import com.bramemex.auz.core.utils.AUZDefaults;
import com.bramemex.auz.sclmui.dialogs.BuildProjectDialog;
import com.bramemex.auz.sclmui.dialogs.CopybooksEditor;
import com.bramemex.auz.sclmui.plugin.SclmPlugin;
import com.bramemex.auz.sclmui.rsewrappers.AUZProjectAction;
import com.bramemex.auz.sclmui.utils.DetailsDialog;

import org.eclipse.core.runtime.IProgressMonitor;
import org.eclipse.jface.window.Window;

/**
 * Builds the project open in the editor: saves it, asks for the build options (and the edited
 * source, if wanted), builds it on the host and shows the result.
 */
public class BuildProjectAction extends AUZProjectAction {

    protected void run0(IProgressMonitor monitor) {
        monitor.beginTask("Building project", 600); //$NON-NLS-1$
        // The save happens before any dialog or request, so the project is stored before the build
        // is prepared.
        getEditorInput().doSave(monitor);
        try {
            AUZDefaults defaults = getAUZRemoteTools().getDefaults();
            // This request object is passed to the dialog below, and the same object is the one
            // sent to the host.
            BuildProjectRequest request = new BuildProjectRequest(getProjectID(), true, defaults.isBatchMode());
            BuildProjectDialog dialog = new BuildProjectDialog(SclmPlugin.getActiveWorkbenchShell(), getAUZRemoteTools().getLocalizer(),
                    getEditorInput().getProjectDescription().getDisplayedName(), request, defaults.needExportAfterBuild(), true, true, false);
            // Cancel returns here, and the finally block still refreshes and ends the monitor.
            if (SclmPlugin.openDialogInUIThread(dialog) != Window.OK) {
                return;
            }
            monitor.worked(100);
            // Source editing adds a round trip: the host generates the source, the user edits it
            // locally, and the result is attached to the request.
            if (dialog.needEditSource()) {
                monitor.setTaskName("Editing source code"); //$NON-NLS-1$
                IMessage response = getSession().doRequest(new GenerateSourceRequest(getProjectID()));
                // Any other response, null included, is reported and the build is never sent.
                if (!(response instanceof SourceResponse)) {
                    DetailsDialog.showBadMessage("Can't generate source code", response, SourceResponse.class, getAUZRemoteTools().getLocalizer()); //$NON-NLS-1$
                    return;
                }
                CopybooksEditor.CopybooksEditorWrapper wrapper = new CopybooksEditor.CopybooksEditorWrapper(
                        SclmPlugin.getActiveWorkbenchShell(), ((SourceResponse) response).getSource(), getAUZRemoteTools());
                // The wrapper runs the editor on the UI thread and keeps the user's answer and the
                // editor, which are read just below.
                SclmPlugin.runInUIThread(wrapper);
                if (wrapper.getUserResponse() != Window.OK) {
                    return;
                }
                // Only the edited source is added; the request otherwise keeps the options set
                // through the dialog.
                request.setChangedSource(wrapper.getEditor().getSource());
            }
            monitor.worked(100);
            monitor.setTaskName("Building"); //$NON-NLS-1$
            IMessage response = getSession().doRequest(request);
            monitor.worked(100);
            // A reply that is not a result response, null included, is reported as an error
            // instead of being shown as a result.
            if (!(response instanceof AUZResultResponse)) {
                DetailsDialog.showBadMessage("Can't build project", response, AUZResultResponse.class, getAUZRemoteTools().getLocalizer()); //$NON-NLS-1$
                return;
            }
            DetailsDialog.displayResultMessage((AUZResultResponse) response, getAUZRemoteTools().getLocalizer());
        } finally {
            // This runs on every exit from the try block, so the views are refreshed even after a
            // cancel or a failed request.
            refreshProjectsAndReports(monitor);
            monitor.done();
        }
    }

    public String getDisplayedText() {
        return SclmPlugin.getString("BuildDialog.0"); //$NON-NLS-1$
    }

    public String getIconName() {
        return SclmPlugin.Images.IMAGE_ACTION_BUILD;
    }

    protected String getProgressBarText() {
        // Puts the project's displayed name after the fixed prefix; for a project shown as X the
        // text reads "Building project X".
        return new StringBuilder("Building project ").append(getEditorInput().getProjectDescription().getDisplayedName()).toString(); //$NON-NLS-1$
    }

    public String getTooltipText() {
        return getDisplayedText();
    }

    protected boolean isEnabled0() {
        return true;
    }
}
