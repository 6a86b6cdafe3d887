/*
 * Asks for one line of text in a title-area dialog and checks it with a pluggable LineValidator
 * when OK is pressed. Only text that passes the check is copied into the public userText field,
 * which the caller reads after the dialog closes. The title, message, label and help ID come from
 * plugin strings unless the six-argument constructor replaces them, and the default validator
 * accepts any input.
 */
package com.bramemex.auz.sclmui.dialogs;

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
 * This class extends dialog. It has dialog content one label and one text field.
 * Input data is being checked for validity.
 * 
 */
public class OneLineDialog extends TitleAreaDialog {

    public static final String[] copyright = {
        "5655-U74\n",
        "\ufffd\ufffd Copyright Rocket Software, Inc. 2007, 2009 All Rights Reserved."};

    /**
     * Subclasses supply isValid. getErrorMessage calls isValid again and returns null for valid
     * text; otherwise it returns the localized prefix followed by the rejected text, so "abc"
     * gives the prefix plus "abc".
     */
    public abstract static class LineValidator {

        public LineValidator() {

        }

        public abstract boolean isValid(String text);

        public String getErrorMessage(String text) {
            return isValid(text) ? null
                    : SclmPlugin.getString("OneLineDialog.3") + text;
        }
    }

    /**
     * This shared validator accepts every string; it is the default when no validator is given.
     */
    public static final LineValidator FAKE_VALIDATOR = new LineValidator() {
        public boolean isValid(String text) {
            return true;
        }
    };

    private String helpId = ""; //$NON-NLS-1$

    private String titleString = SclmPlugin.getString("OneLineDialog.0");

    private String messageString = SclmPlugin.getString("OneLineDialog.1");

    private String labelText = SclmPlugin.getString("OneLineDialog.2");

    private AUZTextWidget text;

    private LineValidator validator = FAKE_VALIDATOR;

    /**
     * Assigned only by updateValues after validation passes, so it stays null if the dialog is
     * cancelled.
     */
    public String userText;

    /**
     * Keeps the default strings and validator from the field initializers and adds SWT.RESIZE so
     * the shell can be resized.
     */
    protected OneLineDialog(Shell parentShell) {
        super(parentShell);
        this.setShellStyle(getShellStyle() | SWT.RESIZE);
    }

    /**
     * Constructor for the dialog window.
     * @param parent shell of the dialog
     * @param label text label of the text field
     * @param validator validator of the entered text
     */
    public OneLineDialog(Shell parent, String title, String message,
            String label, String helpID, LineValidator validator) {
        // The values assigned after this(parent) replace the defaults set by the field
        // initializers.
        this(parent);
        this.titleString = title;
        this.messageString = message;
        this.labelText = label;
        this.validator = validator;
        this.helpId = helpID;
    }

    protected void configureShell(Shell shell) {
        super.configureShell(shell);
        shell.setText(SclmPlugin.getString("Sclm.title")); //$NON-NLS-1$
        shell.setImage(SclmPlugin.getDefault().getImage("abouticon16.gif")); //$NON-NLS-1$
    }

    protected void createButtonsForButtonBar(Composite parent) {
        // Passing true makes OK the default button, so pressing Enter in the text field triggers
        // validation.
        createButton(parent, IDialogConstants.OK_ID, IDialogConstants.OK_LABEL,
                true);
        createButton(parent, IDialogConstants.CANCEL_ID,
                IDialogConstants.CANCEL_LABEL, false);
    }

    protected Control createDialogArea(Composite parent) {
        setTitle(this.titleString);
        setMessage(this.messageString);

        Composite composite = (Composite) super.createDialogArea(parent);
        composite.setLayoutData(new GridData(SWT.FILL, SWT.FILL, true, true));

        Composite inputArea = new Composite(composite, SWT.NONE);
        GridLayout layout = new GridLayout();
        // Two columns: the label on the left and the text field, which takes the remaining width.
        layout.numColumns = 2;
        inputArea.setLayout(layout);
        inputArea.setLayoutData(new GridData(GridData.FILL_BOTH));

        // next row
        Label label = new Label(inputArea, SWT.NONE);
        label.setLayoutData(new GridData(SWT.LEFT,
                SWT.CENTER, false, true));
        label.setText(this.labelText);
        text = new AUZTextWidget(inputArea, SWT.BORDER);
        text.setLayoutData(new GridData(SWT.FILL,
                SWT.CENTER, true, true));

        setHelpIds();
        return composite;
    }

    protected void setHelpIds() {
        SclmPlugin.setHelp(text, this.helpId);
    }

    protected void updateValues() {
        userText = text.getText();
    }
    
    protected void okPressed() {
        if (!isValid())
            return;
        updateValues();
        super.okPressed();
    }
    
    /**
     * The local userText shadows the public field, which only updateValues assigns.
     */
    protected boolean isValid() {
        this.setErrorMessage(null);
        String userText = text.getText();
        // On rejection, focus returns to the field and the validator's message is shown; okPressed
        // then returns without closing the dialog.
        if (!validator.isValid(userText)) {
            text.setFocus();
            this.setErrorMessage(validator.getErrorMessage(userText));
            return false;
        }

        return true;
    }
}
