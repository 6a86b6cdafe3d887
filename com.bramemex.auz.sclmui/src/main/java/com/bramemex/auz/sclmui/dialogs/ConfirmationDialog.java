package com.bramemex.auz.sclmui.dialogs;

import com.bramemex.auz.sclmui.plugin.SclmPlugin;

import org.eclipse.jface.dialogs.Dialog;
import org.eclipse.jface.dialogs.IDialogConstants;
import org.eclipse.swt.SWT;
import org.eclipse.swt.layout.GridData;
import org.eclipse.swt.layout.GridLayout;
import org.eclipse.swt.widgets.Button;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Control;
import org.eclipse.swt.widgets.Label;
import org.eclipse.swt.widgets.Shell;

/**
 * Confirmation dialog.
 */
public class ConfirmationDialog extends Dialog {

    public static final String copyright[] = { 
        "5655-U74\n", //$NON-NLS-1$
        "\ufffd\ufffd Copyright Rocket Software, Inc. 2003, 2009 All Rights Reserved." }; //$NON-NLS-1$

    private String title;
    private String message;

    private boolean allowSetConfirmationOff;
    private Button confirmationOffButton;
    private boolean confirmationOff;

    /**
     * Constructor: creates confirmation dialog with specified confirmation message.
     * The dialog title is taken from the "ConfirmationDialog.0" resource.
     * The confirmation off check button is not presented.
     * @param shell the parent shell of dialog
     * @param message the confirmation message
     */
    public ConfirmationDialog(Shell shell, String message) {
        this(shell, SclmPlugin.getString("ConfirmationDialog.0"), message); //$NON-NLS-1$
    }

    /**
     * Constructor: creates confirmation dialog with specified confirmation message.
     * The dialog title is taken from the "ConfirmationDialog.0" resource.
     * @param shell the parent shell of dialog
     * @param message the confirmation message
     * @param allowSetConfirmationOff controls presence of "Set confirmation off" check button 
     */
    public ConfirmationDialog(Shell shell, String message, boolean allowSetConfirmationOff) {
        this(shell, SclmPlugin.getString("ConfirmationDialog.0"), message, allowSetConfirmationOff); //$NON-NLS-1$
    }

    /**
     * Constructor: creates confirmation dialog with specified dialog title and confirmation message.
     * The confirmation off check button is not presented.
     * @param shell the parent shell of dialog
     * @param title the dialog title, may be null
     * @param message the confirmation message, may be null
     */
    public ConfirmationDialog(Shell shell, String title, String message) {
        this(shell, title, message, false);
    }

    /**
     * Constructor: creates confirmation dialog with specified dialog title and confirmation message.
     * @param shell the parent shell of dialog
     * @param title the dialog title, may be null
     * @param message the confirmation message, may be null
     * @param allowSetConfirmationOff controls presence of "Set confirmation off" check button
     */
    public ConfirmationDialog(Shell shell, String title, String message, boolean allowSetConfirmationOff) {
        // Null title and null message are both allowed; see configureShell and createDialogArea.
        super(shell);
        this.message = message;
        this.title = title;
        this.allowSetConfirmationOff = allowSetConfirmationOff;
    }

    /* (non-Javadoc)
     * @see org.eclipse.jface.dialogs.Dialog#createDialogArea(org.eclipse.swt.widgets.Composite)
     */
    protected final Control createDialogArea(Composite parent) {
        Composite composite = (Composite) super.createDialogArea(parent);

        // With a null message no label is created, and the area holds only what
        // addAdditionalControls adds.
        if (message != null) {
            Label messageLabel = new Label(composite, SWT.WRAP);
            messageLabel.setText(message);
            GridData data =
                new GridData(GridData.GRAB_HORIZONTAL | GridData.GRAB_VERTICAL
                        | GridData.HORIZONTAL_ALIGN_FILL | GridData.VERTICAL_ALIGN_CENTER);
            messageLabel.setLayoutData(data);
        }
        // Called after the message label, so controls added by subclasses appear below the
        // message.
        addAdditionalControls(composite);
        return composite;
    }
    
