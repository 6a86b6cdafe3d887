/*
 * Wizard page that collects the settings for a high-level ARCHDEF: group and type (filled from the
 * wizard model and locked), name, language, source types, auth code, change code, migration mode,
 * and whether to create or edit. createControl builds the widgets and initValues fills them from
 * the shared wizard, so initValues has to run after createControl. When Next is pressed,
 * getNextPage checks the inputs with the wizard's validator, copies them into wizard.model,
 * fetches the ARCHDEF description from the server and then prepares and returns the wizard's next
 * page. The name, language and source types used for the last fetch are kept so that a later visit
 * with the same inputs can ask before reloading.
 */
package com.bramemex.auz.sclmui.wizards.archdef;

import com.bramemex.auz.core.comm.requests.FileDsnExistsRequest;
import com.bramemex.auz.core.comm.requests.GetHLArchdefRequest;
import com.bramemex.auz.core.comm.requests.ResolveGroupTypePDSRequest;
import com.bramemex.auz.core.comm.responses.FileDsnExistsResponse;
import com.bramemex.auz.core.comm.responses.GetHLArchdefResponse;
import com.bramemex.auz.core.comm.responses.ResolveDatasetResponse;
import com.bramemex.auz.core.ext.ServerResult;
import com.bramemex.auz.core.utils.ArchDefParams;
import com.bramemex.auz.core.utils.ParserUtil;
import com.bramemex.auz.sclmui.plugin.SclmPlugin;
import com.bramemex.auz.sclmui.wizards.IAUZWizardPage;
import com.bramemex.auz.ui.AUZTextWidget;

import java.util.Arrays;

import org.eclipse.jface.dialogs.IDialogConstants;
import org.eclipse.jface.dialogs.MessageDialog;
import org.eclipse.jface.wizard.IWizardPage;
import org.eclipse.jface.wizard.WizardPage;
import org.eclipse.swt.SWT;
import org.eclipse.swt.layout.GridData;
import org.eclipse.swt.layout.GridLayout;
import org.eclipse.swt.widgets.Button;
import org.eclipse.swt.widgets.Combo;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Group;
import org.eclipse.swt.widgets.Label;
import org.eclipse.swt.widgets.List;

public class PageHLArchdefMain extends WizardPage implements IAUZWizardPage
{
   public final static String[] copyright = { "5697-N68\n", "\ufffd\ufffd Copyright Example Corp., Inc. 2007, 2008 All Rights Reserved." }; //$NON-NLS-1$ //$NON-NLS-2$
   
   /**
    * Owning wizard, shared with the other pages: this page reads its model, migrateOptions,
    * validator, localizer and projectsTool, and writes the user's input back into its model.
    */
   private ArchDefWizard wizard;
   
   //GUI
   private AUZTextWidget groupText;
   private AUZTextWidget typeText;
   private AUZTextWidget nameText;
   private Combo         archdefLangCombo;
      
   /**
    * Multi-select list whose selection goes both to the validator and to the server request.
    */
   protected List        sourceTypeListBox;
   private Combo         authCodeCombo;
   private Combo         migrationModeCombo;
   private AUZTextWidget textChangeCode;

   /**
    * Snapshot of the inputs used for the last server fetch; it stays null until the first fetch,
    * so IsChanged reports a change until then.
    */
   private String nameHL;
   private String archdefLang;
   private String[] sourceTypes;
   
   /**
    * Radio pair where create is selected by default; create also sets model.isMigrationRequired,
    * and edit switches the validator mode to "E".
    */
   protected Button createHLArchdefButton;
   protected Button editHLArchdefButton;
   
   protected PageHLArchdefMain(ArchDefWizard w)
   {
      super("wizardPage"); //$NON-NLS-1$
      setTitle(SclmPlugin.getString("PageHLArchdefMain.0")); //$NON-NLS-1$
      setDescription(SclmPlugin.getString("PageHLArchdefMain.1")); //$NON-NLS-1$
      wizard = w;      
   }
   
