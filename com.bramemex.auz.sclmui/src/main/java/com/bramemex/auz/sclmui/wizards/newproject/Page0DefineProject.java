/*
 * Builds and validates the first page of a project-definition wizard: project name, optional
 * alternate name, source member, PDS/PDSE choice, DBCS language and codepage, and, depending on
 * the wizard mode, a recall checkbox or a sandbox group. createControl builds the widgets and then
 * wires listeners through initControls, and initValues copies the wizard's shared settings into
 * them. When the user moves on, getNextPage runs isValid, which in NEW mode asks the session for a
 * calculated sandbox name and may query existing projects. Only if that passes does updateSettings
 * write the widget values back into the settings and derive the project definition data set names.
 */
package com.bramemex.auz.sclmui.wizards.newproject;

import com.bramemex.auz.core.comm.IMessage;
import com.bramemex.auz.core.comm.requests.CalculateSandboxNameRequest;
import com.bramemex.auz.core.comm.requests.MultipleProjectDescriptionsRequest;
import com.bramemex.auz.core.comm.responses.MultipleProjectDescriptionsResponse;
import com.bramemex.auz.core.comm.responses.SandboxNameResponse;
import com.bramemex.auz.core.utils.ParserUtil;
import com.bramemex.auz.core.validator.AUZValidator;
import com.bramemex.auz.sclmui.dialogs.CreateSandboxComposite;
import com.bramemex.auz.sclmui.plugin.SclmPlugin;
import com.bramemex.auz.sclmui.utils.AUZTextWidget;
import com.bramemex.auz.sclmui.utils.DetailsDialog;
import com.bramemex.auz.sclmui.wizards.IAUZWizardPage;
import com.bramemex.auz.sclmui.wizards.newproject.NewProjectWizard.Mode;

import org.eclipse.jface.wizard.IWizardPage;
import org.eclipse.jface.wizard.WizardPage;
import org.eclipse.swt.SWT;
import org.eclipse.swt.events.FocusEvent;
import org.eclipse.swt.events.FocusListener;
import org.eclipse.swt.events.ModifyEvent;
import org.eclipse.swt.events.ModifyListener;
import org.eclipse.swt.events.SelectionAdapter;
import org.eclipse.swt.events.SelectionEvent;
import org.eclipse.swt.layout.GridData;
import org.eclipse.swt.layout.GridLayout;
import org.eclipse.swt.widgets.Button;
import org.eclipse.swt.widgets.Combo;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Group;
import org.eclipse.swt.widgets.Label;

public class Page0DefineProject extends WizardPage implements IAUZWizardPage {

  public static final String[] copyright=new String[]{"5655-U74\n",
    "\ufffd\ufffd Copyright Example Vendor Corp. 2007, 2009 All Rights Reserved."};
  private AUZTextWidget projectNameText;
  private Button alternateCheck;
  private AUZTextWidget alternateNameText;
  private AUZTextWidget sourceMemberText;
  Button radioPDS;
  Button radioPDSE;
  private Combo languagesCombo;
  private Combo codepageCombo;
  private Button dbcsCheck;
  private Button recallMigratedButton;
  private CreateSandboxComposite sandboxComposite;
  /**
   * Set by isValid from the sandbox-name response, or null when the server did not calculate one,
   * and read by the sandbox composite's isValid override to require that the typed HLQ matches it.
   */
  String calculatedSandboxName;
  private NewProjectWizard wizard;

  public Page0DefineProject(NewProjectWizard wizard) {
    super("wizardPage");
    setTitle(SclmPlugin.getString("ProjectDefinitionWizard.Page0.Title"));
    setDescription(SclmPlugin.getString("ProjectDefinitionWizard.Page0.Description"));
    this.wizard = wizard;
  }

