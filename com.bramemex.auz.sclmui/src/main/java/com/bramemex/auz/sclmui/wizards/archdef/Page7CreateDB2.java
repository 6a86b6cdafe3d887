/*
 * Collects the data for a new DB2 component of an Architecture Definition, then has the server
 * turn it into archdef contents. initValues fills the type, language and source-type lists from
 * the wizard's migrate options for the model's archdef group. Pressing Next calls getNextPage. It
 * first runs isValid, which checks the inputs with the wizard's validator and records in the model
 * which of the HL, DB2, LEC and CC names were entered. getNextPage then sends the inputs to the
 * server, stores the parsed archdef contents and raw inputs in the shared wizard model, and opens
 * the first follow-up page whose flag is set.
 */
package com.bramemex.auz.sclmui.wizards.archdef;

import com.bramemex.auz.core.comm.requests.ArchdefDB2ParserRequest;
import com.bramemex.auz.core.comm.responses.ArchdefDB2ParserResponse;
import com.bramemex.auz.core.ext.ServerResult;
import com.bramemex.auz.core.utils.ArchDefDB2Params;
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

/**
 * Wizard page which Asks for data to be used for generating a new DB2 type of Component in Architecture Definition
 */
public class Page7CreateDB2 extends WizardPage implements IAUZWizardPage {

    // object's members
    private AUZTextWidget programNameText;
    /**
     * Shows the model's archdef group read-only; it is filled by initValues, not typed by the
     * user.
     */
    private AUZTextWidget groupText;
    private AUZTextWidget hlNameText;
    private AUZTextWidget db2NameText;
    private AUZTextWidget lecNameText;
    private AUZTextWidget ccNameText;
    /**
     * Only this combo and langCombo have no matching field in the model; the source type reaches
     * the server only through the request and the validator.
     */
    private Combo sourceTypeCombo;
    private Combo langCombo;
    private Combo hlTypeCombo;
    private Combo db2TypeCombo;
    private Combo lecTypeCombo;
    private Combo ccTypeCombo;
    private Combo dbrmTypeCombo;
    /**
     * Owning wizard; supplies the shared model, project names, validator, localizer, server tool,
     * migrate options and the follow-up pages that getNextPage chooses from.
     */
    private ArchDefWizard wizard;




    /**
     * The selection argument is not kept; the page gets all its state from the wizard.
     */
    public Page7CreateDB2(final ISelection selection, final ArchDefWizard wizard) {
       super("wizardPage"); //$NON-NLS-1$
       setTitle(SclmPlugin.getString("ArchDefWizard.Page7.Title")); //$NON-NLS-1$
       setDescription(SclmPlugin.getString("ArchDefWizard.Page7.Description")); //$NON-NLS-1$
        this.wizard = wizard;
    }


    /**
     * Keeps Next enabled at all times, so input is checked only when getNextPage runs on Next
     * rather than as the user types.
     */
    public boolean canFlipToNextPage() {
        return true;
    }

