/*
 * Collects the high-level DB2 archdef settings, three name/type pairs for CC, DB2 bind and LEC, on
 * a wizard page that shares its model, option lists, validator and localizer with ArchDefWizard.
 * createControl lays out six label/field rows and fills the type combos from the wizard's type
 * list. initValues clears the combos, then enables the fields and loads their values from
 * model.archdefHL only when model.needHLdb2 is set. On Next, getNextPage validates through isValid
 * and copies the six values into model.archdefHL. It then fetches the DB2 archdef data and has the
 * wizard build the editor pages, returning the first one.
 */
package com.bramemex.auz.sclmui.wizards.archdef;

import com.bramemex.auz.core.comm.responses.ArchdefDB2Response;
import com.bramemex.auz.core.ext.ServerResult;
import com.bramemex.auz.core.utils.ArchdefDB2HL;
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

public class Page84DB2ArchDef_HL extends WizardPage implements IAUZWizardPage 
{

    public final static String copyright[] = {"5697-N68\n", "\ufffd\ufffd Copyright Example Vendor Corp. 2003, 2008 All Rights Reserved."};  

    /**
     * Each name field pairs with the type combo of the same prefix, and each pair maps to one name
     * setter and one type setter on model.archdefHL.
     */
    private Combo ccTypeCombo;
    private Combo db2TypeCombo;
    private Combo lecTypeCombo;
    private AUZTextWidget ccNameText;
    private AUZTextWidget db2NameText;
    private AUZTextWidget lecNameText;
    
    /**
     * Source of the model, migrateOptions, validator, localizer and editor pages; initContents
     * dereferences it during createControl.
     */
    private ArchDefWizard wizard;
    
    public Page84DB2ArchDef_HL(ISelection selection, ArchDefWizard wizard) 
    {
        super("wizardPage"); //$NON-NLS-1$
        setTitle(SclmPlugin.getString("ArchDefWizard.Page8HL.Title")); //$NON-NLS-1$
        setDescription(SclmPlugin.getString("ArchDefWizard.Page8.Description")); //$NON-NLS-1$
        this.wizard = wizard;
    }
    
    /**
     * Keeps Next enabled without the WizardPage default, which would call getNextPage on each
     * button update and so validate, write the model and fetch server data early.
     */
    public boolean canFlipToNextPage()
    {
        return true;
    }

    /** {@inheritDoc} */
    public void createControl(Composite parent) 
    {
        Composite container = new Composite(parent, SWT.NULL);
        GridLayout layout = new GridLayout(1, true);
        container.setLayout(layout);

        Group HLGroup = new Group(container, SWT.NULL);
        HLGroup.setText(SclmPlugin.getString("ArchDefWizard.Page8.HL.Title")); //$NON-NLS-1$
        HLGroup.setLayoutData(new GridData(GridData.FILL_HORIZONTAL));
        // The group holds one composite whose two columns alternate labels and fields, giving six
        // rows: CC name, CC type, DB2 name, DB2 type, LEC name, LEC type.
        HLGroup.setLayout(new GridLayout(2, false));
        
        Composite composite1 = new Composite(HLGroup, SWT.NULL);
        composite1.setLayoutData(new GridData(GridData.FILL_HORIZONTAL));
        composite1.setLayout(new GridLayout(2, false));
        
        Label label = new Label(composite1, SWT.NULL);
        label.setText(SclmPlugin.getString("ArchDefWizard.Page8.HL.CCName")); //$NON-NLS-1$
        ccNameText = new AUZTextWidget(composite1, SWT.SINGLE | SWT.BORDER);
        GridData data = new GridData(SWT.FILL, SWT.CENTER, true, false);
        ccNameText.setLayoutData(data);
        
        label = new Label(composite1, SWT.NULL);
        label.setText(SclmPlugin.getString("ArchDefWizard.Page8.HL.CCType")); //$NON-NLS-1$        
        ccTypeCombo = new Combo(composite1, SWT.DROP_DOWN | SWT.READ_ONLY);
        data = new GridData(SWT.FILL, SWT.CENTER, true, false);
        ccTypeCombo.setLayoutData(data);
        
        label = new Label(composite1, SWT.NULL);
        label.setText(SclmPlugin.getString("ArchDefWizard.Page8.HL.DB2Name")); //$NON-NLS-1$
        db2NameText = new AUZTextWidget(composite1, SWT.SINGLE | SWT.BORDER);
        data = new GridData(SWT.FILL, SWT.CENTER, true, false);
        db2NameText.setLayoutData(data);
        
        label = new Label(composite1, SWT.NULL);
        label.setText(SclmPlugin.getString("ArchDefWizard.Page8.HL.DB2Type")); //$NON-NLS-1$        
        db2TypeCombo = new Combo(composite1, SWT.DROP_DOWN | SWT.READ_ONLY);
        data = new GridData(SWT.FILL, SWT.CENTER, true, false);
        db2TypeCombo.setLayoutData(data);
        
        label = new Label(composite1, SWT.NULL);
        label.setText(SclmPlugin.getString("ArchDefWizard.Page8.HL.LECName")); //$NON-NLS-1$
        lecNameText = new AUZTextWidget(composite1, SWT.SINGLE | SWT.BORDER);
        data = new GridData(SWT.FILL, SWT.CENTER, true, false);
        lecNameText.setLayoutData(data);
        
        label = new Label(composite1, SWT.NULL);
        label.setText(SclmPlugin.getString("ArchDefWizard.Page8.HL.LECType")); //$NON-NLS-1$        
        lecTypeCombo = new Combo(composite1, SWT.DROP_DOWN | SWT.READ_ONLY);
        data = new GridData(SWT.FILL, SWT.CENTER, true, false);
        lecTypeCombo.setLayoutData(data);

        // Both steps need every widget created first; setControl comes last so the wizard gets the
        // finished page.
        initContents();
        setHelpIDs();
        setControl(container);
    }