  public void createControl(Composite parent) {
    Composite container = new Composite(parent, SWT.NONE);
    GridLayout layout = new GridLayout();
    container.setLayout(layout);

    Composite nameComposite = new Composite(container, SWT.NONE);
    GridLayout nameLayout = new GridLayout(2, false);
    nameComposite.setLayout(nameLayout);
    nameComposite.setLayoutData(new GridData(SWT.FILL, SWT.FILL, true, false));

    Label label = new Label(nameComposite, SWT.NONE);
    label.setText(SclmPlugin.getString("ProjectDefinitionWizard.Page0.ProjectName"));

    projectNameText = new AUZTextWidget(nameComposite,SWT.BORDER);
    final GridData projectNameLayoutData = new GridData(SWT.FILL, SWT.CENTER, true, false);
    projectNameText.setLayoutData(projectNameLayoutData);
    // Only NEW mode lets the user type a project name; in other modes the field shows what
    // initValues loads from the settings.
    if (wizard.mode == Mode.NEW) {
      projectNameText.setEnabled(true);
    } else {
      projectNameText.setEnabled(false);
    }

    alternateCheck = new Button(nameComposite, SWT.CHECK);
    alternateCheck.setText(SclmPlugin.getString("ProjectDefinitionWizard.Page0.Alternate"));
    // The alternate checkbox and text start enabled in NEW and IMPORT modes; initValues later
    // disables the text again unless a distinct alternate name was loaded.
    if (wizard.mode == Mode.NEW || wizard.mode == Mode.IMPORT) {
      alternateCheck.setEnabled(true);
    } else {
      alternateCheck.setEnabled(false);
    }

    alternateNameText = new AUZTextWidget(nameComposite,SWT.BORDER);
    final GridData alternateNameTextLayoutData = new GridData(SWT.FILL, SWT.CENTER, true, false);
    alternateNameText.setLayoutData(alternateNameTextLayoutData);
    if (wizard.mode == Mode.NEW || wizard.mode == Mode.IMPORT) {
      alternateNameText.setEnabled(true);
    } else {
      alternateNameText.setEnabled(false);
    }

    label = new Label(nameComposite, SWT.NONE);
    label.setText(SclmPlugin.getString("ProjectDefinitionWizard.Page0.SourceMember"));

    sourceMemberText = new AUZTextWidget(nameComposite,SWT.BORDER);
    final GridData sourceMemberTextLayoutData = new GridData(SWT.FILL, SWT.CENTER, true, false);
    sourceMemberText.setLayoutData(sourceMemberTextLayoutData);

    label = new Label(nameComposite, SWT.NONE);
    label.setText(SclmPlugin.getString("ProjectDefinitionWizard.Page0.PDSType"));

    Composite comp = new Composite(nameComposite, SWT.NONE);
    GridLayout lyout = new GridLayout(2, false);
    comp.setLayout(lyout);

    radioPDSE = new Button(comp, SWT.RADIO | SWT.LEFT);
    radioPDSE.setText(SclmPlugin.getString("ProjectDefinitionWizard.Page0.PDSE"));
    // PDSE is the default choice; updateSettings stores the PDSE radio's state as the pdse
    // setting, so PDS means simply "PDSE not selected".
    radioPDSE.setSelection(true);

    radioPDS = new Button(comp, SWT.RADIO | SWT.LEFT);
    radioPDS.setText(SclmPlugin.getString("ProjectDefinitionWizard.Page0.PDS"));
    Group grp = new Group(container, SWT.NONE);
    lyout = new GridLayout(3, false);
    grp.setLayout(lyout);
    grp.setText(SclmPlugin.getString("ProjectDefinitionWizard.Page0.DBCSPreferences"));
    grp.setLayoutData(new GridData(SWT.FILL, SWT.CENTER, true, false));

    String labelString=SclmPlugin.getString("ProjectDefinitionWizard.Page0.Language");
    label = new Label(grp, SWT.NONE);
    label.setText(labelString);

    languagesCombo = new Combo(grp, SWT.DROP_DOWN | SWT.READ_ONLY|SWT.BORDER);
    GridData data = new GridData(SWT.FILL, SWT.CENTER, false, false, 2, 1);
    languagesCombo.setLayoutData(data);
    // The language list is filled here, while the codepage list is filled later in initControls.
    addLanguageItems();

    labelString=SclmPlugin.getString("ProjectDefinitionWizard.Page0.Codepage");
    label = new Label(grp, SWT.NONE);
    label.setText(labelString);

    codepageCombo = new Combo(grp, SWT.DROP_DOWN | SWT.READ_ONLY|SWT.BORDER);
    data = new GridData(SWT.FILL, SWT.CENTER, false, false, 2, 1);
    codepageCombo.setLayoutData(data);

    dbcsCheck = new Button(grp, SWT.CHECK);
    data = new GridData(SWT.LEFT, SWT.CENTER, false, false, 2, 1);
    dbcsCheck.setLayoutData(data);
    dbcsCheck.setText(SclmPlugin.getString("ProjectDefinitionWizard.Page0.DBCS"));

    // The recall checkbox exists only in IMPORT mode, so recallMigratedButton stays null
    // otherwise; setHelpIDs guards on null and updateSettings guards on the mode.
    if (wizard.mode == Mode.IMPORT) {
      recallMigratedButton = new Button(container, SWT.CHECK);
      data = new GridData(SWT.LEFT, SWT.CENTER, false, false, 2, 1);
      recallMigratedButton.setLayoutData(data);
      recallMigratedButton.setText(SclmPlugin.getString("ProjectDefinitionWizard.Page0.Recall"));
    }
    
    // add sandbox components if mode is new
    if (wizard.mode == Mode.NEW) {
      Group composite = new Group(container, SWT.NONE);
      composite.setLayout(new GridLayout());
      composite.setLayoutData(new GridData(SWT.FILL, SWT.FILL, true, false));
      composite.setText(SclmPlugin.getString("ProjectDefinitionWizard.Page0.SandboxGroup"));
      
      // Anonymous subclass that sends the composite's error messages to this page's message area
      // and adds a rule to its validation.
      sandboxComposite=new CreateSandboxComposite(composite, SWT.NONE, false, false){

        @Override
        protected void setErrorMessage(String message)
        {
          Page0DefineProject.this.setErrorMessage(message);
        }

        @Override
        public boolean isValid()
        {
          if (!super.isValid())
          {
            return false;
          }
          // When the server supplied a sandbox name, a non-empty HLQ must equal it after trimming;
          // with calculatedSandboxName "ABC", a typed " ABC " passes and "XYZ" fails. An empty HLQ
          // is not rejected by this check.
          if (isSandboxHLQKnown() && getSandboxHLQ().length() > 0
            && !getSandboxHLQ().trim().equals(calculatedSandboxName))
          {
            setErrorMessage(SclmPlugin.getString("ProjectDefinitionWizard.Page0.CalcSandboxName"));
            return false;
          }
          return true;
        }
        
        

        @Override
        protected String getSandboxHLQTextLabel()
        {
          return SclmPlugin.getString("ProjectDefinitionWizard.Page0.SandboxHLQ");
        }
        
      };
      sandboxComposite.setLayoutData(new GridData(SWT.FILL, SWT.TOP, true, false,2,1));
    }

    setControl(container);
    // Set up widget validation and listeners (once the control is created)
    initControls();

    // setup help IDs
    setHelpIDs();

  }

