/*
 * Imports a project whose load module exists but whose settings module does not. run loads the
 * stored Settings for the project's qualifiers from the tool defaults and lets a NewProjectWizard
 * in import mode work on them. A background job then sends an import request built from those
 * Settings and from the wizard's answer about recalling migrated datasets. The job waits for the
 * response, posts the result dialog to the UI thread, refreshes the filters and returns an OK
 * status.
 */
package com.bramemex.auz.sclmui.actions;

import com.bramemex.auz.core.comm.IMessage;
import com.bramemex.auz.core.comm.requests.ImportFromAdataRequest;
import com.bramemex.auz.core.comm.responses.OkResponse;
import com.bramemex.auz.core.utils.AUZDefaults;
import com.bramemex.auz.core.utils.Logger;
import com.bramemex.auz.core.utils.ProjectDescription;
import com.bramemex.auz.core.utils.Settings;
import com.bramemex.auz.newrse.AUZSystem;
import com.bramemex.auz.sclmui.newrse.ProjectsSubSystem;
import com.bramemex.auz.sclmui.plugin.SclmPlugin;
import com.bramemex.auz.sclmui.wizards.newproject.NewProjectWizard;
import com.bramemex.auz.ui.DetailsDialog;
import com.bramemex.auz.ui.UIPlugin;

import org.eclipse.core.runtime.IProgressMonitor;
import org.eclipse.core.runtime.IStatus;
import org.eclipse.core.runtime.Status;
import org.eclipse.core.runtime.jobs.Job;
import org.eclipse.jface.action.Action;
import org.eclipse.jface.dialogs.Dialog;
import org.eclipse.jface.resource.ImageDescriptor;
import org.eclipse.jface.wizard.WizardDialog;
import org.eclipse.ui.PlatformUI;

/**
 * Action for Project import
 */
public class ImportProjectAction extends Action {

public final static String[] copyright = { "5697-N68\n", "\ufffd\ufffd Copyright Northwind Tools, Inc. 2007, 2008 All Rights Reserved."};
private ProjectDescription desc;
private ProjectsSubSystem subSystem;

public ImportProjectAction(ProjectDescription desc, ProjectsSubSystem subSystem) {
  this.desc = desc;
  this.subSystem = subSystem;
}

@Override
public String getText() {
  return SclmPlugin.getString("ImportProjectAction.0");
}

@Override
public String getToolTipText() {
  return SclmPlugin.getString("ImportProjectAction.1");
}

@Override
public boolean isEnabled() {
  // The action is enabled only when a load module exists, no settings module exists yet, and the
  // subsystem is connected; this is the reverse of the export actions, which need settings.
  if (desc.isLoadModuleExist() && !desc.isSettingsModuleExist() && subSystem.isConnected()) {
    return true;
  }
  return false;
}

@Override
public ImageDescriptor getImageDescriptor() {
  return SclmPlugin.getDefault().getImageDescriptor("importproject.gif");
}

@Override
public void run() {
  Logger.traceThread(getClass(), "gui/rse", desc.toString());
  AUZDefaults defaults = subSystem.getProjectTool().getDefaults();
  final AUZSystem session = (AUZSystem)subSystem.getSystem();
  // The wizard and the job share the same Settings object, so the import request sees the object
  // as the wizard left it.
  final Settings projectSettings = defaults.getSettings(desc.getPrimaryQualifier(), desc.getSecondaryQualifier());
  final NewProjectWizard wizard = new NewProjectWizard(new com.bramemex.auz.sclmui.utils.AUZRemoteTools(session.getClientSession()), session.getClientSession(), projectSettings, NewProjectWizard.Mode.IMPORT);
  WizardDialog dlg1 = new WizardDialog(SclmPlugin.getActiveWorkbenchShell(), wizard);
  if (dlg1.open() != Dialog.OK)
     return;
  // The wizard's answer is read on the UI thread after it closes and is captured as a final value
  // for the job.
  final boolean unmigrateMigrated = wizard.needRecallMigratedDatasets();
  // launching import asynchronously, passing it the Settings created by the wizard
  new Job("Importing project " + desc.getDisplayedName()) {
    protected IStatus run(IProgressMonitor monitor) {
      monitor.beginTask("Request import", 250);
      Logger.traceThread(getClass(), "core/auz", "ImportJob launched " + desc.toString());
      monitor.worked(100);
      // The primary and alternate names are read from the settings when the job runs, after the
      // wizard has finished.
      final IMessage message = session.getResponse(session.addRequest(new ImportFromAdataRequest(projectSettings, projectSettings.getPrimaryName(), projectSettings.getAlternateName(), unmigrateMigrated)));
      // Result dialogs must open on the display thread, so they are posted with asyncExec; the
      // filter refresh below does not wait for them.
      PlatformUI.getWorkbench().getDisplay().asyncExec(new Runnable() {
        public void run() {
          if (!(message instanceof OkResponse)) {
            DetailsDialog.showBadMessage("Can't import project", message, OkResponse.class);
            return;
          }
          DetailsDialog.displayResultMessage((OkResponse)message, subSystem.getLocalizer(), UIPlugin.getDetailsDialogPreferences());
        }
      });
      subSystem.updateFilters(monitor);
      Logger.traceThread(getClass(), "core/auz", "Job finished");
      monitor.done();
      // The job reports OK even when the import failed; failures are shown only through the
      // dialog.
      return new Status(IStatus.OK, "com.bramemex.auz.sclmui", IStatus.OK, "Done.", null);
    }
  }.schedule();
}

}
