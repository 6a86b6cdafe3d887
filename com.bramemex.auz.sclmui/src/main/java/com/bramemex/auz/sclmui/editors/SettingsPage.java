/*
 * Builds an editor page that shows a project's general settings and FLMCNTRL parameters from the
 * ProjectEditor input and writes edits back to it. The constructor calls createContents, which
 * lays out the widgets, registers help IDs, attaches listeners in initPage and then loads values
 * in initValues. Each listener calls updateContents to enable or disable controls based on the
 * SCLM version's capabilities and whether the Flmcntrl is generated. It then calls updateValues to
 * copy control states into Settings and a cloned Flmcntrl, and finally editor.reviewState. The
 * shared updateable flag keeps the modify events that fire while initValues fills the controls
 * from being written back.
 */
package com.bramemex.auz.sclmui.editors;

import com.bramemex.auz.core.parser.Flmcntrl;
import com.bramemex.auz.core.utils.ParserUtil;
import com.bramemex.auz.core.utils.Settings;
import com.bramemex.auz.sclmui.dialogs.DB2defaultDialog;
import com.bramemex.auz.sclmui.plugin.SclmPlugin;
import com.bramemex.auz.sclmui.utils.AUZTextWidget;
import com.bramemex.auz.sclmui.utils.TriStateButton;
import com.bramemex.auz.sclmui.wizards.newproject.NewProjectWizard;

import java.util.Map;

import org.eclipse.jface.dialogs.Dialog;
import org.eclipse.jface.wizard.WizardDialog;
import org.eclipse.swt.SWT;
import org.eclipse.swt.events.ModifyEvent;
import org.eclipse.swt.events.ModifyListener;
import org.eclipse.swt.events.SelectionAdapter;
import org.eclipse.swt.events.SelectionEvent;
import org.eclipse.swt.layout.GridData;
import org.eclipse.swt.layout.GridLayout;
import org.eclipse.swt.widgets.Button;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Group;
import org.eclipse.swt.widgets.Label;
import org.eclipse.swt.widgets.Text;

/**
 * SettingsPage is a page within ProjectEditor that allows user to setup
 * various general project settings in a group of widgets.
 */
public class SettingsPage extends Composite implements IAUZEditorPage {
	public static final String[] copyright = { "5655-U74\n",
			"\ufffd\ufffd Copyright Sample Vendor, Inc. 2003, 2009 All Rights Reserved." }; //$NON-NLS-1$	
	/** Label for the alternate name field */	
	private Label altNameLabel;
	
	/**
	 * Label beside externText, set up once in createContents and not enabled or disabled
	 * afterwards.
	 */
	private Label externalizeMemberLabel;


	/** Text field to handle project name */
	private Text projectNameText;

	/** Text field to handle alternate name */
	private Text alternateNameText;

	/** Checkbox indicating externalized VSAM allocation. */
	private Button externCheckButton;
	
	/** Text field for VSAM member */
	private AUZTextWidget externText;
	
	/** 
	* Button that invokes the new project wizard to set
	* the default data sets of the project.
	*/ 
	private Button datasetsButton;

	/**
	 * Button that invokes the DB2 default parameters dialog.
	 * Enabled only for DB2 projects.
	 */
	private Button db2manageButton;
	
	/**
	 * Edits the Flmcntrl DASD unit: loaded in initValues, saved in updateValues, and disabled by
	 * updateContents when the Flmcntrl is generated.
	 */
	private AUZTextWidget dasdUnitText;

	/**
	 * Edits the Flmcntrl VIO unit, with the same load, save and disable rules as dasdUnitText.
	 */
	private AUZTextWidget vioUnitText;

	/**
	 * Edits the Flmcntrl maximum VIO records as text, with the same rules as dasdUnitText.
	 */
	private AUZTextWidget maxVioText;

	/**
	 * Edits the Flmcntrl maximum lines per report page; initPage limits it to five characters.
	 */
	private AUZTextWidget maxLinesText;

	/**
	 * Loaded with setState from getTrnslOptionsOverride and saved through getBooleanState.
	 */
	private TriStateButton translatorCheck;

	/**
	 * A null VSAM RLS value shows as unchecked, and updateValues always stores a non-null Boolean,
	 * so saving turns null into FALSE.
	 */
	private Button vsamRlsCheck;
	