    /**
     * @see org.eclipse.jface.dialogs.IDialogPage#createControl(org.eclipse.swt.widgets.Composite)
     */
    public void createControl(Composite parent) {
        // A one-column container stacks the top block and the four name/type groups (HL, DB2, LEC,
        // CC) vertically.
        Composite container = new Composite(parent, SWT.NULL);
        GridLayout layout = new GridLayout();
        container.setLayout(layout);
        layout.numColumns = 1;


        Composite compTop = new Composite(container, SWT.NULL);
        compTop.setLayoutData(new GridData(GridData.FILL_HORIZONTAL));
        GridLayout layoutCompTop = new GridLayout(2, false);
        // Each row is a label and its input, and equal column widths line up the labels across the
        // top block and every group.
        layoutCompTop.makeColumnsEqualWidth = true;
        compTop.setLayout(layoutCompTop);

        Label lab = null;
        lab = new Label(compTop, SWT.NONE);
        lab.setText(SclmPlugin.getString("ArchDefWizard.Page0.Group")); //$NON-NLS-1$
        groupText = new AUZTextWidget(compTop, SWT.SINGLE | SWT.BORDER);
        GridData gdText = new GridData(SWT.FILL, SWT.CENTER, true, false);
        groupText.setLayoutData(gdText);
        // Disabled so the group cannot be changed here; validation and the server request both
        // depend on it matching the model.
        groupText.setEnabled(false);


        lab = new Label(compTop, SWT.NONE);
        lab.setText(SclmPlugin.getString("ArchDefWizard.Page7.ProgramName")); //$NON-NLS-1$
        programNameText = new AUZTextWidget(compTop, SWT.SINGLE | SWT.BORDER);
        gdText = new GridData(SWT.FILL, SWT.CENTER, true, false);
        programNameText.setLayoutData(gdText);

        lab = new Label(compTop, SWT.NONE);
        // The ampersand marks the mnemonic letter for keyboard access.
        lab.setText("&Source Program Type");
        // Read-only means the text can only be one of the listed items, or empty when nothing is
        // selected, which is what getText hands to the validator.
        sourceTypeCombo = new Combo(compTop, SWT.DROP_DOWN | SWT.READ_ONLY);
        gdText = new GridData(SWT.FILL, SWT.CENTER, true, false);
        sourceTypeCombo.setLayoutData(gdText);


        lab = new Label(compTop, SWT.NONE);
        lab.setText(SclmPlugin.getString("ArchDefWizard.Page7.Language")); //$NON-NLS-1$
        langCombo = new Combo(compTop, SWT.DROP_DOWN | SWT.READ_ONLY);
        gdText = new GridData(SWT.FILL, SWT.CENTER, true, false);
        langCombo.setLayoutData(gdText);

        lab = new Label(compTop, SWT.NONE);
        lab.setText(SclmPlugin.getString("ArchDefWizard.Page7.DBRM_Type")); //$NON-NLS-1$
        dbrmTypeCombo = new Combo(compTop, SWT.DROP_DOWN | SWT.READ_ONLY);
        gdText = new GridData(SWT.FILL, SWT.CENTER, true, false);
        dbrmTypeCombo.setLayoutData(gdText);


        // Each group repeats the same pattern: a name text field and a type combo, both filled
        // from the same type list in initValues.
        Group grpHL = new Group(container, SWT.NONE);
        grpHL.setText(SclmPlugin.getString("ArchDefWizard.Page7.HL")); //$NON-NLS-1$
        grpHL.setLayoutData(new GridData(GridData.FILL_HORIZONTAL));
        GridLayout layoutLevel = new GridLayout(2, false);
        layoutLevel.makeColumnsEqualWidth = true;
        grpHL.setLayout(layoutLevel);

        lab = new Label(grpHL, SWT.NONE);
        lab.setText(SclmPlugin.getString("ArchDefWizard.Page7.HL_Name")); //$NON-NLS-1$
        hlNameText = new AUZTextWidget(grpHL, SWT.SINGLE | SWT.BORDER);
        gdText = new GridData(SWT.FILL, SWT.CENTER, true, false);
        hlNameText.setLayoutData(gdText);

        lab = new Label(grpHL, SWT.NONE);
        lab.setText(SclmPlugin.getString("ArchDefWizard.Page7.HL_Type")); //$NON-NLS-1$
        hlTypeCombo = new Combo(grpHL, SWT.DROP_DOWN | SWT.READ_ONLY);
        gdText = new GridData(SWT.FILL, SWT.CENTER, true, false);
        hlTypeCombo.setLayoutData(gdText);


        Group grpDB2 = new Group(container, SWT.NONE);
        grpDB2.setText(SclmPlugin.getString("ArchDefWizard.Page7.DB2")); //$NON-NLS-1$
        grpDB2.setLayoutData(new GridData(GridData.FILL_HORIZONTAL));
        GridLayout layoutData = new GridLayout(2, false);
        layoutData.makeColumnsEqualWidth = true;
        grpDB2.setLayout(layoutData);

        lab = new Label(grpDB2, SWT.NONE);
        lab.setText(SclmPlugin.getString("ArchDefWizard.Page7.DB2_Name")); //$NON-NLS-1$
        db2NameText = new AUZTextWidget(grpDB2, SWT.SINGLE | SWT.BORDER);
        gdText = new GridData(SWT.FILL, SWT.CENTER, true, false);
        db2NameText.setLayoutData(gdText);

        lab = new Label(grpDB2, SWT.NONE);
        lab.setText(SclmPlugin.getString("ArchDefWizard.Page7.DB2_Type")); //$NON-NLS-1$
        db2TypeCombo = new Combo(grpDB2, SWT.DROP_DOWN | SWT.READ_ONLY);
        gdText = new GridData(SWT.FILL, SWT.CENTER, true, false);
        db2TypeCombo.setLayoutData(gdText);


        Group grpLEC = new Group(container, SWT.NONE);
        grpLEC.setText(SclmPlugin.getString("ArchDefWizard.Page7.LEC")); //$NON-NLS-1$
        grpLEC.setLayoutData(new GridData(GridData.FILL_HORIZONTAL));
        layoutData = new GridLayout(2, false);
        layoutData.makeColumnsEqualWidth = true;
        grpLEC.setLayout(layoutData);

        lab = new Label(grpLEC, SWT.NONE);
        lab.setText(SclmPlugin.getString("ArchDefWizard.Page7.LEC_Name")); //$NON-NLS-1$
        lecNameText = new AUZTextWidget(grpLEC, SWT.SINGLE | SWT.BORDER);
        gdText = new GridData(SWT.FILL, SWT.CENTER, true, false);
        lecNameText.setLayoutData(gdText);

        lab = new Label(grpLEC, SWT.NONE);
        lab.setText(SclmPlugin.getString("ArchDefWizard.Page7.LEC_Type")); //$NON-NLS-1$
        lecTypeCombo = new Combo(grpLEC, SWT.DROP_DOWN | SWT.READ_ONLY);
        gdText = new GridData(SWT.FILL, SWT.CENTER, true, false);
        lecTypeCombo.setLayoutData(gdText);


        Group grpCC = new Group(container, SWT.NONE);
        grpCC.setText(SclmPlugin.getString("ArchDefWizard.Page7.CC")); //$NON-NLS-1$
        grpCC.setLayoutData(new GridData(GridData.FILL_HORIZONTAL));
        layoutData = new GridLayout(2, false);
        layoutData.makeColumnsEqualWidth = true;
        grpCC.setLayout(layoutData);

        lab = new Label(grpCC, SWT.NONE);
        lab.setText(SclmPlugin.getString("ArchDefWizard.Page7.CC_Name")); //$NON-NLS-1$
        ccNameText = new AUZTextWidget(grpCC, SWT.SINGLE | SWT.BORDER);
        gdText = new GridData(SWT.FILL, SWT.CENTER, true, false);
        ccNameText.setLayoutData(gdText);

        lab = new Label(grpCC, SWT.NONE);
        lab.setText(SclmPlugin.getString("ArchDefWizard.Page7.CC_Type")); //$NON-NLS-1$
        ccTypeCombo = new Combo(grpCC, SWT.DROP_DOWN | SWT.READ_ONLY);
        gdText = new GridData(SWT.FILL, SWT.CENTER, true, false);
        ccTypeCombo.setLayoutData(gdText);

        // These calls use the widget fields created above, so they must run after them. setControl
        // then hands the finished container to the wizard framework.
        setHelpIDs();
        initContents();
        setControl(container);
    }

