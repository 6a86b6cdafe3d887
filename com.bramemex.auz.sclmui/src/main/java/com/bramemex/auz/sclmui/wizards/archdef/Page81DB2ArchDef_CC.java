/*
 * Collects the DB2 CC archdef parameters on one wizard page, using three read-only type combos and
 * three name text fields. createControl builds the widgets once and fills the combo item lists but
 * sets no values. initValues loads the values from the wizard's shared model; the pages in this
 * chain call it on the page they hand over to, just before that page is shown. When Next is
 * pressed, getNextPage validates the entries, writes them into wizard.model.archdefCC and picks
 * the following page from the model's need flags. If no later DB2 page is needed, the wizard sets
 * up its archdef editors and supplies the next page.
 */
package com.bramemex.auz.sclmui.wizards.archdef;

import com.bramemex.auz.core.comm.responses.ArchdefDB2Response;
import com.bramemex.auz.core.ext.ServerResult;
import com.bramemex.auz.core.utils.ArchdefDB2CC;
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
public class Page81DB2ArchDef_CC extends WizardPage  implements IAUZWizardPage
{
	public static final String[] copyright = {"5697-N68\n", "\ufffd\ufffd Copyright Example Vendor Corp. 2003, 2008 All Rights Reserved."};
	
    private Combo sourceCCTypeCombo;

    private AUZTextWidget objectNameText;

    private Combo objectTypeCombo;

    private AUZTextWidget dbrmCCNameText;

    private AUZTextWidget listingNameText;

    private Combo listingTypeCombo;

    /**
     * Owning wizard, shared with the other pages; it provides the model, the type lists, the
     * validator, the localizer and the follow-on pages.
     */
    private ArchDefWizard wizard;
    
    /**
     * Constructor for the CC archdef page
     * @param selection
     */
    public Page81DB2ArchDef_CC(ISelection selection, ArchDefWizard wizard) 
	{
		super("wizardPage");
		setTitle(SclmPlugin.getString("ArchDefWizard.Page8CC.Title"));
		setDescription(SclmPlugin.getString("ArchDefWizard.Page8.Description"));
		this.wizard = wizard;
	}
	
