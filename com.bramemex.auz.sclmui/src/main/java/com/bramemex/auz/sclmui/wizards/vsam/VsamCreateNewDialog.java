package com.bramemex.auz.sclmui.wizards.vsam;

import com.bramemex.auz.core.validator.ValueValidator;
import com.bramemex.auz.sclmui.plugin.SclmPlugin;
import com.bramemex.auz.sclmui.utils.AUZTextWidget;

import org.eclipse.jface.dialogs.IDialogConstants;
import org.eclipse.jface.dialogs.TitleAreaDialog;
import org.eclipse.swt.SWT;
import org.eclipse.swt.layout.GridData;
import org.eclipse.swt.layout.GridLayout;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Control;
import org.eclipse.swt.widgets.Label;
import org.eclipse.swt.widgets.Shell;

/**
 * This class implements a dialog for creating a VSAM task
 *
 */
public class VsamCreateNewDialog extends TitleAreaDialog {
	public static final String[] copyright = { "5655-U74\n", "\ufffd\ufffd Copyright Example Corp. 2003, 2009 All Rights Reserved." }; //$NON-NLS-1$

	private AUZTextWidget taskNameText;
	private AUZTextWidget taskDescriptionText;
	
	private String taskName;
	private String taskDescription;

	/**
     * Constructor.
     *
     * @param parentShell
     *          parent's shell
     */
    public VsamCreateNewDialog(Shell parentShell) {
        super(parentShell);
    }

    /* (non-Javadoc)
     * Method declared on Window.
     */
    @Override
	protected void configureShell(Shell shell) {
        super.configureShell(shell);
        shell.setText(SclmPlugin.getString("Sclm.title")); //$NON-NLS-1$
        shell.setImage(SclmPlugin.getDefault().getImage("abouticon16.gif")); //$NON-NLS-1$
        
    }

    /* (non-Javadoc)
     * Method declared on Dialog.
     */
    @Override
	protected Control createDialogArea(Composite parent) {
        Composite dialogArea = (Composite)super.createDialogArea(parent);
        
        Composite container = new Composite(dialogArea, SWT.NULL);
        container.setLayoutData(new GridData(SWT.FILL, SWT.FILL, false, true));
        container.setLayout(new GridLayout(2, false));

        Label label1 = new Label(container, SWT.LEFT);
        label1.setText(SclmPlugin.getString("VsamCreateNewDialog.0")); //$NON-NLS-1$

        taskNameText = new AUZTextWidget(container, SWT.BORDER);
        // The same type code 223 is passed to ValueValidator in isValid, so the two values must
        // stay in step.
        taskNameText.setType(223);
        taskNameText.setLayoutData(new GridData(SWT.FILL, SWT.CENTER, true, false));

        Label label2 = new Label(container, SWT.LEFT);
        label2.setText(SclmPlugin.getString("VsamCreateNewDialog.1")); //$NON-NLS-1$

        taskDescriptionText = new AUZTextWidget(container, SWT.SINGLE | SWT.BORDER);
        taskDescriptionText.setType(329);
        taskDescriptionText.setLayoutData(new GridData(SWT.FILL, SWT.CENTER, true, false));
        // The task description is limited to 64 characters.
        taskDescriptionText.setTextLimit(64);

        setMessage(SclmPlugin.getString("VsamCreateNewDialog.2")); //$NON-NLS-1$
        setTitle(SclmPlugin.getString("VsamCreateNewDialog.3")); //$NON-NLS-1$

        setHelpIds();
        
        return dialogArea;
    }

    private void setHelpIds() {
		SclmPlugin.setHelp(taskNameText, "vsam_create_dialog_task_name"); //$NON-NLS-1$
		SclmPlugin.setHelp(taskDescriptionText, "vsam_create_dialog_task_description"); //$NON-NLS-1$
	}

    /* (non-Javadoc)
     * Method declared on Dialog.
     */
    @Override
	protected void okPressed() {
    	//validate user's input
    	if (!isValid()) {
    		return;
    	}
        // These fields are read only after isValid has written the cleaned values back into the
        // text widgets.
        taskName = taskNameText.getText();
        taskDescription = taskDescriptionText.getText();

    	super.okPressed();
    }

    /* (non-Javadoc)
     * Method declared on Dialog.
     */
    @Override
	protected void createButtonsForButtonBar(Composite parent) {
        createButton(parent, IDialogConstants.OK_ID, SclmPlugin.getString("VsamCreateNewDialog.4"), true); //$NON-NLS-1$
        createButton(parent, IDialogConstants.CANCEL_ID, SclmPlugin.getString("VsamCreateNewDialog.5"), false); //$NON-NLS-1$
    }

    private boolean isValid() {
    	// Clears any error left from an earlier attempt before validating again.
    	setErrorMessage(null);

    	int result = ValueValidator.isValid(taskNameText.getText(), 223);
    	// Result 3 gets its own message, and every other non-zero result shares a second message.
    	if (result == 3) {
    		setErrorMessage(SclmPlugin.getString("VsamCreateNewDialog.6")); //$NON-NLS-1$
    		taskNameText.setFocus();
    		return false;
    	}
    	if (result != 0) {
			setErrorMessage(SclmPlugin.getString("VsamCreateNewDialog.7")); //$NON-NLS-1$
			taskNameText.setFocus();
			return false;
    	}
    	//cut off bad quotes
    	String taskName = removeBadCharacters(taskNameText.getText());

    	// The cleaned name is written back so that okPressed reads it and the user sees what will
    	// be kept.
    	taskNameText.setText(taskName);

		String taskDescription = taskDescriptionText.getText();
		// Emptiness is checked after characters are removed, so a description such as "()" is
		// rejected.
		if (removeBadCharacters(taskDescription).length() == 0) {
    		setErrorMessage(SclmPlugin.getString("VsamCreateNewDialog.8")); //$NON-NLS-1$
    		taskDescriptionText.setFocus();
   			return false;
   		}
		else {
   			String printedDescription = removeBadCharacters(taskDescription);
			taskDescriptionText.setText(printedDescription);
   		}

    	return true;
    }

    /**
     * Returns the task description created by the user
     * 
     * @return the task description created by the user
     */
    public String getTaskDescription() {
		return taskDescription;
	}

    /**
     * Returns the task name created by the user
     * 
     * @return the task name created by the user
     */
	public String getTaskName() {
		return taskName;
	}

	/**
	 * Drops single and double quotes, parentheses and underscores and keeps every other character.
	 * For example, "A_(B)" becomes "AB".
	 */
	private static String removeBadCharacters(String value) {
		StringBuffer sb = new StringBuffer();
		char[] chars = value.toCharArray();
		for (int i = 0; i < chars.length; i++) {
			switch (chars[i]) {
			case '\'': //single quote
			case '"': //double quote
			case '(': //left parenthesis
			case ')': //right parenthesis
			case '_': //_ symbol
				continue;
			}
			sb.append(chars[i]);
		}
		return sb.toString();
	}
}