  /**
   * Fills the codepage list, gives each name field its validation type and attaches listeners that
   * keep the source member name in step with the project or alternate name.
   */
  private void initControls() {
    addCodepageItems();

    projectNameText.setType(242);
    alternateNameText.setType(243);
    sourceMemberText.setType(244);

    projectNameText.addFocusListener(new FocusListener() {

      public void focusGained(FocusEvent e) {
      }

      // On leaving the project name field in NEW mode, a non-empty name is copied into the source
      // member unless the alternate name is in use, replacing any member typed earlier.
      public void focusLost(FocusEvent e) {
        if (wizard.mode == Mode.NEW) {
          if (projectNameText.getText().length() > 0 && !alternateCheck.getSelection()) {
            sourceMemberText.setText(projectNameText.getText());
          }
        }
      }

    });

    // Enables the alternate name text only while the checkbox is selected.
    alternateCheck.addSelectionListener(new SelectionAdapter() {
      public void widgetSelected(SelectionEvent e) {
        if (alternateCheck.getSelection()) {
          alternateNameText.setEnabled(true);
        } else {
          alternateNameText.setEnabled(false);
        }
      }

    });

    alternateNameText.addModifyListener(new ModifyListener() {

      // While the checkbox is on, each edit of the alternate name is mirrored into the source
      // member; edits made while it is off are not copied.
      public void modifyText(ModifyEvent e) {
        if (alternateCheck.getSelection()) {
          sourceMemberText.setText(alternateNameText.getText());
        }
      }
    });

  }