    /**
     * Always true, so the Next button stays enabled. JFace's default would call getNextPage to
     * decide the button state, running validation and writing the model on each button update;
     * validation happens only when Next is actually pressed.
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
		// Three nested containers: the page composite, a titled group, and an inner two-column
		// grid. In that grid each label shares a row with the widget created right after it, so
		// creation order sets the rows.
		Composite page = new Composite(parent, SWT.NONE);
		page.setLayout(new GridLayout(1,true));			// this is the page container

		Group pageArea = new Group(page, SWT.NONE);		// this is the page control area
		pageArea.setText(SclmPlugin.getString("ArchDefWizard.Page8.CC.Title"));
		pageArea.setLayoutData(new GridData(GridData.FILL_HORIZONTAL));
		pageArea.setLayout(new GridLayout(2,false));
		
		Composite wPageContainer = new Composite(pageArea, SWT.NONE);
		wPageContainer.setLayoutData(new GridData(GridData.FILL_HORIZONTAL));
		wPageContainer.setLayout(new GridLayout(2,false));
		
//	  sourceCCType label and combo
		new Label(wPageContainer, SWT.NONE).setText(SclmPlugin.getString("ArchDefWizard.Page8.CC.SourceType"));
    	this.sourceCCTypeCombo = new Combo(wPageContainer, SWT.DROP_DOWN | SWT.READ_ONLY);
    	GridData gridData = new GridData(SWT.FILL, SWT.CENTER, true, false);
    	this.sourceCCTypeCombo.setLayoutData(gridData);
    	
//	  objectName label and text
    	new Label(wPageContainer, SWT.NONE).setText(SclmPlugin.getString("ArchDefWizard.Page8.CC.ObjectName"));
    	
    	this.objectNameText = new AUZTextWidget(wPageContainer, SWT.BORDER | SWT.SINGLE);
    	gridData = new GridData(SWT.FILL, SWT.CENTER, true, false);
    	this.objectNameText.setLayoutData(gridData);

//	  objectType label and combo
    	new Label(wPageContainer, SWT.NONE).setText(SclmPlugin.getString("ArchDefWizard.Page8.CC.ObjectType"));
    	this.objectTypeCombo = new Combo(wPageContainer, SWT.DROP_DOWN | SWT.READ_ONLY);
    	gridData = new GridData(SWT.FILL, SWT.CENTER, true, false);
    	this.objectTypeCombo.setLayoutData(gridData);
    	
//	  dbrmCCName label and text
    	new Label(wPageContainer, SWT.NONE).setText(SclmPlugin.getString("ArchDefWizard.Page8.CC.DBRMName"));

    	this.dbrmCCNameText = new AUZTextWidget(wPageContainer, SWT.BORDER | SWT.SINGLE);
    	gridData = new GridData(SWT.FILL, SWT.CENTER, true, false);
    	this.dbrmCCNameText.setLayoutData(gridData);

//	  listingName label and text
    	new Label(wPageContainer, SWT.NONE).setText(SclmPlugin.getString("ArchDefWizard.Page8.CC.ListingName"));

    	this.listingNameText = new AUZTextWidget(wPageContainer, SWT.BORDER | SWT.SINGLE);
    	gridData = new GridData(SWT.FILL, SWT.CENTER, true, false);
    	this.listingNameText.setLayoutData(gridData);

//	  listingType label and combo
    	new Label(wPageContainer, SWT.NONE).setText(SclmPlugin.getString("ArchDefWizard.Page8.CC.ListingType"));
    	this.listingTypeCombo = new Combo(wPageContainer, SWT.DROP_DOWN | SWT.READ_ONLY);
    	gridData = new GridData(SWT.FILL, SWT.CENTER, true, false);
    	this.listingTypeCombo.setLayoutData(gridData);
    	
		// Help IDs and item lists are applied only once every widget exists, and setControl comes
		// last so the wizard receives the finished page.
		setHelpIDs();
		
		initContents();
		
		setControl(page);
	}

	public IWizardPage getNextPage() 
	{
		// Returning null keeps the wizard dialog on this page; isValid has already shown the error
		// and moved focus to the bad field.
		if (!isValid())
	        return null;
		
		// The entries are copied into the shared model before the next page is chosen, so that
		// page and the wizard's DB2 setup see the values just entered.
		wizard.model.archdefCC.setDbrmName(this.dbrmCCNameText.getText());
		wizard.model.archdefCC.setListingType(this.listingTypeCombo.getText());
		wizard.model.archdefCC.setListingName(this.listingNameText.getText());
		wizard.model.archdefCC.setObjectName(this.objectNameText.getText());
		wizard.model.archdefCC.setObjectTypeName(this.objectTypeCombo.getText());
		wizard.model.archdefCC.setSourceProgramType(this.sourceCCTypeCombo.getText());

//	  setup the next page variables so they are ready when that page is shown		
		IAUZWizardPage nextPage = null;
		// Priority is LEC, then DB2, then HL, and the first set flag wins. For example, with
		// needLECdb2 false and both needDB2db2 and needHLdb2 true, page8DB2 is chosen.
		if (wizard.model.needLECdb2)
		{
			nextPage = wizard.page8LEC;
		}
		else if (wizard.model.needDB2db2)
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
			
			// This branch returns directly, so no initValues call is made here; the page comes
			// from GetFirstdb2Page instead of from a need flag.
			wizard.SetupDB2ArchdefEditors(adr, this);

			return wizard.GetFirstdb2Page(this);
		}

		// Loads the chosen page's widgets from the model just before it appears.
		nextPage.initValues();

		return nextPage;
	}

	private void initContents()
	{
		// One type list feeds all three combos, so the source, object and listing types offer the
		// same choices.
		String[] values = this.wizard.migrateOptions.getAllTypes();
		
		sourceCCTypeCombo.setItems(values);

		// input mode flags of the text widget
		objectNameText.setType(330);

		objectTypeCombo.setItems(values);
	
		dbrmCCNameText.setType(330);
		
		listingNameText.setType(330);

		listingTypeCombo.setItems(values);
		
	}
	
	/**
	 * Setup the page variables from the model
	 */
	public void initValues()
	{
		// Clears any message left from an earlier failed validation.
		setErrorMessage(null);
	
		// Each combo is blanked first. A model value that is not among the items then leaves the
		// combo empty instead of showing the previous selection.
		removeReadOnlyComboValue(this.sourceCCTypeCombo);
		removeReadOnlyComboValue(this.objectTypeCombo);
		removeReadOnlyComboValue(this.listingTypeCombo);
	
		// object name label and text
		objectNameText.setEnabled(wizard.model.needCCdb2);
		// Each widget is enabled only when needCCdb2 is set, but its value is loaded from
		// archdefCC either way.
		objectNameText.setText(wizard.model.archdefCC.getObjectName());

		// dbrm cc name label and text
		dbrmCCNameText.setEnabled(wizard.model.needCCdb2);
		dbrmCCNameText.setText(wizard.model.archdefCC.getDbrmName());

		// listing name label and text
		listingNameText.setEnabled(wizard.model.needCCdb2);
		listingNameText.setText(wizard.model.archdefCC.getListingName());

		// source type label and combo
		sourceCCTypeCombo.setEnabled(wizard.model.needCCdb2);
		sourceCCTypeCombo.setText(wizard.model.archdefCC.getSourceProgramType());

		// object type label and combo
		objectTypeCombo.setEnabled(wizard.model.needCCdb2);
		objectTypeCombo.setText(wizard.model.archdefCC.getObjectTypeName());

		// listing type label and combo
		listingTypeCombo.setEnabled(wizard.model.needCCdb2);
		listingTypeCombo.setText(wizard.model.archdefCC.getListingType());
	}

