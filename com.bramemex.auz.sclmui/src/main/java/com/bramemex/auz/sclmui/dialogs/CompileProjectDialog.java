/*
 * A JFace dialog shows the project name and two check boxes, and fills the batch-mode box from the
 * given BuildProjectRequest. On OK it writes that box back into the same request object. It keeps
 * the edit-source choice in a field, which stays false unless OK is pressed. Callers open the
 * dialog, then read getRequest and needEditSource once it closes.
 */
package com.bramemex.auz.sclmui.dialogs;

import com.bramemex.auz.core.comm.requests.BuildProjectRequest;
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

/**
 * @see Dialog
 */
public class CompileProjectDialog extends Dialog {

    public static final String copyright[] = { 
        "5655-U74\n", //$NON-NLS-1$
        "\ufffd\ufffd Copyright Rocket Software, Inc. 2007, 2009 All Rights Reserved." }; //$NON-NLS-1$

    private Button butchModeCheck;
    private String projectName;
    /**
     * The caller's request object is changed in place by okPressed, so getRequest returns the same
     * instance the constructor received.
     */
    private BuildProjectRequest buildRequest;
    private Button editSourceCheck;
    private boolean editSource;

    public CompileProjectDialog(Shell shell, String projectName, BuildProjectRequest buildRequest) {
        super(shell);
        this.buildRequest = buildRequest;
        this.projectName = projectName;
    }

    protected void configureShell(Shell shell) {
        super.configureShell(shell);
        shell.setText("Test Compile Project Dialog"); //$NON-NLS-1$
        shell.setImage(SclmPlugin.getDefault().getImage("abouticon16.gif")); //$NON-NLS-1$
    }

    protected Control createDialogArea(Composite parent) {
        Composite composite = (Composite) super.createDialogArea(parent);
        
        // The default of one column stacks the label and both check boxes vertically.
        GridLayout layout = new GridLayout();
        // GridLayout adds marginHeight to marginTop and marginBottom, so the top and bottom
        // margins come to 10 + 10 = 20 pixels, while the sides get 10 plus the default marginWidth
        // of 5 = 15.
        layout.marginHeight = 10;
        layout.marginBottom = 10;
        layout.marginTop = 10;
        layout.marginRight = 10;
        layout.marginLeft = 10;
        layout.verticalSpacing = 20;
        layout.horizontalSpacing = 20;
        composite.setLayout(layout);

        Label projectNameLable = new Label(composite, SWT.NONE);
        projectNameLable.setText("Project " + projectName); //$NON-NLS-1$
        projectNameLable.setLayoutData(new GridData(SWT.FILL,SWT.CENTER, false, false));
        
        butchModeCheck = new Button(composite, SWT.CHECK);
        butchModeCheck.setText(SclmPlugin.getString("BuildDialog.2")); //$NON-NLS-1$
        butchModeCheck.setLayoutData(new GridData(SWT.FILL,SWT.CENTER, false, false));
        butchModeCheck.setSelection(false);
        
        editSourceCheck = new Button(composite,SWT.CHECK);
        GridData gridData = new GridData(SWT.FILL,SWT.CENTER, false, false);
        editSourceCheck.setLayoutData(gridData);
        editSourceCheck.setText(SclmPlugin.getString("BuildProjectDialog.0")); //$NON-NLS-1$
        
        // The false selection set above is replaced here by the request's batch mode, so this call
        // has to come after the check box exists.
        initContents();
        setHelpIds();
        
        return composite;
    }

    protected void setHelpIds() {
        SclmPlugin.setHelp(butchModeCheck, "build_project_batch_mode"); //$NON-NLS-1$
        SclmPlugin.setHelp(editSourceCheck, "build_project_edit_source"); //$NON-NLS-1$
    }

    protected void initContents() {
        butchModeCheck.setSelection(buildRequest.isBatchMode());
    }

    public BuildProjectRequest getRequest() {
        return buildRequest;
    }

    /**
     * Both boxes are read before super.okPressed closes the dialog and disposes its widgets, after
     * which getSelection would throw.
     */
    protected void okPressed() {
        buildRequest.setRunBatch(butchModeCheck.getSelection());
        editSource = editSourceCheck.getSelection();
        super.okPressed();
    }

    /**
     * This returns false when the dialog was cancelled or closed without OK.
     */
    public boolean needEditSource() {
        return editSource;
    }

}
