/*
 * Collects a program name, source and DBRM types, a language and four optional name/type pairs
 * (HL, DB2, LEC, CC) for creating a DB2 archdef, then checks them and stores them in the enclosing
 * ArchDefWizard's model. createControl builds the widgets and then calls initValues, which fills
 * the combos from the model's migrate options for the current archdef group. getNextPage first
 * runs isValid, which sends the entries to the model's validator and, on success, sets four need
 * flags according to which name fields are non-empty. It then has the server parse the entries
 * through the model's remote tools and writes the parsed results and the raw entries into the
 * model. Finally it picks the first needed follow-up page in the order CC, LEC, DB2, HL; the flags
 * make isValid a required step before that choice.
 */
package com.bramemex.auz.sclmui.wizards.archdef5;

import com.bramemex.auz.core.comm.requests.ArchdefDB2ParserRequest;
import com.bramemex.auz.core.comm.responses.ArchdefDB2ParserResponse;
import com.bramemex.auz.core.ext.ServerResult;
import com.bramemex.auz.core.utils.ArchDefDB2Params;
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

public class PageDB2Archdef1Create extends WizardPage implements IAUZWizardPage
{
    public static final String[] copyright = {"5655-U74\n","\ufffd\ufffd Copyright Example Vendor, Inc. 2003, 2009 All Rights Reserved."}; 
	/**
	 * Program name; it goes to validation and to the parse request, and getNextPage copies it into
	 * the model as db2ProgramName.
	 */
	private AUZTextWidget programNameText;
    
    /**
     * Disabled field showing the model's archDefGroup, set by initValues; its text is the group
     * sent in the parse request.
     */
    private AUZTextWidget groupText;

    /**
     * This name field and the three below are optional; isValid treats an empty one as not needed
     * and clears the matching need flag.
     */
    private AUZTextWidget hlNameText;

    private AUZTextWidget db2NameText;

    private AUZTextWidget lecNameText;

    private AUZTextWidget ccNameText;

    /**
     * Offers every type of the archdef group, not only the FB80 ones; it is validated and sent to
     * the server but not copied into the model.
     */
    private Combo sourceTypeCombo;

    /**
     * Language choice; it is copied into the model as archDefLang but is not part of the
     * validation parameters.
     */
    private Combo langCombo;
    
    /**
     * This combo and the three below list the group's FB80 types plus a blank entry, so a type can
     * be left empty.
     */
    private Combo hlTypeCombo;

    private Combo db2TypeCombo;
    
    private Combo lecTypeCombo;

    private Combo ccTypeCombo;
    
    /**
     * Lists the same FB80 types as the other type combos but has no blank entry.
     */
    private Combo dbrmTypeCombo;
    
      
    /**
     * Owning wizard; its model is the state this page reads and writes, and its page fields supply
     * the follow-up pages.
     */
    private ArchDefWizard wizard;

    public PageDB2Archdef1Create(final ArchDefWizard wizard)
    {
        super("wizardPage");
        setTitle(SclmPlugin.getString("ArchDefWizard.Page7.Title"));
        setDescription(SclmPlugin.getString("ArchDefWizard.Page7.Description"));
        this.wizard = wizard;
    }

    /**
     * Returns true without calling getNextPage. The inherited JFace version would call it, and
     * here that call runs validation and a server request.
     */
    public boolean canFlipToNextPage()
    {
        return true;
    }