	/**
	 * Its selection also decides whether adminIdText can be edited; when unchecked, it is saved as
	 * null rather than FALSE.
	 */
	private Button memlockCheck;
	
	/**
	 * Forced off and disabled when the SCLM version lacks cross-dependency support, and in that
	 * case it is saved as null.
	 */
	private Button crossdepCheck;
	
	/**
	 * Same rules as crossdepCheck, but driven by the version's security subsystem support.
	 */
	private Button securitySubsystemCheck;
	
	/** Parent editor */
	private ProjectEditor editor;

	/**
	 * Editable only while memlockCheck is checked; blank or whitespace-only text is saved as null.
	 */
	private AUZTextWidget adminIdText;

	/**
	 * Enabled or disabled by updateContents according to whether the SCLM version offers admin
	 * memlock.
	 */
	private Label adminIdlabel;
	
	/**
	 * Guards against re-entrant updates while the controls are being
	 * initialized or the editor state is being reviewed.
	 */
	private boolean updateable = true;

	/**
	 * Constructor
	 * 
	 * @param parent 
	 *            parent composite.
	 * @param style
	 *            style flag.
	 * @param editor
	 *            the parent editor.
	 */
	public SettingsPage(Composite parent, int style, ProjectEditor editor) {
		super(parent, style);
		setLayout(new GridLayout()); // single column layout
		// The editor must be stored before createContents runs, because initValues and
		// updateContents, which it calls, read the editor input.
		this.editor = editor;
		createContents();
	}

