/*
 * Collects the DB2 LEC archdef parameters: a name field and its type combo, a linkage editor
 * language combo, and the load module and link map names and types. It follows the same cycle as
 * the CC page. createControl builds the widgets and their item lists, and initValues loads the
 * shared model into them. getNextPage validates the values, writes them into
 * wizard.model.archdefLEC and picks the next page from the need flags, with DB2 before HL.
 * initValues also relabels the first two fields depending on needCCdb2, and fills an empty name
 * from either the CC archdef name or the DB2 program name.
 */
package com.bramemex.auz.sclmui.wizards.archdef;

import com.bramemex.auz.core.comm.responses.ArchdefDB2Response;
import com.bramemex.auz.core.ext.ServerResult;
import com.bramemex.auz.core.utils.ArchdefDB2LEC;
import com.bramemex.auz.sclmui.plugin.SclmPlugin;
import com.bramemex.auz.sclmui.wizards.IAUZWizardPage;
import com.bramemex.auz.ui.AUZTextWidget;

import org.eclipse.jface.viewers.ISelection;
import org.eclipse.jface.wizard.IWizardPage;
import org.eclipse.jface.wizard.WizardPage;
import org.eclipse.swt.SWT;
import org.eclipse.swt.layout.GridData;
import org.eclipse.swt.layout.GridLayout;
import org.eclipse.swt.widgets.Combo;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Group;
import org.eclipse.swt.widgets.Label;

@SuppressWarnings("nls")
public class Page82DB2ArchDef_LEC extends WizardPage  implements IAUZWizardPage
{
	public static final String[] copyright = {"5697-N68\n", "\ufffd\ufffd Copyright Example Vendor Corp. 2003, 2008 All Rights Reserved."};

    /**
     * Free-text name paired with the type combo below it. Its label follows needCCdb2, so it holds
     * either a source program name or an archdef name.
     */
    private AUZTextWidget sourceProgramOrArchdefTypeText;

    private Combo sourceProgramOrArchdefTypeCombo;

    private Combo lkedLangCombo;

    private AUZTextWidget loadNameText;

    private Combo loadTypeCombo;

    private AUZTextWidget linkmapNameText;

    private Combo linkmapTypeCombo;

    private ArchDefWizard wizard;
    /**
     * Kept as fields because initValues rewrites their text after the page is built.
     */
    private Label labelADName;
	private Label labelADType;
    
    /**
     * Constructor for the LEC archdef page
     * @param selection
     */
    public Page82DB2ArchDef_LEC(ISelection selection, ArchDefWizard wizard) 
	{
		super("wizardPage");
		setTitle(SclmPlugin.getString("ArchDefWizard.Page8LEC.Title"));
		setDescription(SclmPlugin.getString("ArchDefWizard.Page8.Description"));

		this.wizard = wizard;
	}
    
    /**
     * Always true so Next stays enabled. This keeps the default JFace check from calling
     * getNextPage, and with it validation and model writes, on every button update.
     */
    public boolean canFlipToNextPage()
    {
    	return true;
    }

