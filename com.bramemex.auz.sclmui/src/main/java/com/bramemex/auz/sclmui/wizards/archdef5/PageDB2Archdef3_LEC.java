/*
 * Wizard page that collects the DB2 archdef LEC parameters (source program or archdef name and
 * type, linkage editor language, load module name and type, link map name and type) and stores
 * them in wizard.model.archdefLEC. createControl builds the widgets and fills the combos from
 * migrateOptions. initValues, which the CC page calls before returning this page, relabels the
 * first two fields according to needCCdb2. It also reloads every field from the model and enables
 * the fields only when needLECdb2 is set. getNextPage validates the screen values through
 * wizard.model.validator, writes them back, and moves on to the DB2 or HL page, or to the DB2
 * editors when neither flag is set.
 */
package com.bramemex.auz.sclmui.wizards.archdef5;

import com.bramemex.auz.core.comm.responses.ArchdefDB2Response;
import com.bramemex.auz.core.ext.ServerResult;
import com.bramemex.auz.core.utils.ArchdefDB2LEC;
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
 * Database. 2. Second screen. LEC parameters.
 */
public class PageDB2Archdef3_LEC extends WizardPage implements IAUZWizardPage {
	public static final String copyright[] = {
		"5655-U74\n",
		"\ufffd\ufffd Copyright Example Vendor Corp. 2003, 2009 All Rights Reserved."
	};

	/** Source program type text. */
	private AUZTextWidget sourceProgramOrArchdefTypeText;
	/** Source program type (combo). */
	private Combo sourceProgramOrArchdefTypeCombo;
	/** Linkage editor language (combo). */
	private Combo lkedLangCombo;
	/** Load name text. */
	private AUZTextWidget loadNameText;
	/** Load type (combo). */
	private Combo loadTypeCombo;
	/** Linkmap name. */
	private AUZTextWidget linkmapNameText;
	/** Linkmap type (combo ). */
	private Combo linkmapTypeCombo;
	/** Wizard. */
	private ArchDefWizard wizard;
	/** Label: AD Name or Source Program Name. */
	private Label labelADName;
	/** Label: AD Type or Source Program Type. */
	private Label labelADType;

	/**
	 * Constructor.
	 * @param wizard is the Wizard.
	 */
	public PageDB2Archdef3_LEC(ArchDefWizard wizard) {
		// The page name matches the CC page; the title key is specific to LEC, while the
		// description key is shared with the CC page.
		super("wizardPage");
		setTitle(SclmPlugin.getString("ArchDefWizard.Page8LEC.Title"));
		setDescription(SclmPlugin.getString("ArchDefWizard.Page8.Description"));
		this.wizard = wizard;
	}

	/**
	 * Can flip to next page.
	 * @return boolean.
	 */
	public boolean canFlipToNextPage() {
		// Next stays enabled whatever is typed; getNextPage does the checking and returns null
		// when the input is rejected.
		return true;
	}

