/*
 * Builds a resizable title-area dialog with OK and Cancel buttons and an empty two-column
 * container. createDialogArea calls setHelpIds and then initValues, and okPressed runs isValid,
 * then updateValues, then closes. These hooks are empty here for a subclass to override with code
 * that adds help, fills, checks and copies out its fields.
 */
package com.bramemex.auz.eac.dialogs;

import com.bramemex.auz.eac.EacPlugin;
import com.bramemex.auz.ui.UIPlugin;

import org.eclipse.jface.dialogs.IDialogConstants;
import org.eclipse.jface.dialogs.TitleAreaDialog;
import org.eclipse.swt.SWT;
import org.eclipse.swt.layout.GridData;
import org.eclipse.swt.layout.GridLayout;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Control;
import org.eclipse.swt.widgets.Shell;

public class DialogTemplate extends TitleAreaDialog {

  public static final String[] copyright = {
      "5697-N68\n",
      "\ufffd\ufffd Copyright Example Vendor Corp. 2007, 2008 All Rights Reserved."};

	public DialogTemplate(Shell parentShell) {
		super(parentShell);
		setShellStyle(getShellStyle() | SWT.RESIZE);
	}

	protected void configureShell(Shell newShell) {
		super.configureShell(newShell);
    newShell.setText(UIPlugin.getString("Sclm.title"));
    newShell.setImage(EacPlugin.getDefault().getImage("abouticon16.gif"));
	}
	
	protected void createButtonsForButtonBar(Composite parent) {
		createButton(parent, IDialogConstants.OK_ID, IDialogConstants.OK_LABEL, true);
		createButton(parent, IDialogConstants.CANCEL_ID, IDialogConstants.CANCEL_LABEL, false);
	}
	
	protected Control createDialogArea(Composite parent) {
		setTitle("");
	  setMessage("");

		Composite area = (Composite) super.createDialogArea(parent);
		area.setLayoutData(new GridData(SWT.FILL, SWT.FILL, true, true));

		Composite container = new Composite(area, SWT.NULL);
		GridLayout layout = new GridLayout();
		layout.numColumns = 2;
		container.setLayout(layout);
		container.setLayoutData(new GridData(GridData.FILL_HORIZONTAL | GridData.FILL_VERTICAL));

		setHelpIds();
		
		initValues();

		return area;
	}
	
	protected void setHelpIds() {
	}

	protected void initValues() {
	}

	protected void updateValues() {
	}

	/**
	 * updateValues runs before super.okPressed because closing disposes the widgets it reads; when
	 * isValid fails, the dialog simply stays open.
	 */
	protected void okPressed() {
		if (!isValid()) {
			return;
		}
		updateValues();
		super.okPressed();
	}
	
	protected boolean isValid() {
	  return true;
	}

}
