/*
 * The miscellaneous tab of the preferences dialog: a text field for the Breeze data set name and
 * check boxes for exporting after a build, suppressing VSAM confirmation and EAC support mode.
 * initValues loads the widgets from an AUZDefaults object, and updateValues writes them back into
 * the dialog's working defaults. When OK is pressed, the dialog calls updateValues and then
 * isValid; its restore button calls restoreDefaults.
 */
package com.bramemex.auz.sclmui.preferences;

import com.bramemex.auz.core.ext.ServerResult;
import com.bramemex.auz.core.utils.AUZDefaults;
import com.bramemex.auz.core.validator.AUZValidator;
import com.bramemex.auz.sclmui.plugin.SclmPlugin;
import com.bramemex.auz.sclmui.utils.AUZTextWidget;

import org.eclipse.swt.SWT;
import org.eclipse.swt.layout.GridData;
import org.eclipse.swt.layout.GridLayout;
import org.eclipse.swt.widgets.Button;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Group;
import org.eclipse.swt.widgets.Label;

public class MiscellaneousComposite extends Composite {

	public static final String[] copyright = new String[] { "5655-U74\n",
			"\ufffd\ufffd Copyright Example Vendor, Inc. 2007, 2009 All Rights Reserved."};

	private PreferencesDialog containerDialog;

	private Button exportAfterBuildCheck,
		suppressVsamConfirmationCheck,
		eacSupportModeCheck;

	private AUZTextWidget breezeDSNText;
	
	public MiscellaneousComposite(Composite parent, int style, PreferencesDialog containerDialog) {
		super(parent, style);
		this.setLayout(new GridLayout());
		this.containerDialog = containerDialog;

		Composite composite_1 = new Composite(this, SWT.SINGLE);
		composite_1.setLayoutData(new GridData(SWT.FILL, SWT.TOP, true, false));
		GridLayout gridLayout_1 = new GridLayout(2, false);
		composite_1.setLayout(gridLayout_1);
		
		Label breezeDSNLabel = new Label(composite_1, SWT.NONE);
		breezeDSNLabel.setLayoutData(new GridData(SWT.LEFT, SWT.TOP, false, true));
		breezeDSNLabel.setText(SclmPlugin.getString("MiscellaneousComposite.3"));

		breezeDSNText = new AUZTextWidget(composite_1, SWT.BORDER);
		breezeDSNText.setLayoutData(new GridData(SWT.FILL, SWT.TOP, true, true));
		breezeDSNText.setType(336);
		
		Group group = new Group(this, SWT.NONE);
		group.setLayoutData(new GridData(SWT.FILL, SWT.CENTER, true, false));
		group.setLayout(new GridLayout());

		this.exportAfterBuildCheck = new Button(group, SWT.CHECK);
		GridData gridData_2 = new GridData(SWT.FILL, SWT.CENTER, false, false);
		this.exportAfterBuildCheck.setLayoutData(gridData_2);
		this.exportAfterBuildCheck.setText(SclmPlugin.getString("MiscellaneousComposite.0")); //$NON-NLS-1$

		this.suppressVsamConfirmationCheck = new Button(group, SWT.CHECK);
		this.suppressVsamConfirmationCheck.setText(SclmPlugin.getString("MiscellaneousComposite.2")); //$NON-NLS-1$

		Group eacGroup = new Group(this, SWT.NONE);
		eacGroup.setLayoutData(new GridData(SWT.FILL, SWT.CENTER, true, false));
		eacGroup.setLayout(new GridLayout());

		this.eacSupportModeCheck = new Button(eacGroup, SWT.CHECK);
		this.eacSupportModeCheck.setText(SclmPlugin.getString("MiscellaneousComposite.4")); //$NON-NLS-1$

		initContents();
		setHelpIds();
		// Loads the widgets from the dialog's current defaults, which is why containerDialog is
		// assigned at the top of the constructor.
		initValues();
	}

	protected void initContents() {
	}

	protected void initValues() {
		AUZDefaults auzDefs = this.containerDialog.getDefaults();
		initValues(auzDefs);
	}

	/**
	 * The product values are shown in the widgets and then copied into the working defaults right
	 * away, so they are already in place even if the user switches tabs before pressing OK.
	 */
	protected void restoreDefaults() {
		AUZDefaults auzDefs = this.containerDialog.getProductDefaults();
		initValues(auzDefs);
		updateValues();
	}

	/**
	 * Shared by both load paths. Only the source of the values differs: the current defaults or
	 * the product defaults.
	 */
	private void initValues(final AUZDefaults auzDefs) {
		this.exportAfterBuildCheck.setSelection(auzDefs.needExportAfterBuild());
		this.suppressVsamConfirmationCheck.setSelection(auzDefs.isSuppressVSAMConfirmation());
		this.eacSupportModeCheck.setSelection(auzDefs.isEacSupportMode());
		this.breezeDSNText.setText(auzDefs.getBreezeDataSet());
	}

	protected void updateValues() {
		final AUZDefaults auzDefs = this.containerDialog.getDefaults();
		auzDefs.setExportAfterBuild(this.exportAfterBuildCheck.getSelection());
		auzDefs.setSuppressVSAMConfirmation(this.suppressVsamConfirmationCheck.getSelection());
		auzDefs.setEacSupportMode(this.eacSupportModeCheck.getSelection());
		// The text is stored exactly as typed. Validation happens separately in isValid, after the
		// value has already been written.
		auzDefs.setBreezeDataSet(this.breezeDSNText.getText());
	}

	protected void setHelpIds() {
		SclmPlugin.setHelp(exportAfterBuildCheck, "prefs_export_after_build"); //$NON-NLS-1$
		SclmPlugin.setHelp(suppressVsamConfirmationCheck, "prefs_suppress_vsam_confirmation"); //$NON-NLS-1$
		SclmPlugin.setHelp(eacSupportModeCheck, "prefs_eac_support_mode"); //$NON-NLS-1$
		SclmPlugin.setHelp(breezeDSNText, "prefs_breeze_dataset"); //$NON-NLS-1$
	}

	protected boolean isValid() {
		// A null result means the name passed. A non-null result carries an error message, which
		// is run through the dialog's localizer before it is shown.
		final ServerResult result = AUZValidator.isBreezeDataSetValid(breezeDSNText.getText(), true);
		if (result != null) { // invalid
			SclmPlugin.showErrorDialog(SclmPlugin.getString("Error.title"), containerDialog.getLocalizer().localize(result.getErrorMessage())); //$NON-NLS-1$
			// Focus returns to the field so the user can correct it, and returning false keeps the
			// dialog from closing.
			breezeDSNText.setFocus();
			return false;
		}
		return true;
	}
}
