/*
 * Asks the user whether a sandbox is needed and for its HLQ by wrapping a CreateSandboxComposite
 * in a titled, resizable dialog. The constructor stores the title, the message and the two sandbox
 * flags. open either skips the dialog or shows it, and when it is shown createDialogArea builds
 * the composite and fills the title area. The composite's error messages go to the dialog's title
 * area, and OK closes the dialog only when the composite reports valid input. Callers then read
 * the answer through isSandboxNeeded and getSandboxHLQ, which also cover the case where no content
 * was built.
 */
package com.bramemex.auz.sclmui.dialogs;

import com.bramemex.auz.sclmui.plugin.SclmPlugin;

import org.eclipse.jface.dialogs.Dialog;
import org.eclipse.jface.dialogs.IDialogConstants;
import org.eclipse.jface.dialogs.TitleAreaDialog;
import org.eclipse.swt.SWT;
import org.eclipse.swt.layout.GridData;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Control;
import org.eclipse.swt.widgets.Shell;

public class EditProjectDialog extends TitleAreaDialog {
	public static final String[] copyright = {
		"5655-U74\n",
		"\ufffd\ufffd Copyright Acme Corp. 2008, 2009 All Rights Reserved."
		};
	private boolean sandboxMandatory;
	private boolean sandboxHLQKnown;
	private String title;
	private String message;
	private CreateSandboxComposite dialogContent;

	/**
	 * Constructor
	 */
	public EditProjectDialog(Shell parent, String title, String message,
							 boolean sandboxMandatory, boolean sandboxHLQKnown) {
		super(parent);
		// SWT.RESIZE is added to the default shell style so the user can enlarge the window.
		setShellStyle(getShellStyle() | SWT.RESIZE);
		this.sandboxMandatory = sandboxMandatory;
		this.sandboxHLQKnown = sandboxHLQKnown;
		this.title = title;
		this.message = message;
	}

	/* (non-Javadoc)
	 * @see org.eclipse.jface.dialogs.Dialog#createButtonsForButtonBar(org.eclipse.swt.widgets.Composite)
	 */
	@Override
	protected void createButtonsForButtonBar(Composite parent) {
		createButton(parent, IDialogConstants.OK_ID,
				IDialogConstants.OK_LABEL, true);
		createButton(parent, IDialogConstants.CANCEL_ID,
				IDialogConstants.CANCEL_LABEL, false);
	}

	/* (non-Javadoc)
	 * @see org.eclipse.jface.window.Window#configureShell(org.eclipse.swt.widgets.Shell)
	 */
	@Override
	protected void configureShell(Shell newShell) {
		super.configureShell(newShell);
		newShell.setText(SclmPlugin.getString("Sclm.title"));
		newShell.setImage(SclmPlugin.getDefault().getImage("abouticon16.gif"));
	}

	/*
	 * @see org.eclipse.jface.window.Window#open()
	 */
	@Override
	public int open() {
		// If sandbox is mandatory and the HLQ is known, simply return OK
		if (sandboxHLQKnown && sandboxMandatory) {
			// No shell is built on this path, so createDialogArea never runs and dialogContent
			// stays unset. isSandboxNeeded then answers that a sandbox is needed, and getSandboxHLQ
			// that no HLQ was typed, since the caller knows it.
			return Dialog.OK;
		}
		// Otherwise, display the dialog
		else {
			return super.open();
		}
	}

	/* (non-Javadoc)
	 * @see org.eclipse.jface.dialogs.Dialog#createDialogArea(org.eclipse.swt.widgets.Composite)
	 */
	protected Control createDialogArea(Composite parent) {
		Composite parentComp = (Composite) super.createDialogArea(parent);
		// The anonymous subclass sends the composite's error text to this dialog's title area, so
		// validation messages appear in the dialog header rather than inside the composite.
		dialogContent = new CreateSandboxComposite(parentComp, SWT.NONE, sandboxMandatory, sandboxHLQKnown) {
			protected void setErrorMessage(String msg) {
				EditProjectDialog.this.setErrorMessage(msg);
			}
		};
		GridData data = new GridData(SWT.FILL, SWT.TOP, true, true);
		dialogContent.setLayoutData(data);
		// initContents must run after the title area exists, since it sets the title and message
		// from the constructor arguments; setHelpIDs and initValues are empty hooks a subclass can
		// override.
		initContents();
		setHelpIDs();
		initValues();
		return parentComp;
	}

	protected void setHelpIDs() {
	}

	protected void initContents() {
		setTitle(title);
	    setMessage(message);
	}

	protected void initValues() {
	}

	protected boolean isValid() {
		// This needs dialogContent, which is only set once createDialogArea has run, so it is
		// reached only from a dialog that was actually shown.
		return dialogContent.isValid();
	}

	protected void okPressed() {
		// Returning without calling super keeps the dialog open, so the user can correct the input
		// named in the error message.
		if (!isValid())
			return;
		super.okPressed();
	}

	public boolean isSandboxNeeded() {
		return dialogContent == null || dialogContent.isSandboxNeeded();
	}

	public String getSandboxHLQ() {
		return dialogContent == null ? null : dialogContent.getSandboxHLQ();
	}

}