  public void setHelpIDs() {
    SclmPlugin.setHelp(projectNameText, "project_definition_wizard_page0_project_name");
    SclmPlugin.setHelp(alternateCheck, "project_definition_wizard_page0_use_alternate");
    SclmPlugin.setHelp(alternateNameText, "project_definition_wizard_page0_alternate_name");
    SclmPlugin.setHelp(sourceMemberText, "project_definition_wizard_page0_source_member");
    SclmPlugin.setHelp(radioPDSE, "project_definition_wizard_page0_pdse");
    SclmPlugin.setHelp(radioPDS, "project_definition_wizard_page0_pdse");
    SclmPlugin.setHelp(languagesCombo, "project_definition_wizard_page0_languages");
    SclmPlugin.setHelp(codepageCombo, "project_definition_wizard_page0_codepage");
    SclmPlugin.setHelp(dbcsCheck, "project_definition_wizard_page0_dbcs");
    if (recallMigratedButton != null) {
      SclmPlugin.setHelp(recallMigratedButton, "project_definition_wizard_page0_recall");
    }

  }

  /**
   * Loads wizard settings into the widgets; project and alternate names are upper-cased, the
   * source member is shown as stored.
   */
  public void initValues() {
    String prjName = wizard.settings.getPrimaryName();
    if (prjName != null) {
      projectNameText.setText(prjName.toUpperCase());
    }

    String alternateName = wizard.settings.getAlternateName();
    // An alternate name is used only if non-empty and different from the raw primary name,
    // compared before upper-casing; primary "PRJ" with alternate "PRJ" leaves the checkbox as it
    // is and the text disabled.
    if (alternateName != null && alternateName.length() > 0
      && !ParserUtil.areObjectsEqual(prjName, alternateName)) {
      alternateCheck.setSelection(true);
      alternateNameText.setText(alternateName.toUpperCase());
    } else {
      alternateNameText.setEnabled(false);
    }

    String srcMember = wizard.settings.getSourceMember();
    if (srcMember != null) {
      sourceMemberText.setText(srcMember);
    }


    if (wizard.settings.getDbcsLanguage() != null) {
      languagesCombo.setText(wizard.settings.getDbcsLanguage());
    }
    if (wizard.settings.getDbcsCodepage() != null) {
      codepageCombo.setText(wizard.settings.getDbcsCodepage());
    }
    dbcsCheck.setSelection(wizard.settings.isDbcs());
  }