	/* (non-Javadoc)
	 * @see org.eclipse.jface.dialogs.IDialogPage#createControl(org.eclipse.swt.widgets.Composite)
	 */
	public void createControl(Composite parent) 
	{
		// Page composite, then a titled group, then an inner two-column grid in which each label
		// shares a row with the widget created right after it.
		Composite page = new Composite(parent, SWT.NONE);
		page.setLayout(new GridLayout(1,true));			// this is the page container

		Group pageArea = new Group(page, SWT.NONE);		// this is the page control area
		pageArea.setText(SclmPlugin.getString("ArchDefWizard.Page8.LEC.Title"));
		pageArea.setLayoutData(new GridData(GridData.FILL_HORIZONTAL));
		pageArea.setLayout(new GridLayout(2,false));
		
		Composite wPageContainer = new Composite(pageArea, SWT.NONE);
		wPageContainer.setLayoutData(new GridData(GridData.FILL_HORIZONTAL));
		wPageContainer.setLayout(new GridLayout(2,false));
		
// sourceProgramOrArchdefType label and text
	    labelADName = new Label(wPageContainer, SWT.SINGLE);
	    // Only the initial text; initValues replaces both label texts every time the page is
	    // filled.
	    labelADName.setText(SclmPlugin.getString("Page82DB2ArchDef_LEC.3"));
	    
	    this.sourceProgramOrArchdefTypeText = new AUZTextWidget(wPageContainer, SWT.BORDER | SWT.SINGLE);
    	GridData gridData = new GridData(SWT.FILL, SWT.CENTER, true, false);
    	this.sourceProgramOrArchdefTypeText.setLayoutData(gridData);
    	
	    labelADType = new Label(wPageContainer, SWT.SINGLE);
	    labelADType.setText(SclmPlugin.getString("Page82DB2ArchDef_LEC.2"));
	    
	    this.sourceProgramOrArchdefTypeCombo = new Combo(wPageContainer, SWT.DROP_DOWN | SWT.READ_ONLY);
    	gridData = new GridData(SWT.FILL, SWT.CENTER, true, false);
    	this.sourceProgramOrArchdefTypeCombo.setLayoutData(gridData);
    	
//	  lkedLang label and combo

		new Label(wPageContainer, SWT.NONE).setText(SclmPlugin.getString("ArchDefWizard.Page8.LEC.Language"));
		this.lkedLangCombo = new Combo(wPageContainer, SWT.DROP_DOWN | SWT.READ_ONLY);
	  	gridData = new GridData(SWT.FILL, SWT.CENTER, true, false);
	  	this.lkedLangCombo.setLayoutData(gridData);

//	  loadName label and text
    	new Label(wPageContainer, SWT.NONE).setText(SclmPlugin.getString("ArchDefWizard.Page8.LEC.LoadName"));

    	this.loadNameText = new AUZTextWidget(wPageContainer, SWT.BORDER | SWT.SINGLE);
    	gridData = new GridData(SWT.FILL, SWT.CENTER, true, false);
    	this.loadNameText.setLayoutData(gridData);

//	  loadType label and combo
    	new Label(wPageContainer, SWT.NONE).setText(SclmPlugin.getString("ArchDefWizard.Page8.LEC.LoadType"));
    	this.loadTypeCombo = new Combo(wPageContainer, SWT.DROP_DOWN | SWT.READ_ONLY);
    	gridData = new GridData(SWT.FILL, SWT.CENTER, true, false);
    	this.loadTypeCombo.setLayoutData(gridData);
    	
//	  linkmapName label and text
    	new Label(wPageContainer, SWT.NONE).setText(SclmPlugin.getString("ArchDefWizard.Page8.LEC.LinkmapName"));

    	this.linkmapNameText = new AUZTextWidget(wPageContainer, SWT.BORDER | SWT.SINGLE);
    	gridData = new GridData(SWT.FILL, SWT.CENTER, true, false);
    	this.linkmapNameText.setLayoutData(gridData);

//	  linkmapType label and combo
    	new Label(wPageContainer, SWT.NONE).setText(SclmPlugin.getString("ArchDefWizard.Page8.LEC.LinkmapType"));
    	this.linkmapTypeCombo = new Combo(wPageContainer, SWT.DROP_DOWN | SWT.READ_ONLY);
    	gridData = new GridData(SWT.FILL, SWT.CENTER, true, false);
    	this.linkmapTypeCombo.setLayoutData(gridData);
    	
		// Help IDs and item lists need the widgets to exist, and setControl comes last so the
		// wizard receives the finished page.
		setHelpIDs();

		initContents();
		
		setControl(page);
	}

	public IWizardPage getNextPage() 
	{
		// A null result keeps the dialog on this page, with the error already shown and focus on
		// the failing field.
		if (!isValid())
	        return null;

		// All seven values are written to the model before the next page is picked, so that page
		// and the wizard's DB2 setup read the current entries.
		wizard.model.archdefLEC.setLinkageEditorLanguage(this.lkedLangCombo.getText());
		wizard.model.archdefLEC.setLoadModuleName(this.loadNameText.getText());
		wizard.model.archdefLEC.setLoadModuleType(this.loadTypeCombo.getText());
		wizard.model.archdefLEC.setLinkMapName(this.linkmapNameText.getText());
		wizard.model.archdefLEC.setLinkMapType(this.linkmapTypeCombo.getText());
		wizard.model.archdefLEC.setSrcPgmORarchdefName(this.sourceProgramOrArchdefTypeText.getText());
		wizard.model.archdefLEC.setSrcPgmORarchdefType(this.sourceProgramOrArchdefTypeCombo.getText());
	  
//	    setup the next (here page8DB2 or page8HL) page variables so they are ready when that page is shown		
		IAUZWizardPage nextPage = null;
		// There is no LEC check because this is the LEC page; DB2 takes priority over HL. For
		// example, with both flags set, page8DB2 is returned.
		if (wizard.model.needDB2db2)
		{
			nextPage = wizard.page8DB2;
		}
		else if (wizard.model.needHLdb2)
		{
			nextPage = wizard.page8HL;
		}
		else
		{
			// if db2 archdef work is not needed then call setup archdef db2 response so that
			// the correct page will be returned		
			ArchdefDB2Response adr = wizard.GetArchdefDB2Response();
			
			// Returns directly, skipping the initValues call below; the wizard chooses the page
			// from the DB2 response.
			wizard.SetupDB2ArchdefEditors(adr, this);

			return wizard.GetFirstdb2Page(this);
		}

		// Fills the chosen page from the model right before it is displayed.
		nextPage.initValues();

		return nextPage;
	}

