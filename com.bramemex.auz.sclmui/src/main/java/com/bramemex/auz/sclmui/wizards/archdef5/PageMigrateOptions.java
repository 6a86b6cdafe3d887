/*
 * Collects the migration options of an architecture definition: subproject, language,
 * authorization code, change code and mode, all kept in the wizard's shared model. createControl
 * builds label and control pairs in a two-column grid. It then calls initContents to fill the
 * choice lists from model.migrateOptions and initValues to restore values already in the model.
 * updateValues copies widget text back into the model, and isValid sends the same text to the
 * model's validator. The subproject field is used only when the SCLM version reports a security
 * subsystem, and the page is the wizard's last one.
 */
package com.bramemex.auz.sclmui.wizards.archdef5;

import com.bramemex.auz.core.ext.ServerResult;
import com.bramemex.auz.core.utils.ParserUtil;
import com.bramemex.auz.sclmui.plugin.SclmPlugin;
import com.bramemex.auz.sclmui.utils.AUZTextWidget;
import com.bramemex.auz.sclmui.wizards.IAUZWizardPage;

import org.eclipse.jface.wizard.IWizardPage;
import org.eclipse.jface.wizard.WizardPage;
import org.eclipse.swt.SWT;
import org.eclipse.swt.graphics.Point;
import org.eclipse.swt.layout.GridData;
import org.eclipse.swt.layout.GridLayout;
import org.eclipse.swt.widgets.Combo;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Label;

