/*
 * Wizard page that collects the DB2 archdef CC parameters (source type, object name and type, DBRM
 * name, listing name and type) and stores them in wizard.model.archdefCC. createControl builds the
 * widgets and fills the type combos once. initValues reloads every field from the model and
 * enables the fields only when needCCdb2 is set. getNextPage checks the screen values with
 * wizard.model.validator and writes them back to the model. It then picks the next page from the
 * needLECdb2, needDB2db2 and needHLdb2 flags, and calls initValues on the page it returns so that
 * page is refreshed from the model as it is entered.
 */
package com.bramemex.auz.sclmui.wizards.archdef5;

import com.bramemex.auz.core.comm.responses.ArchdefDB2Response;
import com.bramemex.auz.core.ext.ServerResult;
import com.bramemex.auz.core.utils.ArchdefDB2CC;
import com.bramemex.auz.sclmui.plugin.SclmPlugin;
import com.bramemex.auz.sclmui.utils.AUZTextWidget;
import com.bramemex.auz.sclmui.wizards.IAUZWizardPage;

import org.eclipse.jface.wizard.IWizardPage;
import org.eclipse.jface.wizard.WizardPage;
import org.eclipse.swt.SWT;
import org.eclipse.swt.layout.GridData;
import org.eclipse.swt.layout.GridLayout;
import org.eclipse.swt.widgets.Combo;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Group;
import org.eclipse.swt.widgets.Label;

/**
 * Database. 2. First screen. CC parameters
 */
public class PageDB2Archdef2_CC extends WizardPage implements IAUZWizardPage {
	public static final String copyright[] = {
		"5655-U74\n",
		"\ufffd\ufffd Copyright Example Vendor Corp. 2003, 2009 All Rights Reserved."
	};

	/** Source type ( combo ). */
	private Combo sourceCCTypeCombo;
	/** Object text. */
	private AUZTextWidget objectNameText;
	/** Object type ( combo ). */
	private Combo objectTypeCombo;
	/** DBRM text. */
	private AUZTextWidget dbrmCCNameText;
	/** Listing text. */
	private AUZTextWidget listingNameText;
	/** Listing type ( combo ). */
	private Combo listingTypeCombo;
	/** Wizard. */
	private ArchDefWizard wizard;

	/**
	 * Constructor.
	 * @param wizard is the wizard.
	 */
	public PageDB2Archdef2_CC(ArchDefWizard wizard) {
		// The page name is the same fixed string the LEC page uses; title and description are
		// looked up in the plugin's message bundle.
		super("wizardPage");
		setTitle(SclmPlugin.getString("ArchDefWizard.Page8CC.Title"));
		setDescription(SclmPlugin.getString("ArchDefWizard.Page8.Description"));
		// The wizard reference gives every method access to the shared model and to the sibling
		// pages that getNextPage chooses from.
		this.wizard = wizard;
	}

	/**
	 * Can flip to next page.
	 * @return boolean.
	 */
	public boolean canFlipToNextPage() {
		// Next is never disabled on this page; input is checked only when Next is pressed, inside
		// getNextPage, which returns null to keep the dialog here.
		return true;
	}
	