  	/**
  	* Creates the widgets that display and edit the settings
  	* of a project.
  	*/	
	public void createContents (){

		// A two-column row that places the data set button and the DB2 button side by side.
		Composite dsComposite = new Composite(this, SWT.NONE); // parent of buttons group
		dsComposite.setLayoutData(new GridData(SWT.LEFT, 
			GridData.CENTER, false, false));
		GridLayout labelLayout = new GridLayout();
		labelLayout.numColumns = 2;
		dsComposite.setLayout(labelLayout);

		// the button to define the default data sets
		datasetsButton = new Button(dsComposite, SWT.PUSH);
		datasetsButton.setText(SclmPlugin.getString("SettingsPage.Default_Data_Sets_11")); 	//$NON-NLS-1$
		// the button to configure the DB2 management
		db2manageButton= new Button(dsComposite,SWT.PUSH);
		db2manageButton.setText(SclmPlugin.getString("SettingsPage.Default_Data_Sets_12")); //$NON-NLS-1$
		
		Group projGroup = new Group(this, SWT.NONE);           //<- Project Information
		projGroup.setLayoutData(new GridData(GridData.FILL, 
			GridData.CENTER, false, false));
		projGroup.setText(SclmPlugin.getString("SettingsPage.Project_Information_8")); 		//$NON-NLS-1$

		// Four equal columns, so each label and text pair takes two cells and two pairs share a
		// row.
		GridLayout projGroupGrid = new GridLayout(4, true);
		projGroupGrid.makeColumnsEqualWidth = true;
		projGroupGrid.horizontalSpacing=12;
		
		projGroup.setLayout(projGroupGrid);
		// the two texts in row of 4 columns	
		Label projectNameLabel = new Label(projGroup, SWT.LEFT);
		projectNameLabel.setText(SclmPlugin.getString("SettingsPage.Project_Name__9")); 	//$NON-NLS-1$
		projectNameText = new Text(projGroup, SWT.SINGLE | SWT.BORDER);
		// Project and alternate names are display-only: both fields are disabled and read-only,
		// and updateValues never writes them back.
		projectNameText.setEnabled(false);
		projectNameText.setEditable(false);
		GridData projpos = new GridData(SWT.LEFT, SWT.CENTER, false, false);
		projpos.widthHint=90;
		projectNameText.setLayoutData(projpos);

		altNameLabel = new Label(projGroup, SWT.LEFT);
		altNameLabel.setLayoutData(new GridData());
		altNameLabel.setText(SclmPlugin.getString("SettingsPage.Alternate_Name__10")); //$NON-NLS-1$
		alternateNameText = new Text(projGroup, SWT.SINGLE | SWT.BORDER);
		alternateNameText.setEnabled(false);
		alternateNameText.setEditable(false);
		GridData altpos = new GridData(SWT.LEFT, SWT.CENTER, false, false);
		altpos.widthHint=90;
		alternateNameText.setLayoutData(altpos);
		
		externCheckButton = new Button(projGroup, SWT.CHECK);
		//2=column's span
		externCheckButton.setLayoutData(new GridData(SWT.LEFT, SWT.CENTER, false, false, 2, 1));
		externCheckButton.setSelection(false);
		externCheckButton.setText(SclmPlugin.getString("SettingsPage.externalizeLabel")); //$NON-NLS-1$
		
		externalizeMemberLabel = new Label(projGroup, SWT.LEFT);
		externalizeMemberLabel.setLayoutData(new GridData());
		externalizeMemberLabel.setText(SclmPlugin.getString("SettingsPage.externalizeMemberLabel")); //$NON-NLS-1$
		
		externText = new AUZTextWidget(projGroup, SWT.SINGLE | SWT.BORDER);
		
		GridData memberPos= new GridData(SWT.LEFT, SWT.CENTER, false, false);
		memberPos.widthHint=90;
		externText.setLayoutData(memberPos);		
		
	
			
		// Group holding the FLMCNTRL parameters that updateValues copies into the cloned Flmcntrl.
		Group group = new Group(this, SWT.NONE);
		group.setLayoutData(new GridData(GridData.FILL, 
			GridData.CENTER, false, false));
		group.setText(SclmPlugin.getString("SettingsPage.Miscellaneous_FLMCNTRL_Parameters_12"));		 //$NON-NLS-1$

		/** grid layout of 4 columns */
		GridLayout gridLayout = new GridLayout(4, true);
		gridLayout.makeColumnsEqualWidth = true;
		group.setLayout(gridLayout);

		// line 1
		Label dasdUnitLabel = new Label(group, SWT.LEFT);
		dasdUnitLabel.setText(SclmPlugin.getString("SettingsPage.DASD_Unit__13")); //$NON-NLS-1$
		dasdUnitText = new AUZTextWidget(group, SWT.SINGLE | SWT.BORDER);

		GridData gd = new GridData(SWT.LEFT, SWT.CENTER, false, false);
		gd.widthHint = 90;
		dasdUnitText.setLayoutData(gd);

		Label vioUnitLabel = new Label(group, SWT.LEFT);
		vioUnitLabel.setText(SclmPlugin.getString("SettingsPage.VIO_Unit__14")); //$NON-NLS-1$
		vioUnitText = new AUZTextWidget(group, SWT.SINGLE | SWT.BORDER);
		
		gd = new GridData(SWT.LEFT, SWT.CENTER, false, false);
		gd.widthHint = 90;
		vioUnitText.setLayoutData(gd);

		// line 2
		Label maxVioLabel = new Label(group, SWT.LEFT);
		maxVioLabel.setText(SclmPlugin.getString("SettingsPage.Max_VIO_Records__15")); //$NON-NLS-1$
		maxVioText = new AUZTextWidget(group, SWT.SINGLE | SWT.BORDER);

		gd = new GridData();
		gd.widthHint = 90;
		maxVioText.setLayoutData(gd);

		Label maxLinesLabel = new Label(group, SWT.LEFT);
		maxLinesLabel.setText(SclmPlugin.getString("SettingsPage.Max_lines_per_report_page__16")); //$NON-NLS-1$
		maxLinesText = new AUZTextWidget(group, SWT.SINGLE | SWT.BORDER);

		gd = new GridData(SWT.LEFT, SWT.CENTER, false, false);
		gd.widthHint = 90;
		maxLinesText.setLayoutData(gd);

		// line 3
		translatorCheck = new TriStateButton(group, SWT.NONE);
		// Spans two of the four columns so the translator check and the VSAM RLS check share one
		// row.
		translatorCheck.setLayoutData(new GridData(SWT.LEFT, SWT.CENTER, false, false, 2, 1));
		translatorCheck.setText(SclmPlugin.getString("SettingsPage.Translator_options_override_17")); //$NON-NLS-1$

		vsamRlsCheck = new Button(group, SWT.CHECK | SWT.LEFT);
		vsamRlsCheck.setLayoutData(new GridData(SWT.LEFT, SWT.CENTER, false, false, 2, 1));
		vsamRlsCheck.setText(SclmPlugin.getString("SettingsPage.VSAM_RLS_available_18")); //$NON-NLS-1$
		
		memlockCheck = new Button(group, SWT.CHECK | SWT.LEFT);
		memlockCheck.setText(SclmPlugin.getString("SettingsPage.Memlock_available_19")); //$NON-NLS-1$
		memlockCheck.setLayoutData(new GridData(SWT.FILL,SWT.CENTER, false, false,2,1));

		adminIdlabel= new Label (group, SWT.LEFT);
		adminIdlabel.setLayoutData(new GridData(SWT.FILL,SWT.CENTER, false, false));
		adminIdlabel.setText(SclmPlugin.getString("SettingsPage.AdminId"));//$NON-NLS-1$
		adminIdText= new AUZTextWidget(group,SWT.SINGLE | SWT.BORDER);
		gd = new GridData(SWT.LEFT, SWT.CENTER, false, false);
		gd.widthHint = 90;
		adminIdText.setLayoutData(gd);

		crossdepCheck = new Button (group, SWT.CHECK | SWT.LEFT);
		crossdepCheck.setText(SclmPlugin.getString("SettingsPage.4")); //$NON-NLS-1$
		crossdepCheck.setLayoutData(new GridData(SWT.FILL,SWT.CENTER, false, false,3,1));
		
		securitySubsystemCheck =new Button (group, SWT.CHECK | SWT.LEFT);
		securitySubsystemCheck.setText(SclmPlugin.getString("SettingsPage.5")); //$NON-NLS-1$
		securitySubsystemCheck.setLayoutData(new GridData(SWT.FILL,SWT.CENTER, false, false,3,1));
		
		// Listeners are attached before initValues, so the setText and setSelection calls made
		// there fire them; initValues clears updateable to stop those events from saving.
		setHelpIDs();
		initPage();
		initValues();	
	}

