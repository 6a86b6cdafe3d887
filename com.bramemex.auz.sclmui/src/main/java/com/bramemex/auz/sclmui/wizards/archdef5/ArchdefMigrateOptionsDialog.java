/*
 * Shows a resizable options dialog for migrating an archdef, laid out as label and control pairs
 * for subproject, language, authorization code, change code and mode. createDialogArea builds the
 * widgets. initContents then fills the choice lists from the wizard model's migrate options, and
 * initValues applies any values the model already holds. On OK the entries go to the model's
 * validator. A failure shows a localized message and focuses the named field, while success copies
 * the entries back into the shared model before the dialog closes.
 */
package com.bramemex.auz.sclmui.wizards.archdef5;

import com.bramemex.auz.core.ext.ServerResult;
import com.bramemex.auz.core.utils.ParserUtil;
import com.bramemex.auz.sclmui.plugin.SclmPlugin;
import com.bramemex.auz.sclmui.utils.AUZTextWidget;

import org.eclipse.jface.dialogs.TitleAreaDialog;
import org.eclipse.swt.SWT;
import org.eclipse.swt.layout.GridData;
import org.eclipse.swt.layout.GridLayout;
import org.eclipse.swt.widgets.Combo;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Control;
import org.eclipse.swt.widgets.Label;
import org.eclipse.swt.widgets.Shell;

public class ArchdefMigrateOptionsDialog extends TitleAreaDialog {

	public final static String [] copyright = { "5655-U74\n",
			"\ufffd\ufffd Copyright Example Vendor Corp. 2008, 2009 All Rights Reserved." }; 

	private Combo subProjCombo;
	private Combo adLangCombo;
	private Combo authCodeCombo;
	private AUZTextWidget textChangeCode;
	private Combo comboMode;
	private Label archDefSubProjLabel;
	/**
	 * Shared wizard model: it supplies the choice lists and the validator, and it receives the
	 * accepted entries in okPressed.
	 */
	ArchDefWizardModel model;

	public ArchdefMigrateOptionsDialog(Shell parentShell, ArchDefWizardModel model) {
		super(parentShell);
		// Adds SWT.RESIZE to the inherited style so the user can resize the dialog.
		setShellStyle(getShellStyle() | SWT.RESIZE);
		this.model = model;
	}
	

	@Override
	protected void configureShell(Shell shell) {
		super.configureShell(shell);
		shell.setText(SclmPlugin.getString("Sclm.title")); 
		shell.setImage(SclmPlugin.getDefault().getImage("abouticon16.gif")); 
	}
	
	@Override
	protected Control createDialogArea(Composite parent) {
		Composite dialogArea = (Composite)super.createDialogArea(parent);
		
		Composite composite = new Composite(dialogArea , SWT.NONE); 
		GridData gridData = new GridData(SWT.FILL, SWT.FILL, false, true);
		composite.setLayoutData(gridData);
		
		// Two columns: each label takes the left cell and its control the right one, so widgets
		// must be created in label, control order.
		GridLayout compositeLayout = new GridLayout(2, false);
		composite.setLayout(compositeLayout);	
		
		// sub-project
		archDefSubProjLabel = new Label(composite, SWT.NONE);
		archDefSubProjLabel.setText(SclmPlugin.getString("Page0ActionSelect.0")); 
		subProjCombo = new Combo(composite, SWT.READ_ONLY);
		gridData = new GridData (SWT.FILL, SWT.CENTER, true, false);
		subProjCombo.setLayoutData(gridData);		
		gridData = new GridData (GridData.FILL_HORIZONTAL);
		subProjCombo.setLayoutData(gridData);
		
		// language
		final Label label3 = new Label(composite, SWT.NONE);
		label3.setText(SclmPlugin.getString("ArchDefWizard.Page2.Language"));
				
		// Unlike the other combos this one is not read-only, so a language that is not in the list
		// can be typed.
		adLangCombo = new Combo(composite, SWT.DROP_DOWN);
		gridData = new GridData (SWT.FILL, SWT.CENTER, true, false);
		adLangCombo.setLayoutData(gridData);		
		
		// Authorization Code
		final Label label9 = new Label(composite, SWT.NONE);
		label9.setText( SclmPlugin.getString("ArchDefWizard.Page2.AuthCode") );
		
		authCodeCombo = new Combo(composite, SWT.BORDER | SWT.READ_ONLY);
		gridData = new GridData(SWT.FILL,SWT.CENTER,true,false);
		gridData.widthHint = 90;
		authCodeCombo.setLayoutData(gridData);
				
		final Label label4 = new Label(composite, SWT.NONE);
		label4.setText(SclmPlugin.getString("ArchDefWizard.Page2.ChangeCode"));
		
		textChangeCode = new AUZTextWidget(composite, SWT.SINGLE | SWT.BORDER);
		gridData = new GridData(SWT.FILL, SWT.CENTER, true, false);
		textChangeCode.setLayoutData(gridData);
		textChangeCode.setText("");
		textChangeCode.setType(331);
				
		final Label label5 = new Label(composite, SWT.NONE);
		label5.setText(SclmPlugin.getString("ArchDefWizard.Page2.Mode"));
		
		comboMode = new Combo(composite, SWT.READ_ONLY);
		gridData = new GridData(SWT.FILL, SWT.CENTER, true, false);
		comboMode.setLayoutData(gridData);	
		
		setTitle(SclmPlugin.getString("ArchdefMigrateOptionsDialog.1"));
		setMessage(SclmPlugin.getString("ArchdefMigrateOptionsDialog.2"));
		
		// initContents must run before initValues, because setText on a read-only SWT combo only
		// selects an existing item; the lists have to be filled before the model's values are
		// applied.
		initContents();
		setHelpIds();
		initValues();

		// set minHeight to be some more to ensure that the OK and cancel buttons will be visible
		getShell().setMinimumSize(getInitialSize().x, getInitialSize().y + 40);	

		return dialogArea;
	}