	/**
	 * Create control.
	 */
	public void createControl(Composite parent) {
		// A one-column container holds a titled group, which in turn holds a two-column grid so
		// each label sits to the left of its widget, in the order the fields are added below.
		Composite container = new Composite(parent, SWT.NULL);
		GridLayout layout = new GridLayout(1, true);
		container.setLayout(layout);
		
		Group group = new Group(container, SWT.NONE);
		group.setText(SclmPlugin.getString("ArchDefWizard.Page8.CC.Title"));
		group.setLayoutData(new GridData(GridData.FILL_HORIZONTAL));
		group.setLayout(new GridLayout(2, false));
		
		Composite firstPageComposite = new Composite(group, SWT.NULL);
		firstPageComposite.setLayoutData(new GridData(GridData.FILL_HORIZONTAL));
		firstPageComposite.setLayout(new GridLayout(2, false));
		
		Label sourceCCTypeLabel = new Label(firstPageComposite, SWT.NONE);
		sourceCCTypeLabel.setText(SclmPlugin.getString("ArchDefWizard.Page8.CC.SourceType"));
		sourceCCTypeCombo = new Combo(firstPageComposite, SWT.DROP_DOWN | SWT.READ_ONLY);
		// Each widget gets a fresh GridData that fills and grabs horizontal space, because SWT
		// layout data objects must not be shared between controls.
		GridData gd = new GridData(SWT.FILL, SWT.CENTER, true, false);
		sourceCCTypeCombo.setLayoutData(gd);
		
		Label objectNameLabel = new Label(firstPageComposite, SWT.NONE);
		objectNameLabel.setText(SclmPlugin.getString("ArchDefWizard.Page8.CC.ObjectName"));
		objectNameText = new AUZTextWidget(firstPageComposite, SWT.SINGLE | SWT.BORDER);
		gd = new GridData(SWT.FILL, SWT.CENTER, true, false);
		objectNameText.setLayoutData(gd);

		Label objectTypeLabel = new Label(firstPageComposite, SWT.NONE);
		objectTypeLabel.setText(SclmPlugin.getString("ArchDefWizard.Page8.CC.ObjectType"));
		objectTypeCombo = new Combo(firstPageComposite, SWT.DROP_DOWN | SWT.READ_ONLY);
		gd = new GridData(SWT.FILL, SWT.CENTER, true, false);
		objectTypeCombo.setLayoutData(gd);

		Label dbrmCCNameLabel = new Label(firstPageComposite, SWT.NONE);
		dbrmCCNameLabel.setText(SclmPlugin.getString("ArchDefWizard.Page8.CC.DBRMName"));
		dbrmCCNameText = new AUZTextWidget(firstPageComposite, SWT.SINGLE | SWT.BORDER);
		gd = new GridData(SWT.FILL, SWT.CENTER, true, false);
		dbrmCCNameText.setLayoutData(gd);

		Label listingNameLabel = new Label(firstPageComposite, SWT.NONE);
		listingNameLabel.setText(SclmPlugin.getString("ArchDefWizard.Page8.CC.ListingName"));
		listingNameText = new AUZTextWidget(firstPageComposite, SWT.SINGLE | SWT.BORDER);
		gd = new GridData(SWT.FILL, SWT.CENTER, true, false);
		listingNameText.setLayoutData(gd);

		Label listingTypeLabel = new Label(firstPageComposite, SWT.NONE);
		listingTypeLabel.setText(SclmPlugin.getString("ArchDefWizard.Page8.CC.ListingType"));
		listingTypeCombo = new Combo(firstPageComposite, SWT.DROP_DOWN | SWT.READ_ONLY);
		gd = new GridData(SWT.FILL, SWT.CENTER, true, false);
		listingTypeCombo.setLayoutData(gd);
		
		// Help IDs and combo items can only be set once the widgets above exist; field values are
		// not loaded here but in initValues.
		setHelpIDs();
		initContents();
		setControl(container);
	}

	/**
	 * Get next page.
	 * @return the next wizard page, or null if the input is not valid.
	 */
	public IWizardPage getNextPage() {
		// On failure isValid has already shown the localized message and focused the offending
		// field; returning null leaves the user's input on screen.
		if (!isValid()) {
			return null;
		}
		// The model is written only after validation passes, so rejected input never reaches
		// archdefCC.
		wizard.model.archdefCC.setDbrmName(dbrmCCNameText.getText());
		wizard.model.archdefCC.setListingType(listingTypeCombo.getText());
		wizard.model.archdefCC.setListingName(listingNameText.getText());
		wizard.model.archdefCC.setObjectName(objectNameText.getText());
		wizard.model.archdefCC.setObjectTypeName(objectTypeCombo.getText());
		wizard.model.archdefCC.setSourceProgramType(sourceCCTypeCombo.getText());

		IAUZWizardPage nextPage = null;
		// Later parameter pages are tried in fixed order LEC, DB2, HL; for example, with
		// needLECdb2 false and needDB2db2 true, the DB2 page is returned and LEC is skipped.
		if (wizard.model.needLECdb2) {
			nextPage = wizard.pageDB2Archdef3_LEC;
		} else if (wizard.model.needDB2db2) {
			nextPage = wizard.pageDB2Archdef4_DB2;
		} else if (wizard.model.needHLdb2) {
			nextPage = wizard.pageDB2Archdef5_HL;
		} else {
			// no further parameter page is needed, so extract and set values to editors
			ArchdefDB2Response response = wizard.GetArchdefDB2Response();
			// When no later page applies, the wizard's ArchdefDB2Response is passed with this page
			// to SetupDB2ArchdefEditors, and the first editor page is returned directly, without
			// an initValues call.
			wizard.SetupDB2ArchdefEditors(response, this);
			return wizard.GetFirstdb2Page(this);
		}
		// Refreshing the chosen page from the model before it is shown makes its values and
		// enabled states reflect what earlier pages stored.
		nextPage.initValues();
		return nextPage;
	}

	/**
	 * Initialize contents.
	 */
	private void initContents() {
		// All three combos share one type list from migrateOptions; the three text fields are each
		// given type 330 through setType.
		String types[] = wizard.model.migrateOptions.getAllTypes();
		sourceCCTypeCombo.setItems(types);
		objectNameText.setType(330);
		objectTypeCombo.setItems(types);
		dbrmCCNameText.setType(330);
		listingNameText.setType(330);
		listingTypeCombo.setItems(types);
	}