	/**
	 * Sets up all context handling for the controls.
	 */
	public void setHelpIDs()
	{
		// The project and alternate name fields share one help context ID.
		SclmPlugin.setHelp(projectNameText, "default_datasets_dialog_project_name"); //$NON-NLS-1$
		SclmPlugin.setHelp(dasdUnitText, "settings_dasd"); //$NON-NLS-1$
		SclmPlugin.setHelp(alternateNameText, "default_datasets_dialog_project_name"); //$NON-NLS-1$
		SclmPlugin.setHelp(vioUnitText, "settings_vio"); //$NON-NLS-1$
		SclmPlugin.setHelp(maxVioText, "settings_max_vio"); //$NON-NLS-1$
		SclmPlugin.setHelp(maxLinesText, "settings_max_lines"); //$NON-NLS-1$
		SclmPlugin.setHelp(translatorCheck, "settings_translator"); //$NON-NLS-1$
		SclmPlugin.setHelp(vsamRlsCheck, "settings_vsam_rls"); //$NON-NLS-1$
		SclmPlugin.setHelp(externCheckButton,"settings_externalizevsamcheck_help"); //$NON-NLS-1$
		SclmPlugin.setHelp(externText,"settings_externalizevsammembertext_help"); //$NON-NLS-1$
		SclmPlugin.setHelp(datasetsButton, "settings_datasetbutton_help"); //$NON-NLS-1$
		SclmPlugin.setHelp(db2manageButton, "settings_db2_management_button_help"); //$NON-NLS-1$
		SclmPlugin.setHelp(adminIdText, "settings_adminidtext_help"); //$NON-NLS-1$
		SclmPlugin.setHelp(memlockCheck, "settings_memlockcheck_help"); //$NON-NLS-1$
		SclmPlugin.setHelp(crossdepCheck, "settings_crossdep"); //$NON-NLS-1$
		SclmPlugin.setHelp(securitySubsystemCheck, "settings_check_security_subsystem"); //$NON-NLS-1$
	}