	private void initContents()
	{
		// The three type combos share the type list, while the linkage editor combo gets the
		// language names instead.
		String[] valuesSource = this.wizard.migrateOptions.getAllTypes();
		String[] valuesLang = this.wizard.migrateOptions.getLangNames();
		
		// input mode flags of the text widget
		loadNameText.setType(330);

		loadTypeCombo.setItems(valuesSource);
	
		linkmapNameText.setType(330);

		linkmapTypeCombo.setItems(valuesSource);

		sourceProgramOrArchdefTypeCombo.setItems(valuesSource);
	
		lkedLangCombo.setItems(valuesLang);
	}
	
	/**
	 * Setup the page variables from the model
	 */
	public void initValues()
	{
		setErrorMessage(null);

		// The first label pair depends on whether CC work is needed, so the name and type fields
		// describe an archdef or a source program to match.
		if (!wizard.model.needCCdb2)
		{
			this.labelADName.setText(SclmPlugin.getString("Page82DB2ArchDef_LEC.6"));
			this.labelADType.setText(SclmPlugin.getString("Page82DB2ArchDef_LEC.7"));
		}
		else
		{
			this.labelADName.setText(SclmPlugin.getString("Page82DB2ArchDef_LEC.4"));
			this.labelADType.setText(SclmPlugin.getString("Page82DB2ArchDef_LEC.5"));
		}
		
		// Resizes each label to fit its new text, which can differ in length from the text it
		// replaced.
		this.labelADName.pack(true);
		this.labelADType.pack(true);
		
		// Blanks every combo so a model value missing from its items shows as empty rather than as
		// the previous page visit's selection.
		removeReadOnlyComboValue(this.sourceProgramOrArchdefTypeCombo);
		removeReadOnlyComboValue(this.lkedLangCombo);
		removeReadOnlyComboValue(this.loadTypeCombo);
		removeReadOnlyComboValue(this.linkmapTypeCombo);
		
		// source program or archdef type label and text
		this.sourceProgramOrArchdefTypeText.setEnabled(wizard.model.needLECdb2);
		// if the model contains ...SrcPgmORArchdefName than use it
		String s = wizard.model.archdefLEC.getSrcPgmORarchdefName();
		// otherwise, use either the ccArchdefName or the db2ProgramName
		if (s == null || s.trim().length() == 0)
			s = wizard.model.needCCdb2 ? wizard.model.ccArchdefName : wizard.model.db2ProgramName;
		// Blank means null or only whitespace. For example, a stored value of spaces with
		// needCCdb2 true shows ccArchdefName, and with needCCdb2 false shows db2ProgramName. The
		// fallback reaches the model only when getNextPage copies the field back.
		this.sourceProgramOrArchdefTypeText.setText(s);  

		// source program or archdef type label and combo
		this.sourceProgramOrArchdefTypeCombo.setEnabled(wizard.model.needLECdb2);
		// Like every widget here, this one is enabled by needLECdb2, while the labels follow
		// needCCdb2. Values load from archdefLEC whether or not the widget is enabled.
		this.sourceProgramOrArchdefTypeCombo.setText(wizard.model.archdefLEC.getSrcPgmORarchdefType());  

		// lked language type label and combo
		this.lkedLangCombo.setEnabled(wizard.model.needLECdb2);
		this.lkedLangCombo.setText(wizard.model.archdefLEC.getLinkageEditorLanguage());
	
		// load module name label and text
		this.loadNameText.setEnabled(wizard.model.needLECdb2);
		this.loadNameText.setText(wizard.model.archdefLEC.getLoadModuleName());
		
		// load type label and combo
		this.loadTypeCombo.setEnabled(wizard.model.needLECdb2);
		this.loadTypeCombo.setText(wizard.model.archdefLEC.getLoadModuleType());
		
		// link map name label and text
		this.linkmapNameText.setEnabled(wizard.model.needLECdb2);
		this.linkmapNameText.setText(wizard.model.archdefLEC.getLinkMapName());
		
		// link map type label and combo
		this.linkmapTypeCombo.setEnabled(wizard.model.needLECdb2);
		this.linkmapTypeCombo.setText(wizard.model.archdefLEC.getLinkMapType());

	}
	/**
	 * Read-only combos only show text matching an item, so a temporary empty item is selected and
	 * removed to leave no selection.
	 */
	private void removeReadOnlyComboValue(Combo combo)
	{
		// a temporary value "" is added and the current value is set to
		// "".  Then, that value is removed.

		combo.add("");
		combo.setText("");
		combo.remove("");
	}
	/**
	 * Returns <code>true</code> if this page is valid
	 * @return <code>true</code> if this page is valid
	 */
	public boolean isValid()
	{
    /*
    * Validate the LEC Archdef data
    */
   ArchdefDB2LEC adLEC = new ArchdefDB2LEC(
		this.sourceProgramOrArchdefTypeText.getText(),
		this.sourceProgramOrArchdefTypeCombo.getText(),
		this.lkedLangCombo.getText(),
		this.loadNameText.getText(),
		this.loadTypeCombo.getText(),
		this.linkmapNameText.getText(),
		this.linkmapTypeCombo.getText()
    );

  	// The validator checks all seven values at once; a null result is treated as valid, like a
  	// result that is not an error.
  	ServerResult returnCode = wizard.validator.isArchDefDB2_LEC_ParametersValid(adLEC);    

    // Check for valid LEC archdef parameters
    if ( returnCode != null && returnCode.isError() )
   {
       setErrorMessage(wizard.localizer.localize(returnCode.getErrorMessage()));

       // The failing field is reported by model property name and mapped to its widget for focus.
       // An unknown name changes no focus, but validation still fails.
       String fieldName = returnCode.getErrorFieldName();

       if ( fieldName.equals("srcPgmORarchdefName"))
       {
           this.sourceProgramOrArchdefTypeText.setFocus();
       } 
       else if ( fieldName.equals("srcPgmORarchdefType"))
       {
           this.sourceProgramOrArchdefTypeCombo.setFocus();
       } 
       else if ( fieldName.equals("linkageEditorLanguage"))
       {
           this.lkedLangCombo.setFocus();
       } 
       else if ( fieldName.equals("loadModuleName"))
       {
           this.loadNameText.setFocus();
       } 
       else if ( fieldName.equals("loadModuleType"))
       {
           this.loadTypeCombo.setFocus();
       } 
       else if ( fieldName.equals("linkMapName"))
       {
           this.linkmapNameText.setFocus();
       } 
       else if ( fieldName.equals("linkMapType"))
       {
           this.linkmapTypeCombo.setFocus();
       } 

       return false;
   }       

   // Here the message is cleared only on success; on failure the new error replaces whatever was
   // shown.
   setErrorMessage(null);
   return true; 
	}
	