	public void setHelpIds () {
		SclmPlugin.setHelp(subProjCombo,"archdef_subproject"); 
		SclmPlugin.setHelp(adLangCombo,"archdef_language"); 
		SclmPlugin.setHelp(authCodeCombo,"archdef_authorization_code"); 
		SclmPlugin.setHelp(textChangeCode,"archdef_change_code"); 
		SclmPlugin.setHelp(comboMode,"archdef_mode");		
	}
	
	private void initContents() {		
		adLangCombo.setItems(model.migrateOptions.getLangNames());		
		// Each list gets a trailing empty item so the user can pick no value.
		adLangCombo.add("");
		// preselect default language
		model.populateGroupOrTypeValue(adLangCombo, 
				SclmPlugin.getString("Page2Create.12")); 		
		
		// The authorization codes depend on the archdef group already held in the model, so that
		// group must be set before this dialog is created.
		authCodeCombo.setItems(model.migrateOptions.getAuthCodesForGroup(model.archDefGroup));
		authCodeCombo.add("");
		
		//populate the combo for modes		
		comboMode.setItems(ParserUtil.asStringArray(ParserUtil.asList(",C,U,F")));
		
		// check for security subsystem
		if (model.remoteTools.getSCLMVersion().isSecuritySubsystemAvailable()) {
			subProjCombo.setItems(model.migrateOptions.getFlmprojNames());
			subProjCombo.add("");
		}
		else {
			// Without a security subsystem the subproject label and combo stay disabled and empty,
			// and initValues and okPressed skip the subproject as well.
			archDefSubProjLabel.setEnabled (false);
			subProjCombo.setEnabled(false);
		}

	}
	
	public void initValues() {
		// check for security subsystem
		if (model.remoteTools.getSCLMVersion().isSecuritySubsystemAvailable()) {
			if (model.subproject!=null) subProjCombo.setText(model.subproject);
		}
		// A field the model holds as null keeps its initial state, so the default language
		// preselected in initContents survives when model.archDefLang is null.
		if (model.archDefLang!=null) adLangCombo.setText(model.archDefLang);
		if (model.changeCode!=null) textChangeCode.setText(model.changeCode);
		if (model.authCode!=null) authCodeCombo.setText(model.authCode);		
		if (model.mode!=null) comboMode.setText(model.mode);
	}


	public boolean isValid() {
		boolean flmprojAvailable = false;

		// check for security subsystem
		if (model.migrateOptions.isCheckSecuritySubsystem() || (model.migrateOptions.getFlmprojs().size()>0)) flmprojAvailable = true;

		// The subproject counts as available when the options ask for the security check or list
		// at least one subproject; the validator sees this flag, not the remote version check used
		// elsewhere. Each value is passed with a field tag, and the tag in an error result picks
		// the control that gets focus below.
		ServerResult result = model.validator.isArchDefMigrationParametersValid(
				adLangCombo.getText(), "Language", false, 
				authCodeCombo.getText(), "AuthCode", textChangeCode.getText(), "ChangeCode", 
				comboMode.getText(), "Mode", subProjCombo.getText(), "Subproject", 
				false, model.archDefGroup, flmprojAvailable);		
			
		// A null result counts as valid. Example: an error tagged "Mode" shows its localized
		// message and moves focus to the mode combo, while a tag not listed here only shows the
		// message.
		if (result != null && result.isError()) {
			setErrorMessage(model.remoteTools.getLocalizer().localize(result.getErrorMessage())); 
			String fieldName = result.getErrorFieldName();
			if (fieldName.equals("AuthCode")) {authCodeCombo.setFocus(); // set focus on non-conforming Auth Code field
			} else if (fieldName.equals("ChangeCode")) {textChangeCode.setFocus(); // invalid/incomplete change code
			} else if (fieldName.equals("Mode")) {comboMode.setFocus(); // need to enter Mode 
			} else if (fieldName.equals("Language")) {adLangCombo.setFocus(); // need to enter a valid one
			} else if (fieldName.equals("Subproject")) {subProjCombo.setFocus(); 
			}
			
			return false;
		}
		
		return true;
	}	
			
	
	@Override
	protected void okPressed () {
		//check for valid parameters
		if (!isValid()) return;				
		
		// check for security subsystem
		if (model.remoteTools.getSCLMVersion().isSecuritySubsystemAvailable()) model.subproject = subProjCombo.getText();
		model.archDefLang = adLangCombo.getText();		
		model.changeCode = textChangeCode.getText();
		model.authCode = authCodeCombo.getText();
		model.mode = comboMode.getText();
		
		// super.okPressed closes the dialog with the OK code only after the model is updated;
		// invalid input returned early, leaving the dialog open and the model untouched.
		super.okPressed();
	}

	
}