	/**
	 * Create control.
	 */
	public void createControl(Composite parent) {
		// Layout mirrors the CC page: a one-column container, a titled group, then a two-column
		// grid with each label to the left of its widget.
		Composite container = new Composite(parent, SWT.NULL);
		GridLayout layout = new GridLayout(1, true);
		container.setLayout(layout);
		
		Group group = new Group(container, SWT.NONE);
		group.setText(SclmPlugin.getString("ArchDefWizard.Page8.LEC.Title"));
		group.setLayoutData(new GridData(GridData.FILL_HORIZONTAL));
		group.setLayout(new GridLayout(2, false));
		
		Composite firstPageComposite = new Composite(group, SWT.NULL);
		firstPageComposite.setLayoutData(new GridData(GridData.FILL_HORIZONTAL));
		firstPageComposite.setLayout(new GridLayout(2, false));
		
		// The first two labels are kept in fields because initValues replaces their text on each
		// visit; the text set here shows only until then.
		labelADName = new Label(firstPageComposite, SWT.NONE);
		labelADName.setText(SclmPlugin.getString("PageDB2Archdef3_LEC.0"));
		// Whatever is typed here is stored as srcPgmORarchdefName, and the combo below as
		// srcPgmORarchdefType.
		sourceProgramOrArchdefTypeText = new AUZTextWidget(firstPageComposite, SWT.SINGLE | SWT.BORDER);
		// A new GridData is made for every widget, since SWT layout data must not be shared
		// between controls.
		GridData gd = new GridData(SWT.FILL, SWT.CENTER, true, false);
		sourceProgramOrArchdefTypeText.setLayoutData(gd);
		
		labelADType = new Label(firstPageComposite, SWT.NONE);
		labelADType.setText(SclmPlugin.getString("PageDB2Archdef3_LEC.1"));
		sourceProgramOrArchdefTypeCombo = new Combo(firstPageComposite, SWT.DROP_DOWN | SWT.READ_ONLY);
		gd = new GridData(SWT.FILL, SWT.CENTER, true, false);
		sourceProgramOrArchdefTypeCombo.setLayoutData(gd);

		Label lkedLangLabel = new Label(firstPageComposite, SWT.NONE);
		lkedLangLabel.setText(SclmPlugin.getString("ArchDefWizard.Page8.LEC.Language"));
		lkedLangCombo = new Combo(firstPageComposite, SWT.DROP_DOWN | SWT.READ_ONLY);
		gd = new GridData(SWT.FILL, SWT.CENTER, true, false);
		lkedLangCombo.setLayoutData(gd);

		Label loadNameLabel = new Label(firstPageComposite, SWT.NONE);
		loadNameLabel.setText(SclmPlugin.getString("ArchDefWizard.Page8.LEC.LoadName"));
		loadNameText = new AUZTextWidget(firstPageComposite, SWT.SINGLE | SWT.BORDER);
		gd = new GridData(SWT.FILL, SWT.CENTER, true, false);
		loadNameText.setLayoutData(gd);

		Label loadTypeLabel = new Label(firstPageComposite, SWT.NONE);
		loadTypeLabel.setText(SclmPlugin.getString("ArchDefWizard.Page8.LEC.LoadType"));
		loadTypeCombo = new Combo(firstPageComposite, SWT.DROP_DOWN | SWT.READ_ONLY);
		gd = new GridData(SWT.FILL, SWT.CENTER, true, false);
		loadTypeCombo.setLayoutData(gd);

		Label linkmapNameLabel = new Label(firstPageComposite, SWT.NONE);
		linkmapNameLabel.setText(SclmPlugin.getString("ArchDefWizard.Page8.LEC.LinkmapName"));
		linkmapNameText = new AUZTextWidget(firstPageComposite, SWT.SINGLE | SWT.BORDER);
		gd = new GridData(SWT.FILL, SWT.CENTER, true, false);
		linkmapNameText.setLayoutData(gd);

		Label linkmapTypeLabel = new Label(firstPageComposite, SWT.NONE);
		linkmapTypeLabel.setText(SclmPlugin.getString("ArchDefWizard.Page8.LEC.LinkmapType"));
		linkmapTypeCombo = new Combo(firstPageComposite, SWT.DROP_DOWN | SWT.READ_ONLY);
		gd = new GridData(SWT.FILL, SWT.CENTER, true, false);
		linkmapTypeCombo.setLayoutData(gd);
		
		// Help IDs and combo items need the widgets above to exist; values are loaded later by
		// initValues, not here.
		setHelpIDs();
		initContents();
		setControl(container);
	}	