    /**
     * Lays out a one-column container holding a two-column fields area and four two-column groups,
     * each row being a label followed by its widget.
     */
    public void createControl(final Composite parent)
    {
        Composite container = new Composite(parent, SWT.NULL);
        container.setLayout(new GridLayout(1, false));
         
        Composite fieldsComposite = new Composite(container, SWT.NONE);
        fieldsComposite.setLayoutData(new GridData(GridData.FILL_HORIZONTAL));
        GridLayout fieldsLayout = new GridLayout(2, false);
        // Equal column widths keep labels and inputs aligned in the same way in the fields area
        // and in every group.
        fieldsLayout.makeColumnsEqualWidth = true;
        fieldsComposite.setLayout(fieldsLayout);
          
        
        (new Label(fieldsComposite, SWT.NONE)).
            setText(SclmPlugin.getString("ArchDefWizard.Page0.Group"));
        groupText = new AUZTextWidget(fieldsComposite, SWT.SINGLE | SWT.BORDER);
        GridData gd_groupText = new GridData(SWT.FILL, SWT.CENTER, true, false);
        groupText.setLayoutData(gd_groupText);
        // The group comes from the model and cannot be edited on this page.
        groupText.setEnabled(false);
        
        //program name 
     
        (new Label(fieldsComposite, SWT.NONE)).
            setText(SclmPlugin.getString("ArchDefWizard.Page7.ProgramName"));
        programNameText = new AUZTextWidget(fieldsComposite, SWT.SINGLE | SWT.BORDER);
        GridData gd_programnameText = new GridData(SWT.FILL, SWT.CENTER, true, false);
        programNameText.setLayoutData(gd_programnameText);
      
       // source program type 
        (new Label(fieldsComposite, SWT.NONE)).
        setText("&Source Program Type");
        sourceTypeCombo = new Combo(fieldsComposite, SWT.DROP_DOWN | SWT.READ_ONLY);
        GridData gd_sourceTypeCombo = new GridData(SWT.FILL, SWT.CENTER, true, false);
        sourceTypeCombo.setLayoutData(gd_sourceTypeCombo);
    
    //language combo 
    
        (new Label(fieldsComposite, SWT.NONE)).
        setText(SclmPlugin.getString("ArchDefWizard.Page7.Language"));
	    langCombo = new Combo(fieldsComposite, SWT.DROP_DOWN | SWT.READ_ONLY);
	    GridData gd_langCombo = new GridData(SWT.FILL, SWT.CENTER, true, false);
	    langCombo.setLayoutData(gd_langCombo);
	    
	    //DBRM Combo
    
        (new Label(fieldsComposite, SWT.NONE)).
        setText(SclmPlugin.getString("ArchDefWizard.Page7.DBRM_Type"));
	    dbrmTypeCombo = new Combo(fieldsComposite, SWT.DROP_DOWN | SWT.READ_ONLY);
	    GridData gd_dbrmTypeCombo = new GridData(SWT.FILL, SWT.CENTER, true, false);
	    dbrmTypeCombo.setLayoutData(gd_dbrmTypeCombo);
	    
	    
	    //Host Language Group
	    Group hlGroup = new Group(container, SWT.NONE);
	    hlGroup.setText(SclmPlugin.getString("ArchDefWizard.Page7.HL"));
	    hlGroup.setLayoutData(new GridData(GridData.FILL_HORIZONTAL));
    	GridLayout hlLayout = new GridLayout(2, false);
    	hlLayout.makeColumnsEqualWidth = true;
    	hlGroup.setLayout(hlLayout);	
	    
    	(new Label(hlGroup, SWT.NONE)).
        setText(SclmPlugin.getString("ArchDefWizard.Page7.HL_Name"));
    	hlNameText = new AUZTextWidget(hlGroup, SWT.SINGLE | SWT.BORDER);
        GridData gd_hlNameText = new GridData(SWT.FILL, SWT.CENTER, true, false);
        hlNameText.setLayoutData(gd_hlNameText);
    	
    	   	
    	//Host Language type combo
    	(new Label(hlGroup, SWT.NONE)).
    	setText(SclmPlugin.getString("ArchDefWizard.Page7.HL_Type"));
	    hlTypeCombo = new Combo(hlGroup, SWT.DROP_DOWN | SWT.READ_ONLY);
	    GridData gd_hlTypeCombo = new GridData(SWT.FILL, SWT.CENTER, true, false);
	    hlTypeCombo.setLayoutData(gd_hlTypeCombo);
	    
	   
	    //DB2 Group
	    Group db2Group = new Group(container, SWT.NONE);
	    db2Group.setText(SclmPlugin.getString("ArchDefWizard.Page7.DB2"));
	    db2Group.setLayoutData(new GridData(GridData.FILL_HORIZONTAL));
    	GridLayout db2Layout = new GridLayout(2, false);
    	db2Layout.makeColumnsEqualWidth = true;
    	db2Group.setLayout(db2Layout);	
    
    	
    	(new Label(db2Group, SWT.NONE)).
        setText(SclmPlugin.getString("ArchDefWizard.Page7.DB2_Name"));
    	db2NameText = new AUZTextWidget(db2Group, SWT.SINGLE | SWT.BORDER);
        GridData gd_db2NameText = new GridData(SWT.FILL, SWT.CENTER, true, false);
        db2NameText.setLayoutData(gd_db2NameText);
    	
    	//DB2 type combo
    	(new Label(db2Group, SWT.NONE)).
    	setText(SclmPlugin.getString("ArchDefWizard.Page7.DB2_Type"));
	    db2TypeCombo = new Combo(db2Group, SWT.DROP_DOWN | SWT.READ_ONLY);
	    GridData gd_db2TypeCombo = new GridData(SWT.FILL, SWT.CENTER, true, false);
	    db2TypeCombo.setLayoutData(gd_db2TypeCombo);
	    
	    
	    //LEC Group
	    Group lecGroup = new Group(container, SWT.NONE);
	    lecGroup.setText(SclmPlugin.getString("ArchDefWizard.Page7.LEC"));
	    lecGroup.setLayoutData(new GridData(GridData.FILL_HORIZONTAL));
    	GridLayout lecLayout = new GridLayout(2, false);
    	lecLayout.makeColumnsEqualWidth = true;
    	lecGroup.setLayout(lecLayout);	
	    
    	(new Label(lecGroup, SWT.NONE)).
        setText(SclmPlugin.getString("ArchDefWizard.Page7.LEC_Name"));
    	
    	lecNameText = new AUZTextWidget(lecGroup, SWT.SINGLE | SWT.BORDER);
        GridData gd_lecNameText = new GridData(SWT.FILL, SWT.CENTER, true, false);
        lecNameText.setLayoutData(gd_lecNameText);
    	
    	   	
    	//LEC type combo
    	(new Label(lecGroup, SWT.NONE)).
    	setText(SclmPlugin.getString("ArchDefWizard.Page7.LEC_Type"));
	    lecTypeCombo = new Combo(lecGroup, SWT.DROP_DOWN | SWT.READ_ONLY);
	    GridData gd_lecTypeCombo = new GridData(SWT.FILL, SWT.CENTER, true, false);
	    lecTypeCombo.setLayoutData(gd_lecTypeCombo);
	   
	    
	    //CC Group
	    Group ccGroup = new Group(container, SWT.NONE);
	    ccGroup.setText(SclmPlugin.getString("ArchDefWizard.Page7.CC"));
	    ccGroup.setLayoutData(new GridData(GridData.FILL_HORIZONTAL));
    	GridLayout ccLayout = new GridLayout(2, false);
    	ccLayout.makeColumnsEqualWidth = true;
    	ccGroup.setLayout(ccLayout);	
    	
    	(new Label(ccGroup, SWT.NONE)).
        setText(SclmPlugin.getString("ArchDefWizard.Page7.CC_Name"));
    	ccNameText = new AUZTextWidget(ccGroup, SWT.SINGLE | SWT.BORDER);
        GridData gd_ccNameText = new GridData(SWT.FILL, SWT.CENTER, true, false);
        ccNameText.setLayoutData(gd_ccNameText);
    	
    	   	
    	//CC type combo
    	(new Label(ccGroup, SWT.NONE)).
    	setText(SclmPlugin.getString("ArchDefWizard.Page7.CC_Type"));
	    ccTypeCombo = new Combo(ccGroup, SWT.DROP_DOWN | SWT.READ_ONLY);
	    GridData gd_ccTypeCombo = new GridData(SWT.FILL, SWT.CENTER, true, false);
	    ccTypeCombo.setLayoutData(gd_ccTypeCombo);
	    // Help IDs, text types and initial values are set only after every widget field exists,
	    // because those methods dereference the fields. setControl comes last to hand the finished
	    // container to the wizard.
	    setHelpIDs();
	    initContents();
	    initValues();
	    setControl(container);
	}
    