	/**
	 * Group and type are shown from the model but disabled, so this page cannot change them; the
	 * auth codes offered depend on that group.
	 */
	public void initValues()
	{
      //GUI
		groupText.setText(wizard.model.archDefGroup);
		groupText.setEnabled(false);
		typeText.setText(wizard.model.archDefType);
		typeText.setEnabled(false);
		
		//Заполнить список Archdef-языков
		String[] listArchdef = wizard.migrateOptions.getLangNames();
		archdefLangCombo.setItems(listArchdef);
		wizard.populateGroupOrTypeValue(archdefLangCombo, "ARCHDEF"); //$NON-NLS-1$
 
		authCodeCombo.setItems(wizard.migrateOptions
		         .getAuthCodesForGroup(wizard.model.archDefGroup));
		
		migrationModeCombo.setItems(ParserUtil.asStringArray(ParserUtil.asList(",C,U,F"))); //$NON-NLS-1$
	}

	/**
	 * Clears any earlier error first, so a passing check leaves no stale message. The inputs are
	 * checked on the server side through the wizard's validator, together with the current mode
	 * and source types. A null result, or a result without an error, counts as valid.
	 */
	public boolean isValid()
	{
		setErrorMessage(null);
		
		ArchDefParams params =
	       new ArchDefParams("", //$NON-NLS-1$
	                           groupText.getText(),
	                           typeText.getText(),
	                           nameText.getText(),
	                           archdefLangCombo.getText(),
	                           authCodeCombo.getText(),
	                           textChangeCode.getText(),
	                           migrationModeCombo.getText());

        ServerResult hlResult =
            wizard.validator.isArchDefHLParametersValid(
                     (editHLArchdefButton.getSelection() ? "E" : "C"), //$NON-NLS-1$ //$NON-NLS-2$
                     params, 
                     ParserUtil.asList(sourceTypeListBox.getSelection()));

        // On failure the localized message is shown and focus moves to the widget named by the
        // result's field name.
        if (hlResult != null && hlResult.isError())
        {
            setErrorMessage(wizard.localizer.localize(hlResult.getErrorMessage()));
            String fieldWithError  = hlResult.getErrorFieldName();

            if (fieldWithError.equals("hl_archdefName")) //$NON-NLS-1$
            	nameText.setFocus();
            else if (fieldWithError.equals("hl_archdefLang")) //$NON-NLS-1$
            	archdefLangCombo.setFocus();
            else if (fieldWithError.equals("hl_authCode")) //$NON-NLS-1$
            	authCodeCombo.setFocus();
            else if (fieldWithError.equals("hl_changeCode")) //$NON-NLS-1$
            	textChangeCode.setFocus();
            else if (fieldWithError.equals("hl_mode")) //$NON-NLS-1$
            	migrationModeCombo.setFocus();
            else
            	sourceTypeListBox.setFocus();
        	
            return false;
        }

		return true;
	}

	/**
	 * Registers context help for every input and radio button except the group field.
	 */
	public void setHelpIDs()
	{
		SclmPlugin.setHelp(typeText,          "com.bramemex.auz.sclmui.archdef_wizard_hl_archdef_main_type");
		SclmPlugin.setHelp(nameText,          "com.bramemex.auz.sclmui.archdef_wizard_hl_archdef_main_name");
		SclmPlugin.setHelp(archdefLangCombo,  "com.bramemex.auz.sclmui.archdef_wizard_hl_archdef_main_archdef_lang");
		SclmPlugin.setHelp(sourceTypeListBox, "com.bramemex.auz.sclmui.archdef_wizard_hl_archdef_main_source_type_list");
		SclmPlugin.setHelp(authCodeCombo,     "com.bramemex.auz.sclmui.archdef_wizard_hl_archdef_main_auth_code");
		SclmPlugin.setHelp(migrationModeCombo,"com.bramemex.auz.sclmui.archdef_wizard_hl_archdef_main_migration_mode");
		SclmPlugin.setHelp(textChangeCode,    "com.bramemex.auz.sclmui.archdef_wizard_hl_archdef_main_change_code");
		SclmPlugin.setHelp(createHLArchdefButton, "com.bramemex.auz.sclmui.archdef_wizard_hl_archdef_main_create_hl_archdef");
		SclmPlugin.setHelp(editHLArchdefButton,   "com.bramemex.auz.sclmui.archdef_wizard_hl_archdef_main_edit_hl_archdef");
	}

