/*
 * Exports a project that is not open in any editor. A single background job opens the project on
 * the server, optionally validates it, exports it and closes it. Afterwards it can delete the
 * project's settings if the dialog asked for that. The open request returns a project handle, and
 * the job writes that handle into the export request, which was created with 0. Progress units
 * total the 600 passed to beginTask: 100 each for open, validation, close and removal, plus 200
 * for the export.
 */
package com.bramemex.auz.sclmui.actions;

import com.bramemex.auz.core.comm.IMessage;
import com.bramemex.auz.core.comm.requests.BuildProjectRequest;
import com.bramemex.auz.core.comm.requests.CloseProjectRequest;
import com.bramemex.auz.core.comm.requests.DeleteProjectRequest;
import com.bramemex.auz.core.comm.requests.ExportSourceRequest;
import com.bramemex.auz.core.comm.requests.OpenProjectRequest;
import com.bramemex.auz.core.comm.requests.ValidateProjectRequest;
import com.bramemex.auz.core.comm.responses.AUZResultResponse;
import com.bramemex.auz.core.comm.responses.OkResponse;
import com.bramemex.auz.core.comm.responses.OpenProjectResponse;
import com.bramemex.auz.core.utils.ProjectDescription;
import com.bramemex.auz.newrse.AUZSystem;
import com.bramemex.auz.sclmui.dialogs.ExportProjectDialog;
import com.bramemex.auz.sclmui.newrse.ProjectsSubSystem;
import com.bramemex.auz.sclmui.plugin.SclmPlugin;
import com.bramemex.auz.ui.DetailsDialog;
import com.bramemex.auz.ui.UIPlugin;

import org.eclipse.core.runtime.IProgressMonitor;
import org.eclipse.core.runtime.IStatus;
import org.eclipse.core.runtime.Status;
import org.eclipse.core.runtime.jobs.Job;
import org.eclipse.jface.action.Action;
import org.eclipse.jface.dialogs.Dialog;
import org.eclipse.jface.resource.ImageDescriptor;

public class ExportProjectAction  extends  Action {

public final static String[] copyright = { "5697-N68\n", "\ufffd\ufffd Copyright Northwind Tools, Inc. 2003, 2008 All Rights Reserved."};
private static final Status RESULT_STATUS = new Status(IStatus.OK, "com.bramemex.auz.sclmui", IStatus.OK, "Done.", null);
private ProjectDescription desc;
private ProjectsSubSystem subSystem;

public ExportProjectAction(ProjectDescription desc, ProjectsSubSystem subSystem) {
  this.desc = desc;
  this.subSystem = subSystem;
}

@Override
public String getText() {
  return SclmPlugin.getString("ExportProjectAction.1");
}

@Override
public String getToolTipText() {
  return SclmPlugin.getString("ExportProjectAction.2");
}

@Override
public boolean isEnabled() {
  
  // project without settings module could not be exported
  if (!desc.isSettingsModuleExist())
    return false;

  // The remaining checks read subsystem state, so a disconnected subsystem disables the action
  // first.
  if (!subSystem.isConnected())
    return false;

  // project with load module could be exported.
  // project with settings only could also be exported quickly, so let's check what user wants
  if (desc.isLoadModuleExist() || !subSystem.getProjectTool().getDefaults().needBlockExportForIncomplete()) {
  // disabled while the project is open in an editor
    if (SclmPlugin.getProjectEditor(desc.getPrimaryQualifier(), desc.getSecondaryQualifier(), ((AUZSystem)subSystem.getSystem()).getClientSession()) != null)
      return false;
    return true;
  }
  return false;
}

@Override
public ImageDescriptor getImageDescriptor() {
  return SclmPlugin.getDefault().getImageDescriptor("exportproject.gif");
}

@Override
public void run() {
  final AUZSystem session = (AUZSystem)subSystem.getSystem();
  // Handle 0 is a placeholder until setProjectHandle is called with the handle from the open
  // response.
  final ExportSourceRequest exportRequest = new ExportSourceRequest(0);
  // This dialog gets only the shell; after the close step the job reads its needRemoveAfterExport
  // answer.
  final ExportProjectDialog dlg = new ExportProjectDialog(SclmPlugin.getActiveWorkbenchShell());
  if (dlg.open() != Dialog.OK)
    return;
  new Job("Exporting project") {
     protected IStatus run(IProgressMonitor monitor) {
       // open project, validate it, export and close. 
       monitor.beginTask("Opening project", 600);
       // If the open fails, the job returns before the try block, so no close request is sent for
       // a project that was never opened.
       IMessage response = session.getResponse(session.addRequest(new OpenProjectRequest(desc.getPrimaryQualifier(), desc.getSecondaryQualifier())));
       if (!(response instanceof OpenProjectResponse)) {
         DetailsDialog.showBadMessage("Can't open project", response, OpenProjectResponse.class);
         return RESULT_STATUS;
       }
       int projectHandle = ((OpenProjectResponse)response).getProjectHandle();
       exportRequest.setProjectHandle(projectHandle);
       monitor.worked(100);
       // The finally block sends the close request on every exit from validation and export,
       // including the early returns, so the handle opened above is released.
       try {
         if (exportRequest.getBuildRequest() != null) {
           monitor.setTaskName("Building project and exporting source code");
           response = session.getResponse(session.addRequest(new ValidateProjectRequest(projectHandle)));
           if (!(response instanceof OkResponse)) {
             DetailsDialog.showBadMessage("Can't validate project", response, OkResponse.class);
             return RESULT_STATUS;
           }
           if (!DetailsDialog.displayResultMessage((AUZResultResponse)response, subSystem.getLocalizer(), 2, UIPlugin.getDetailsDialogPreferences(), true)) {
             return RESULT_STATUS;
           }
         }
         else {
           monitor.setTaskName("Exporting source code");
         }
         monitor.worked(100);
         // The export request now carries the handle set above.
         response = session.getResponse(session.addRequest(exportRequest));
         if (!(response instanceof OkResponse)) {
           DetailsDialog.showBadMessage("Can't export project", response, OkResponse.class);
           return RESULT_STATUS;
         }
         if (!DetailsDialog.displayResultMessage((AUZResultResponse)response, subSystem.getLocalizer()))
           return RESULT_STATUS;
         monitor.worked(200);
      } finally {
        monitor.setTaskName("Closing project");
        // and close it
        response = session.getResponse(session.addRequest(new CloseProjectRequest(projectHandle)));
        if (!(response instanceof OkResponse)) {
          DetailsDialog.showBadMessage("Can't close project", response, OkResponse.class);
          return RESULT_STATUS;
        }
        monitor.worked(100);
      }
      // This step is reached only when the try block finished normally; an early return inside it
      // leaves through finally and skips the removal.
      monitor.setTaskName("Removing settings");
      if (dlg.needRemoveAfterExport()) {
        // The delete request uses the same two qualifiers that opened the project.
        response = session.getResponse(session.addRequest(new DeleteProjectRequest(desc.getPrimaryQualifier(), desc.getSecondaryQualifier(), -1, false)));
        if (!(response instanceof OkResponse)) {
          DetailsDialog.showBadMessage("Can't remove settings", response, OkResponse.class);
          return RESULT_STATUS;
        }
        if (!DetailsDialog.displayResultMessage((AUZResultResponse)response, subSystem.getLocalizer()))
          return RESULT_STATUS;
      }
      // The removal's 100 units are counted whether or not a removal was requested.
      monitor.worked(100);
      monitor.setTaskName("Done");
      subSystem.updateFilters(monitor);
      monitor.done();
      return RESULT_STATUS;
     }
  }.schedule();
}

}