    public IWizardPage getNextPage() 
    {
        // A null return keeps the wizard dialog on this page with the validation message visible.
        if( isValid() == false)
            return null;
        
        // Update the model
        wizard.model.archdefHL.setCcArchdefName(ccNameText.getText());
        wizard.model.archdefHL.setCcArchdefType(ccTypeCombo.getText());
        wizard.model.archdefHL.setDb2BindArchdefName(db2NameText.getText());
        wizard.model.archdefHL.setDb2BindArchdefType(db2TypeCombo.getText());
        wizard.model.archdefHL.setLecArchdefName(lecNameText.getText());
        wizard.model.archdefHL.setLecArchdefType(lecTypeCombo.getText());
        
        // Fetch the DB2 archdef data and set up the editor pages
        ArchdefDB2Response response = wizard.GetArchdefDB2Response();
        // This page has no further branch: after the model update it always fetches the response
        // and goes on to the editor pages, passing itself to both wizard calls.
        wizard.SetupDB2ArchdefEditors(response, this);
        
        return wizard.GetFirstdb2Page(this);            
    }

    private void initContents()
    {
        // All three type combos share the full type list, and all three name fields get the same
        // text type.
        String[] data = wizard.migrateOptions.getAllTypes();
        ccNameText.setType(330);
        ccTypeCombo.setItems(data);
        db2NameText.setType(330);
        db2TypeCombo.setItems(data);
        lecNameText.setType(330);
        lecTypeCombo.setItems(data);
    }
    
    /** {@inheritDoc} */
    public void initValues()
    {
        setErrorMessage(null);
        // Read-only combos only select matching items on setText, so they are cleared first;
        // otherwise an earlier selection would survive a reload.
        removeReadOnlyComboValue(ccTypeCombo);
        removeReadOnlyComboValue(db2TypeCombo);
        removeReadOnlyComboValue(lecTypeCombo);
        
        // Unlike the DB2 bind page, values are loaded only when model.needHLdb2 is set. Otherwise
        // the combos stay blank and the disabled name fields keep whatever text they held, so a CC
        // name typed on an earlier visit remains and is written back to the model by getNextPage.
        ccNameText.setEnabled(wizard.model.needHLdb2);
        if( wizard.model.needHLdb2 )
            ccNameText.setText(wizard.model.archdefHL.getCcArchdefName());

        ccTypeCombo.setEnabled(wizard.model.needHLdb2);
        if( wizard.model.needHLdb2 )
            ccTypeCombo.setText(wizard.model.archdefHL.getCcArchdefType());
        
        db2NameText.setEnabled(wizard.model.needHLdb2);
        if( wizard.model.needHLdb2 )
            db2NameText.setText(wizard.model.archdefHL.getDb2BindArchdefName());

        db2TypeCombo.setEnabled(wizard.model.needHLdb2);
        if( wizard.model.needHLdb2 )
            db2TypeCombo.setText(wizard.model.archdefHL.getDb2BindArchdefType());

        lecNameText.setEnabled(wizard.model.needHLdb2);
        if( wizard.model.needHLdb2 )
            lecNameText.setText(wizard.model.archdefHL.getLecArchdefName());

        lecTypeCombo.setEnabled(wizard.model.needHLdb2);
        if( wizard.model.needHLdb2 )
            lecTypeCombo.setText(wizard.model.archdefHL.getLecArchdefType());
    }
    
