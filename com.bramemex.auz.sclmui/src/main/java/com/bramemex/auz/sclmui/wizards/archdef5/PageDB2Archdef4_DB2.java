package com.bramemex.auz.sclmui.wizards.archdef5;

import com.bramemex.auz.core.comm.responses.ArchdefDB2Response;
import com.bramemex.auz.core.ext.ServerResult;
import com.bramemex.auz.core.utils.ArchdefDB2Bind;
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
 * It is the 8DB2 page of the Archdef wizard for the DB2 bind parameters.
 *
 */
public class PageDB2Archdef4_DB2 extends WizardPage implements IAUZWizardPage {
    public static final String[] copyright = {"5655-U74\n",
            "\ufffd\ufffd Copyright Example Vendor Corp. 2003, 2009 All Rights Reserved."};
    /**
     * The widget fields stay null until createControl runs; initValues, isValid and getNextPage
     * all read them.
     */
    private Combo db2clistTypeCombo;
    private AUZTextWidget dbrmDB2NameText;
    private AUZTextWidget outputNameText;
    private Combo outputTypeCombo;
    private Combo languageCombo;
    private ArchDefWizard wizard;
    
    /**
     * Constructor with the given wizard param
     * 
     * @param wizard
     *            The wizard owning this page
     */
    public PageDB2Archdef4_DB2(ArchDefWizard wizard) {
        super("wizardPage"); //$NON-NLS-1$
        setTitle(SclmPlugin.getString("ArchDefWizard.Page8DB2.Title")); //$NON-NLS-1$
        setDescription(SclmPlugin.getString("ArchDefWizard.Page8.Description")); //$NON-NLS-1$
        this.wizard = wizard;
    }
    
    /**
     * Next is always enabled because validation happens in getNextPage, which returns null and
     * shows an error when the input is invalid, so the wizard stays on this page.
     */
    public boolean canFlipToNextPage() {
        return true;
    }
    
    /**
     * @see org.eclipse.jface.dialogs.IDialogPage#createControl(Composite)
     */
    public void createControl(Composite composite) {
        Composite container = new Composite(composite, SWT.NONE);
        container.setLayout(new GridLayout(1, true));

        Group group = new Group(container, SWT.NONE);
        group.setText(SclmPlugin.getString("ArchDefWizard.Page8.DB2.Title")); //$NON-NLS-1$
        group.setLayoutData(new GridData(SWT.FILL, SWT.TOP, true, false));
        group.setLayout(new GridLayout(2, false));

        Composite fieldsComposite = new Composite(group, SWT.NONE);
        fieldsComposite.setLayoutData(new GridData(GridData.FILL_HORIZONTAL));
        GridLayout fieldsLayout = new GridLayout(2, false);
        fieldsComposite.setLayout(fieldsLayout);

        new Label(fieldsComposite, SWT.NONE)
                .setText(SclmPlugin.getString("ArchDefWizard.Page8.DB2.DB2CLISTType")); //$NON-NLS-1$
        db2clistTypeCombo = new Combo(fieldsComposite, SWT.DROP_DOWN | SWT.READ_ONLY);
        GridData dataDb2clistType = new GridData(SWT.FILL, SWT.CENTER, true, false);
        db2clistTypeCombo.setLayoutData(dataDb2clistType);


        new Label(fieldsComposite, SWT.NONE)
                .setText(SclmPlugin.getString("ArchDefWizard.Page8.DB2.DBRMName")); //$NON-NLS-1$
        dbrmDB2NameText = new AUZTextWidget(fieldsComposite, 0x804);
        GridData dataDbrmName = new GridData(SWT.FILL, SWT.CENTER, true, false);
        dbrmDB2NameText.setLayoutData(dataDbrmName);

        new Label(fieldsComposite, SWT.NONE)
                .setText(SclmPlugin.getString("ArchDefWizard.Page8.DB2.OutputName")); //$NON-NLS-1$
        outputNameText = new AUZTextWidget(fieldsComposite, 0x804);
        GridData dataOutputName = new GridData(SWT.FILL, SWT.CENTER, true, false);
        outputNameText.setLayoutData(dataOutputName);

        new Label(fieldsComposite, SWT.NONE)
                .setText(SclmPlugin.getString("ArchDefWizard.Page8.DB2.OutputType")); //$NON-NLS-1$
        outputTypeCombo = new Combo(fieldsComposite, SWT.DROP_DOWN | SWT.READ_ONLY);
        GridData dataOutputType = new GridData(SWT.FILL, SWT.CENTER, true, false);
        outputTypeCombo.setLayoutData(dataOutputType);

        new Label(fieldsComposite, SWT.NONE)
                .setText(SclmPlugin.getString("ArchDefWizard.Page8.DB2.Language")); //$NON-NLS-1$
        languageCombo = new Combo(fieldsComposite, SWT.DROP_DOWN | SWT.READ_ONLY);
        GridData dataLanguage = new GridData(SWT.FILL, SWT.CENTER, true, false);
        languageCombo.setLayoutData(dataLanguage);
        
        // Both calls use the widget fields, so they must run after every widget is created.
        // setControl comes last, once the page content is complete.
        setHelpIDs();
        initContents();
        setControl(container);
    }
    