    /* (non-Javadoc)
     * @see org.eclipse.jface.dialogs.Dialog#createButtonBar(org.eclipse.swt.widgets.Composite)
     */
    protected final Control createButtonBar(Composite parent) {
        // Replaces the standard button bar so a checkbox or a blank label can sit left of the
        // Yes/No buttons.
        Composite composite = new Composite(parent, SWT.NULL);
        // create a layout with spacing and margins appropriate for the font
        // size.
        GridLayout layout = new GridLayout();
        layout.marginWidth = convertHorizontalDLUsToPixels(IDialogConstants.HORIZONTAL_MARGIN);
        layout.marginHeight = convertVerticalDLUsToPixels(IDialogConstants.VERTICAL_MARGIN);
        layout.horizontalSpacing = convertHorizontalDLUsToPixels(IDialogConstants.HORIZONTAL_SPACING);
        layout.verticalSpacing = convertVerticalDLUsToPixels(IDialogConstants.VERTICAL_SPACING);
        layout.numColumns = 3; 
        composite.setLayout(layout);
        GridData data = new GridData(SWT.FILL, SWT.CENTER, false, false);
        composite.setLayoutData(data);
        composite.setFont(parent.getFont());

        if (allowSetConfirmationOff) {
            confirmationOffButton = new Button(composite, SWT.CHECK);
            GridData gd = new GridData(SWT.LEFT, SWT.CENTER, true, false);
            confirmationOffButton.setLayoutData(gd);
            confirmationOffButton.setText("Set confirmation off");
        } else {
            // Blank filler that takes the checkbox's place and grabs the spare width, so the
            // buttons stay at the right edge whether or not the checkbox is shown.
            Label l = new Label(composite, SWT.NONE);
            GridData gd = new GridData(SWT.LEFT, SWT.CENTER, true, false);
            l.setLayoutData(gd);
            l.setText("");
        }
        
        // Add the buttons to the button bar.
        Composite buttonComposite = new Composite(composite, SWT.NULL);
        GridLayout buttonLayout = new GridLayout();
        // Starts at zero because JFace createButton adds one column to the parent's GridLayout for
        // each button. This composite therefore needs a GridLayout.
        buttonLayout.numColumns = 0;
        buttonLayout.makeColumnsEqualWidth = true;
        buttonLayout.marginWidth = 0;
        buttonLayout.marginHeight = 0;
        buttonLayout.horizontalSpacing = convertHorizontalDLUsToPixels(IDialogConstants.HORIZONTAL_SPACING);
        buttonLayout.verticalSpacing = convertVerticalDLUsToPixels(IDialogConstants.VERTICAL_SPACING);
        buttonComposite.setLayout(buttonLayout);
        data = new GridData(GridData.HORIZONTAL_ALIGN_END | GridData.VERTICAL_ALIGN_CENTER);
        buttonComposite.setLayoutData(data);
        buttonComposite.setFont(parent.getFont());
        createButtonsForButtonBar(buttonComposite);
        return composite;
    }
    
    /* (non-Javadoc)
     * Template method for subclasses: allows to add additional controls to dialog,
     * for example, "Batch mode" checkbox button.
     * The default implementation does nothing.
     * 
     * @param parent Composite of dialog to add controls to.
     */
    protected void addAdditionalControls(Composite parent) {}

    /* (non-Javadoc)
     * @see org.eclipse.jface.dialogs.Dialog#buttonPressed(int)
     */
    protected final void buttonPressed(int buttonId) {
        // confirmationOffButton exists only when allowSetConfirmationOff is true, hence the guard.
        // The flag is recorded for No as well as Yes.
        confirmationOff = allowSetConfirmationOff ? confirmationOffButton.getSelection() : false;
        // Subclass hook runs before super.buttonPressed closes the dialog, while its widgets can
        // still be read.
        beforeButtonPressed(buttonId);
        super.buttonPressed(buttonId);
    }
    
    /* (non-Javadoc)
     * Template method for subclasses: allows to do something just before button pressed was processed.
     * For example, remember some of dialog's fields.
     * The default implementation does nothing.
     * @param buttonId The button id
     */
    protected void beforeButtonPressed(int buttonId) {}

    /**
     * Creates Yes and No buttons, which report OK and Cancel respectively.
     * Do not override this method.
     */
    protected final void createButtonsForButtonBar(Composite parent) {
        // Yes reports OK_ID, so open() returns Window.OK for Yes and Window.CANCEL for No. Yes is
        // the default button.
        createButton(parent, IDialogConstants.OK_ID, IDialogConstants.YES_LABEL, true);
        createButton(parent, IDialogConstants.CANCEL_ID, IDialogConstants.NO_LABEL, false);
    }
    
    protected final void configureShell(Shell newShell) {
        super.configureShell(newShell);

        if (title != null) {
            newShell.setText(title);
        }

        newShell.setImage(SclmPlugin.getDefault().getImage("abouticon16.gif")); //$NON-NLS-1$
    }
    
    /**
     * Returns true when user has pressed "Set confirmation off" check button
     * @return true when user has pressed "Set confirmation off" check button
     */
    public final boolean isConfirmationOff() {
        // False when the checkbox was not offered, or when the window is closed without pressing a
        // button, since buttonPressed is not called then.
        return confirmationOff;
    }
    
}
