package com.bramemex.auz.sclmui.actions;

import com.bramemex.auz.core.comm.IMessage;
import com.bramemex.auz.core.comm.requests.ValidateProjectRequest;
import com.bramemex.auz.core.comm.responses.AUZResultResponse;
import com.bramemex.auz.sclmui.plugin.SclmPlugin;
import com.bramemex.auz.sclmui.rsewrappers.AUZProjectAction;
import com.bramemex.auz.sclmui.utils.DetailsDialog;

import org.eclipse.core.runtime.IProgressMonitor;
import org.eclipse.ui.PartInitException;

/**
 * ValidateProjectAction is the action being fired when you claim to validate a
 * project
 */

public class ValidateProjectAction extends AUZProjectAction {

	/**
	 * Get the name of the text to appear in menus
	 * 
	 * @return String the text
	 */
	public String getDisplayedText() {
		return SclmPlugin.getString("AUZActionContributor.0");
	}

	/**
	 * Get the name of the icon
	 * 
	 * @return String the icon name.
	 */
	public String getIconName() {
		return "validateproject16.gif";
	}

	/**
	 * Get the text to appear in the progress bar
	 */
	protected String getProgressBarText() {
		return "Validating project";
	}

	/**
	 * Get the text to appear in a tooltip
	 */
	public String getTooltipText() {
		return "";
	}

	/**
	 * If this method returns <code>false</code> then the action is disabled
	 * and it cannot run.
	 * </p>
	 * For this action, the validate action is always enabled.
	 * 
	 * @return boolean
	 */
	protected boolean isEnabled0() {
		return true;
	}

	/**
	 * Perform the action.
	 * 
	 * @param monitor
	 *            the progress monitor
	 */
	protected void run0(IProgressMonitor monitor) {
		// The total is 200 units, but only 100 are reported through worked(). The remainder is
		// closed off by done() at the end.
		monitor.beginTask("Validating project", 200);
		// The remote project is updated on the same monitor before the validate request, so the
		// request goes out after the update. The task name is then set again.
		getEditorInput().updateRemoteProject(monitor);
		monitor.setTaskName("Validating project");

		// The response is final so that the UI-thread runnable below can read it.
		final IMessage validateResponse = getSession().doRequest(
				new ValidateProjectRequest(getEditorInput().getProjectId()));
		monitor.worked(100);
		// Opening the editor and showing dialogs must happen on the UI thread, not the thread that
		// runs run0.
		SclmPlugin.runInUIThread(new Runnable() {
			public void run() {
				try {
					SclmPlugin.getActiveWorkbenchWindow().getActivePage()
							.openEditor(getEditorInput(),
									"com.bramemex.auz.sclmui.editors.ProjectEditor");
					// Any response other than an AUZResultResponse, including error replies, is
					// shown as a bad message.
					if (!(validateResponse instanceof AUZResultResponse)) {
						DetailsDialog.showBadMessage(
								"Can't validate project", validateResponse,
								AUZResultResponse.class, getAUZRemoteTools()
										.getLocalizer());
					} else {
						DetailsDialog.displayResultMessage(
								(AUZResultResponse) validateResponse,
								getAUZRemoteTools().getLocalizer(),
								0,
								SclmPlugin.getDetailsDialogPreferences());
					}
				} catch (PartInitException e) {
					// If the editor fails to open, neither result dialog is shown and the trace is
					// only printed.
					e.printStackTrace();
				}
			}
		});
		monitor.done();
	}
}