    /**
     * Returning null when validation fails keeps the wizard on this page with the error message
     * that isValid set.
     */
    public IWizardPage getNextPage()
    {
        if (!isValid())
            return null;      
       
        // The four parsed archdef results come from the server response; the raw entries copied
        // below are stored alongside them.
        ArchdefDB2ParserResponse archdefParserResponse = getArchdefParserResponse();
        // Get bindable cc/lec/db2/hl automatically
        wizard.model.archdefCC = archdefParserResponse.getArchdefCC();
        wizard.model.archdefLEC = archdefParserResponse.getArchdefLEC();
        wizard.model.archdefBind = archdefParserResponse.getArchdefBind();
        wizard.model.archdefHL = archdefParserResponse.getArchdefHL();
        wizard.model.db2ProgramName = programNameText.getText();
        wizard.model.dbrmType = dbrmTypeCombo.getText();
        wizard.model.archDefLang = langCombo.getText();
        wizard.model.ccArchdefName = ccNameText.getText();
        wizard.model.ccArchdefType = ccTypeCombo.getText();
        wizard.model.lecArchdefName = lecNameText.getText();
        wizard.model.lecArchdefType = lecTypeCombo.getText();
        wizard.model.bindArchdefName = db2NameText.getText();
        wizard.model.bindArchdefType = db2TypeCombo.getText();
        wizard.model.hlArchdefName = hlNameText.getText();
        wizard.model.hlArchdefType = hlTypeCombo.getText();
        
        // Checks are ordered CC, LEC, DB2, HL, so the first non-empty name wins. For example, an
        // empty CC name with LEC name "X" gives needCCdb2 false and needLECdb2 true, so the LEC
        // page is chosen.
        IAUZWizardPage page = null;
        if (wizard.model.needCCdb2)
            page = wizard.pageDB2Archdef2_CC;
        else if (wizard.model.needLECdb2)
            page = wizard.pageDB2Archdef3_LEC;
        else if (wizard.model.needDB2db2)
            page = wizard.pageDB2Archdef4_DB2;
        else if (wizard.model.needHLdb2)
            page = wizard.pageDB2Archdef5_HL;
        // The migrate options page is refreshed on every call, even when no follow-up page is
        // chosen.
        wizard.pageMigrateOptions.initValues();
        // When all four name fields are empty no page is chosen and null is returned, so no
        // follow-up page follows.
        if (page != null)
            page.initValues();
        return page;
    }
    