    /**
     * Returns the next wizard page. Validates the user input and stores it
     * in the model; the HL page follows if it is needed, otherwise the first
     * DB2 archdef editor page.
     * 
     * @return The next page or null if the data on this page is invalid
     */
    @Override
    public IWizardPage getNextPage()
    {
        // Validation comes before any write, so archdefBind gets this page's values only when the
        // validator accepts them.
        if (!isValid()) return null; // This call will put the error message
        
        // A read-only combo returns its selected item's text, or an empty string when nothing is
        // selected.
        wizard.model.archdefBind.setDb2ClistType(db2clistTypeCombo.getText());
        wizard.model.archdefBind.setDbrmName(dbrmDB2NameText.getText());
        wizard.model.archdefBind.setOutputName(outputNameText.getText());
        wizard.model.archdefBind.setOutputType(outputTypeCombo.getText());
        wizard.model.archdefBind.setLanguage(languageCombo.getText());
        
        IWizardPage nextPage = null;
        // needHLdb2 decides whether the HL page is shown. That page is initialised from the model
        // first, so it shows current values rather than what it held on an earlier visit.
        if (wizard.model.needHLdb2) {
            IAUZWizardPage pageDB2Archdef5_HL = wizard.pageDB2Archdef5_HL;
            pageDB2Archdef5_HL.initValues();  
            nextPage = pageDB2Archdef5_HL;
        }
        else {
            // Without the HL page, the DB2 archdef editors are set up here, with this page passed
            // in, and the first of them becomes the next page.
            ArchdefDB2Response archdefDB2Response = wizard.GetArchdefDB2Response();
            wizard.SetupDB2ArchdefEditors(archdefDB2Response, this);
            nextPage = wizard.GetFirstdb2Page(this);
        }

        return nextPage;
    }
    
    /**
     * Populate the combos 
     */
    private void initContents() {
        // The item lists are loaded once, when the control is created. initValues only changes the
        // selection, so a model value missing from these lists leaves its combo blank.
        String[] allTypes = wizard.model.migrateOptions.getAllTypes();
        String[] langNames = wizard.model.migrateOptions.getLangNames();
        
        dbrmDB2NameText.setType(330);
        outputNameText.setType(330);
                
        // Both type combos draw from the same type list. The language combo uses the language
        // names instead.
        db2clistTypeCombo.setItems(allTypes);
        outputTypeCombo.setItems(allTypes);
        languageCombo.setItems(langNames);        
    }
    
