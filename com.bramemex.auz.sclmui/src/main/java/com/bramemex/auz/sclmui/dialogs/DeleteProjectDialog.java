/*
 * Confirms deleting a project and builds a DeleteProjectRequest from the user's choices. When the
 * dialog area is created, getDeleteLevelComboboxData chooses the delete levels to offer from the
 * project description. An alternate project, or a sandbox of one, gets one level; a sandbox of a
 * primary, or a primary that has a load module, gets three; a primary with settings but no load
 * module gets one level of -1. okPressed maps the combo index to its level, reads the background
 * check box and stores the request. Callers fetch that request with getReq after the dialog
 * closes, and it stays null if the dialog is cancelled.
 */
package com.bramemex.auz.sclmui.dialogs;

import com.bramemex.auz.core.comm.requests.DeleteProjectRequest;
import com.bramemex.auz.core.parser.AUZManager;
import com.bramemex.auz.core.utils.ProjectDescription;
import com.bramemex.auz.core.utils.debug.DumpUtil;
import com.bramemex.auz.sclmui.plugin.SclmPlugin;

import org.eclipse.jface.dialogs.Dialog;
import org.eclipse.jface.dialogs.IDialogConstants;
import org.eclipse.swt.SWT;
import org.eclipse.swt.layout.GridData;
import org.eclipse.swt.layout.GridLayout;
import org.eclipse.swt.widgets.Button;
import org.eclipse.swt.widgets.Combo;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Control;
import org.eclipse.swt.widgets.Label;
import org.eclipse.swt.widgets.Shell;

public class DeleteProjectDialog extends Dialog
{

  public static final String[] copyright =
  { "5655-U74\n", "\ufffd\ufffd Copyright Rocket Software, Inc. 2007, 2009 All Rights Reserved."};
	/**
	 * Null until OK is pressed.
	 */
	private DeleteProjectRequest req;
	private Combo deleteModeCombo;
	private Button backgroundCheck;
	private ProjectDescription desc;
	/**
	 * Initial state of the background check box, copied back from the check box on OK.
	 */
	private boolean butchMode;
	private DeleteLevelComboboxData deleteLevelComboboxData;
	
  public DeleteProjectDialog(Shell shell, ProjectDescription desc, boolean butchMode) {
		super(shell);
		this.desc = desc;
		this.butchMode = butchMode;
	}

	/**
	 * Throws IllegalArgumentException for a non-sandbox primary project that has neither settings
	 * module, and for a project that is neither primary nor alternate; since createDialogArea
	 * calls it first, none of this dialog's own widgets are built in those cases.
	 */
	private DeleteLevelComboboxData getDeleteLevelComboboxData(ProjectDescription desc) {
		if (desc.isSandbox()) {
			if (AUZManager.isProjectAlternate(desc.getSandboxedProjectPrimaryQualifier(), desc.getSandboxedProjectSecondaryQualifier())) {
				return new DeleteLevelComboboxData(new DeleteLevel[]{new DeleteLevel(SclmPlugin.getString("DeleteProjectDialog.5"), 0)}, true);
			} else {
				return new DeleteLevelComboboxData(new DeleteLevel[]{
						new DeleteLevel(SclmPlugin.getString("DeleteProjectDialog.1"), 0),
						new DeleteLevel(SclmPlugin.getString("DeleteProjectDialog.2"), 1),
						new DeleteLevel(SclmPlugin.getString("DeleteProjectDialog.3"), 2),
				}, true);
			}
		} else {
			// True only when both settings modules are missing.
			boolean mockMode = !desc.isSettingsModuleExist() && !desc.isDevSettingsModuleExist(); 
			if (desc.isPrimary()) {
				if (!mockMode && desc.isLoadModuleExist()) {
					return new DeleteLevelComboboxData(new DeleteLevel[]{
							new DeleteLevel(SclmPlugin.getString("DeleteProjectDialog.1"), 0),
							new DeleteLevel(SclmPlugin.getString("DeleteProjectDialog.2"), 1),
							new DeleteLevel(SclmPlugin.getString("DeleteProjectDialog.3"), 2),
					}, true);
				} else if (!mockMode && !desc.isLoadModuleExist()) {
					return new DeleteLevelComboboxData(new DeleteLevel[] { new DeleteLevel(SclmPlugin.getString("DeleteProjectDialog.5_1"), -1) }, true);
				} else {
					throw new IllegalArgumentException("Unknown project state: " + DumpUtil.objectToString(desc));
				}
			} else if (desc.isAlternate()) {
				return new DeleteLevelComboboxData(new DeleteLevel[]{new DeleteLevel(SclmPlugin.getString("DeleteProjectDialog.5"), 0)}, true);
			} else {
				throw new IllegalArgumentException("Project is not primary neither alternate: " + DumpUtil.objectToString(desc));
			}
		}
	}
	
