/*
 * Asks the user to confirm deleting a group or a type and collects up to three checkbox choices:
 * with-promote (groups only), include data and confirmation off. The constructor appends a fixed
 * localized suffix to the caller's message. createDialogArea builds the checkboxes, adding the
 * with-promote box only when forGroup is true. okPressed copies the boxes into fields, which the
 * getters return after the dialog closes; if the dialog is cancelled, they stay false.
 */
package com.bramemex.auz.sclmui.dialogs;

import com.bramemex.auz.sclmui.plugin.SclmPlugin;

import org.eclipse.jface.dialogs.Dialog;
import org.eclipse.swt.SWT;
import org.eclipse.swt.layout.GridData;
import org.eclipse.swt.layout.GridLayout;
import org.eclipse.swt.widgets.Button;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Control;
import org.eclipse.swt.widgets.Label;
import org.eclipse.swt.widgets.Shell;

public class GroupOrTypeDeleteDialog extends Dialog {

	public static final String[] copyright = new String[]{"5655-U74\n","\ufffd\ufffd Copyright Sample Vendor Ltd. 2003, 2009 All Rights Reserved."};

	private Button withPromoteCheck;
	private Button includeDataCheck;
	private Button confirmationOffCheck;
	private Label mainLabel;

	private String message;
	private boolean confirmationOff = false;
	private boolean withPromote = false;
	private boolean includeData = false;
	/**
	 * True builds the group variant with the extra with-promote checkbox and group help IDs; false
	 * builds the type variant.
	 */
	private boolean forGroup;
	
	public GroupOrTypeDeleteDialog(Shell parentShell, String message,
			boolean forGroup) {
		super(parentShell);
		// The caller's message and the localized suffix are joined with a single space.
		this.message = message + " " + SclmPlugin.getString("GroupOrTypeDeleteDialog.0");  //$NON-NLS-1$ //$NON-NLS-2$
		this.forGroup = forGroup;
	}
	
    @Override
	protected void configureShell(Shell newShell) {
        super.configureShell(newShell);
        newShell.setText(SclmPlugin.getString("GroupTypeDeleteDialog.0")); //$NON-NLS-1$
        newShell.setImage(SclmPlugin.getDefault().getImage("abouticon16.gif")); //$NON-NLS-1$
    }

	/**
	 * Help IDs must be set after the checkboxes exist. The with-promote box is registered only for
	 * groups, because it is created only for them.
	 */
	private void setHelpIDs() {
		if (forGroup) {
			SclmPlugin.setHelp(withPromoteCheck,
					"group_delete_dialog_with_promoted_check"); //$NON-NLS-1$
			SclmPlugin.setHelp(includeDataCheck,
					"group_delete_dialog_include_data_check"); //$NON-NLS-1$
			SclmPlugin
					.setHelp(confirmationOffCheck,
							"group_delete_dialog_confirmation_off_check"); //$NON-NLS-1$
		} 
		else {
			SclmPlugin.setHelp(includeDataCheck,
					"type_delete_dialog_include_data_check"); //$NON-NLS-1$
			SclmPlugin
					.setHelp(confirmationOffCheck,
							"type_delete_dialog_confirmation_off_check"); //$NON-NLS-1$
		}
	}


	@Override
	protected Control createDialogArea(Composite parent) {
		Composite area = (Composite) super.createDialogArea(parent);

		GridLayout layout = new GridLayout();
		layout.marginHeight = 10;
		layout.marginBottom = 10;
		layout.marginTop = 10;
		layout.marginRight = 10;
		layout.marginLeft = 10;
		layout.verticalSpacing = 20;
		layout.horizontalSpacing = 20;
		area.setLayout(layout);

		// add label fields
		mainLabel = new Label(area, SWT.NONE);
		mainLabel
				.setLayoutData(new GridData(SWT.FILL, SWT.FILL, true, true));
		mainLabel.setText(message);

		// add spacer composite
		Composite spacer = new Composite(area, SWT.NONE);
		spacer.setLayoutData(new GridData(SWT.FILL,
				SWT.CENTER, true, true));
		spacer.setLayout(new GridLayout());

		if (forGroup) {
			withPromoteCheck = new Button(area, SWT.CHECK);
			withPromoteCheck.setLayoutData(new GridData(SWT.FILL,
					SWT.CENTER, false, false));
			withPromoteCheck.setText(SclmPlugin.
					getString("GroupOrTypeDeleteDialog.1"));  //$NON-NLS-1$ 
		}

		// add include data check 

		includeDataCheck = new Button(area, SWT.CHECK);
		includeDataCheck.setLayoutData(new GridData(SWT.FILL,
					SWT.CENTER, false, false));
		includeDataCheck.setText(SclmPlugin.getString("GroupTypeDeleteDialog.1"));  //$NON-NLS-1$ 

		// add confirmation off check
		
		confirmationOffCheck = new Button(area, SWT.CHECK);
		confirmationOffCheck.setLayoutData(new GridData(SWT.FILL, SWT.CENTER,
				false, false));
		confirmationOffCheck.setText(SclmPlugin.getString("GroupTypeDeleteDialog.2")); //$NON-NLS-1$ 
		
		setHelpIDs();

		return area;
	}

	@Override
	protected void okPressed () {
		confirmationOff = confirmationOffCheck.getSelection();
		// Types have no with-promote box, so withPromote is forced to true for them; for groups it
		// follows the checkbox.
		withPromote = forGroup ? withPromoteCheck.getSelection() : true;
		includeData = includeDataCheck.getSelection();
		super.okPressed();
	}
	
	/**
	 * False unless OK was pressed with the confirmation-off box checked.
	 */
	public boolean isConfirmationOff() {
		return confirmationOff;
	}

	/**
	 * Returns null for the type variant, and also before createDialogArea has run.
	 */
	public Button getWithPromoteCheck() {
		return withPromoteCheck;
	}

	public boolean isWithPromote() {
		return withPromote;
	}

	public boolean isIncludeData() {
		return includeData;
	}

}