	/**
	 * Init values.
	 */
	public void initValues() {
		// Drops any message left from an earlier visit before the fields are reloaded.
		setErrorMessage(null);
		
		// A read-only combo accepts setText only for a value among its items, so the combos are
		// emptied first; otherwise a model value missing from the list would leave the previous
		// selection showing.
		removeReadOnlyComboValue(sourceCCTypeCombo);
		removeReadOnlyComboValue(objectTypeCombo);
		removeReadOnlyComboValue(listingTypeCombo);
		
		// Each input is enabled only when needCCdb2 is set, but its value is loaded either way, so
		// disabled fields still show the stored CC values, and getNextPage writes them back
		// unchanged.
		objectNameText.setEnabled(wizard.model.needCCdb2);
		objectNameText.setText(wizard.model.archdefCC.getObjectName());
		
		dbrmCCNameText.setEnabled(wizard.model.needCCdb2);
		dbrmCCNameText.setText(wizard.model.archdefCC.getDbrmName());

		listingNameText.setEnabled(wizard.model.needCCdb2);
		listingNameText.setText(wizard.model.archdefCC.getListingName());

		sourceCCTypeCombo.setEnabled(wizard.model.needCCdb2);
		sourceCCTypeCombo.setText(wizard.model.archdefCC.getSourceProgramType());

		objectTypeCombo.setEnabled(wizard.model.needCCdb2);
		objectTypeCombo.setText(wizard.model.archdefCC.getObjectTypeName());

		listingTypeCombo.setEnabled(wizard.model.needCCdb2);
		listingTypeCombo.setText(wizard.model.archdefCC.getListingType());
	}

	/**
	 * Clears the text of a read-only combo: adds the value "", selects it, then removes it again.
	 * @param c the combo to clear
	 */
	private void removeReadOnlyComboValue(Combo c){
		c.add("");
		c.setText("");
		// Removing the temporary item restores the item list that initContents set, while the
		// combo's text stays empty.
		c.remove("");
	}
	
	/**
	 * Is valid.
	 * @return boolean.
	 */
	public boolean isValid() {
		// Resetting the message first means a passing validation leaves the page without an error.
		setErrorMessage(null);
			
		// Values are read straight from the widgets, so the validator judges what is on screen,
		// not what the model currently holds.
		ArchdefDB2CC callbackParm = new ArchdefDB2CC(
				sourceCCTypeCombo.getText(),
				objectNameText.getText(),
				objectTypeCombo.getText(),
				dbrmCCNameText.getText(),
				listingNameText.getText(),
				listingTypeCombo.getText());
		// A null result, or one whose isError is false, counts as valid.
		ServerResult error  = wizard.model.validator.isArchDefDB2_CC_ParametersValid(callbackParm);
		if(error != null && error.isError()){
			setErrorMessage(wizard.model.remoteTools.getLocalizer().localize(error.getErrorMessage()));
			// The validator names the failing model property, and it is mapped back to its widget,
			// e.g. "dbrmName" focuses dbrmCCNameText; a name not listed moves no focus, but the
			// page is still rejected.
			String fieldName = error.getErrorFieldName();
			if(fieldName.equals("sourceProgramType")){
				sourceCCTypeCombo.setFocus();
			}else if(fieldName.equals("objectName")){
				objectNameText.setFocus();
			}else if(fieldName.equals("objectTypeName")){
				objectTypeCombo.setFocus();
			}else if(fieldName.equals("dbrmName")){
				dbrmCCNameText.setFocus();
			}else if(fieldName.equals("listingName")){
				listingNameText.setFocus();
			}else if(fieldName.equals("listingType")){
				listingTypeCombo.setFocus();
			}

			return false;
		}

		return true;
	}
	
	/**
	 * Set Help IDs.
	 */
	public void setHelpIDs() {
		// Binds each input to its context-help ID; createControl calls this only after all six
		// widgets exist.
		SclmPlugin.setHelp(sourceCCTypeCombo	, "archdef_wizard_page81_db2_archdef_cc_source_cc_type");
		SclmPlugin.setHelp(objectNameText		, "archdef_wizard_page81_db2_archdef_cc_object_name");
		SclmPlugin.setHelp(objectTypeCombo		, "archdef_wizard_page81_db2_archdef_cc_object_type");
		SclmPlugin.setHelp(dbrmCCNameText		, "archdef_wizard_page81_db2_archdef_cc_dbrm_cc_name");
		SclmPlugin.setHelp(listingNameText		, "archdef_wizard_page81_db2_archdef_cc_listing_name");
		SclmPlugin.setHelp(listingTypeCombo		, "archdef_wizard_page81_db2_archdef_cc_listing_type");
	}
}