	protected Control createDialogArea(Composite parent) {
		Composite composite = (Composite)super.createDialogArea(parent);
		deleteLevelComboboxData = getDeleteLevelComboboxData(desc);
			GridLayout layout = new GridLayout(2, false);
			layout.verticalSpacing = 10;
			layout.horizontalSpacing = 10;
			layout.marginHeight = 10;
			layout.marginWidth = 10;
			composite.setLayout(layout);
			Label confirmLabel = new Label(composite, SWT.NONE);
			confirmLabel.setLayoutData(new GridData(SWT.CENTER, SWT.CENTER, true, false, 2, 1));
			confirmLabel.setText(SclmPlugin.getString("DeleteProjectDialog.confirm.msg"));
			Label archiveModuleLabel = new Label(composite, SWT.NONE);
			archiveModuleLabel.setLayoutData(new GridData(SWT.CENTER, SWT.CENTER, true, false, 2, 1));
			archiveModuleLabel.setText(desc.getDisplayedName());
			// Every branch of getDeleteLevelComboboxData sets this flag to true, so the combo is
			// always built; its entries follow array order, so a combo index maps directly to a
			// level.
			if (deleteLevelComboboxData.comboboxVisible) {
				new Label(composite, SWT.NONE).setText(SclmPlugin.getString("DeleteProjectDialog.6"));
				deleteModeCombo = new Combo(composite, SWT.READ_ONLY);
				GridData gd = new GridData(SWT.FILL, SWT.CENTER, true, false);
				deleteModeCombo.setLayoutData(gd);
				for (int i = 0; i < deleteLevelComboboxData.deleteLevels.length; i++) {
					DeleteLevel level = deleteLevelComboboxData.deleteLevels[i];
					deleteModeCombo.add(level.displayedText);
				}
				// An empty label fills the second column, so the check box starts on a new row.
				new Label(composite, SWT.NONE);
				// Preselecting the first entry gives okPressed a valid index even if the user
				// never touches the combo.
				deleteModeCombo.select(0);
			}
			backgroundCheck = new Button(composite, SWT.CHECK);
			backgroundCheck.setSelection(butchMode);
			backgroundCheck.setText(SclmPlugin.getString("DeleteProjectDialog.7"));
		setHelpIds();
		return composite;
	}

	private void setHelpIds() {
		SclmPlugin.setHelp(deleteModeCombo, "delete_project_delete_mode");
		SclmPlugin.setHelp(backgroundCheck, "delete_project_batch_mode");
	}
	
	
	protected void createButtonsForButtonBar(Composite parent) {
		createButton(parent, IDialogConstants.OK_ID, SclmPlugin.getString("DeleteProjectDialog.8"), true);
		createButton(parent, IDialogConstants.CANCEL_ID, SclmPlugin.getString("DeleteProjectDialog.9"), false); 
	}

	protected void configureShell(Shell shell) {
		super.configureShell(shell);
		shell.setText(SclmPlugin.getString("DeleteProjectDialog.title"));
		shell.setImage(SclmPlugin.getDefault().getImage("abouticon16.gif")); 
	}
	
	protected void okPressed() {
		// Without a combo, the index falls back to 0, the first level in the array.
		final int selectionIndex = deleteModeCombo == null ? 0 : deleteModeCombo.getSelectionIndex();
		req = new DeleteProjectRequest(desc.getPrimaryQualifier(), desc.getSecondaryQualifier(), deleteLevelComboboxData.deleteLevels[selectionIndex].levelValue, backgroundCheck.getSelection());
		butchMode = backgroundCheck.getSelection();
		super.okPressed();
	}

	/**
	 * Pairs the text shown in the combo with the numeric level sent in the request.
	 */
	private static class DeleteLevel {
		public DeleteLevel(String displayedText, int levelValue) {
			super();
			this.displayedText = displayedText;
			this.levelValue = levelValue;
		}
		public String displayedText;
		public int levelValue;
	}
	
	/**
	 * The levels to offer and whether the combo is shown.
	 */
	private static class DeleteLevelComboboxData {
		public DeleteLevel[] deleteLevels;
		public boolean comboboxVisible;
		
		public DeleteLevelComboboxData(DeleteLevel[] deleteLevels, boolean comboboxVisible) {
			super();
			this.deleteLevels = deleteLevels;
			this.comboboxVisible = comboboxVisible;
		}
	}
	
	public DeleteProjectRequest getReq() {
		return req;
	}
}
