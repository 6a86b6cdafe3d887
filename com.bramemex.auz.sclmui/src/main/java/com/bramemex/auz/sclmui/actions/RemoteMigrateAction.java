/*
 * Migrates local files of one project to the host. The action is enabled only when the project's
 * modules exist, the subsystem is connected and no editor for the project has unsaved changes. run
 * schedules a background Job that checks with the host, fetches migration options, shows
 * RemoteMigrationDialog and reads each chosen local file into its migration control. It then sends
 * the migration request and shows the host's report. Any failing step ends the chain. Dialogs that
 * the job opens itself go through the workbench display's syncExec or asyncExec, because the job
 * runs off the UI thread.
 */
package com.bramemex.auz.sclmui.actions;

import com.bramemex.auz.core.comm.IClientSession;
import com.bramemex.auz.core.comm.IMessage;
import com.bramemex.auz.core.comm.requests.MigrateOptionsRequest;
import com.bramemex.auz.core.comm.requests.RemoteMigrationCheckRequest;
import com.bramemex.auz.core.comm.requests.RemoteMigrationRequest;
import com.bramemex.auz.core.comm.requests.RemoteMigrationRequest.RemoteMigrationControl;
import com.bramemex.auz.core.comm.responses.MigrateOptionsResponse;
import com.bramemex.auz.core.comm.responses.OkResponse;
import com.bramemex.auz.core.comm.responses.RemoteMigrationCheckResponse;
import com.bramemex.auz.core.utils.Localizer;
import com.bramemex.auz.core.utils.Logger;
import com.bramemex.auz.core.utils.ProjectDescription;
import com.bramemex.auz.newrse.AUZSystem;
import com.bramemex.auz.sclmui.editors.AUZEditorInput;
import com.bramemex.auz.sclmui.editors.ProjectEditor;
import com.bramemex.auz.sclmui.newrse.ProjectsSubSystem;
import com.bramemex.auz.sclmui.plugin.SclmPlugin;
import com.bramemex.auz.sclmui.wizards.migration.RemoteMigrationDialog;
import com.bramemex.auz.ui.DetailsDialog;

import java.io.BufferedReader;
import java.io.FileReader;
import java.io.IOException;
import java.util.Iterator;
import java.util.LinkedList;
import java.util.List;

import org.eclipse.core.runtime.IProgressMonitor;
import org.eclipse.core.runtime.IStatus;
import org.eclipse.core.runtime.Status;
import org.eclipse.core.runtime.jobs.Job;
import org.eclipse.jface.action.Action;
import org.eclipse.jface.resource.ImageDescriptor;
import org.eclipse.jface.window.Window;
import org.eclipse.ui.PlatformUI;

public class RemoteMigrateAction extends Action {
	/**
	 *  Containes Copyright    
	 */
	static public final String[] copyright = {
	    "5697-N68\n",
	    "\ufffd\ufffd Copyright Sample Vendor Corp. 2007, 2008 All Rights Reserved."};
	
	private ProjectDescription projDesc;
	private ProjectsSubSystem subSystem;

	public RemoteMigrateAction(ProjectDescription projDesc, ProjectsSubSystem subSystem) {
		this.projDesc = projDesc;
		this.subSystem = subSystem;
	}

	@Override
	public ImageDescriptor getImageDescriptor() {
		return SclmPlugin.getDefault().getImageDescriptor(
				"remotemigration.gif"); //$NON-NLS-1$
	}

	@Override
	public String getText() {
		return SclmPlugin.getString("RemoteMigrateAction.0"); //$NON-NLS-1$
	}

	@Override
	public String getToolTipText() {
		return SclmPlugin.getString("RemoteMigrateAction.1"); //$NON-NLS-1$
	}

	/**
	 * Needs both the load and the settings module plus a live connection. If a project editor is
	 * open for the same qualifiers on this session, its input must not be dirty; with no such
	 * editor the action is enabled.
	 */
	@Override
	public boolean isEnabled() {
		if (projDesc.isLoadModuleExist() && projDesc.isSettingsModuleExist()
				&& subSystem.isConnected()) {
			ProjectEditor projectEditor;

			projectEditor = SclmPlugin.getProjectEditor(projDesc
					.getPrimaryQualifier(), projDesc.getSecondaryQualifier(),
					((AUZSystem) subSystem.getSystem()).getClientSession());

			if (projectEditor == null) {
				return true;
			}

			AUZEditorInput input;

			input = (AUZEditorInput) projectEditor.getEditorInput();

			return !input.isDirty();
		}

		return false;
	}

	/**
	 * Asks the host whether files can be migrated from this workstation. When they can't, the
	 * host's answer is shown.
	 * 
	 * @return whether the migration can go on.
	 */
	public static boolean checkRemoteMigration(IClientSession session, final Localizer localizer) {
		IMessage response = session.doRequest(new RemoteMigrationCheckRequest());

		// Null also fails instanceof, so a missing reply is reported like a reply of the wrong
		// type.
		if (!(response instanceof RemoteMigrationCheckResponse)) {
			DetailsDialog.showBadMessage(
					"Remote migration cannot be performed.", response, //$NON-NLS-1$
					RemoteMigrationCheckResponse.class);
			return false;
		}

		// Final so the Runnable posted below can read it after this method has returned.
		final RemoteMigrationCheckResponse	checkRes;

		checkRes = (RemoteMigrationCheckResponse) response;

		if( !checkRes.isOk()) {
			// The caller may not run on the UI thread, so the report dialog is posted there;
			// asyncExec lets the caller end without waiting for it.
			PlatformUI.getWorkbench().getDisplay().asyncExec(
				new Runnable() {

					public void run() {
						DetailsDialog.openDialog(
							"Remote migrations checking", 
							checkRes.getReport(), 
							localizer);
					}

				});
			return false;
		}
		return true;
	}

