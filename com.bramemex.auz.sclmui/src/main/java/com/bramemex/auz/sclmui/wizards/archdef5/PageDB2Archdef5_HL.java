/*
 * Collects the names and types of three HL archdefs (CC, DB2 bind and LEC), each entered as a text
 * field paired with a read-only type combo. createControl builds the widgets and fills the combos
 * through initContents. initValues loads values from wizard.model.archdefHL, and
 * PageDB2Archdef4_DB2 calls it just before returning this page. getNextPage checks the current
 * widget text with the model's validator through isValid. Only when that passes does it write the
 * six values into wizard.model.archdefHL and ask the wizard to set up the DB2 archdef editors.
 * Because initValues and isValid dereference the widget fields, createControl must run before
 * either is called.
 */
package com.bramemex.auz.sclmui.wizards.archdef5;

import com.bramemex.auz.core.comm.responses.ArchdefDB2Response;
import com.bramemex.auz.core.ext.ServerResult;
import com.bramemex.auz.core.utils.ArchdefDB2HL;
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
 * It is the 8HL page of the Archdef wizard for the DB2 HL archdefs.
 *
 */
public class PageDB2Archdef5_HL extends WizardPage implements IAUZWizardPage {
    public static final String[] copyright = {"5655-U74\n",
            "\ufffd\ufffd Copyright Example Vendor Corp. 2003, 2009 All Rights Reserved."};
    /**
     * Each name text field is paired with the type combo declared after it; initContents gives
     * each name field type 330.
     */
    private AUZTextWidget ccNameText;
    private Combo ccTypeCombo;
    private AUZTextWidget db2NameText;
    private Combo db2TypeCombo;
    private AUZTextWidget lecNameText;
    private Combo lecTypeCombo;
    /**
     * Owning wizard. This page reads and writes its shared state directly through wizard.model and
     * gets the following editor pages from it.
     */
    private ArchDefWizard wizard;
    
    /**
     * Constructor with the given wizard parameter
     * 
     * @param wizard
     *            The wizard owning this page
     */
    public PageDB2Archdef5_HL(ArchDefWizard wizard) {
        super("wizardPage"); //$NON-NLS-1$
        setTitle(SclmPlugin.getString("ArchDefWizard.Page8HL.Title")); //$NON-NLS-1$
        setDescription(SclmPlugin.getString("ArchDefWizard.Page8.Description")); //$NON-NLS-1$
        
        this.wizard = wizard;
    }
    
    /**
     * Next stays enabled at all times; the real check happens in getNextPage, whose null result
     * makes the JFace wizard dialog stay on this page.
     */
    public boolean canFlipToNextPage() {
        return true;
    }
    
