package com.bramemex.auz.sclmui.actions;

import com.bramemex.auz.core.comm.IMessage;
import com.bramemex.auz.core.comm.requests.SaveProjectAsRequest;
import com.bramemex.auz.core.comm.responses.SaveProjectAsResponse;
import com.bramemex.auz.core.utils.Logger;
import com.bramemex.auz.core.utils.ProjectDescription;
import com.bramemex.auz.sclmui.dialogs.SaveProjectAsDialog;
import com.bramemex.auz.sclmui.editors.AUZEditorInput;
import com.bramemex.auz.sclmui.editors.ProjectEditor;
import com.bramemex.auz.sclmui.plugin.SclmPlugin;
import com.bramemex.auz.sclmui.utils.DetailsDialog;

import org.eclipse.jface.action.Action;
import org.eclipse.jface.window.Window;
import org.eclipse.ui.PartInitException;
import org.eclipse.ui.PlatformUI;

/**
 * Saves the project of the active project editor under a new name, on the subsystem chosen in the
 * dialog, then opens the saved copy in an editor.
 */
public class SaveProjectAsAction extends Action {
	/**
	 *  Containes Copyright    
	 */
	static public final String[] copyright = {
	    "5697-N68\n",
	    "\ufffd\ufffd Copyright Sample Vendor Corp. 2007, 2008 All Rights Reserved."};

	public void run() {

		ProjectEditor projectEditor;

		projectEditor = SclmPlugin.getActiveProjectEditor();

		// Nothing to do without an active project editor.
		if (projectEditor == null)
			return;

		SaveProjectAsDialog dialog;

		dialog = new SaveProjectAsDialog(SclmPlugin.getActiveWorkbenchShell(),
				projectEditor);

		if (dialog.open() != Window.OK)
			return;

		IMessage response;

		// The request goes to the connection picked in the dialog, which need not be
		// the one the editor came from.

		AUZEditorInput input;

		input = (AUZEditorInput) projectEditor.getEditorInput();

		// The source is the editor input's project; the dialog supplies the new name and alternate
		// name.
		response = dialog.getSubSystem().getSession().doRequest(new SaveProjectAsRequest(
				// editor's input project
				input.getProject(), 
				dialog.getProjectName(), 
				dialog.getProjectAltName()));

		if (!(response instanceof SaveProjectAsResponse)) {
			DetailsDialog
					.showBadMessage("Project isn't updated on the target host", //$NON-NLS-1$
							response, SaveProjectAsResponse.class, dialog.getSubSystem().getAUZRemoteTools().getLocalizer());
			return;
		}

		SaveProjectAsResponse projectResponse;

		projectResponse = (SaveProjectAsResponse) response;

		// The new input is built from the returned handle, so the opened editor works
		// on the saved copy; the original editor is left open.
		input = new AUZEditorInput(dialog.getSubSystem(), new ProjectDescription(dialog.getProjectName(),
				dialog.getProjectAltName(), true, false, true, false), projectResponse.getProjectHandle());

		try {
			PlatformUI.getWorkbench().getActiveWorkbenchWindow().getActivePage()
					.openEditor(input,
							"com.bramemex.auz.sclmui.editors.ProjectEditor"); //$NON-NLS-1$
		} catch (PartInitException e) {
			// A failure to open is only logged; by then the host has already saved the project.
			Logger.thrown(e);
		}
	}

}