	/**
	 * Adds all listeners to the widgets.
	 */
	public void initPage() {
	
		//set type to all siblings
		maxLinesText.setType(214);
		// Max lines accepts at most five characters.
		maxLinesText.setTextLimit(5);
		maxVioText.setType(213);
		vioUnitText.setType(212);
		dasdUnitText.setType(211);
		adminIdText.setType(215);
		externText.setType(216);
		
		
		// The DB2 default map from Settings is handed to the dialog. On OK, the seven keys SUBSYS
		// through QUALIFIER are read from that same map into the Settings setters and the editor
		// state is reviewed. On cancel, nothing is written back here.
		db2manageButton.addSelectionListener(new SelectionAdapter() {
			public void widgetSelected(SelectionEvent e) {
				Map db2DefaultParameters = editor.getAUZEditorInput().getSettings().getDB2DefaultParameters();
				DB2defaultDialog dialog = new DB2defaultDialog(getShell(), editor.getAUZRemoteTools().getLocalizer(),db2DefaultParameters, false);
				int res = dialog.open();
				if (res == Dialog.OK) {
					// ok clicked
					// copy back all the options
					Settings settings = editor.getAUZEditorInput().getSettings();
					settings.setSubsys((String) db2DefaultParameters.get("SUBSYS")); //$NON-NLS-1$
					settings.setOwner((String) db2DefaultParameters.get("OWNER")); //$NON-NLS-1$
					settings.setAction((String) db2DefaultParameters.get("ACTION")); //$NON-NLS-1$
					settings.setValidate((String) db2DefaultParameters.get("VALIDATE")); //$NON-NLS-1$
					settings.setIsolation((String) db2DefaultParameters.get("ISOLATION")); //$NON-NLS-1$
					settings.setExplain((String) db2DefaultParameters.get("EXPLAIN")); //$NON-NLS-1$
					settings.setQualifier((String) db2DefaultParameters.get("QUALIFIER")); //$NON-NLS-1$
					editor.reviewState();
				}
				
			}
		});
	
		datasetsButton.addSelectionListener(new SelectionAdapter() {
			public void widgetSelected(SelectionEvent e) {
				// The wizard edits a clone, so cancelling leaves the editor's Settings untouched;
				// only OK replaces them through setSettings.
				Settings settings = (Settings) editor.getAUZEditorInput()
						.getSettings().clone();
				NewProjectWizard addWizard = new NewProjectWizard(editor, settings);
				WizardDialog dialog = new WizardDialog(SclmPlugin.getActiveWorkbenchShell(), addWizard);
				if (dialog.open() != Dialog.OK) {
					// 'cancel' trivialized
					return; 
				}
				editor.getAUZEditorInput().setSettings(settings);
			}
		});
		
		// The DASD Unit, VIO Unit, Max VIO Records, 
		// Max Lines Per Report Page text fields handler
		class TextModifyController implements ModifyListener {
			/**
			 * Last text seen by this instance. It starts as null, so the first event with any text
			 * passes the equality check; for example, a repeated event carrying "SYSDA" after
			 * "SYSDA" returns early.
			 */
			private String oldText;

			public void modifyText(ModifyEvent e) {
				Text t = (Text) e.widget;
				if (ParserUtil.areObjectsEqual(t.getText(), oldText)) {
					// nothing's been modified
					return;
				}
				oldText = t.getText();
				
				// Enablement is refreshed even while updateable is false, so controls keep
				// matching the checkboxes during initValues, but the values are not saved.
				updateContents();
				if(!updateable){
					return ;
				}
				updateValues();
				// The flag is cleared during reviewState so that modify events fired meanwhile
				// skip updateValues, and a call into initValues returns at once.
				updateable=false;
				editor.reviewState();
				updateable=true;
					
			}
		}
		// Each field gets its own TextModifyController, so oldText is tracked separately per
		// field.
		dasdUnitText.addModifyListener(new TextModifyController());
		maxVioText.addModifyListener(new TextModifyController());
		maxLinesText.addModifyListener(new TextModifyController());
		// Handles checkbox selections with the same refresh, save and review steps as
		// TextModifyController, without the oldText check or clearing the flag around reviewState.
		class ModifyHandler extends SelectionAdapter {
			public void widgetSelected(SelectionEvent e) {
				// enable or disable all corresponding components
				updateContents();
				if(!updateable){
					// skip while an update is in progress
					return ;
				}
				updateValues();
				editor.reviewState();
			}
		}
		// The Translator Options group of components
		translatorCheck.addSelectionListener(new ModifyHandler());
		// The VSAM RLS Available checkbox
		vsamRlsCheck.addSelectionListener(new ModifyHandler());
		// Externalize VSAM members
		externCheckButton.addSelectionListener(new ModifyHandler());
		externText.addModifyListener(new TextModifyController());
		
		memlockCheck.addSelectionListener(new ModifyHandler());
		adminIdText.addModifyListener(new TextModifyController());
		vioUnitText.addModifyListener(new TextModifyController());
		crossdepCheck.addSelectionListener(new ModifyHandler());
		securitySubsystemCheck.addSelectionListener(new ModifyHandler());
	}