    /**
     * @see org.eclipse.jface.dialogs.IDialogPage#createControl(Composite)
     */
    public void createControl(Composite composite) {
        // One-column container holding a two-column group, whose single child is a two-column grid
        // with labels on the left and fields on the right.
        Composite container = new Composite(composite, SWT.NONE);
        container.setLayout(new GridLayout(1, true));

        Group group = new Group(container, SWT.NONE);
        group.setText(SclmPlugin.getString("ArchDefWizard.Page8.HL.Title")); //$NON-NLS-1$
        group.setLayoutData(new GridData(GridData.FILL_HORIZONTAL));
        group.setLayout(new GridLayout(2, false));

        Composite fieldsComposite = new Composite(group, SWT.NONE);
        fieldsComposite.setLayoutData(new GridData(GridData.FILL_HORIZONTAL));
        GridLayout fieldsLayout = new GridLayout(2, false);
        fieldsComposite.setLayout(fieldsLayout);
        
        new Label(fieldsComposite, SWT.NONE)
            .setText(SclmPlugin.getString("ArchDefWizard.Page8.HL.CCName")); //$NON-NLS-1$
        ccNameText = new AUZTextWidget(fieldsComposite, 0x804);
        GridData dataCcName = new GridData(SWT.FILL, SWT.CENTER, true, false);
        ccNameText.setLayoutData(dataCcName);

        new Label(fieldsComposite, SWT.NONE)
            .setText(SclmPlugin.getString("ArchDefWizard.Page8.HL.CCType")); //$NON-NLS-1$
        ccTypeCombo = new Combo(fieldsComposite, SWT.DROP_DOWN | SWT.READ_ONLY);
        GridData dataCcType = new GridData(SWT.FILL, SWT.CENTER, true, false);
        ccTypeCombo.setLayoutData(dataCcType);

        new Label(fieldsComposite, SWT.NONE)
            .setText(SclmPlugin.getString("ArchDefWizard.Page8.HL.DB2Name")); //$NON-NLS-1$
        db2NameText = new AUZTextWidget(fieldsComposite, 0x804);
        GridData dataDb2Name = new GridData(SWT.FILL, SWT.CENTER, true, false);
        db2NameText.setLayoutData(dataDb2Name);

        new Label(fieldsComposite, SWT.NONE)
            .setText(SclmPlugin.getString("ArchDefWizard.Page8.HL.DB2Type")); //$NON-NLS-1$
        db2TypeCombo = new Combo(fieldsComposite, SWT.DROP_DOWN | SWT.READ_ONLY);
        GridData dataDb2Type = new GridData(SWT.FILL, SWT.CENTER, true, false);
        db2TypeCombo.setLayoutData(dataDb2Type);

        new Label(fieldsComposite, SWT.NONE)
            .setText(SclmPlugin.getString("ArchDefWizard.Page8.HL.LECName")); //$NON-NLS-1$
        lecNameText = new AUZTextWidget(fieldsComposite, 0x804);
        GridData dataLecName = new GridData(SWT.FILL, SWT.CENTER, true, false);
        lecNameText.setLayoutData(dataLecName);

        new Label(fieldsComposite, SWT.NONE)
            .setText(SclmPlugin.getString("ArchDefWizard.Page8.HL.LECType")); //$NON-NLS-1$
        lecTypeCombo = new Combo(fieldsComposite, SWT.DROP_DOWN | SWT.READ_ONLY);
        GridData dataLecType = new GridData(SWT.FILL, SWT.CENTER, true, false);
        lecTypeCombo.setLayoutData(dataLecType);

        // The combo items must be in place before initValues runs, because SWT ignores setText on
        // a READ_ONLY combo unless the text matches one of its items. setControl comes last, after
        // every widget exists.
        initContents();
        setHelpIDs();
        setControl(container);
    }
    
    /**
     * Returns the next wizard page. Validates the user input, stores it
     * in the model and sets up the DB2 archdef editor pages.
     * 
     * @return The next page or null if the data on this page is invalid
     */
    @Override
    public IWizardPage getNextPage()
    {
        // isValid has already set the error message and moved focus to the failing field.
        if (!isValid()) return null; // this call will put the error message 
   
        // The model is updated only after validation succeeds, so a rejected entry never reaches
        // wizard.model.archdefHL.
        wizard.model.archdefHL.setCcArchdefName(ccNameText.getText());
        wizard.model.archdefHL.setCcArchdefType(ccTypeCombo.getText());
        
        wizard.model.archdefHL.setDb2BindArchdefName(db2NameText.getText());
        wizard.model.archdefHL.setDb2BindArchdefType(db2TypeCombo.getText());
        
        wizard.model.archdefHL.setLecArchdefName(lecNameText.getText());
        wizard.model.archdefHL.setLecArchdefType(lecTypeCombo.getText());
        
        // This is the same editor setup the DB2 page runs when no HL page is needed. Here this
        // page is passed as the argument, and the wizard's first db2 page becomes the next page.
        ArchdefDB2Response archdefDB2Response = wizard.GetArchdefDB2Response();
        wizard.SetupDB2ArchdefEditors(archdefDB2Response, this);
        IWizardPage nextPage = wizard.GetFirstdb2Page(this);
        
        return nextPage;
    }
    
    /**
     * Populate the combos 
     */
    private void initContents() {
        // All three type combos share the same type list; the DB2 page uses the same list for its
        // type combos.
        String[] allTypes = wizard.model.migrateOptions.getAllTypes();
        
        ccNameText.setType(330);
        ccTypeCombo.setItems(allTypes);
        
        db2NameText.setType(330); 
        db2TypeCombo.setItems(allTypes);
                
        lecNameText.setType(330);
        lecTypeCombo.setItems(allTypes);
    }
    