    /**
     * Returning null keeps the wizard on this page. isValid must run first because it sets the
     * need flags read further down and keeps invalid input from reaching the server.
     */
    public IWizardPage getNextPage() {
    	if (!isValid()) {
    		return null;
    	}

        // Round trip to the server. Its parsed CC, LEC, Bind and HL contents are copied into the
        // model for the follow-up pages.
        ArchdefDB2ParserResponse archdefParserResponse = getArchdefParserResponse();
        wizard.model.archdefCC = archdefParserResponse.getArchdefCC();
        wizard.model.archdefLEC = archdefParserResponse.getArchdefLEC();
        wizard.model.archdefBind = archdefParserResponse.getArchdefBind();
        wizard.model.archdefHL = archdefParserResponse.getArchdefHL();
        // save the input values into the model
        wizard.model.db2ProgramName = programNameText.getText();
        wizard.model.dbrmType = dbrmTypeCombo.getText();
        wizard.model.archDefLang = langCombo.getText();
        wizard.model.ccArchdefName = ccNameText.getText();
        wizard.model.ccArchdefType = ccTypeCombo.getText();
        wizard.model.lecArchdefName = lecNameText.getText();
        wizard.model.lecArchdefType = lecTypeCombo.getText();
        // The DB2 group's name and type are stored as the bind archdef entry, matching archdefBind
        // above.
        wizard.model.bindArchdefName = db2NameText.getText();
        wizard.model.bindArchdefType = db2TypeCombo.getText();
        wizard.model.hlArchdefName = hlNameText.getText();
        wizard.model.hlArchdefType = hlTypeCombo.getText();
        // Checks CC, LEC, DB2 and HL in that order and takes the first flagged page. For example,
        // with only the LEC and HL names filled, it opens page8LEC.
        IAUZWizardPage page = null;
        if (wizard.model.needCCdb2){
            page = wizard.page8CC;
        }
        else if (wizard.model.needLECdb2){
            page = wizard.page8LEC;
        }
        else if (wizard.model.needDB2db2){
            page = wizard.page8DB2;
        }
        else if (wizard.model.needHLdb2){
            page = wizard.page8HL;
        }
        // Prepares the chosen page from the model values just saved before it is shown.
        page.initValues();
        return page;
    }