	/**
	 * A read-only SWT combo only displays text that matches one of its items, so setText alone
	 * cannot empty it. Selecting a temporary empty item and then removing it leaves nothing
	 * selected.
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
		// Starts from no message so only the current result is displayed.
		setErrorMessage(null);

   /*
   * Validate the CC Archdef data
   */
   ArchdefDB2CC adCC = new ArchdefDB2CC(
		   this.sourceCCTypeCombo.getText(),
		   this.objectNameText.getText(),
		   this.objectTypeCombo.getText(),
		   this.dbrmCCNameText.getText(),
		   this.listingNameText.getText(),
		   this.listingTypeCombo.getText()
   );

  	// The validator checks all six values together. A null result counts as valid, as does a
  	// result that is not an error.
  	ServerResult returnCode = wizard.validator.isArchDefDB2_CC_ParametersValid(adCC);    

    // Check for valid CC archdef parameters
    if ( returnCode != null && returnCode.isError() )
   {
       setErrorMessage(wizard.localizer.localize(returnCode.getErrorMessage()));

       // The validator names the failing field by its model property name, and each name maps to
       // its widget so focus lands where the user must correct it. A name matching none of these
       // leaves focus where it was, but the page still fails.
       String fieldName = returnCode.getErrorFieldName();

       if ( fieldName.equals("sourceProgramType"))
       {
           this.sourceCCTypeCombo.setFocus();
       } 
       else if ( fieldName.equals("objectName"))
       {
           this.objectNameText.setFocus();
       } 
       else if ( fieldName.equals("objectTypeName"))
       {
           this.objectTypeCombo.setFocus();
       }
       else if ( fieldName.equals("dbrmName"))
       {
           this.dbrmCCNameText.setFocus();
       }
       else if ( fieldName.equals("listingName"))
       {
           this.listingNameText.setFocus();
       }
       else if ( fieldName.equals("listingType"))
       {
           this.listingTypeCombo.setFocus();
       }

       return false;
   }       

   return true; 

	}
	
	public void setHelpIDs()
	{
		// Each widget gets its own context help ID through SclmPlugin.setHelp; createControl calls
		// this only after all widgets exist.
		SclmPlugin.setHelp(sourceCCTypeCombo, "com.bramemex.auz.sclmui.archdef_wizard_page81_db2_archdef_cc_source_cc_type");
		SclmPlugin.setHelp(objectNameText, "com.bramemex.auz.sclmui.archdef_wizard_page81_db2_archdef_cc_object_name");
		SclmPlugin.setHelp(objectTypeCombo, "com.bramemex.auz.sclmui.archdef_wizard_page81_db2_archdef_cc_object_type");
		SclmPlugin.setHelp(dbrmCCNameText, "com.bramemex.auz.sclmui.archdef_wizard_page81_db2_archdef_cc_dbrm_cc_name");
		SclmPlugin.setHelp(listingNameText, "com.bramemex.auz.sclmui.archdef_wizard_page81_db2_archdef_cc_listing_name");
		SclmPlugin.setHelp(listingTypeCombo, "com.bramemex.auz.sclmui.archdef_wizard_page81_db2_archdef_cc_listing_type");
	}
  
}