	@Override
	public void run() {
		new Job("Remote Migration") { //$NON-NLS-1$
			// Held on the job rather than as a local variable so the syncExec Runnable can assign
			// the dialog's return code.
			protected int userResponse;

			@Override
			protected IStatus run(IProgressMonitor monitor) {
				// The total of 250 units is used up by the three worked calls (50 + 100 + 100)
				// once options arrive; later steps report no further progress.
				monitor.beginTask("Requesting project's data", 250); //$NON-NLS-1$

				AUZSystem system;

				system = (AUZSystem) subSystem.getSystem();

				monitor.worked(50);

				IMessage response;

				// A refused check ends the job with an OK status; checkRemoteMigration has already
				// shown the reason.
				if (!checkRemoteMigration(system.getClientSession(), subSystem.getLocalizer())) {
					return new Status(IStatus.OK, "com.bramemex.auz.sclmui",
							IStatus.OK, "Done.", //$NON-NLS-1$
							null);
				}

				monitor.worked(100);

				response = system.getResponse(system
						.addRequest(new MigrateOptionsRequest(projDesc
								.getPrimaryQualifier(), projDesc
								.getSecondaryQualifier())));

				if (!(response instanceof MigrateOptionsResponse)) {
					DetailsDialog.showBadMessage(
							"Cannot retrieve migration data", response, //$NON-NLS-1$
							MigrateOptionsResponse.class);

					monitor.done();
					return new Status(IStatus.OK, "com.bramemex.auz.sclmui",
							IStatus.OK, response.toString(),
							null);
				}

				final MigrateOptionsResponse migrateOptions;
				final RemoteMigrationDialog dialog;

				migrateOptions = (MigrateOptionsResponse) response;

				monitor.setTaskName("Migration data retrieved.");
				monitor.worked(100);

				dialog = new RemoteMigrationDialog(
						SclmPlugin.getActiveWorkbenchShell(), projDesc
								.getPrimaryQualifier(), projDesc
								.getSecondaryQualifier(), migrateOptions,
						subSystem.getProjectTool().getSCLMVersion());

				// syncExec blocks the job until the dialog closes, so userResponse holds its
				// result before the check below.
				PlatformUI.getWorkbench().getDisplay().syncExec(new Runnable() {
					public void run() {
						userResponse = dialog.open();
					}
				});

				// Any result other than Window.OK ends the job without sending a request.
				if (userResponse != Window.OK) {
					return new Status(IStatus.OK, "com.bramemex.auz.sclmui",
							IStatus.OK, "Done.", //$NON-NLS-1$
							null);
				}

				RemoteMigrationRequest request;

				request = dialog.getRequest();

				// load the lines of each local file into its migration control
				for ( Iterator forFiles = request.getMigrationControls().iterator();
						forFiles.hasNext();
				) {
					RemoteMigrationControl remC;

					remC = (RemoteMigrationControl) forFiles.next();

					BufferedReader reader = null;
					String line;
					List lines;

					try {
						// readLine drops line terminators, so a file holding "A\nB\n" yields the
						// lines A and B. FileReader decodes the file with the platform's default
						// charset.
						reader = new BufferedReader(new FileReader(remC.fileName));
						lines = new LinkedList();
						while ((line = reader.readLine()) != null) {
							lines.add(line);
						}

						reader.close();

						remC.lines = lines;
					} catch (IOException e) {
						// One unreadable file ends the whole job with an ERROR status naming that
						// file. Nothing is sent, including files that were already read.
						Logger.thrown(e);
						return new Status(IStatus.ERROR, "com.bramemex.auz.sclmui",
								IStatus.OK, "Cannot read local file " + remC.fileName, //$NON-NLS-1$
								e);
					} finally {
						if (reader != null) {
							try {
								reader.close();
							} catch (IOException closeEx) {
								Logger.thrown(closeEx);
							}
						}
					}
				}

				// The request now carries every control with its lines loaded.
				response = system.getResponse(system.addRequest(request));

				if (!(response instanceof OkResponse)) {
					DetailsDialog.showBadMessage(
							"Cannot migrate files.", response, //$NON-NLS-1$
							OkResponse.class);
					return new Status(IStatus.OK, "com.bramemex.auz.sclmui",
							IStatus.OK, "Done.", //$NON-NLS-1$
							null);
				}

				final OkResponse	trueMigrResponse;
				
				trueMigrResponse = (OkResponse) response;
				
				// The report is shown through syncExec, so the job finishes only after that dialog
				// is closed.
				PlatformUI.getWorkbench().getDisplay().syncExec(
					new Runnable() {

						public void run() {
							DetailsDialog.openDialog(SclmPlugin.getString("RemoteMigrateAction.12"), //$NON-NLS-1$
									trueMigrResponse.getReport(),
									subSystem.getLocalizer());
						}
						
					});
				
				return new Status(IStatus.OK, "com.bramemex.auz.sclmui", IStatus.OK,
						"Done.", null); //$NON-NLS-1$
			}

		}.schedule();
	}
}