    /**
     * Asks the server to parse the entered DB2 component data into archdef contents.
     */
    private ArchdefDB2ParserResponse getArchdefParserResponse() {
        // Project names come from the wizard, and every other value comes from the widgets as they
        // are now, so the request matches what isValid just checked.
        String projName = wizard.projName;
        String projAltName = wizard.projAltName;

        String archDefGroup = this.groupText.getText();

        String ccName = this.ccNameText.getText();
        String ccType = this.ccTypeCombo.getText();
        String lecName = this.lecNameText.getText();
        String lecType = this.lecTypeCombo.getText();
        String db2Name = this.db2NameText.getText();
        String db2Type = this.db2TypeCombo.getText();
        String hlName = this.hlNameText.getText();
        String hlType = this.hlTypeCombo.getText();
        String programName = this.programNameText.getText();
        String sourceType = this.sourceTypeCombo.getText();
        String dbrmType = this.dbrmTypeCombo.getText();

        // Every argument is a String, so swapping two of them still compiles. The order must
        // follow the request constructor: group, the CC, LEC, DB2 and HL name/type pairs, then
        // program, source type and DBRM type.
        ArchdefDB2ParserRequest request =
            new ArchdefDB2ParserRequest(projName, projAltName, archDefGroup, ccName, ccType,
                lecName, lecType, db2Name, db2Type, hlName, hlType,
                programName, sourceType, dbrmType);
        // The response is used as it is by getNextPage.
        return wizard.projectsTool.getArchdefDB2ParserResponse(request);
    }

    /**
     * Sets the input type of the name fields.
     */
    private void initContents() {
        // All five name fields get the same AUZTextWidget input type, 330, so they accept the same
        // kind of input.
        programNameText.setType(330);
        hlNameText.setType(330);
        db2NameText.setType(330);
        lecNameText.setType(330);
        ccNameText.setType(330);
    }


    public void initValues(){
        // Called by the previous page before this one is shown; the group in the model decides
        // which types are offered.
        groupText.setText(wizard.model.archDefGroup);
        String[] vals = null;
        vals = wizard.migrateOptions.getFB80TypesForGroup(wizard.model.archDefGroup);
        this.hlTypeCombo.setItems(vals);
        // setItems replaces any earlier items, so calling this again does not duplicate entries.
        // The extra empty item lets the user clear an HL, DB2, LEC or CC type.
        this.hlTypeCombo.add("");
        this.db2TypeCombo.setItems(vals);
        this.db2TypeCombo.add("");
        this.lecTypeCombo.setItems(vals);
        this.lecTypeCombo.add("");
        this.ccTypeCombo.setItems(vals);
        this.ccTypeCombo.add("");
        // The DBRM type list gets no empty item, so once chosen it cannot be cleared back to
        // blank.
        this.dbrmTypeCombo.setItems(vals);
        vals = wizard.migrateOptions.getLangNames();
        this.langCombo.setItems(vals);
        // Source types come from a different list than the component types above, so the two lists
        // can differ.
        vals = wizard.migrateOptions.getTypesForGroup(wizard.model.archDefGroup);
        this.sourceTypeCombo.setItems(vals);
    }