	public void setHelpIDs()
	{
		// Gives each widget its own context help ID through SclmPlugin.setHelp; called from
		// createControl once all widgets exist.
		SclmPlugin.setHelp(sourceProgramOrArchdefTypeText, "com.bramemex.auz.sclmui.archdef_wizard_page82_archde_lec_source_program_or_archdef_type_text");
		SclmPlugin.setHelp(sourceProgramOrArchdefTypeCombo, "com.bramemex.auz.sclmui.archdef_wizard_page82_archde_lec_source_program_or_archdef_type_combo");
		SclmPlugin.setHelp(lkedLangCombo, "com.bramemex.auz.sclmui.archdef_wizard_page82_archde_lec_lked_lang");
		SclmPlugin.setHelp(loadNameText, "com.bramemex.auz.sclmui.archdef_wizard_page82_archde_lec_load_name");
		SclmPlugin.setHelp(loadTypeCombo, "com.bramemex.auz.sclmui.archdef_wizard_page82_archde_lec_load_type");
		SclmPlugin.setHelp(linkmapNameText, "com.bramemex.auz.sclmui.archdef_wizard_page82_archde_lec_linkmap_name");
		SclmPlugin.setHelp(linkmapTypeCombo, "com.bramemex.auz.sclmui.archdef_wizard_page82_archde_lec_linkmap_type");
	}
}