	/**
	 * An outer one-column composite holds a three-column field grid above the create/edit group.
	 * The group and type rows end with an empty label to fill the third column. On the name row,
	 * the third cell is the source-type group, which spans seven rows, so the rows after it need
	 * only a label and a control.
	 */
	public void createControl(Composite parent)
	{
		GridLayout gridLayout;
		GridData gridData;
		
		//Create composite
      Composite pageComposite = new Composite(parent, SWT.NONE);
      gridLayout = new GridLayout(1, false);
      gridLayout.verticalSpacing = 10;
      pageComposite.setLayout(gridLayout);

      Composite pageFieldsComposite = new Composite(pageComposite, SWT.NONE);
      pageFieldsComposite.setLayoutData(new GridData(GridData.FILL_HORIZONTAL));
      pageFieldsComposite.setLayout(new GridLayout(3, false));

      Label label = new Label(pageFieldsComposite, SWT.NONE);
      label.setText(SclmPlugin.getString("PageHLArchdefMain.16")); //$NON-NLS-1$
      groupText = new AUZTextWidget(pageFieldsComposite, SWT.SINGLE | SWT.BORDER);
      label = new Label(pageFieldsComposite, SWT.NONE);
      gridData = new GridData(GridData.FILL_HORIZONTAL);
      groupText.setLayoutData(gridData);

      label = new Label(pageFieldsComposite, SWT.NONE);
      label.setText(SclmPlugin.getString("PageHLArchdefMain.17")); //$NON-NLS-1$
      typeText = new AUZTextWidget(pageFieldsComposite, SWT.SINGLE | SWT.BORDER);
      label = new Label(pageFieldsComposite, SWT.NONE);
      gridData = new GridData(GridData.FILL_HORIZONTAL);
      typeText.setLayoutData(gridData);
      
      label = new Label(pageFieldsComposite, SWT.NONE);
      label.setText(SclmPlugin.getString("PageHLArchdefMain.13")); //$NON-NLS-1$
      nameText = new AUZTextWidget(pageFieldsComposite, SWT.SINGLE | SWT.BORDER);
      gridData = new GridData(SWT.FILL, SWT.CENTER, false, false);
      gridData.widthHint = 80;
      nameText.setLayoutData(gridData);
      nameText.setType(330);

      Group typeListGroup = new Group(pageFieldsComposite, SWT.NONE);
      typeListGroup.setLayoutData(new GridData(SWT.FILL, SWT.FILL, true, true, 1, 7));
      typeListGroup.setLayout(new GridLayout());
      label = new Label(typeListGroup, SWT.NONE);
      label.setText(SclmPlugin.getString("PageHLArchdefMain.14")); //$NON-NLS-1$

      label = new Label(pageFieldsComposite, SWT.NONE);
      label.setText(SclmPlugin.getString("ArchDefWizard.Page2.Language")); //$NON-NLS-1$
      archdefLangCombo = new Combo(pageFieldsComposite, SWT.DROP_DOWN);
      gridData = new GridData(SWT.FILL, SWT.CENTER, true, false);
      archdefLangCombo.setLayoutData(gridData);
      
      // The list is parented to typeListGroup, not to the field grid, so creating it here does not
      // shift the grid's cell order.
      sourceTypeListBox = new List(typeListGroup, SWT.V_SCROLL | SWT.BORDER | SWT.MULTI);
      gridData = new GridData(SWT.FILL, SWT.FILL, true, true, 1, 6);
      gridData.heightHint = 150;
      sourceTypeListBox.setLayoutData(gridData);
      // Source type items are loaded when the page is built, not in initValues.
      sourceTypeListBox.setItems(wizard.migrateOptions.getAllFB80Types());

      label = new Label(pageFieldsComposite, SWT.NONE);
      label.setText(SclmPlugin.getString("ArchDefWizard.Page2.AuthCode")); //$NON-NLS-1$
      authCodeCombo = new Combo(pageFieldsComposite, SWT.BORDER | SWT.READ_ONLY);
      gridData = new GridData(SWT.FILL, SWT.CENTER, true, false);
			gridData.widthHint = 90;
      authCodeCombo.setLayoutData(gridData);

      label = new Label(pageFieldsComposite, SWT.NONE);
      label.setText(SclmPlugin.getString("ArchDefWizard.Page2.ChangeCode")); //$NON-NLS-1$
      textChangeCode = new AUZTextWidget(pageFieldsComposite, SWT.SINGLE | SWT.BORDER);
      gridData = new GridData(SWT.FILL, SWT.CENTER, true, false);
      textChangeCode.setLayoutData(gridData);
      textChangeCode.setText(""); //$NON-NLS-1$
      textChangeCode.setType(331);

      label = new Label(pageFieldsComposite, SWT.NONE);
      label.setText(SclmPlugin.getString("ArchDefWizard.Page2.Mode")); //$NON-NLS-1$
      migrationModeCombo = new Combo(pageFieldsComposite, SWT.READ_ONLY);
      gridData = new GridData(SWT.FILL, SWT.CENTER, true, false);
      migrationModeCombo.setLayoutData(gridData);
      
	   Group selGroup;

      //Selection
      selGroup = new Group(pageComposite, SWT.NONE);
      selGroup.setText(SclmPlugin.getString("ArchDefWizard.Page0.Selection")); //$NON-NLS-1$
      selGroup.setLayoutData(new GridData(GridData.FILL_HORIZONTAL));
      gridLayout = new GridLayout(1, false);
      selGroup.setLayout(gridLayout);

      createHLArchdefButton = new Button(selGroup, SWT.RADIO);
      createHLArchdefButton.setText(SclmPlugin.getString("PageHLArchdefMain.18")); //$NON-NLS-1$
      createHLArchdefButton.setSelection(true);

      editHLArchdefButton = new Button(selGroup, SWT.RADIO);
      editHLArchdefButton.setText(SclmPlugin.getString("PageHLArchdefMain.19")); //$NON-NLS-1$

		// Help IDs are set only after all widgets exist, because setHelpIDs uses every field.
		setHelpIDs();
		
		setControl(pageComposite);
	}