public class PageMigrateOptions extends WizardPage implements
		IAUZWizardPage {
	public static final String[] copyright = {
		"5655-U74\n",
		"\ufffd\ufffd Copyright Example Vendor Corp. 2008, 2009 All Rights Reserved."

	};
	
	private Combo subProjCombo;
	private Combo adLangCombo;
	private Combo authCodeCombo;
	private AUZTextWidget textChangeCode;
	private Combo comboMode;
	private Label archDefSubProjLabel;

	/**
	 * Owning wizard; every read and write of option values goes through its model field.
	 */
	private ArchDefWizard wizard;
	
	public PageMigrateOptions(ArchDefWizard wizard) {
		super("wizardPage"); //$NON-NLS-1$
		setTitle(SclmPlugin.getString("PageMigrateOptions.0")); //$NON-NLS-1$
		setDescription(SclmPlugin.getString("PageMigrateOptions.1")); //$NON-NLS-1$
		this.wizard = wizard;
	}
	
	/**
	 * Keeps the Next button disabled; together with getNextPage returning null this makes the page
	 * the final one.
	 */
	@Override
	public boolean canFlipToNextPage() {
		return false;
	}

	/* (non-Javadoc)
	 * @see org.eclipse.jface.dialogs.IDialogPage#createControl(org.eclipse.swt.widgets.Composite)
	 */
	public void createControl(Composite parent) {
		Composite container = new Composite(parent, SWT.NONE);
		GridLayout layout = new GridLayout(2, false);
		layout.verticalSpacing = 10;
		container.setLayout(layout);
		
		// Kept as a field so initContents can disable it together with the subproject combo.
		archDefSubProjLabel = new Label(container, SWT.NONE);
		archDefSubProjLabel.setText(SclmPlugin.getString("Page0ActionSelect.0")); //$NON-NLS-1$
		subProjCombo = new Combo(container, SWT.READ_ONLY);
		GridData subProjCombodata = new GridData(SWT.FILL, SWT.CENTER, true, false);
		subProjCombo.setLayoutData(subProjCombodata);		
		GridData gridDataSubProjCombo = new GridData(GridData.FILL_HORIZONTAL);
		subProjCombo.setLayoutData(gridDataSubProjCombo);
		
		Label label2 = new Label(container, SWT.NONE);
		label2.setText(SclmPlugin.getString("ArchDefWizard.Page2.Language")); //$NON-NLS-1$
		// DROP_DOWN, unlike the read-only combos, lets the user type a language that is not in the
		// list.
		adLangCombo = new Combo(container, SWT.DROP_DOWN);
		GridData comboAdLangdata = new GridData(SWT.FILL, SWT.CENTER, true, false);
		adLangCombo.setLayoutData(comboAdLangdata);
		
		Label label3 = new Label(container, SWT.NONE);
		label3.setText(SclmPlugin.getString("ArchDefWizard.Page2.AuthCode")); //$NON-NLS-1$
		authCodeCombo = new Combo(container, SWT.READ_ONLY | SWT.BORDER);
		GridData comboAuthCodedata = new GridData(SWT.FILL, SWT.CENTER, true, false);
		// Preferred width of 90 pixels for the authorization code combo.
		comboAuthCodedata.widthHint = 90;
		authCodeCombo.setLayoutData(comboAuthCodedata);
		
		Label labelChangeCode = new Label(container, SWT.NONE);
		labelChangeCode.setText(SclmPlugin.getString("ArchDefWizard.Page2.ChangeCode")); //$NON-NLS-1$
		textChangeCode = new AUZTextWidget(container, SWT.SINGLE | SWT.BORDER);
		GridData gridDataChangeCode = new GridData(SWT.FILL, SWT.CENTER, true, false);
		textChangeCode.setLayoutData(gridDataChangeCode);
		// Starts empty; initValues replaces the text only when the model already holds a change
		// code.
		textChangeCode.setText(""); //$NON-NLS-1$
		// set of characters accepted by the change code field
		textChangeCode.setType(331);
		
		Label labelMode = new Label(container, SWT.NONE);
		labelMode.setText(SclmPlugin.getString("ArchDefWizard.Page2.Mode")); //$NON-NLS-1$
		comboMode = new Combo(container, SWT.READ_ONLY);
		GridData gridDataMode = new GridData(SWT.FILL, SWT.CENTER, true, false);
		comboMode.setLayoutData(gridDataMode);
		
		// The lists are filled before initValues restores saved values into the same widgets.
		initContents();
		initValues();
		setHelpIDs();
		setControl(container);
		// computeSize(-1, -1) asks for the preferred size; a preferred 400x300 shell gets a
		// minimum of 400x340, leaving 40 extra pixels of height.
		Point point = wizard.getShell().computeSize(-1, -1);
		wizard.getShell().setMinimumSize(point.x, point.y + 40);
	}
	
	public IWizardPage getNextPage() {
		return null;
	}
	
	private void initContents() {
		adLangCombo.setItems(wizard.model.migrateOptions.getLangNames());
		// The appended empty item gives the user a blank choice, leaving the language unset.
		adLangCombo.add(""); //$NON-NLS-1$
		
		// Sets an initial language value from a plugin string before any saved value is applied.
		wizard.model.populateGroupOrTypeValue(adLangCombo, SclmPlugin.getString("Page2Create.12"));

		authCodeCombo.setItems(wizard.model.migrateOptions.getAuthCodesForGroup(wizard.model.archDefGroup));
		authCodeCombo.add(""); //$NON-NLS-1$
		
		// The mode choices come from a comma-separated literal whose leading comma precedes C, U
		// and F.
		String[] items = ParserUtil.asStringArray(ParserUtil.asList(",C,U,F"));
		comboMode.setItems(items);
		
		// Without a security subsystem the subproject label and combo are disabled, and
		// updateValues leaves model.subproject untouched.
		if (wizard.model.remoteTools.getSCLMVersion().isSecuritySubsystemAvailable()) {
			subProjCombo.setItems(wizard.model.migrateOptions.getFlmprojNames());
			subProjCombo.add(""); //$NON-NLS-1$
		} else {
			archDefSubProjLabel.setEnabled(false);
			subProjCombo.setEnabled(false);
		}
	}
	
	/**
	 * Only values the model already holds are copied; a null value leaves the widget as
	 * initContents set it.
	 */
	public void initValues() {
		if (wizard.model.remoteTools.getSCLMVersion().isSecuritySubsystemAvailable()) {
			if (wizard.model.subproject != null) {
				wizard.model.populateGroupOrTypeValue(subProjCombo, wizard.model.subproject);
			}
		}
		if (wizard.model.archDefLang != null) {
			wizard.model.populateGroupOrTypeValue(adLangCombo, wizard.model.archDefLang);
		}
		if (wizard.model.changeCode != null) {
			textChangeCode.setText(wizard.model.changeCode);
		}
		if (wizard.model.authCode != null) {
			wizard.model.populateGroupOrTypeValue(authCodeCombo, wizard.model.authCode);
		}
		if (wizard.model.mode != null) {
			wizard.model.populateGroupOrTypeValue(comboMode, wizard.model.mode);
		}
		
	}
	
	/**
	 * Subproject is copied under the same security subsystem condition that enables its combo in
	 * initContents.
	 */
	public void updateValues() {
		if (wizard.model.remoteTools.getSCLMVersion().isSecuritySubsystemAvailable()) {
			wizard.model.subproject = subProjCombo.getText();
		}
		wizard.model.archDefLang = adLangCombo.getText();
		wizard.model.changeCode = textChangeCode.getText();
		wizard.model.authCode = authCodeCombo.getText();
		wizard.model.mode = comboMode.getText();
	}

	public boolean isValid() {
		// Clears any earlier message so a passing check leaves the page without an error.
		setErrorMessage(null);
		// Group file validation is requested when the options ask for a security check or list at
		// least one project entry.
		boolean needValidationGroupFile = wizard.model.migrateOptions.isCheckSecuritySubsystem() || wizard.model.migrateOptions.getFlmprojs().size() > 0;
		// Each value is paired with a field label; the validator reports a failing field by that
		// label, which the branches below match.
		ServerResult validationResult = wizard.model.validator.isArchDefMigrationParametersValid(
				adLangCombo.getText(), "Language", false, authCodeCombo.getText(), "AuthCode", //$NON-NLS-1$ //$NON-NLS-2$ //$NON-NLS-3$ //$NON-NLS-4$
				textChangeCode.getText(), "ChangeCode", comboMode.getText(), "Mode", subProjCombo.getText(), "Subproject", //$NON-NLS-1$ //$NON-NLS-2$ //$NON-NLS-3$ //$NON-NLS-4$
				false, wizard.model.archDefGroup, needValidationGroupFile);
		// A null result counts as valid, the same as a result without an error.
		if (validationResult != null) {
			if (validationResult.isError()) {
				setErrorMessage(wizard.model.remoteTools.getLocalizer().localize(validationResult.getErrorMessage()));
				// The field name decides which widget gets focus; an unknown name still shows the
				// message and returns false.
				String fieldName = validationResult.getErrorFieldName();
				if (fieldName.equals("AuthCode")) { //$NON-NLS-1$
					authCodeCombo.setFocus();
				} else if (fieldName.equals("ChangeCode")) { //$NON-NLS-1$
					textChangeCode.setFocus();
				} else if (fieldName.equals("Mode")) { //$NON-NLS-1$
					comboMode.setFocus();
				} else if (fieldName.equals("Language")) { //$NON-NLS-1$
					adLangCombo.setFocus();
				} else if (fieldName.equals("Subproject")) { //$NON-NLS-1$
					subProjCombo.setFocus();
				}
				return false;
			}
		}
		return true;
	}

	public void setHelpIDs() {
		SclmPlugin.setHelp(subProjCombo, "archdef_subproject"); //$NON-NLS-1$
		SclmPlugin.setHelp(adLangCombo, "archdef_language"); //$NON-NLS-1$
		SclmPlugin.setHelp(authCodeCombo, "archdef_authorization_code"); //$NON-NLS-1$
		SclmPlugin.setHelp(textChangeCode, "archdef_change_code"); //$NON-NLS-1$
		SclmPlugin.setHelp(comboMode, "archdef_mode"); //$NON-NLS-1$
	}
}