    /**
     * Initializes the controls from the model values, status of the wizard.
     * 
     */
    public void initValues() {
        // Clears any error left over from an earlier validation.
        setErrorMessage(null);

        // Clear the current selection of the read-only combos
        // before the model values are set
        this.removeReadOnlyComboValue(db2clistTypeCombo);
        this.removeReadOnlyComboValue(outputTypeCombo);
        this.removeReadOnlyComboValue(languageCombo);
        
        // When needDB2db2 is false the fields are disabled, but they still show the model values.
        dbrmDB2NameText.setEnabled(wizard.model.needDB2db2);
        dbrmDB2NameText.setText(wizard.model.archdefBind.getDbrmName());

        outputNameText.setEnabled(wizard.model.needDB2db2);
        outputNameText.setText(wizard.model.archdefBind.getOutputName());

        db2clistTypeCombo.setEnabled(wizard.model.needDB2db2);
        db2clistTypeCombo.setText(wizard.model.archdefBind.getDb2ClistType());

        outputTypeCombo.setEnabled(wizard.model.needDB2db2);
        outputTypeCombo.setText(wizard.model.archdefBind.getOutputType());

        languageCombo.setEnabled(wizard.model.needDB2db2);
        languageCombo.setText(wizard.model.archdefBind.getLanguage());
    }
    
    /**
     * Clears the selection of a READ_ONLY combo by temporarily adding
     * an empty value, selecting it and removing it again.
     * 
     * @param combo
     *          The combo whose selection is cleared
     */
    private void removeReadOnlyComboValue(Combo combo) {
        // On a READ_ONLY combo, setText only selects an item that exists. The empty item is added
        // first so the clear takes effect, and it is removed again right after.
        combo.add(""); //$NON-NLS-1$
        combo.setText(""); //$NON-NLS-1$
        combo.remove(""); //$NON-NLS-1$
    }
    
    /*
     * Validates the page's data with the model's validator. It sets
     * the localized error message and focuses on the field with 
     * the error. 
     * 
     * @return true If there is no error message otherwise false.
     */
    public boolean isValid() {
        // Validates a new ArchdefDB2Bind built from the widget text. The model itself is not
        // changed here.
        setErrorMessage(null);
        
        ArchdefDB2Bind archdefDB2Bind = new ArchdefDB2Bind(
            this.db2clistTypeCombo.getText(),
            this.dbrmDB2NameText.getText(),
            this.outputNameText.getText(),
            this.outputTypeCombo.getText(),
            this.languageCombo.getText()
        );
        
        // A null result counts as valid.
        ServerResult result = wizard.model.validator.isArchDefDB2_DB2_ParametersValid(archdefDB2Bind);
        if (result != null && result.isError()) {
            // The server's error text goes through the localizer before it is displayed.
            setErrorMessage(wizard.model.remoteTools.getLocalizer().localize(result.getErrorMessage()));
            
            // Focus moves to the widget named by the result's field name. An unrecognised name
            // still shows the error but leaves focus where it is.
            String id = result.getErrorFieldName();
            if (id.equals("db2ClistType")) {
                this.db2clistTypeCombo.setFocus();
            }
            else if (id.equals("dbrmName1")) {
                this.dbrmDB2NameText.setFocus();
            }
            else if (id.equals("outputName")) {
                this.outputNameText.setFocus();
            }
            else if (id.equals("outputType")) {
                this.outputTypeCombo.setFocus();
            }
            else if (id.equals("db2ClistLang")) {
                this.languageCombo.setFocus();
            }
            
            return false;
        }
        return true;
    }
    
    /**
     * Sets the help id's of all UI widget in this page.
     * 
     */
    public void setHelpIDs() {
        SclmPlugin.setHelp(db2clistTypeCombo, 
            "archdef_wizard_page83_archdef_db2_db2_clist_type"); //$NON-NLS-1$

        SclmPlugin.setHelp(dbrmDB2NameText, 
            "archdef_wizard_page83_archdef_db2_dbrm_db2_name"); //$NON-NLS-1$

        SclmPlugin.setHelp(outputNameText, 
            "archdef_wizard_page83_archdef_db2_output_name"); //$NON-NLS-1$

        SclmPlugin.setHelp(outputTypeCombo, 
            "archdef_wizard_page83_archdef_db2_output_type"); //$NON-NLS-1$

        SclmPlugin.setHelp(languageCombo, 
            "archdef_wizard_page83_archdef_db2_language"); //$NON-NLS-1$
    }
}