    // Clears the current selection of a read-only combo
    private void removeReadOnlyComboValue(Combo combo)
    {
        // Adding an empty item, selecting it and removing it leaves no selection, which
        // setText("") alone would not do on a read-only combo without an empty item.
        combo.add("");    //$NON-NLS-1$
        combo.setText("");    //$NON-NLS-1$
        combo.remove("");    //$NON-NLS-1$
    }
    
    /** {@inheritDoc} */
    public boolean isValid()
    {
        // Cleared first so a passing check leaves no stale message from an earlier attempt.
        setErrorMessage(null);
        
        // Snapshot for the validator, in the order CC name, CC type, DB2 bind name, DB2 bind type,
        // LEC name, LEC type.
        ArchdefDB2HL hl = new ArchdefDB2HL(
            ccNameText.getText(),
            ccTypeCombo.getText(),
            db2NameText.getText(),
            db2TypeCombo.getText(),
            lecNameText.getText(),
            lecTypeCombo.getText()
        );
        
        ServerResult result = wizard.validator.isArchDefDB2_HL_ParametersValid(hl);        
        // A null result counts as valid; on error the localized message is shown and focus jumps
        // to the widget matching the reported field.
        if( result != null && result.isError() )
        {
            setErrorMessage(wizard.localizer.localize(result.getErrorMessage()));
            String fieldName = result.getErrorFieldName();
            
            // The validator's keys match the archdefHL setter names, so ccArchdefName corresponds
            // to setCcArchdefName and the CC name field; an unlisted key leaves focus unchanged.
            if( fieldName.equals("ccArchdefName") )  //$NON-NLS-1$
                ccNameText.setFocus();
            else if( fieldName.equals("ccArchdefType") )  //$NON-NLS-1$
                ccTypeCombo.setFocus();
            else if( fieldName.equals("db2BindArchdefName") )  //$NON-NLS-1$
                db2NameText.setFocus();
            else if( fieldName.equals("db2BindArchdefType") )  //$NON-NLS-1$
                db2TypeCombo.setFocus();
            else if( fieldName.equals("lecArchdefName") )  //$NON-NLS-1$
                lecNameText.setFocus();
            else if( fieldName.equals("lecArchdefType") )  //$NON-NLS-1$
                lecTypeCombo.setFocus();

            // False makes getNextPage return null, so the model is not updated and the editors are
            // not built.
            return false;
        }
        
        return true;
    }
    
    public void setHelpIDs()
    {
        // Each of the six widgets gets its own context help ID.
        SclmPlugin.setHelp(ccNameText,     "com.bramemex.auz.sclmui.archdef_wizard_page84_archdef_db2_archdef_hl_cc_name"); //$NON-NLS-1$
        SclmPlugin.setHelp(ccTypeCombo,    "com.bramemex.auz.sclmui.archdef_wizard_page84_archdef_db2_archdef_hl_cc_type"); //$NON-NLS-1$
        SclmPlugin.setHelp(db2NameText,    "com.bramemex.auz.sclmui.archdef_wizard_page84_archdef_db2_archdef_hl_db2_name"); //$NON-NLS-1$
        SclmPlugin.setHelp(db2TypeCombo,   "com.bramemex.auz.sclmui.archdef_wizard_page84_archdef_db2_archdef_hl_db2_type"); //$NON-NLS-1$
        SclmPlugin.setHelp(lecNameText,    "com.bramemex.auz.sclmui.archdef_wizard_page84_archdef_db2_archdef_hl_lec_name"); //$NON-NLS-1$
        SclmPlugin.setHelp(lecTypeCombo,   "com.bramemex.auz.sclmui.archdef_wizard_page84_archdef_db2_archdef_hl_lec_type"); //$NON-NLS-1$
    }
}
