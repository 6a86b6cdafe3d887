/*
 * Generates source code for the current project, lets the user edit it, and applies the edited
 * source back to the project. The action first updates the remote project model. It then requests
 * the source, including inactive languages and the macro set through setPositionedMacro. An edit
 * loop follows: the editor opens, the edited source is sent in an UpdateWithSourceRequest, and the
 * result is shown in a details dialog whose verdict either ends the loop or reopens the editor.
 * The project is reloaded on the UI thread only after the user accepts a result; a cancel or a bad
 * reply returns without reloading.
 */
package com.bramemex.auz.sclmui.actions;

import com.bramemex.auz.core.comm.IMessage;
import com.bramemex.auz.core.comm.requests.GenerateSourceRequest;
import com.bramemex.auz.core.comm.requests.UpdateWithSourceRequest;
import com.bramemex.auz.core.comm.responses.AUZResultResponse;
import com.bramemex.auz.core.comm.responses.SourceResponse;
import com.bramemex.auz.core.parser.AUZObject;
import com.bramemex.auz.sclmui.dialogs.CopybooksEditor;
import com.bramemex.auz.sclmui.plugin.SclmPlugin;
import com.bramemex.auz.sclmui.rsewrappers.AUZProjectAction;
import com.bramemex.auz.sclmui.utils.DetailsDialog;

import org.eclipse.core.runtime.IProgressMonitor;
import org.eclipse.jface.dialogs.Dialog;

public class EditSourceAction extends AUZProjectAction {
  
	public static final String[] copyright = new String[]{"5655-U74\n", "\ufffd\ufffd Copyright Example Vendor Corp. 2007, 2009 All Rights Reserved."}; //$NON-NLS-1$ //$NON-NLS-2$

	/**
	 * Kept in a field rather than a local so the local DetailsDialogWrapper class can read the
	 * latest reply even though it is reassigned on each pass.
	 */
	private IMessage response;
    
    /**
     * Set through setPositionedMacro before the action runs and passed into the
     * GenerateSourceRequest.
     */
    private AUZObject positionedMacro;

    @Override
    protected void run0(IProgressMonitor monitor) {
        // The progress total is 400 units: 100 for generating the source, then 50 after the editor
        // closes with OK and 50 after the update reply on each pass.
        monitor.beginTask("Editing source code", 400); //$NON-NLS-1$
        final int projectID = getProjectID();
        // update project model
        getEditorInput().updateRemoteProject(monitor);
        // request source
        monitor.setTaskName("Generating source code"); //$NON-NLS-1$
        final GenerateSourceRequest request = new GenerateSourceRequest(projectID);
        request.setIncludeInactiveLanguages(true);
        request.setPositionedMacro(positionedMacro);
        response = getSession().doRequest(request);
        monitor.worked(100);
        // Any reply that is not a SourceResponse shows the error and ends the action before the
        // editor opens and without reloading.
        if(!(response instanceof SourceResponse)) {
            DetailsDialog.showBadMessage("Can't generate source code", response, AUZResultResponse.class,
                    getAUZRemoteTools().getLocalizer());
            return;
        }
        SourceResponse sourceResponse = (SourceResponse)response; 
        int userButton;
        // Each pass reopens the editor on the first generated position, with the source that the last
        // pass edited in place.
        while(true) {
            // display editor
            monitor.setTaskName("Editing source code"); //$NON-NLS-1$
            CopybooksEditor.CopybooksEditorWrapper copybooksEditorWrapper =
                new CopybooksEditor.CopybooksEditorWrapper(SclmPlugin.getActiveWorkbenchShell(), 
                        sourceResponse.getSource(), getAUZRemoteTools(), sourceResponse.getPositionCopybookName(), sourceResponse.getPositionLine());
            // The editor opens on the copybook and line named in the SourceResponse. The button is
            // read from the wrapper after this call, and any button other than OK leaves without
            // sending or reloading.
            SclmPlugin.runInUIThread(copybooksEditorWrapper);
            userButton = copybooksEditorWrapper.getUserResponse();
            if(userButton != Dialog.OK)
                return;
            // update project from source code
            monitor.worked(50);
            monitor.setTaskName("Updating project with edited source code"); //$NON-NLS-1$
            // Sends the editor's current source text for this project ID.
            response = getSession().doRequest(new UpdateWithSourceRequest(projectID, copybooksEditorWrapper.getEditor().getSource()));
            monitor.worked(50);
            // Only an AUZResultResponse can be shown in the details dialog below; anything else is
            // reported and ends the action.
            if(!(response instanceof AUZResultResponse)) {
                DetailsDialog.showBadMessage("Can't update project with source code", response, AUZResultResponse.class,
                        getAUZRemoteTools().getLocalizer());
                return;
            }
            // The details dialog runs on the UI thread through this Runnable, and its verdict is
            // kept in proceed so this worker thread can read it afterwards.
            class DetailsDialogWrapper implements Runnable {
                protected boolean proceed;
                public void run() {
					proceed = DetailsDialog.displayResultMessage(
							(AUZResultResponse) response,
							getAUZRemoteTools().getLocalizer(), SclmPlugin.getDetailsDialogPreferences(), true);
                }
                public boolean mayProceed() {
                    return proceed;
                }
            }
            DetailsDialogWrapper detailsDialogWrapper = new DetailsDialogWrapper();
            SclmPlugin.runInUIThread(detailsDialogWrapper);
            // A true verdict ends the loop and leads to the reload; false reopens the editor for
            // another pass.
            if(detailsDialogWrapper.mayProceed())
                break;
            monitor.worked(-100);
        }
        // reload project
        
        SclmPlugin.runInUIThread(new Runnable() {
            public void run() {
                getEditorInput().loadRemoteProject();
            }
        });
        monitor.done();
    }

	public void setPositionedMacro(AUZObject positionedMacrotxt) {
		positionedMacro = positionedMacrotxt;
	}

    public String getDisplayedText() {
        return SclmPlugin.getString("AUZActionContributor.8"); //$NON-NLS-1$
    }

    public String getIconName() {
        return "editsource.gif";
    }

    protected String getProgressBarText() {
        return "Editing source code";
    }

    public String getTooltipText() {
        return getDisplayedText();
    }

    protected boolean isEnabled0() {
        return true; 
    }
}