    /**
     * Builds a request from the model's project names and the current widget text, in the order
     * the request constructor takes them, and returns the remote tools' synchronous reply.
     */
    private ArchdefDB2ParserResponse getArchdefParserResponse() {
        String projName = wizard.model.projName;
        String projAltName = wizard.model.projAltName;
        String group = groupText.getText();
        String ccName = ccNameText.getText();
        String ccType = ccTypeCombo.getText();
        String lecName = lecNameText.getText();
        String lecType = lecTypeCombo.getText();
        String db2Name = db2NameText.getText();
        String db2Type = db2TypeCombo.getText();
        String hlName = hlNameText.getText();
        String hlType = hlTypeCombo.getText();
        String programName = programNameText.getText();
        String sourceType = sourceTypeCombo.getText();
        String dbrmType = dbrmTypeCombo.getText();
        ArchdefDB2ParserRequest request = 
	        new ArchdefDB2ParserRequest(projName, projAltName, group, 
	                ccName, ccType, lecName, lecType, db2Name, db2Type, 
	                hlName, hlType, programName, 
	                sourceType, dbrmType);
        return  wizard.model.remoteTools.getArchdefDB2ParserResponse(request);
    }    
    
    
/**
 * Applies the same text type to all five editable name fields.
 */
private void initContents() {
        
            programNameText.setType(330);
            
        	hlNameText.setType(330);  
                       	 
        	db2NameText.setType(330);
         
        	lecNameText.setType(330);

        	ccNameText.setType(330);

    }
    
    /**
     * Public so that other pages can refresh this one. setItems replaces the existing items, so
     * repeated calls add no duplicates; the blank added after each setItems therefore appears
     * exactly once, at the end of the list.
     */
    public void initValues() {

        groupText.setText(wizard.model.archDefGroup);
        
         String[] fb80TypesForGroup = wizard.model.migrateOptions.getFB80TypesForGroup(wizard.model.archDefGroup);
          
         hlTypeCombo.setItems(fb80TypesForGroup);
         hlTypeCombo.add("");
    	 
         db2TypeCombo.setItems(fb80TypesForGroup);
         db2TypeCombo.add("");
     
         lecTypeCombo.setItems(fb80TypesForGroup);
         lecTypeCombo.add("");
         
         ccTypeCombo.setItems(fb80TypesForGroup);
         ccTypeCombo.add("");
         
         dbrmTypeCombo.setItems(fb80TypesForGroup);
       
         // Lang combo 
         String[] langNames = wizard.model.migrateOptions.getLangNames();
	     langCombo.setItems(langNames);
	     // A previous language choice is reselected only when the model already has one; otherwise
	     // the combo stays unselected.
	     if (wizard.model.archDefLang != null){
	     	wizard.model.populateGroupOrTypeValue(langCombo, wizard.model.archDefLang);
	     }
    
        // source type combo
	    String[] typesForGroup = wizard.model.migrateOptions.getTypesForGroup(wizard.model.archDefGroup);
        sourceTypeCombo.setItems(typesForGroup);
    }
    