    /**
     * Initializes the controls from the model values, status of the wizard.
     * 
     */
    public void initValues() {
        // Clears any error left from an earlier visit, so a page the user returns to shows no
        // stale message.
        setErrorMessage(null);

        // Clear the current selection of the read-only combos
        // before the model values are set
        this.removeReadOnlyComboValue(ccTypeCombo);
        this.removeReadOnlyComboValue(db2TypeCombo);
        this.removeReadOnlyComboValue(lecTypeCombo);
        
        // Every field is enabled and loaded only when needHLdb2 is true. When it is false, the
        // fields are disabled, the combos stay blank and the name fields keep whatever text they
        // already held.
        ccNameText.setEnabled(wizard.model.needHLdb2);
        if(wizard.model.needHLdb2)
                ccNameText.setText(wizard.model.archdefHL.getCcArchdefName());
        
        ccTypeCombo.setEnabled(wizard.model.needHLdb2);
        if(wizard.model.needHLdb2)
        	ccTypeCombo.setText(wizard.model.archdefHL.getCcArchdefType());
        
        db2NameText.setEnabled(wizard.model.needHLdb2);
        if(wizard.model.needHLdb2) {
              db2NameText.setText(wizard.model.archdefHL.getDb2BindArchdefName());
        }

        db2TypeCombo.setEnabled(wizard.model.needHLdb2);
        if(wizard.model.needHLdb2)
        	db2TypeCombo.setText(wizard.model.archdefHL.getDb2BindArchdefType());

		lecNameText.setEnabled(wizard.model.needHLdb2);
        if(wizard.model.needHLdb2)
        	lecNameText.setText(wizard.model.archdefHL.getLecArchdefName());
        
        lecTypeCombo.setEnabled(wizard.model.needHLdb2);
        if(wizard.model.needHLdb2)
        	lecTypeCombo.setText(wizard.model.archdefHL.getLecArchdefType());   
    }
    
    /**
     * Clears the selection of a READ_ONLY combo by temporarily adding
     * an empty value, selecting it and removing it again.
     * 
     * @param combo
     *          The combo whose selection is cleared
     */
    private void removeReadOnlyComboValue(Combo combo) {
        // A READ_ONLY combo can only show one of its items, so an empty item is added, selected
        // and then removed. remove("") drops the first item equal to "", so if the type list
        // already holds an empty entry, that one goes and the added one stays at the end.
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
        // Resetting first means a passing validation leaves no message behind.
        setErrorMessage(null);
        
        // Built from the live widget text rather than the model, so the validator checks what the
        // user has typed but not yet saved. The arguments go in name-then-type order for CC, DB2
        // and LEC.
        ArchdefDB2HL archdefDB2 = new ArchdefDB2HL(
            this.ccNameText.getText(),
            this.ccTypeCombo.getText(),            
            this.db2NameText.getText(),
            this.db2TypeCombo.getText(),
            this.lecNameText.getText(),
            this.lecTypeCombo.getText()
            );
        
        // A null result counts as valid. An error result's message goes through the remote tools'
        // localizer before it is shown.
        ServerResult result = wizard.model.validator.isArchDefDB2_HL_ParametersValid(archdefDB2);
        if (result != null && result.isError()) {
            setErrorMessage(wizard.model.remoteTools.getLocalizer().localize(result.getErrorMessage()));
            // The reported field name picks the widget to focus. A name not among these six still
            // sets the message and returns false, but leaves the focus where it was.
            String id = result.getErrorFieldName();
            if (id.equals("ccArchdefName")) {
                this.ccNameText.setFocus();
            }
            else if (id.equals("ccArchdefType")) {
                this.ccTypeCombo.setFocus();
            }
            else if (id.equals("db2BindArchdefName")) {
                this.db2NameText.setFocus();
            }
            else if (id.equals("db2BindArchdefType")) {
                this.db2TypeCombo.setFocus();
            }
            else if (id.equals("lecArchdefName")) {
                this.lecNameText.setFocus();
            }
            else if (id.equals("lecArchdefType")) {
                this.lecTypeCombo.setFocus();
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
        // Each widget gets its own context help id. createControl calls this after the widgets
        // exist, since it passes the widget fields.
        SclmPlugin.setHelp(ccNameText, 
            "archdef_wizard_page84_archdef_db2_archdef_hl_cc_name"); //$NON-NLS-1$

        SclmPlugin.setHelp(ccTypeCombo, 
            "archdef_wizard_page84_archdef_db2_archdef_hl_cc_type"); //$NON-NLS-1$

        SclmPlugin.setHelp(db2NameText, 
            "archdef_wizard_page84_archdef_db2_archdef_hl_db2_name"); //$NON-NLS-1$

        SclmPlugin.setHelp(db2TypeCombo, 
            "archdef_wizard_page84_archdef_db2_archdef_hl_db2_type"); //$NON-NLS-1$

        SclmPlugin.setHelp(lecNameText, 
            "archdef_wizard_page84_archdef_db2_archdef_hl_lec_name"); //$NON-NLS-1$

        SclmPlugin.setHelp(lecTypeCombo, 
            "archdef_wizard_page84_archdef_db2_archdef_hl_lec_type"); //$NON-NLS-1$
    }
}
