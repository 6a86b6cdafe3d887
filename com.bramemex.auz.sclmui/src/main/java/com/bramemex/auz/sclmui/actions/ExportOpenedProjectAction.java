/*
 * Exports the source of a project that is already open in a ProjectEditor. setEditor must be
 * called before run, because run reads the editor's input to find the project id and the AUZSystem
 * session. Once the export dialog is accepted, a background job saves the editor input. When the
 * export request holds a build request, the job first validates the project and shows the
 * validation results. It then sends the export request, shows the result and refreshes the
 * filters. Every failure or declined result message ends the job early with the same OK status.
 */
package com.bramemex.auz.sclmui.actions;

import com.bramemex.auz.core.comm.IMessage;
import com.bramemex.auz.core.comm.requests.BuildProjectRequest;
import com.bramemex.auz.core.comm.requests.ExportSourceRequest;
import com.bramemex.auz.core.comm.requests.ValidateProjectRequest;
import com.bramemex.auz.core.comm.responses.AUZResultResponse;
import com.bramemex.auz.core.comm.responses.OkResponse;
import com.bramemex.auz.newrse.AUZSystem;
import com.bramemex.auz.sclmui.dialogs.ExportProjectDialog;
import com.bramemex.auz.sclmui.editors.AUZEditorInput;
import com.bramemex.auz.sclmui.editors.ProjectEditor;
import com.bramemex.auz.sclmui.plugin.SclmPlugin;
import com.bramemex.auz.ui.DetailsDialog;
import com.bramemex.auz.ui.UIPlugin;

import org.eclipse.core.runtime.IProgressMonitor;
import org.eclipse.core.runtime.IStatus;
import org.eclipse.core.runtime.Status;
import org.eclipse.core.runtime.jobs.Job;
import org.eclipse.jface.action.Action;
import org.eclipse.jface.dialogs.Dialog;

public class ExportOpenedProjectAction  extends  Action {

public final static String[] copyright = { "5697-N68\n", "\ufffd\ufffd Copyright Northwind Tools, Inc. 2007, 2008 All Rights Reserved."};	
/**
 * A single shared status is returned from every exit of the job, successful or not.
 */
private static final Status RESULT_STATUS = new Status(IStatus.OK, "com.bramemex.auz.sclmui", IStatus.OK, "Done.", null);
/**
 * These are fields rather than locals so the anonymous job can read them; each call to run
 * overwrites them.
 */
protected AUZSystem session;
protected AUZEditorInput editorInput;
protected ProjectEditor editor;

public void run() {
  editorInput = (AUZEditorInput)editor.getEditorInput();
  session = (AUZSystem)editorInput.getSubSystem().getSystem();
  final ExportSourceRequest exportRequest = new ExportSourceRequest(editorInput.getProjectId());
  // The dialog edits the export request and is offered a build request for the same project id.
  // Whether the job validates first depends on exportRequest.getBuildRequest() after the dialog
  // closes.
  ExportProjectDialog dlg = new ExportProjectDialog(SclmPlugin.getActiveWorkbenchShell(), exportRequest, new BuildProjectRequest(editorInput.getProjectId(), true, false), true);
  if (dlg.open() != Dialog.OK)
    return;
  new Job("Exporting project") {
    protected IStatus run(IProgressMonitor monitor) {
      IMessage response;
      final int projectId = editorInput.getProjectId();
      monitor.beginTask("Exporting project", 400);
      monitor.setTaskName("Saving project");
      // Unsaved editor changes are written before any request is sent, so the server works on the
      // saved state.
      editorInput.doSave(monitor);
      monitor.worked(100);
      if (exportRequest.getBuildRequest() != null) {
        monitor.setTaskName("Building project and exporting source code");
        response = session.getResponse(session.addRequest(new ValidateProjectRequest(projectId)));
        if (!(response instanceof OkResponse)) {
          DetailsDialog.showBadMessage("Can't validate project", response, OkResponse.class);
          return RESULT_STATUS;
        }
        // A false return from the result display stops the job before the export request is sent.
        if (!DetailsDialog.displayResultMessage((AUZResultResponse)response, ((AUZSystem)session).getLocalizer(), 2, UIPlugin.getDetailsDialogPreferences(), true)) {
          return RESULT_STATUS;
        }
      }
      else {
        monitor.setTaskName("Exporting source code");
      }
      monitor.worked(100);
      // let's export
      response = session.getResponse(session.addRequest(exportRequest));
      if (!(response instanceof OkResponse)) {
        DetailsDialog.showBadMessage("Can't export project", response, OkResponse.class);
        return RESULT_STATUS;
      }
      if (!DetailsDialog.displayResultMessage((AUZResultResponse)response, ((AUZSystem)session).getLocalizer()))
        return RESULT_STATUS;
      // The units add up to the 400 given to beginTask: 100 for the save, 100 for validation or
      // its skip, and 200 for the export.
      monitor.worked(200);
      editorInput.getSubSystem().updateFilters(monitor);
      monitor.done();
      return RESULT_STATUS;
    }    		
  }.schedule();
}

public void setEditor(ProjectEditor editor) {
  this.editor = editor;
}

}