  /**
   * Checks the fields in order and stops at the first failure, showing its message and, for field
   * errors, moving focus to that field; the message is cleared first so a full pass leaves none.
   * In NEW mode each call also makes requests through wizard.session.
   */
  public boolean isValid() {
    setErrorMessage(null);
    if (!projectNameText.isValid(true)) {
      setErrorMessage(SclmPlugin.getString("Msg.InvalidProjectName"));
      projectNameText.setFocus();
      return false;
    }
    // The alternate name is validated only when the checkbox is selected.
    if (alternateCheck.getSelection() && !alternateNameText.isValid(true)) {
      setErrorMessage(SclmPlugin.getString("Msg.InvalidAlternateName"));
      alternateNameText.setFocus();
      return false;
    }
    if (!sourceMemberText.isValid(true)) {
      setErrorMessage(SclmPlugin.getString("Msg.InvalidSourceMemberName"));
      sourceMemberText.setFocus();
      return false;
    }
    if (wizard.mode == Mode.NEW) {
      String projectName = getProjectName();
      String projectAltName = getProjectAltName();
      // The duplicate check uses the effective alternate name, which is the primary name when no
      // alternate is selected.
      if (wizard.fileTool.isProjectExists(projectName, projectAltName)) {
        setErrorMessage(SclmPlugin.getString("Msg.DuplicateProjectName"));
        return false;
      }

      // request sandbox name available for project with given primary and alternate name
      IMessage message=wizard.session.doRequest(new CalculateSandboxNameRequest(projectName, projectAltName));
      // Any reply other than SandboxNameResponse is shown in a details dialog and blocks the page.
      if (!(message instanceof SandboxNameResponse)){
        DetailsDialog.showBadMessage(SclmPlugin.getString("Msg.CannotRetrieveSandboxInfo"), message,
          SandboxNameResponse.class, wizard.fileTool.getLocalizer(), false);
        return false;
      }

      SandboxNameResponse response=(SandboxNameResponse)message;
      // calculatedSandboxName must be set before sandboxComposite.isValid runs, because the
      // override compares the typed HLQ against it.
      if (sandboxComposite.isSandboxNeeded()){
        // update sandbox composite with sandbox name calculation status
        sandboxComposite.setSandboxHLQKnown(response.isNameCalculated());
        calculatedSandboxName=response.isNameCalculated()?response.getSandboxPrimaryQualifier():null;
        if (!sandboxComposite.isValid()){
          return false;
        }
      }
      
      // validating alternate name
      if (alternateCheck.getSelection()){
        // The HLQ compared is the server-calculated name when there is one, otherwise whatever the
        // user typed in the sandbox group; an alternate name equal to it is rejected.
        String sandboxHlq=response.isNameCalculated()?response.getSandboxPrimaryQualifier():sandboxComposite.getSandboxHLQ();
        if(alternateNameText.getText().equals(sandboxHlq)){
          setErrorMessage(wizard.fileTool.getLocalizer().localize("AUZ730 "+sandboxHlq));
          return false;
        }
        // With no calculated name, the projects matching the primary name with any alternate ("*")
        // are fetched, and the alternate is rejected if AUZValidator finds a clash with the HLQ. A
        // reply of another type skips this check and lets the page pass.
        if (!response.isNameCalculated()){
          // if static name, we need to check all the projects on given sandbox name
          MultipleProjectDescriptionsRequest projectInfoRequest=new MultipleProjectDescriptionsRequest(projectNameText.getText(), "*");
          projectInfoRequest.setImportedState(0);
          projectInfoRequest.setDeployedState(0);     
          message=wizard.session.doRequest(projectInfoRequest);
          if(message instanceof MultipleProjectDescriptionsResponse){
            MultipleProjectDescriptionsResponse projectInfoResponse=(MultipleProjectDescriptionsResponse) message;
            if (AUZValidator.isAlternateProjectNameEqualsSandboxHLQ(sandboxHlq, projectInfoResponse.getDescriptions())){
              setErrorMessage(wizard.fileTool.getLocalizer().localize("AUZ729 "+sandboxHlq));
              return false;
            }
          }
        }
      }
    }
    return true;
  }

  /**
   * Reads the entry count from DBCS.language.count and adds the strings DBCS.language.type.0 up to
   * count-1; a count of 3 gives keys type.0, type.1 and type.2. A non-numeric count throws
   * NumberFormatException.
   */
  private void addLanguageItems() {
    int items = Integer.valueOf(SclmPlugin.getString("DBCS.language.count")).intValue();
    for (int i = 0; i < items; i++) {
      languagesCombo.add(SclmPlugin
              .getString("DBCS.language.type." + String.valueOf(i)));
    }

  }