	/**
	 * Keeps Next enabled at all times; validation happens in getNextPage, which returns null to
	 * keep the wizard on this page.
	 */
	public boolean canFlipToNextPage()
	{
		return true;
	}

	/**
	 * The steps must run in this order: validate, store the input and fetch the ARCHDEF, then
	 * initialize the next page so that it sees the updated model.
	 */
	public IWizardPage getNextPage()
	{
		if (!isValid()) return null;
		
		getHLArchdef();

		wizard.hlCreatePageCreate.initValues();

		return wizard.hlCreatePageCreate;
	}
	
	/**
	 * Copies the trimmed inputs into the shared model, then decides whether to send a
	 * GetHLArchdefRequest, and remembers the inputs used when it does.
	 */
	private void getHLArchdef()
	{
		wizard.model.name = nameText.getText().trim();
		wizard.model.archDefGroup = groupText.getText().trim();
		wizard.model.archDefType = typeText.getText().trim();
		wizard.model.archDefLang = archdefLangCombo.getText().trim();
		wizard.model.authCode = authCodeCombo.getText().trim();
		wizard.model.mode = migrationModeCombo.getText().trim();
		wizard.model.changeCode = textChangeCode.getText().trim();
		// True when the create button is selected and false when edit is selected.
		wizard.model.isMigrationRequired = createHLArchdefButton.getSelection();

		//Get high-level ARCHDEF
		String projName;
		String projAltName;
		String hlName;
		String hlGroup;
		String hlType;
		java.util.List<String> hlSourceTypes;

		
		projName = wizard.projName;
		projAltName = wizard.projAltName;

		hlName = wizard.model.name;
      hlGroup = wizard.model.archDefGroup;
      hlType = wizard.model.archDefType;

      // Source types are taken from the current list selection, not from the model.
      hlSourceTypes = ParserUtil.asList(sourceTypeListBox.getSelection());
      
		GetHLArchdefRequest hlRequest;
		
		boolean continueRequest = true;
		
      // An unchanged, already loaded ARCHDEF is only reloaded when its member exists and the user confirms
      if(wizard.model.hlArchdefDescr != null && !IsChanged())
      {
         // Resolves the data set for the group and type, builds the member DSN from it and the raw
         // name text, and asks the server whether that DSN exists.
         ResolveGroupTypePDSRequest resolveRequest = 
            new ResolveGroupTypePDSRequest(projName, projAltName, hlGroup, hlType);
         ResolveDatasetResponse pdsResponse = (ResolveDatasetResponse)wizard.projectsTool.makeRequest(resolveRequest);
         String  datasetName = pdsResponse.getDatasetName();
         String dsn = ParserUtil.getDsn(datasetName, nameText.getText());
         FileDsnExistsRequest request = new FileDsnExistsRequest(dsn);
         FileDsnExistsResponse response = ((FileDsnExistsResponse)wizard.projectsTool.makeRequest(request));
         // A missing member keeps the description already loaded. Otherwise a warning asks the
         // user; its default button is No, and only a Yes answer (index 0) leads to a reload.
         if(!response.isDsnExists())
            continueRequest = false;
         else
            continueRequest = new MessageDialog(
                  SclmPlugin.getActiveWorkbenchShell(), 
                  SclmPlugin.getString("PageHLArchdefMain.20"), //$NON-NLS-1$
                  null, 
                  SclmPlugin.getString("PageHLArchdefMain.21")+ //$NON-NLS-1$
                  SclmPlugin.getString("PageHLArchdefMain.22"),  //$NON-NLS-1$
                  MessageDialog.WARNING, new String[] { IDialogConstants.YES_LABEL, IDialogConstants.NO_LABEL }, 1).open()== 0 ? true : false;
      }
         
	   // Reached on the first fetch, when the name, language or source types have changed, or when
	   // a reload was confirmed.
	   if (continueRequest)
	   {
  			hlRequest = new GetHLArchdefRequest(projName, projAltName, hlName, hlGroup, 
              hlType, hlSourceTypes);
  
  			GetHLArchdefResponse hlResponse = wizard.projectsTool.GetHLArchdefResponse(hlRequest);
  			// A null response leaves any earlier description in the model as it was.
  			if (hlResponse != null)
  				wizard.model.hlArchdefDescr = hlResponse.getHlArchdefDescr();
  			
           // The snapshot is updated even when the response was null. The name is stored
           // untrimmed, to match what IsChanged compares.
           nameHL = nameText.getText();
           archdefLang = archdefLangCombo.getText();
           sourceTypes = sourceTypeListBox.getSelection();
	   }
	}

   /**
    * Returns true if the current name text, language text or selected source types differ from the
    * last snapshot. Example: after a fetch with the name "A", editing the field to "A " counts as
    * a change even though the model holds the trimmed value; getHLArchdef then skips the existence
    * check and reloads without asking.
    */
   private boolean IsChanged()
   {
      if (!nameText.getText().equals(nameHL))
          return true;
      if (!archdefLangCombo.getText().equals(archdefLang))
          return true;
      // Arrays.equals compares element by element in order, and it treats two null arrays as equal
      // and a null array as different from any non-null one.
      if (!Arrays.equals(sourceTypes, sourceTypeListBox.getSelection()))
          return true;
      return false;
   }
   
}
