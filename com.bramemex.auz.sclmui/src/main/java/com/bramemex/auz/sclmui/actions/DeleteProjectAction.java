/*
 * Adds a delete action for one remote project. isEnabled turns the action off while an editor has
 * the project open in the subsystem's client session. run shows a confirmation dialog that builds
 * the delete request, then sends that request from a background job. The job blocks on the
 * session's response, hands the result display to the UI thread, and refreshes the subsystem's
 * filters.
 */
package com.bramemex.auz.sclmui.actions;

import com.bramemex.auz.core.comm.IMessage;
import com.bramemex.auz.core.comm.requests.DeleteProjectRequest;
import com.bramemex.auz.core.comm.responses.OkResponse;
import com.bramemex.auz.core.utils.ProjectDescription;
import com.bramemex.auz.newrse.AUZSystem;
import com.bramemex.auz.sclmui.dialogs.DeleteProjectDialog;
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
import org.eclipse.swt.widgets.Shell;
import org.eclipse.ui.PlatformUI;

public class DeleteProjectAction extends Action {

public final static String[] copyright = { "5697-N68\n", "\ufffd\ufffd Copyright Northwind Tools, Inc. 2007, 2008 All Rights Reserved."};
/**
 * The constructor sets desc and subSystem once, and every method reads them, so neither may be
 * null.
 */
private ProjectDescription desc;
private ProjectsSubSystem subSystem;

public DeleteProjectAction(ProjectDescription desc, ProjectsSubSystem subSystem) {
  this.desc = desc;
  this.subSystem = subSystem;
}

@Override
public String getText() {
  return SclmPlugin.getString("DeleteProjectAction.0");
}

@Override
public String getToolTipText() {
  return SclmPlugin.getString("DeleteProjectAction.1");
}

/**
 * The editor lookup uses the two qualifiers plus the client session of the subsystem's system, so
 * the same project opened through another session does not disable the action.
 */
@Override
public boolean isEnabled() {
  // disabled while the project is open in an editor, to prevent inconsistency
  if (SclmPlugin.getProjectEditor(desc.getPrimaryQualifier(), desc.getSecondaryQualifier(), ((AUZSystem)subSystem.getSystem()).getClientSession()) != null)
    return false;
  return true;
}

@Override
public ImageDescriptor getImageDescriptor() {
  return SclmPlugin.getDefault().getImageDescriptor("delete.gif");
}

@Override
public void run() {
  Shell shell = PlatformUI.getWorkbench().getActiveWorkbenchWindow().getShell();
  // The batch-mode default is handed to the dialog, and the request it produces is taken as is.
  boolean batchMode = subSystem.getProjectTool().getDefaults().isBatchMode();
  DeleteProjectDialog dialog = new DeleteProjectDialog(shell, desc, batchMode);
  if (dialog.open() != Dialog.OK)
    return;
  // The request is final so the anonymous job can capture it after run has returned.
  final DeleteProjectRequest req = dialog.getReq();
  new Job("Deleting project " + desc.getDisplayedName()) {
    protected IStatus run(IProgressMonitor monitor) {
      monitor.beginTask("Processing request", 250);
      monitor.worked(100);
      AUZSystem dlg = (AUZSystem)subSystem.getSystem();
      // addRequest queues the request and its result is passed to getResponse, which waits on the
      // job thread and leaves the UI responsive.
      final IMessage response = dlg.getResponse(dlg.addRequest(req));
      // Dialogs must open on the display thread, so the result is posted with asyncExec; the job
      // goes on to updateFilters without waiting for the user to close it.
      PlatformUI.getWorkbench().getDisplay().asyncExec(new Runnable() {
        public void run() {
          if (!(response instanceof OkResponse)) {
            DetailsDialog.showBadMessage("Can't delete project", response, OkResponse.class);
            return;
          }			
          DetailsDialog.displayResultMessage((OkResponse)response, subSystem.getLocalizer(), UIPlugin.getDetailsDialogPreferences());			
        }    			
      });
      subSystem.updateFilters(monitor);
      monitor.done();
      // The job reports OK even when the delete failed; failures surface only through the dialog
      // above.
      return new Status(IStatus.OK, "com.bramemex.auz.sclmui", IStatus.OK, "Done.", null);
    }
  }.schedule();
}

}
