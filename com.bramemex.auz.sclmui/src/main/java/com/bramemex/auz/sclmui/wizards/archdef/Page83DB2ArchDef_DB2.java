/*
 * Collects the DB2 bind settings of an architecture definition (CLIST type, DBRM name, output
 * name, output type, language) on a wizard page that shares its model, option lists, validator and
 * localizer with the owning ArchDefWizard. createControl builds the widgets and fills the combos,
 * and initValues clears and reloads them from model.archdefBind. When Next is pressed, getNextPage
 * validates through isValid and writes the widgets back into the model. It then moves either to
 * the wizard's high-level page or to the DB2 archdef editor pages built from a freshly fetched
 * response.
 */
package com.bramemex.auz.sclmui.wizards.archdef;

import com.bramemex.auz.core.comm.responses.ArchdefDB2Response;
import com.bramemex.auz.core.ext.ServerResult;
import com.bramemex.auz.core.utils.ArchdefDB2Bind;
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

public class Page83DB2ArchDef_DB2 extends WizardPage implements IAUZWizardPage 
{

    public final static String copyright[] = {"5697-N68\n", "\ufffd\ufffd Copyright Example Vendor Corp. 2003, 2008 All Rights Reserved."};  

    /**
     * These five widgets are read twice: into an ArchdefDB2Bind snapshot in isValid, and into
     * model.archdefBind in getNextPage.
     */
    private Combo db2clistTypeCombo;
    private AUZTextWidget dbrmDB2NameText;
    private AUZTextWidget outputNameText;
    private Combo outputTypeCombo;
    private Combo languageCombo;
    
    /**
     * Supplies the shared model, option lists, validator, localizer and follow-on pages;
     * initContents dereferences it during createControl, so it must be set before the page is
     * built.
     */
    private ArchDefWizard wizard;
    
    public Page83DB2ArchDef_DB2(ISelection selection, ArchDefWizard wizard) 
    {
        super("wizardPage"); //$NON-NLS-1$
        setTitle(SclmPlugin.getString("ArchDefWizard.Page8DB2.Title")); //$NON-NLS-1$
        setDescription(SclmPlugin.getString("ArchDefWizard.Page8.Description")); //$NON-NLS-1$
        this.wizard = wizard;
    }
    