	/**
	 * Sets the initial state of the controls.
	 */
	public void initValues (){	
		// Guards against re-entry; while the flag is false, the events triggered by filling the
		// controls only run updateContents.
		if (!updateable) {
			return;
		}
		updateable = false;
		Settings settings = editor.getAUZEditorInput().getSettings();
		// Settings keeps these as objects; a null leaves the control in its current state, which
		// is unchecked or empty on the first load.
		if (settings.getExternVSAMAlloc()!=null) {
			externCheckButton.setSelection(settings.getExternVSAMAlloc());
		}
		if (settings.getExternVSAMMember() != null) {
			externText.setText(settings.getExternVSAMMember());
		}

		Flmcntrl flmcntrl = editor.getAUZEditorInput().getFlmcntrl();
		// project name
		String projectName = editor.getProjectName() == null ? "" : editor.getProjectName(); //$NON-NLS-1$
		projectNameText.setText(projectName);
		// alternate name
		String alternateName = editor.getAlternateName() == null ? "" : editor.getAlternateName(); //$NON-NLS-1$
		// The alternate name is shown only when it differs from the project name; with both set to
		// "PROJ1", the field stays blank.
		if(projectName.equals(editor.getAlternateName())){
			alternateName="";
		}
		alternateNameText.setText(alternateName);
		// dasd unit
		if (flmcntrl.getDasdUnit()!= null) {
			dasdUnitText.setText(flmcntrl.getDasdUnit());
		}
		// vio unit
		if (flmcntrl.getVioUnit() != null) {
			vioUnitText.setText(flmcntrl.getVioUnit());
		}
		// max vio records
		if (flmcntrl.getMaxVioRecords() != null) {
				maxVioText.setText(flmcntrl.getMaxVioRecords());
		}
		// max lines
		if (flmcntrl.getMaxLine() != null) {
			maxLinesText.setText(flmcntrl.getMaxLine());
		}

		// translator options
		translatorCheck.setState(flmcntrl.getTrnslOptionsOverride());
		
		// vsam rls
		if (flmcntrl.getVsamRls()!=null) {
			// A null VSAM RLS value is shown as unchecked.
			vsamRlsCheck.setSelection(flmcntrl.getVsamRls());
		} else {
			vsamRlsCheck.setSelection(false);
		}
		
		// A null memlock value is shown as unchecked, and a null admin ID as an empty field.
		memlockCheck.setSelection(flmcntrl.getMemlock()==null ? false:flmcntrl.getMemlock());
		adminIdText.setText(flmcntrl.getAdminId()!= null ? flmcntrl.getAdminId():""); //$NON-NLS-1$
		
		
		// Null or FALSE cross-dependency values both show as unchecked.
		if (flmcntrl.getCrossDependency()!=null && flmcntrl.getCrossDependency()==true){
			crossdepCheck.setSelection(true);
		} else {
			crossdepCheck.setSelection(false);
		}
		securitySubsystemCheck.setSelection(flmcntrl.isChechSecuritySubsystem());

		// db2 Management Button enable/disable for non db2 projects		
		db2manageButton.setEnabled(editor.getAUZEditorInput().isDB2Project());
		
		// update all related group components
		updateContents();
		updateable = true;
	}
	