	/**
	 * Clears any old error message first, so a valid call leaves the page without one.
	 */
	public boolean isValid() {
        
        setErrorMessage(null); 
        
        ArchDefDB2Params params = new ArchDefDB2Params(wizard.model.archDefGroup);
        params.setGeneralParameters( 
                    this.programNameText.getText(),
        	        this.sourceTypeCombo.getText(), 
					this.dbrmTypeCombo.getText(), 
					this.hlNameText.getText(),
					this.hlTypeCombo.getText(),
                    this.db2NameText.getText(),
                    this.db2TypeCombo.getText(),
                    this.lecNameText.getText(),
                    this.lecTypeCombo.getText(),
                    this.ccNameText.getText(),
                    this.ccTypeCombo.getText());

        ServerResult result = wizard.model.validator.isArchDefDB2CreateNewParametersValid(params);
        
        // if this is a hard error, exit here
        if (result != null && result.isError()) {
            
            setErrorMessage(wizard.model.remoteTools.getLocalizer().localize(result.getErrorMessage()));            
            // Moves focus to the widget the validator named. A field name not in this list leaves
            // focus unchanged, but the page is still invalid.
            String errorFieldName = result.getErrorFieldName();
            if (errorFieldName.equals("program")){
                programNameText.setFocus();                
            }
            else if (errorFieldName.equals("archdefLang")){
               langCombo.setFocus();
            }
            else if (errorFieldName.equals("DBRMtype")){
               dbrmTypeCombo.setFocus();
            }
            else if (errorFieldName.equals("HLarchdefName")){
                hlNameText.setFocus();
             }
            else if (errorFieldName.equals("HLarchdefType")){
                hlTypeCombo.setFocus();
             }    
            else if (errorFieldName.equals("DB2archdefName")){
                db2NameText.setFocus();
            }
            else if (errorFieldName.equals("DB2archdefType")){
                db2TypeCombo.setFocus();
            }
            else if (errorFieldName.equals("LECarchdefName")){
                lecNameText.setFocus();
            }
            else if (errorFieldName.equals("LECarchdefType")){
                lecTypeCombo.setFocus();
            }
            else if (errorFieldName.equals("CCarchdefName")){
               ccNameText.setFocus();
            }
            else if (errorFieldName.equals("CCarchdefType")){
                ccTypeCombo.setFocus();
            }
             return false;
        }
      
        
        // Only length decides emptiness, so a name of a single space counts as filled and sets its
        // need flag.
        boolean HL_empty = (hlNameText.getText() == null || hlNameText.getText().length()==0);
        boolean DB2_empty = (db2NameText.getText() == null || db2NameText.getText().length()==0);
        boolean LEC_empty = (lecNameText.getText() == null || lecNameText.getText().length()==0);
        boolean CC_empty= (ccNameText.getText() == null || ccNameText.getText().length()==0);
        
        // These flags are the side effect that getNextPage relies on to choose the next page, so
        // they must be set before it reads them.
        wizard.model.needCCdb2 = !CC_empty;
        wizard.model.needLECdb2 = !LEC_empty;
        wizard.model.needDB2db2 = !DB2_empty;
        wizard.model.needHLdb2 = !HL_empty;
        return true;
    }
        
    /**
     * Links each input widget to its context help ID; every widget created in createControl except
     * the labels gets one.
     */
    public void setHelpIDs() {
        
        SclmPlugin.setHelp(groupText, "archdef_wizard_page7_create_db2_group");
        SclmPlugin.setHelp(programNameText, "archdef_wizard_page7_create_db2_program_name");
        SclmPlugin.setHelp(sourceTypeCombo, "archdef_wizard_page7_create_db2_source_type");
        SclmPlugin.setHelp(langCombo, "archdef_wizard_page7_create_db2_lang");
        SclmPlugin.setHelp(dbrmTypeCombo, "archdef_wizard_page7_create_db2_dbrm_type");
        SclmPlugin.setHelp(hlNameText, "archdef_wizard_page7_create_db2_hl_name");
        SclmPlugin.setHelp(hlTypeCombo, "archdef_wizard_page7_create_db2_hl_type");
        SclmPlugin.setHelp(db2NameText, "archdef_wizard_page7_create_db2_db2_name");
        SclmPlugin.setHelp(db2TypeCombo, "archdef_wizard_page7_create_db2_db2_type");
        SclmPlugin.setHelp(lecNameText, "archdef_wizard_page7_create_db2_lec_name");
        SclmPlugin.setHelp(lecTypeCombo, "archdef_wizard_page7_create_db2_lec_type");
        SclmPlugin.setHelp(ccNameText, "archdef_wizard_page7_create_db2_cc_name");
        SclmPlugin.setHelp(ccTypeCombo, "archdef_wizard_page7_create_db2_cc_type");
         
    }

 
}