	/**
	 * Get next page.
	 * @return the next wizard page, or null if the input is not valid.
	 */
	public IWizardPage getNextPage() {
		// isValid has already set the message and focus on failure; null keeps the dialog on this
		// page.
		if (!isValid()) {
			return null;
		}
		// The model is updated only after validation passes, so rejected input never reaches
		// archdefLEC.
		wizard.model.archdefLEC.setLinkageEditorLanguage(lkedLangCombo.getText());
		wizard.model.archdefLEC.setLoadModuleName(loadNameText.getText());
		wizard.model.archdefLEC.setLoadModuleType(loadTypeCombo.getText());
		wizard.model.archdefLEC.setLinkMapName(linkmapNameText.getText());
		wizard.model.archdefLEC.setLinkMapType(linkmapTypeCombo.getText());
		wizard.model.archdefLEC.setSrcPgmORarchdefName(sourceProgramOrArchdefTypeText.getText());
		wizard.model.archdefLEC.setSrcPgmORarchdefType(sourceProgramOrArchdefTypeCombo.getText());

		IAUZWizardPage nextPage = null;
		// Only the DB2 page and then the HL page can follow; with both flags false, the editors
		// are set up from the wizard's ArchdefDB2Response and the first editor page is returned
		// without an initValues call.
		if (wizard.model.needDB2db2) {
			nextPage = wizard.pageDB2Archdef4_DB2;
		} else if (wizard.model.needHLdb2) {
			nextPage = wizard.pageDB2Archdef5_HL;
		} else {
			// no further parameter page is needed, so extract and set values to editors
			ArchdefDB2Response response = wizard.GetArchdefDB2Response();
			wizard.SetupDB2ArchdefEditors(response, this);
			return wizard.GetFirstdb2Page(this);
		}
		// The chosen page is refreshed from the model before display, so it reflects values stored
		// by this and earlier pages.
		nextPage.initValues();
		return nextPage;	
	}

	/**
	 * Initialize contents.
	 */
	private void initContents() {
		// Language names fill only lkedLangCombo, and the other three combos share the type list;
		// only the load module and link map name fields get setType(330), and the source name
		// field is not given a type here.
		String types[] = wizard.model.migrateOptions.getAllTypes();
		String langs[] = wizard.model.migrateOptions.getLangNames();
		loadNameText.setType(330);
		linkmapNameText.setType(330);
		sourceProgramOrArchdefTypeCombo.setItems(types);
		loadTypeCombo.setItems(types);
		linkmapTypeCombo.setItems(types);
		lkedLangCombo.setItems(langs);
	}

	/**
	 * Initialize values.
	 */
	public void initValues() {
		setErrorMessage(null);

		// The label pair depends on needCCdb2, using keys 4 and 5 when it is set and 6 and 7
		// otherwise, the same flag that picks the default source name further down.
		if (!wizard.model.needCCdb2) {
			labelADName.setText(SclmPlugin.getString("Page82DB2ArchDef_LEC.6"));
			labelADType.setText(SclmPlugin.getString("Page82DB2ArchDef_LEC.7"));
		} else {
			labelADName.setText(SclmPlugin.getString("Page82DB2ArchDef_LEC.4"));
			labelADType.setText(SclmPlugin.getString("Page82DB2ArchDef_LEC.5"));
		}
		// pack(true) resizes each label to fit its new text, which can be longer or shorter than
		// the text set in createControl.
		labelADName.pack(true);
		labelADType.pack(true);
		
		// Read-only combos accept setText only for listed values, so they are emptied first;
		// otherwise a stored value missing from the list would leave the previous selection
		// visible.
		removeReadOnlyComboValue(sourceProgramOrArchdefTypeCombo);
		removeReadOnlyComboValue(lkedLangCombo);
		removeReadOnlyComboValue(loadTypeCombo);
		removeReadOnlyComboValue(linkmapTypeCombo);
		
		// All seven inputs are enabled only when needLECdb2 is set, but their values are loaded
		// regardless, so getNextPage writes them back unchanged when they are disabled.
		sourceProgramOrArchdefTypeText.setEnabled(wizard.model.needLECdb2);
		String value = wizard.model.archdefLEC.getSrcPgmORarchdefName();
		// A null or blank stored name falls back to a default: ccArchdefName when needCCdb2 is
		// true, otherwise db2ProgramName; e.g. a stored "  " with needCCdb2 false shows
		// db2ProgramName, while a non-blank value is kept untrimmed.
		if (value == null || value.trim().length() == 0) {
			value = (wizard.model.needCCdb2) ? wizard.model.ccArchdefName : wizard.model.db2ProgramName;
		}
		sourceProgramOrArchdefTypeText.setText(value);
		
		sourceProgramOrArchdefTypeCombo.setEnabled(wizard.model.needLECdb2);
		sourceProgramOrArchdefTypeCombo.setText(wizard.model.archdefLEC.getSrcPgmORarchdefType());
		
		lkedLangCombo.setEnabled(wizard.model.needLECdb2);
		lkedLangCombo.setText(wizard.model.archdefLEC.getLinkageEditorLanguage());
		
		loadNameText.setEnabled(wizard.model.needLECdb2);		
		loadNameText.setText(wizard.model.archdefLEC.getLoadModuleName());
		
		loadTypeCombo.setEnabled(wizard.model.needLECdb2);
		loadTypeCombo.setText(wizard.model.archdefLEC.getLoadModuleType());

		linkmapNameText.setEnabled(wizard.model.needLECdb2);
		linkmapNameText.setText(wizard.model.archdefLEC.getLinkMapName());
		
		linkmapTypeCombo.setEnabled(wizard.model.needLECdb2);
		linkmapTypeCombo.setText(wizard.model.archdefLEC.getLinkMapType());
	}

