/*
 * Shows build options for one project as checkboxes and, on OK, writes the choices into the
 * BuildProjectRequest given to the constructor. That request and the flags needEditSource,
 * needMakeEditable and needExportAfterBuild hold the results once the dialog closes. Two
 * checkboxes are optional: makeEditableCheck is created only when isDeploy is true, and
 * exportCheck only when showExportAfterBuild is true. Every later use of either box is guarded by
 * the same flag.
 */
package com.bramemex.auz.sclmui.dialogs;

import com.bramemex.auz.core.comm.requests.BuildProjectRequest;
import com.bramemex.auz.core.comm.responses.AUZResultResponse;
import com.bramemex.auz.core.utils.Localizer;
import com.bramemex.auz.sclmui.plugin.SclmPlugin;
import com.bramemex.auz.sclmui.utils.DetailsDialog;

import org.eclipse.jface.dialogs.Dialog;
import org.eclipse.swt.SWT;
import org.eclipse.swt.layout.GridData;
import org.eclipse.swt.layout.GridLayout;
import org.eclipse.swt.widgets.Button;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Control;
import org.eclipse.swt.widgets.Label;
import org.eclipse.swt.widgets.Shell;

public class BuildProjectDialog extends Dialog {

	/** Copyright statement */
	public static final String[] copyright = new String[]{"5655-U74\n", "\ufffd\ufffd Copyright Example Vendor Ltd. 2007, 2009 All Rights Reserved."};

	private Button createEnvironmentCheck;
    private Button butchModeCheck;
    private Button exportCheck;
    private Button editSourceCheck;
    /**
     * Stays null unless isDeploy is true.
     */
    private Button makeEditableCheck;
    private String projectName;
    /**
     * Set only in okPressed, so it stays false until OK is accepted.
     */
    private boolean editSource;
    private BuildProjectRequest buildRequest;
    /**
     * Starts as the caller's default. When the export box is shown, okPressed replaces it with the
     * box's state; otherwise the default passes to the request unchanged.
     */
    private boolean exportAfterBuild;
    /**
     * When false, the export box is shown disabled and unchecked, whatever the default.
     */
    private boolean exportAfterBuildAllowed;
    private boolean showExportAfterBuild;
    private boolean makeEditable;
    private boolean isDeploy;
    private Localizer localizer;

    public BuildProjectDialog(Shell shell, Localizer localizer, String projectName, BuildProjectRequest buildRequest, boolean exportAfterBuild, boolean exportAfterBuildAllowed, boolean showExportAfterBuild, boolean isDeploy) {
        super(shell);

        this.buildRequest = buildRequest;
        this.exportAfterBuild = exportAfterBuild;
        this.exportAfterBuildAllowed = exportAfterBuildAllowed;
        this.projectName = projectName;
        this.showExportAfterBuild = showExportAfterBuild;
        this.localizer = localizer;
        this.isDeploy = isDeploy;
    }
    
    protected void configureShell(Shell shell) {
        super.configureShell(shell);
        shell.setText(SclmPlugin.getString("BuildDialog.0")); //$NON-NLS-1$
        shell.setImage(SclmPlugin.getDefault().getImage("abouticon16.gif")); //$NON-NLS-1$
    }
    