	public boolean isValid() {
		// Clears any earlier message first, so a corrected page shows no stale error.
		setErrorMessage(null);

		// Sends every field in the order setGeneralParameters expects. A null result is treated
		// the same as success.
		ArchDefDB2Params params = new ArchDefDB2Params(wizard.model.archDefGroup);
		params.setGeneralParameters(
		    programNameText.getText(),
		    sourceTypeCombo.getText(),
		    langCombo.getText(),
		    dbrmTypeCombo.getText(),
		    hlNameText.getText(),
		    hlTypeCombo.getText(),
		    db2NameText.getText(),
		    db2TypeCombo.getText(),
		    lecNameText.getText(),
		    lecTypeCombo.getText(),
		    ccNameText.getText(),
		    ccTypeCombo.getText());
        ServerResult result = wizard.validator.isArchDefDB2CreateNewParametersValid(params);

        // There were errors from validating the parameters
        // focus will be set and message will be displayed to the user
        if (result != null && result.isError()){
            // The server's error text is localized before display. The field name then decides
            // which widget gets focus.
            setErrorMessage(wizard.localizer.localize(result.getErrorMessage()));
			String fieldName = result.getErrorFieldName();

            // Each known field name maps to one widget. Any other name, such as one for the source
            // type, still shows the message and returns false, but moves no focus.
            if (fieldName.equals("program")){
                programNameText.setFocus();
            }
            else if (fieldName.equals("archdefLang")){
                langCombo.setFocus();
            }
            else if (fieldName.equals("DBRMtype")){
                dbrmTypeCombo.setFocus();
            }
            else if (fieldName.equals("HLarchdefName")){
                hlNameText.setFocus();
            }
            else if (fieldName.equals("HLarchdefType")){
                hlTypeCombo.setFocus();
            }
            else if (fieldName.equals("DB2archdefName")){
                db2NameText.setFocus();
            }
            else if (fieldName.equals("DB2archdefType")){
                db2TypeCombo.setFocus();
            }
            else if (fieldName.equals("LECarchdefName")){
                lecNameText.setFocus();
            }
            else if (fieldName.equals("LECarchdefType")){
                lecTypeCombo.setFocus();
            }
            else if (fieldName.equals("CCarchdefName")){
                ccNameText.setFocus();
            }
            else if (fieldName.equals("CCarchdefType")){
                ccTypeCombo.setFocus();
            }
            return false;
        }
        // These locals are true when a name is empty; the model flags below store the opposite.
        boolean needHLdb2, needDB2db2, needLECdb2, needCCdb2;

        needHLdb2 = (hlNameText.getText() == null || hlNameText.getText().length() == 0);
        needDB2db2 = db2NameText.getText() == null || db2NameText.getText().length() == 0;
        needLECdb2 = lecNameText.getText() == null || lecNameText.getText().length() == 0;
        needCCdb2 = ccNameText.getText() == null || ccNameText.getText().length() == 0;

        // For example, HL name "X" and the others empty gives needHLdb2 true in the model and the
        // rest false, so getNextPage goes to page8HL.
        wizard.model.needCCdb2 = !needCCdb2;
        wizard.model.needDB2db2 = !needDB2db2;
        wizard.model.needHLdb2 = !needHLdb2;
        wizard.model.needLECdb2 = !needLECdb2;
        return true;
    }


   /**
    * Links each input widget to its context-help entry so help shows for the focused field.
    */
   public void setHelpIDs(){
        SclmPlugin.setHelp(groupText, "com.bramemex.auz.sclmui.archdef_wizard_page7_create_db2_group"); //$NON-NLS-1$
        SclmPlugin.setHelp(programNameText, "com.bramemex.auz.sclmui.archdef_wizard_page7_create_db2_program_name"); //$NON-NLS-1$
        SclmPlugin.setHelp(sourceTypeCombo, "com.bramemex.auz.sclmui.archdef_wizard_page7_create_db2_source_type"); //$NON-NLS-1$
        SclmPlugin.setHelp(langCombo, "com.bramemex.auz.sclmui.archdef_wizard_page7_create_db2_lang"); //$NON-NLS-1$
        SclmPlugin.setHelp(dbrmTypeCombo, "com.bramemex.auz.sclmui.archdef_wizard_page7_create_db2_dbrm_type"); //$NON-NLS-1$
        SclmPlugin.setHelp(hlNameText, "com.bramemex.auz.sclmui.archdef_wizard_page7_create_db2_hl_name"); //$NON-NLS-1$
        SclmPlugin.setHelp(hlTypeCombo, "com.bramemex.auz.sclmui.archdef_wizard_page7_create_db2_hl_type"); //$NON-NLS-1$
        SclmPlugin.setHelp(db2NameText, "com.bramemex.auz.sclmui.archdef_wizard_page7_create_db2_db2_name"); //$NON-NLS-1$
        SclmPlugin.setHelp(db2TypeCombo, "com.bramemex.auz.sclmui.archdef_wizard_page7_create_db2_db2_type"); //$NON-NLS-1$
        SclmPlugin.setHelp(lecNameText, "com.bramemex.auz.sclmui.archdef_wizard_page7_create_db2_lec_name"); //$NON-NLS-1$
        SclmPlugin.setHelp(lecTypeCombo, "com.bramemex.auz.sclmui.archdef_wizard_page7_create_db2_lec_type"); //$NON-NLS-1$
        SclmPlugin.setHelp(ccNameText, "com.bramemex.auz.sclmui.archdef_wizard_page7_create_db2_cc_name"); //$NON-NLS-1$
        SclmPlugin.setHelp(ccTypeCombo, "com.bramemex.auz.sclmui.archdef_wizard_page7_create_db2_cc_type"); //$NON-NLS-1$
    }
}
