package com.bramemex.auz.sclmui.dialogs;

import com.bramemex.auz.sclmui.plugin.SclmPlugin;

import org.eclipse.swt.SWT;
import org.eclipse.swt.layout.GridData;
import org.eclipse.swt.layout.GridLayout;
import org.eclipse.swt.widgets.Button;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Shell;

/**
 * Confirmation Dialog with "batch mode" check button
 */
public final class ConfirmationDialogWithBatchMode extends ConfirmationDialog {

    public static final String copyright[] = { 
        "5655-U74\n", //$NON-NLS-1$
        "\ufffd\ufffd Copyright Rocket Software, Inc. 2003, 2009 All Rights Reserved." }; //$NON-NLS-1$

    private Button butchModeCheck;
    private final String batchModeButtonHelpID;

    private boolean butchMode;
    


    /**
     * Constructor: creates confirmation dialog with specified dialog title and confirmation message.
     * @param shell the parent shell of dialog
     * @param title the dialog title, may be null
     * @param message the confirmation message, may be null
     * @param allowSetConfirmationOff controls presence of "Set confirmation off" check button
     * @param batchModeButtonHelpID help id of "batch mode" check button
     * @param butchMode initial state of "batch mode" check button
     */
    public ConfirmationDialogWithBatchMode(Shell shell, String title, String message, boolean allowSetConfirmationOff, String batchModeButtonHelpID, boolean butchMode) {
        super(shell, title, message, allowSetConfirmationOff);
        this.batchModeButtonHelpID = batchModeButtonHelpID;
        this.butchMode = butchMode;
    }

    /**
     * {@inheritDoc}
     */
    protected void addAdditionalControls(Composite parent) {
        // A separate panel with its own GridLayout lets the checkbox be centred without depending
        // on the parent's layout.
        Composite panel = new Composite(parent, SWT.NONE);
        panel.setLayout(new GridLayout());
        panel.setLayoutData(new GridData(SWT.FILL, SWT.TOP, true, false));
        butchModeCheck = new Button(panel, SWT.CHECK);

        butchModeCheck.setText(SclmPlugin.getString("ConfirmationDialog.batch_mode")); //$NON-NLS-1$
        butchModeCheck.setLayoutData(new GridData(SWT.CENTER, SWT.CENTER, true, false));
        // Initial state comes from the constructor argument.
        butchModeCheck.setSelection(butchMode);
        setHelpIDs();
    }
    
    private void setHelpIDs() {
        SclmPlugin.setHelp(butchModeCheck, batchModeButtonHelpID);
    }
    
    /* (non-Javadoc)
     * @see com.bramemex.auz.sclmui.dialogs.ConfirmationDialog#beforeButtonPressed(int)
     */
    protected void beforeButtonPressed(int buttonId) {
        // Runs for Yes and No alike, before the widgets are disposed. Closing the window without a
        // button leaves the constructor value.
        this.butchMode = butchModeCheck.getSelection();
    }
    
    /**
     * Returns if "batch mode" check button is checked
     * @return if "batch mode" check button is checked
     */
    public boolean isBatchMode() {
        // Reflects the checkbox only if a button was pressed. Otherwise it is the initial value.
        return butchMode;
    }

}