    protected Control createDialogArea(Composite parent) {
        Composite composite = (Composite)super.createDialogArea(parent);

        GridLayout gridLayout = new GridLayout();
        gridLayout.marginHeight = 10;
        gridLayout.marginBottom = 10;
        gridLayout.marginTop = 10;
        gridLayout.marginRight = 10;
        gridLayout.marginLeft = 10;
        gridLayout.verticalSpacing = 20;
        gridLayout.horizontalSpacing = 20;
        composite.setLayout(gridLayout);

		Label projLabel = new Label(composite, SWT.NONE);
		projLabel.setText("Project " + this.projectName);
		projLabel.setLayoutData(new GridData(SWT.FILL,
				SWT.CENTER, false, false));

		createEnvironmentCheck = new Button(composite, SWT.CHECK);
		createEnvironmentCheck.setText(SclmPlugin.getString("BuildDialog.1"));
		createEnvironmentCheck.setLayoutData(
				new GridData(SWT.FILL,
						SWT.CENTER, false, false));
		// This is the only box created already checked; the request gets its state in okPressed.
		createEnvironmentCheck.setSelection(true);

		butchModeCheck = new Button(composite, SWT.CHECK);
		butchModeCheck.setText(SclmPlugin.getString("BuildDialog.2"));
		butchModeCheck.setLayoutData(new GridData(SWT.FILL,
				SWT.CENTER, false, false));
		// This false is only a placeholder: initContents then copies the request's batch mode into
		// the box.
		butchModeCheck.setSelection(false);

		editSourceCheck = new Button(composite, SWT.CHECK);
		GridData gData = new GridData(SWT.FILL,
						SWT.CENTER, false, false);
		editSourceCheck.setLayoutData(gData);
		editSourceCheck.setText(SclmPlugin.getString("BuildProjectDialog.0")); //$NON-NLS-1$

		if (this.isDeploy) {
			makeEditableCheck = new Button(composite, SWT.CHECK);
			makeEditableCheck.setText(SclmPlugin.getString("BuildDialog.3"));
			makeEditableCheck.setLayoutData(new GridData(SWT.FILL,
					SWT.CENTER, false, false));
			makeEditableCheck.setSelection(false);
		}
		if (showExportAfterBuild) {
			exportCheck = new Button(composite, SWT.CHECK);
			gData = new GridData(SWT.FILL,
							SWT.CENTER, false, false);
			exportCheck.setLayoutData(gData);
			exportCheck.setText(SclmPlugin.getString("BuildProjectDialog.1")); //$NON-NLS-1$
		}
		
		// Must run after every checkbox above exists, because initContents and setHelpIds read
		// them.
		initContents();
		setHelpIds();
        return composite;
	}
    
    protected void setHelpIds() {
        SclmPlugin.setHelp(createEnvironmentCheck, "build_project_create_environment"); //$NON-NLS-1$
        SclmPlugin.setHelp(butchModeCheck, "build_project_batch_mode"); //$NON-NLS-1$
        SclmPlugin.setHelp(editSourceCheck, "build_project_edit_source"); //$NON-NLS-1$
        if (showExportAfterBuild) {
            SclmPlugin.setHelp(exportCheck, "build_project_export"); //$NON-NLS-1$
        }
        if (isDeploy) {
            SclmPlugin.setHelp(makeEditableCheck, "build_project_makeeditable"); //$NON-NLS-1$
        }
    }
    
    protected void initContents() {
        // Gives the request's current batch setting priority over the placeholder set while
        // building the area.
        butchModeCheck.setSelection(buildRequest.isBatchMode());
        if (showExportAfterBuild) {
            exportCheck.setSelection(exportAfterBuild);
            // Disallowing export wins over the default. For example, exportAfterBuild true with
            // exportAfterBuildAllowed false still leaves the box unchecked and disabled.
            if (!exportAfterBuildAllowed) {
                exportCheck.setEnabled(false);
                exportCheck.setSelection(false);
            }
        }
    }
    
    public boolean needEditSource() {
        return editSource;
    }
    
    public BuildProjectRequest getRequest() {
        return buildRequest;
    }

    /**
     * Copies the checkbox states into the request and fields, then closes the dialog. The
     * environment and batch settings are written before the confirmation below, so they stay on
     * the request even if the dialog remains open.
     */
    protected void okPressed() {
        buildRequest.setNeedCreateEnvironment(createEnvironmentCheck.getSelection());
        buildRequest.setRunBatch(butchModeCheck.getSelection());
        if (isDeploy) {
            makeEditable = makeEditableCheck.getSelection();
        }
        editSource = editSourceCheck.getSelection();
        if (showExportAfterBuild) {
            exportAfterBuild = exportCheck.getSelection();
            // Shown only when the visible export box is unchecked. If the message call returns
            // false, the method returns early and the dialog stays open, and copy results is not
            // updated.
            if (!exportAfterBuild && !DetailsDialog.displayResultMessage(new AUZResultResponse("AUZ799", null), localizer, 0, SclmPlugin.getDetailsDialogPreferences(), true)) { //$NON-NLS-1$
                return;
            }
        }
        // Reached with the checkbox value when the box is shown, or with the constructor default
        // when it is not.
        buildRequest.setCopyResults(exportAfterBuild);
        super.okPressed();
    }

    /**
     * True only for a deploy dialog whose make-editable box was checked when OK was accepted.
     */
    public boolean needMakeEditable() {
        return makeEditable;
    }

    public boolean needExportAfterBuild() {
        return exportAfterBuild;
    }
}
