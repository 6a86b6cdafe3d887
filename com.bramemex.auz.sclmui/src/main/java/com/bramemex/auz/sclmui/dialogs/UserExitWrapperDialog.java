/*
 * Shows wrapper source text in an LPEX view hosted in an LpexWindow so the user can edit it. The
 * text given to the constructor is loaded into the view when the dialog area is created. OK copies
 * the view's text back, so getSource returns the edited text; after Cancel it still returns the
 * text passed in.
 */
package com.bramemex.auz.sclmui.dialogs;

import com.ibm.lpex.core.LpexView;
import com.ibm.lpex.core.LpexWindow;
import com.bramemex.auz.sclmui.plugin.SclmPlugin;

import org.eclipse.jface.dialogs.Dialog;
import org.eclipse.jface.dialogs.IDialogConstants;
import org.eclipse.swt.layout.GridData;
import org.eclipse.swt.layout.GridLayout;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Control;
import org.eclipse.swt.widgets.Shell;

public class UserExitWrapperDialog extends Dialog {

	public static final String[] copyright = {"5655-U74\n",
			"\ufffd\ufffd Copyright Example Vendor Corp. 2007, 2009 All Rights Reserved."};

	private LpexWindow lpexWindow;
	private LpexView lpexView;
	/**
	 * Holds the input text until OK, then the edited text.
	 */
	private String source;

	public UserExitWrapperDialog(Shell parentShell, String source) {
		super(parentShell);
		this.source = source;
	}

	/**
	 * Loads the text into the view, so createLpexView must already have run.
	 */
	private void initContents() {

		lpexView.setText(source); 
	}
	
	private void createLpexView() {
		// The view is attached to the window built in createDialogArea, so that window must exist
		// first. The commands make the text editable, hide the command line, show the status line
		// and place the cursor on row 1; screenShow and updateProfile then apply them.
		lpexView = new LpexView(false);
		lpexView.setWindow(lpexWindow);
		
		lpexView.doCommand("set readonly off");
		lpexView.doCommand("set updateProfile.palette white");
		lpexView.doCommand("set commandLine off");
		lpexView.doCommand("set cursorRow 1");
		lpexView.doCommand("set forceAllVisible on");
		lpexView.doCommand("set default.statusLine on");
		lpexView.doCommand("screenShow");
		lpexView.doCommand("updateProfile");
		lpexWindow.textWindow().setFocus();
	}
	
	/**
	 * Create content of the dialog.
	 */
	protected Control createDialogArea(Composite parent) {
		
		Composite area = (Composite) super.createDialogArea(parent);
		area.setSize(400, 300);
		GridLayout layout = new GridLayout();
		layout.numColumns = 1;
		area.setLayout(layout);
		lpexWindow = new LpexWindow(area);
		GridData gridData = new GridData(GridData.FILL_BOTH); 
		gridData.widthHint = 670;
		gridData.heightHint = 450;
		lpexWindow.setLayoutData(gridData);
		
		// Order matters here: the view needs lpexWindow, and initContents needs the view.
		createLpexView();
		initContents();

		setHelpIDs();
		return parent;
	}

	/* (non-Javadoc)
	 * @see org.eclipse.jface.window.Window#configureShell(org.eclipse.swt.widgets.Shell)
	 */
	protected void configureShell(Shell shell) {
		super.configureShell(shell);
		shell.setText(SclmPlugin.getString("UserExitWrapperDialog.Source_title"));
		shell.setImage(SclmPlugin.getDefault().getImage("abouticon16.gif"));
	}
	
	public String getSource() {
		return source;
	}
	
	/* (non-Javadoc)
	 * @see org.eclipse.jface.dialogs.Dialog#buttonPressed(int)
	 */
	public void buttonPressed(int buttonId) {
		// react to OK pressed only
		if (buttonId == IDialogConstants.OK_ID) {
			// The text is read only on OK, so Cancel keeps the constructor's text.
			source = lpexView.text();
		} 
		super.buttonPressed(buttonId);
	}
	
	private void setHelpIDs() {
		SclmPlugin.setHelp(lpexWindow, "userexits_wrapper_source_dialog_edit");		
	}
}
