package com.bramemex.auz.sclmui.dialogs;

import com.bramemex.auz.sclmui.plugin.SclmPlugin;
import com.bramemex.auz.sclmui.utils.AUZTextWidget;

import org.eclipse.jface.dialogs.Dialog;
import org.eclipse.jface.dialogs.IDialogConstants;
import org.eclipse.swt.SWT;
import org.eclipse.swt.layout.GridData;
import org.eclipse.swt.layout.GridLayout;
import org.eclipse.swt.widgets.Button;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Control;
import org.eclipse.swt.widgets.Group;
import org.eclipse.swt.widgets.Label;
import org.eclipse.swt.widgets.Shell;

/**
 * Dialog that collects parameters for the compressing process of datasets, which belong to project.
 */
public class CompressPDSDataSetsDialog extends Dialog {

    public static final String copyright[] = { 
        "5655-U74\n", //$NON-NLS-1$
        "\ufffd\ufffd Copyright Rocket Software, Inc. 2003, 2009 All Rights Reserved." }; //$NON-NLS-1$

    /**
     * Loaded once, when the class is first used. configureShell leaves the default shell text if
     * it is null.
     */
    private static final String title = SclmPlugin.getString("CompressPDSDataSetsDialog.0"); //$NON-NLS-1$

    private AUZTextWidget projectNameText;
    private AUZTextWidget projectAltNameText;
    private Button isHrecallNeeded;
    private Button isBatchMode;

    private boolean hrecallNeeded;
    private boolean batchMode;
    
    private String projectName;
    private String projectAltName;

    /**
     * Constructor: creates compress PDS datasets dialog.
     *
     * @param shell the shell of dialog
     * @param projectName the name of project
     * @param projectAltName the alternative name of project
     * @param batchMode the "batch mode" parameter
     */
    public CompressPDSDataSetsDialog(Shell shell, String projectName, String projectAltName, boolean batchMode) {
        // batchMode is both the initial checkbox state and the result field, so it keeps the
        // passed value unless OK is pressed.
        super(shell);

        this.projectName = projectName;
        this.projectAltName = projectAltName;
        this.batchMode = batchMode;
    }

    // @see Dialog
    protected Control createDialogArea(Composite parent) {
        Composite composite = (Composite) super.createDialogArea(parent);

        GridLayout layout = new GridLayout(1, false);
        layout.verticalSpacing = 10;
        layout.horizontalSpacing = 10;
        layout.marginHeight = 10;
        layout.marginWidth = 10;
        composite.setLayout(layout);

        Group pdsDetailsComposite = new Group(composite, SWT.NULL);
        pdsDetailsComposite.setText(SclmPlugin.getString("CompressPDSDataSetsDialog.1")); //$NON-NLS-1$

        GridData gridData = new GridData(GridData.FILL, GridData.FILL, true, true);
        pdsDetailsComposite.setLayoutData(gridData);

        layout = new GridLayout();
        layout.numColumns = 2;
        pdsDetailsComposite.setLayout(layout);

        // set project name
        Label l = new Label(pdsDetailsComposite, SWT.NONE);
        l.setText(SclmPlugin.getString("CompressPDSDataSetsDialog.2")); //$NON-NLS-1$

        projectNameText = new AUZTextWidget(pdsDetailsComposite, SWT.BORDER);
        gridData = new GridData(SWT.FILL, SWT.CENTER, true, false);
        projectNameText.setLayoutData(gridData);

        // set project alt name
        l = new Label(pdsDetailsComposite, SWT.NONE);
        l.setText(SclmPlugin.getString("CompressPDSDataSetsDialog.3")); //$NON-NLS-1$

        projectAltNameText = new AUZTextWidget(pdsDetailsComposite, SWT.BORDER);
        gridData = new GridData(SWT.FILL, SWT.CENTER, true, false);
        projectAltNameText.setLayoutData(gridData);

        // Options Group
        Group optionsComposite = new Group(composite, SWT.NULL);
        optionsComposite.setText(SclmPlugin.getString("CompressPDSDataSetsDialog.4")); //$NON-NLS-1$
        optionsComposite.setLayoutData(new GridData(GridData.FILL, GridData.FILL, true, true));
        layout = new GridLayout();
        layout.numColumns = 1;
        optionsComposite.setLayout(layout);

        // set Is recall of hsm archived files needed? option
        isHrecallNeeded = new Button(optionsComposite, SWT.CHECK);
        isHrecallNeeded.setText(SclmPlugin.getString("CompressPDSDataSetsDialog.5")); //$NON-NLS-1$

        // set Batch mode option
        isBatchMode = new Button(optionsComposite, SWT.CHECK);
        isBatchMode.setText(SclmPlugin.getString("CompressPDSDataSetsDialog.6")); //$NON-NLS-1$

        initContents();
        setHelpIds();

        return composite;
    }
    
    private void setHelpIds() {
        SclmPlugin.setHelp(projectNameText, "compress_pds_project_name"); //$NON-NLS-1$
        SclmPlugin.setHelp(projectAltNameText, "compress_pds_project_alt_name"); //$NON-NLS-1$
        SclmPlugin.setHelp(isHrecallNeeded, "compress_pds_recall_needed"); //$NON-NLS-1$
        SclmPlugin.setHelp(isBatchMode, "compress_pds_batch_mode"); //$NON-NLS-1$
    }

    private void initContents() {
        setText(projectNameText, projectName);
        // projectName must not be null, since equals is called on it. An alternate name equal to
        // the project name is shown as empty. A null alternate name is turned into empty text by
        // setText.
        String altname = projectName.equals(projectAltName) ? "" : projectAltName; //$NON-NLS-1$
        setText(projectAltNameText, altname);

        // Both name fields are display only. Their text is never read back.
        projectNameText.setEnabled(false);
        projectAltNameText.setEnabled(false);
        
        // Only batch mode gets an initial state. The recall box always starts unchecked.
        isBatchMode.setSelection(batchMode);
    }

    /**
     * Sets the text to widget, handling the case when null arrives.
     * 
     * @param widget widget to set the text to
     * @param text   text to be set to widget
     */
    private void setText(AUZTextWidget widget, String text) {
        // A null value becomes empty text, so callers may pass a missing alternate name.
        String _text = text != null ? text : ""; //$NON-NLS-1$

        widget.setText(_text);
    }

    // @see org.eclipse.jface.dialogs.Dialog
    protected void configureShell(Shell newShell) {
        super.configureShell(newShell);

        if (title != null) {
            newShell.setText(title);
        }

        newShell.setImage(SclmPlugin.getDefault().getImage("abouticon16.gif")); //$NON-NLS-1$
    }

    /**
     * Returns the "Is recall of hsm archived files needed" option.
     * 
     * @return "Is recall of hsm archived files" needed option 
     */
    public boolean getIsRecallNeeded() {
        // False unless the dialog was closed with OK while the recall box was checked.
        return hrecallNeeded;
    }
    
    /**
     * Returns the "Batch mode" option.
     * 
     * @return "Batch mode" option
     */
    public boolean getIsBatchMode() {
        // After Cancel this still returns the value given to the constructor, not false.
        return batchMode;
    }

    // @see org.eclipse.jface.dialogs.Dialog
    public void buttonPressed(int buttonId) {
        // Read only on OK, and before super.buttonPressed closes the dialog and disposes the
        // checkboxes.
        if(buttonId == IDialogConstants.OK_ID) {
            hrecallNeeded = isHrecallNeeded.getSelection();
            batchMode = isBatchMode.getSelection();
        }
        super.buttonPressed(buttonId);
    }
}