	/**
	 * Clears the text of a read-only combo: adds the value "", selects it, then removes it again.
	 * @param c the combo to clear
	 */
	private void removeReadOnlyComboValue(Combo c){
		c.add("");
		c.setText("");
		c.remove("");
	}
	
	/**
	 * Is valid.
	 * @return boolean.
	 */
	public boolean isValid() {
		// Values come from the widgets, not the model, so the check covers exactly what is on
		// screen.
		ArchdefDB2LEC callbackParm = new ArchdefDB2LEC(
				sourceProgramOrArchdefTypeText.getText(),
				sourceProgramOrArchdefTypeCombo.getText(),
				lkedLangCombo.getText(),
				loadNameText.getText(),
				loadTypeCombo.getText(),
				linkmapNameText.getText(),
				linkmapTypeCombo.getText());
		// A null result, or one whose isError is false, is treated as a pass.
		ServerResult error  = wizard.model.validator.isArchDefDB2_LEC_ParametersValid(callbackParm);
		if(error != null && error.isError()){
			setErrorMessage(wizard.model.remoteTools.getLocalizer().localize(error.getErrorMessage()));
			// The reported model property name is mapped back to its widget, e.g. "linkMapType"
			// focuses linkmapTypeCombo; an unlisted name moves no focus, and the method still
			// returns false.
			String fieldName = error.getErrorFieldName();
			if(fieldName.equals("srcPgmORarchdefName")){
				sourceProgramOrArchdefTypeText.setFocus();
			}else if(fieldName.equals("srcPgmORarchdefType")){
				sourceProgramOrArchdefTypeCombo.setFocus();
			}else if(fieldName.equals("linkageEditorLanguage")){
				lkedLangCombo.setFocus();
			}else if(fieldName.equals("loadModuleName")){
				loadNameText.setFocus();
			}else if(fieldName.equals("loadModuleType")){
				loadTypeCombo.setFocus();
			}else if(fieldName.equals("linkMapName")){
				linkmapNameText.setFocus();
			}else if(fieldName.equals("linkMapType")){
				linkmapTypeCombo.setFocus();
			}
			return false;
		}
		// The message is cleared only after a pass, since on failure it has just been replaced, so
		// an old message never survives either path.
		setErrorMessage(null);
		return true;
	}

	/**
	 * Set Help IDs.
	 */
	public void setHelpIDs() {
		// Binds each of the seven inputs to its context-help ID; createControl calls this once the
		// widgets exist.
		SclmPlugin.setHelp(sourceProgramOrArchdefTypeText		,"archdef_wizard_page82_archde_lec_source_program_or_archdef_type_text");
		SclmPlugin.setHelp(sourceProgramOrArchdefTypeCombo		,"archdef_wizard_page82_archde_lec_source_program_or_archdef_type_combo");
		SclmPlugin.setHelp(lkedLangCombo						,"archdef_wizard_page82_archde_lec_lked_lang");
		SclmPlugin.setHelp(loadNameText							,"archdef_wizard_page82_archde_lec_load_name");
		SclmPlugin.setHelp(loadTypeCombo						,"archdef_wizard_page82_archde_lec_load_type");
		SclmPlugin.setHelp(linkmapNameText						,"archdef_wizard_page82_archde_lec_linkmap_name");
		SclmPlugin.setHelp(linkmapTypeCombo						,"archdef_wizard_page82_archde_lec_linkmap_type");
	}
}