  /**
   * Adds the plain codepages first and then the DBCS codepages after them in the same combo, each
   * set from its own count and indexed keys.
   */
  private void addCodepageItems() {
    int items = Integer.valueOf(SclmPlugin.getString("codepage.count")).intValue();
    for (int i = 0; i < items; i++) {
      codepageCombo.add(SclmPlugin
              .getString("codepage.type." + String.valueOf(i)));
    }
    int dbcsItems = Integer.valueOf(SclmPlugin.getString("DBCS.codepage.count")).intValue();
    if (dbcsItems > 0) {
      for (int i = 0; i < dbcsItems; i++) {
        codepageCombo.add(SclmPlugin.getString("DBCS.codepage.type." + String.valueOf(i)));
      }
    }
  }

  /**
   * Returns the alternate text when the checkbox is on, otherwise the primary name, matching what
   * updateSettings stores as the alternate name.
   */
  private String getProjectAltName(){
    if (alternateCheck.getSelection()) {
      return alternateNameText.getText();
    }
    return getProjectName();
  }
  
  /**
   * Writes the widget values into wizard.settings; getNextPage calls it only after isValid passes.
   */
  protected void updateSettings() {
    wizard.settings.setPrimaryName(projectNameText.getText());
    if (alternateCheck.getSelection()) {
      wizard.settings.setAlternateName(alternateNameText.getText());
    } else {
      wizard.settings.setAlternateName(projectNameText.getText());
    }

    wizard.settings.setSourceMember(sourceMemberText.getText());

    if (radioPDSE.getSelection()) {
      wizard.settings.setPdse(true);
    } else {
      wizard.settings.setPdse(false);
    }
    wizard.settings.setDbcs(dbcsCheck.getSelection());
    wizard.settings.setDbcsLanguage(languagesCombo.getText());
    wizard.settings.setDbcsCodepage(codepageCombo.getText());

    // Derives the project definition data set names from the upper-cased project name; "myproj"
    // gives MYPROJ.PROJDEFS.SOURCE at index 0 and MYPROJ.PROJDEFS.LMAP at index 5. The indices are
    // not in suffix order, so each index keeps its own suffix.
    String hlq = projectNameText.getText().toUpperCase();
    wizard.settings.getProjdefDataset(0).setName(hlq + ".PROJDEFS.SOURCE");
    wizard.settings.getProjdefDataset(1).setName(hlq + ".PROJDEFS.JCL");
    wizard.settings.getProjdefDataset(2).setName(hlq + ".PROJDEFS.PROC");
    wizard.settings.getProjdefDataset(7).setName(hlq + ".PROJDEFS.CLIST");
    wizard.settings.getProjdefDataset(6).setName(hlq + ".PROJDEFS.OBJ");
    wizard.settings.getProjdefDataset(4).setName(hlq + ".PROJDEFS.LIST");
    wizard.settings.getProjdefDataset(3).setName(hlq + ".PROJDEFS.WORK");
    wizard.settings.getProjdefDataset(5).setName(hlq + ".PROJDEFS.LMAP");
    wizard.settings.getSysLib1().setName(hlq + ".PROJDEFS.SOURCE"); //set SYSLIB1 to the default source data set

    if (wizard.mode == Mode.IMPORT) {
      wizard.recallMigrated = recallMigratedButton.getSelection();
    }

    // wizard.hlq keeps the name as typed, without the upper-casing used for the data set names.
    wizard.hlq = projectNameText.getText();
  }

  /**
   * Returning null when validation fails keeps the wizard on this page; validation and the
   * settings update run on each request for the next page.
   */
  public IWizardPage getNextPage() {
    if (!isValid()) {
      return null;
    }
    updateSettings();
    // -- Compute the dynamic page flow for wizard
    return wizard.getNextPage(this);
  }

  /**
   * Always true so Next stays enabled; the real check happens in getNextPage.
   */
  public boolean canFlipToNextPage() {
    return true;
  }

  private String getProjectName() {
    return projectNameText.getText();
  }

  /**
   * sandboxComposite is created only in NEW mode, so this and getSandboxHLQ assume that mode.
   */
  public boolean isSandboxNeeded(){
    return sandboxComposite.isSandboxNeeded();
  }
  
  public String getSandboxHLQ(){
    return sandboxComposite.getSandboxHLQ();
  }
}