    /**
     * The WizardPage default calls getNextPage on every button update; returning true keeps Next
     * enabled and defers validation, model writes and the server fetch until Next is actually
     * pressed.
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

        Group DB2Group = new Group(container, SWT.NULL);
        DB2Group.setText(SclmPlugin.getString("ArchDefWizard.Page8.DB2.Title")); //$NON-NLS-1$
        GridData data = new GridData(SWT.FILL, SWT.TOP, true, false);
        DB2Group.setLayoutData(data);
        // The group has two columns but only one child; that composite's own two columns pair each
        // label with its field row by row.
        DB2Group.setLayout(new GridLayout(2, false));

        Composite composite1 = new Composite(DB2Group, SWT.NULL);
        composite1.setLayoutData(new GridData(GridData.FILL_HORIZONTAL));
        composite1.setLayout(new GridLayout(2, false));
        
        Label label = new Label(composite1, SWT.NULL);
        label.setText(SclmPlugin.getString("ArchDefWizard.Page8.DB2.DB2CLISTType")); //$NON-NLS-1$ 
        db2clistTypeCombo = new Combo(composite1, SWT.DROP_DOWN | SWT.READ_ONLY);
        data = new GridData(SWT.FILL, SWT.CENTER, true, false);
        db2clistTypeCombo.setLayoutData(data);
        
        label = new Label(composite1, SWT.NULL);
        label.setText(SclmPlugin.getString("ArchDefWizard.Page8.DB2.DBRMName")); //$NON-NLS-1$
        dbrmDB2NameText = new AUZTextWidget(composite1, SWT.SINGLE | SWT.BORDER);
        data = new GridData(SWT.FILL, SWT.CENTER, true, false);
        dbrmDB2NameText.setLayoutData(data);

        label = new Label(composite1, SWT.NULL);
        label.setText(SclmPlugin.getString("ArchDefWizard.Page8.DB2.OutputName")); //$NON-NLS-1$
        outputNameText = new AUZTextWidget(composite1, SWT.SINGLE | SWT.BORDER);
        data = new GridData(SWT.FILL, SWT.CENTER, true, false);
        outputNameText.setLayoutData(data);
        
        label = new Label(composite1, SWT.NULL);
        label.setText(SclmPlugin.getString("ArchDefWizard.Page8.DB2.OutputType")); //$NON-NLS-1$        
        outputTypeCombo = new Combo(composite1, SWT.DROP_DOWN | SWT.READ_ONLY);
        data = new GridData(SWT.FILL, SWT.CENTER, true, false);
        outputTypeCombo.setLayoutData(data);
        
        label = new Label(composite1, SWT.NULL);
        label.setText(SclmPlugin.getString("ArchDefWizard.Page8.DB2.Language")); //$NON-NLS-1$
        languageCombo = new Combo(composite1, SWT.DROP_DOWN | SWT.READ_ONLY);
        data = new GridData(SWT.FILL, SWT.CENTER, true, false);
        languageCombo.setLayoutData(data);
                
        // Help IDs and contents need every widget to exist, and setControl comes last so the
        // wizard receives the finished page.
        setHelpIDs();
        initContents();
        setControl(container);
    }

    public IWizardPage getNextPage() 
    {
        // Returning null makes the wizard dialog stay on this page, with the message set by
        // isValid still showing.
        if( isValid() == false)
            return null;
        
        // Update the model
        wizard.model.archdefBind.setDb2ClistType(db2clistTypeCombo.getText());
        wizard.model.archdefBind.setDbrmName(dbrmDB2NameText.getText());
        wizard.model.archdefBind.setOutputName(outputNameText.getText());
        wizard.model.archdefBind.setOutputType(outputTypeCombo.getText());
        wizard.model.archdefBind.setLanguage(languageCombo.getText());

        // When the high-level DB2 settings are needed, that page is reloaded from the model and
        // shown next; the editor pages are then built only from that page's own Next.
        if( wizard.model.needHLdb2 )
        {
            IAUZWizardPage page = wizard.page8HL;
            page.initValues();
            return page;
        }
            
        // Fetch the DB2 archdef data and set up the editor pages
        ArchdefDB2Response response = wizard.GetArchdefDB2Response();
        // The wizard receives the fetched response together with this page, and GetFirstdb2Page,
        // also given this page, picks the page to show next.
        wizard.SetupDB2ArchdefEditors(response, this);
        
        return wizard.GetFirstdb2Page(this);            
    }

    private void initContents()
    {
        // The CLIST type and output type combos offer the same full type list; the language combo
        // gets the language names.
        String[] data = wizard.migrateOptions.getAllTypes();
        String[] languageData = wizard.migrateOptions.getLangNames();
        dbrmDB2NameText.setType(330);
        outputNameText.setType(330);
        db2clistTypeCombo.setItems(data);
        outputTypeCombo.setItems(data);
        languageCombo.setItems(languageData);
    }
    
    /** {@inheritDoc} */
    public void initValues()
    {
        setErrorMessage(null);
        // Clearing comes first because setText on a read-only combo only selects a matching item;
        // a stored value not in the list then leaves the combo blank instead of showing an earlier
        // choice.
        removeReadOnlyComboValue(db2clistTypeCombo);
        removeReadOnlyComboValue(outputTypeCombo);
        removeReadOnlyComboValue(languageCombo);

        // Fields are enabled only when model.needDB2db2 is set, but values load either way, so
        // disabled fields still show the stored values and getNextPage writes them back unchanged.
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
    
    // Clears the current selection of a read-only combo
    private void removeReadOnlyComboValue(Combo combo)
    {
        // Adding an empty item, selecting it and removing it leaves no item selected, which
        // setText("") alone would not do on a read-only combo without an empty item.
        combo.add("");    //$NON-NLS-1$
        combo.setText("");    //$NON-NLS-1$
        combo.remove("");    //$NON-NLS-1$
    }
    
    /** {@inheritDoc} */
    public boolean isValid()
    {    
        // Cleared first so a passing check leaves no stale message.
        setErrorMessage(null);
        
        ArchdefDB2Bind b = new ArchdefDB2Bind(
            db2clistTypeCombo.getText(),
            dbrmDB2NameText.getText(),
            outputNameText.getText(),
            outputTypeCombo.getText(),
            languageCombo.getText()
         );
        
        ServerResult result = wizard.validator.isArchDefDB2_DB2_ParametersValid(b);
        // A null result counts as valid; on error the message is localized and focus moves to the
        // widget whose key matches the result's field name, while an unlisted name leaves focus
        // where it was.
        if( result != null && result.isError() )
        {                
            setErrorMessage(wizard.localizer.localize(result.getErrorMessage()));
            String fieldName = result.getErrorFieldName();
            
            if( fieldName.equals("db2ClistType") ) //$NON-NLS-1$
                db2clistTypeCombo.setFocus();
            else if( fieldName.equals("dbrmName1") ) //$NON-NLS-1$
                dbrmDB2NameText.setFocus();
            else if( fieldName.equals("outputName") ) //$NON-NLS-1$
                outputNameText.setFocus();
            else if( fieldName.equals("outputType") ) //$NON-NLS-1$
                outputTypeCombo.setFocus();
            else if( fieldName.equals("db2ClistLang") ) //$NON-NLS-1$
                languageCombo.setFocus();
            
            return false;
        }

        return true;
    }
    
    public void setHelpIDs()
    {
        SclmPlugin.setHelp(db2clistTypeCombo,      "com.bramemex.auz.sclmui.archdef_wizard_page83_archdef_db2_db2_clist_type"); //$NON-NLS-1$
        SclmPlugin.setHelp(dbrmDB2NameText,   "com.bramemex.auz.sclmui.archdef_wizard_page83_archdef_db2_dbrm_db2_name"); //$NON-NLS-1$
        SclmPlugin.setHelp(outputNameText, 	  "com.bramemex.auz.sclmui.archdef_wizard_page83_archdef_db2_output_name"); //$NON-NLS-1$
        SclmPlugin.setHelp(outputTypeCombo,   "com.bramemex.auz.sclmui.archdef_wizard_page83_archdef_db2_output_type"); //$NON-NLS-1$
        SclmPlugin.setHelp(languageCombo,     "com.bramemex.auz.sclmui.archdef_wizard_page83_archdef_db2_language"); //$NON-NLS-1$
    }
}