	/**
	 * For generating components only the limited set of options is
	 * available and those below are not enabled and for them is grayed out.
	 */
	public void updateContents() {
		// Whether or not the version offers admin memlock, adminIdText follows memlockCheck; only
		// the label and the memlock check itself are turned off when it is unavailable.
		if (! editor.getAUZRemoteTools().getSCLMVersion().isAdminMemlockAvailable() ){
			adminIdlabel.setEnabled(false);
			adminIdText.setEditable(memlockCheck.getSelection()==true?true:false);
			adminIdText.setEnabled(memlockCheck.getSelection()==true?true:false);
			// turn off memlock check
			memlockCheck.setEnabled(false);
		} else {
			adminIdlabel.setEnabled(true);
			adminIdText.setEditable(memlockCheck.getSelection()==true?true:false);
			adminIdText.setEnabled(memlockCheck.getSelection()==true?true:false);
			memlockCheck.setEnabled(true);
		}
		if (! editor.getAUZRemoteTools().getSCLMVersion().isCrossDependencyAvailable()){
			// Clears the selection as well as disabling it, so the page never shows
			// cross-dependency as on for a version that lacks it.
			crossdepCheck.setSelection(false);
			crossdepCheck.setEnabled(false);
		} else {
			crossdepCheck.setEnabled(true);
		}
		if (! editor.getAUZRemoteTools().getSCLMVersion().isSecuritySubsystemAvailable()){
			securitySubsystemCheck.setSelection(false);
			securitySubsystemCheck.setEnabled(false);
		} else {
			securitySubsystemCheck.setEnabled(true);
		}

		// The member name can be edited only while externalized VSAM allocation is checked.
		externText.setEditable(externCheckButton.getSelection());
		externText.setEnabled(externCheckButton.getSelection());
		
		// The alternate name label is disabled when the name is null or blank; this method never
		// re-enables it.
		if ((editor.getAlternateName() == null) || (editor.getAlternateName().trim().length() == 0)) {
			altNameLabel.setEnabled(false);
		}

		// Comes last so that, for a generated Flmcntrl, it overrides any enabling done by the
		// version checks above.
		if (editor.getAUZEditorInput().getFlmcntrl().isGenerated()) {
			dasdUnitText.setEnabled(false);
			vioUnitText.setEnabled(false);
			maxVioText.setEnabled(false);
			maxLinesText.setEnabled(false);
			translatorCheck.setEnabled(false);
			vsamRlsCheck.setEnabled(false);
			memlockCheck.setEnabled(false);
			adminIdText.setEnabled(false);
			crossdepCheck.setEnabled(false);
			securitySubsystemCheck.setEnabled(false);
		}

	}
	
	/**
	 * Updates data with the states of the controls.
	 */
	public void updateValues() {		
		// Settings are changed in place, while the Flmcntrl is cloned, filled from every control
		// and then set on the editor input as a new object.
		Settings settings = editor.getAUZEditorInput().getSettings();	
		// Unchecked is stored as null, not FALSE. Blank member text becomes null, while other text
		// is stored untrimmed, so " MEM1 " keeps its spaces.
		settings.setExternVSAMAlloc(externCheckButton.getSelection()==true?Boolean.TRUE:null);
		settings.setExternVSAMMember((externText.getText().trim().length() > 0) ? externText.getText() : null);

		Flmcntrl flmcntrl = (Flmcntrl) editor.getAUZEditorInput().getFlmcntrl().clone();
		flmcntrl.setDasdUnit(dasdUnitText.getText());
		flmcntrl.setVioUnit(vioUnitText.getText());
		flmcntrl.setMaxVioRecords(maxVioText.getText());
		flmcntrl.setMaxLine(maxLinesText.getText());
		flmcntrl.setTrnslOptionsOverride(translatorCheck.getBooleanState());
		// VSAM RLS is always saved as a Boolean, unlike memlock, which is saved as null when
		// unchecked.
		flmcntrl.setVsamRls(new Boolean(vsamRlsCheck.getSelection()));
		flmcntrl.setMemlock(memlockCheck.getSelection()==true?Boolean.TRUE:null);
		// Whitespace-only admin IDs are saved as null; other text is saved untrimmed.
		flmcntrl.setAdminId((adminIdText.getText().trim().length()>0)? adminIdText.getText():null);
		// Cross-dependency and security subsystem are saved as Booleans only when the SCLM version
		// supports them, and as null otherwise.
		flmcntrl.setCrossDependency(editor.getAUZRemoteTools().getSCLMVersion().isCrossDependencyAvailable()?new Boolean( crossdepCheck.getSelection() ):null);
		flmcntrl.setChechSecuritySubsystem(editor.getAUZRemoteTools().getSCLMVersion().isSecuritySubsystemAvailable()? new Boolean( securitySubsystemCheck.getSelection() ):null);
		editor.getAUZEditorInput().setFlmcntrl(flmcntrl);
	}

	/**
	 * The page never reports invalid input; it always returns true.
	 */
	public boolean isValid() {
		return true;
	}

	public ProjectEditor getProjectEditor() {
		return editor;
	}
	/**
	 * Replaces the editor that the listeners and update methods read from, without reloading the
	 * controls.
	 */
	public void setProjectEditor(ProjectEditor editor) {
		this.editor = editor;
	}
	

}
