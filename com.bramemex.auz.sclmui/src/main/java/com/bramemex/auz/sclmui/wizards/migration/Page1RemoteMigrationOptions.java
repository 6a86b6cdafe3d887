/*
 * Builds the first page of a remote migration wizard. The page has a disabled strip showing the
 * project, alternate project and connection taken from the wizard, an editable table with one row
 * per remote file, and controls for change code, mode and date/time. createControl must run before
 * initValues, which fills the strip, stores the options response and version, and seeds every row
 * with the first group, type, auth code and language. The table's column viewers read those stored
 * objects each time a cell's value or choices are requested. isValid checks the page, and the
 * getters hand the user's choices back to the wizard.
 */
package com.bramemex.auz.sclmui.wizards.migration;

import com.bramemex.auz.core.comm.responses.MigrateOptionsResponse;
import com.bramemex.auz.core.utils.ParserUtil;
import com.bramemex.auz.core.utils.SCLMVersion;
import com.bramemex.auz.sclmui.plugin.SclmPlugin;
import com.bramemex.auz.sclmui.rsewrappers.AUZRemoteFile;
import com.bramemex.auz.sclmui.utils.AUZTextWidget;
import com.bramemex.auz.sclmui.utils.TableEditOrganizerPlus;
import com.bramemex.auz.sclmui.utils.TableEditOrganizerPlus.ComboViewer;
import com.bramemex.auz.sclmui.utils.TableEditOrganizerPlus.FieldViewer;
import com.bramemex.auz.sclmui.utils.TableEditOrganizerPlus.TextViewer;

import java.util.Collection;
import java.util.Iterator;
import java.util.LinkedList;
import java.util.List;
import java.util.ListIterator;

import org.eclipse.jface.wizard.WizardPage;
import org.eclipse.swt.SWT;
import org.eclipse.swt.events.SelectionAdapter;
import org.eclipse.swt.events.SelectionEvent;
import org.eclipse.swt.graphics.Point;
import org.eclipse.swt.layout.GridData;
import org.eclipse.swt.layout.GridLayout;
import org.eclipse.swt.widgets.Button;
import org.eclipse.swt.widgets.Combo;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Group;
import org.eclipse.swt.widgets.Label;
import org.eclipse.swt.widgets.Table;

public class Page1RemoteMigrationOptions extends WizardPage {

	
	public static final String copyright[] = { 
		"5655-U74\n", //$NON-NLS-1$
		"\ufffd\ufffd Copyright Example Vendor Corp. 2007, 2009 All Rights Reserved."}; //$NON-NLS-1$
	
	/**
	 * Display strings for the three mode choices. getMode maps them back to one-letter codes by
	 * comparing the combo text against these same values, so they must stay distinct from each
	 * other.
	 */
	private static final String MODE_FORCED_STRING = SclmPlugin.getString("OptionsPage.8"); //$NON-NLS-1$
	private static final String MODE_UNCONDITIONAL_STRING = SclmPlugin.getString("OptionsPage.7"); //$NON-NLS-1$
	private static final String MODE_CONDITIONAL_STRING = SclmPlugin.getString("OptionsPage.6"); //$NON-NLS-1$

	/**
	 * Editable grid over RemoteMigrationAssets rows; its object list is the only store of the
	 * per-file choices the user makes.
	 */
	private TableEditOrganizerPlus table;
	
	private AUZTextWidget projectNameText;
	private AUZTextWidget altProjectText;
	private AUZTextWidget connectionText;
	
	private AUZTextWidget timeText;
	private AUZTextWidget dateText;

	private Button manualDateButton;
	private Button sclmDateButton;
	private Button systemDateButton;
	
	private Combo modeCombo;
	
	private AUZTextWidget changeCodeText;
	
	/**
	 * Both are null until initValues runs. The combo viewers and isValid dereference them, so the
	 * table must not be filled or validated before then.
	 */
	private MigrateOptionsResponse migrateOptions;
	private SCLMVersion sclmVersion;
	/**
	 * Source of the strip values and of the localizer used for one validation message.
	 */
	RemoteMigrationWizard wizard;
	

	public Page1RemoteMigrationOptions(RemoteMigrationWizard wizard) {
		super("wizardPage"); //$NON-NLS-1$

		this.wizard = wizard;

		setTitle(wizard.getTitle());
		setDescription(SclmPlugin.getString("Page1RemoteMigrationOptions.6")); //$NON-NLS-1$
	}

	/**
	 * @see IDialogPage#createControl(Composite)
	 */
	public void createControl(Composite parent) {
		Composite container = new Composite(parent, SWT.NULL);

		GridLayout layout = new GridLayout();
		layout.verticalSpacing = 10;
		layout.numColumns = 1;
		container.setLayout(layout);
		
		setControl(container);
		
		Group infoGroup = new Group(container, SWT.NULL);
		infoGroup.setText(SclmPlugin.getString("RemoteMigrationDialog.45")); //$NON-NLS-1$
		GridData data = new GridData (SWT.FILL, SWT.FILL, false, false);
		infoGroup.setLayoutData (data);
		// Six columns put the three label/text pairs on one row. The texts are disabled because
		// they only echo wizard values.
		infoGroup.setLayout(new GridLayout(6, false));
		
		Label projectNameLabel = new Label(infoGroup, SWT.LEFT);
		projectNameLabel.setLayoutData(new GridData(SWT.LEFT, SWT.CENTER, false, false));
		projectNameLabel.setText(SclmPlugin.getString("RemoteMigrationDialog.46")); //$NON-NLS-1$
		projectNameText = new AUZTextWidget (infoGroup, SWT.BORDER);
		GridData projectNameData = new GridData (SWT.FILL, SWT.CENTER, true, false);
		projectNameText.setLayoutData(projectNameData);
		projectNameText.setEnabled(false);
		
		Label altProjectLabel = new Label(infoGroup, SWT.LEFT);
		altProjectLabel.setLayoutData(new GridData(SWT.LEFT, SWT.CENTER, false, false));
		altProjectLabel.setText(SclmPlugin.getString("RemoteMigrationDialog.47")); //$NON-NLS-1$
		altProjectText = new AUZTextWidget (infoGroup, SWT.BORDER);
		GridData altProjectData = new GridData (SWT.FILL, SWT.CENTER, true, false);
		altProjectText.setLayoutData(altProjectData);
		altProjectText.setEnabled(false);
		
		Label connectionLabel = new Label(infoGroup, SWT.LEFT);
		connectionLabel.setLayoutData(new GridData(SWT.LEFT, SWT.CENTER, false, false));
		connectionLabel.setText(SclmPlugin.getString("RemoteMigrationDialog.48")); //$NON-NLS-1$
		connectionText = new AUZTextWidget (infoGroup, SWT.BORDER);
		GridData connectionData = new GridData (SWT.FILL, SWT.CENTER, true, false);
		connectionText.setLayoutData(connectionData);
		connectionText.setEnabled(false);
		
		// Column viewers in display order: name, extension, group, type, subproject, language,
		// auth code and parent folder path. Each one casts the row object to
		// RemoteMigrationAssets, so the table must hold only those.
		List viewersList = new LinkedList();
		viewersList.add(new TextViewer(false, SclmPlugin.getString("RemoteMigrationDialog.0")) { //$NON-NLS-1$
			public String getDisplayedValue(Object currentObject) {
				return ((RemoteMigrationAssets) currentObject).getFile().getShortNameNoExt();
			}
		});
		viewersList.add(new TextViewer(false, SclmPlugin.getString("RemoteMigrationDialog.1")) { //$NON-NLS-1$
			public String getDisplayedValue(Object currentObject) {
				return ((RemoteMigrationAssets) currentObject).getFile().getExtension();
			}
		});
		viewersList.add(new ComboViewer(true, SclmPlugin.getString("RemoteMigrationDialog.2")) { //$NON-NLS-1$
			public String[] getChoices(Object currentObject) {
				return migrateOptions.getGroups();
			}
			
			public void setDisplayedValue(Object currentObject, String displayedValue) {
				((RemoteMigrationAssets) currentObject).setGroup(displayedValue);
			}
			
			public String getDisplayedValue(Object currentObject) {
				return ((RemoteMigrationAssets) currentObject).getGroup();
			}
		});
		// Type choices are looked up per row from that row's current group, so the list follows
		// whatever group the row holds when choices are requested.
		viewersList.add(new ComboViewer(true, SclmPlugin.getString("RemoteMigrationDialog.3")) { //$NON-NLS-1$
			public String[] getChoices(Object currentObject) {
				RemoteMigrationAssets ce = (RemoteMigrationAssets) currentObject;
				return migrateOptions.getTypesForGroup(ce.getGroup());
			}
			
			public void setDisplayedValue(Object currentObject, String displayedValue) {
				((RemoteMigrationAssets) currentObject).setType(displayedValue);
			}
			
			public String getDisplayedValue(Object currentObject) {
				return ((RemoteMigrationAssets) currentObject).getType();
			}
		});
		
		// Subproject column. Without the security subsystem it offers no choices, shows an empty
		// value and cannot be edited. With it, a blank entry is put first so a row can be cleared;
		// names {P1, P2} become {"", P1, P2}.
		viewersList.add(new ComboViewer(SclmPlugin.getString("RemoteMigrationDialog.4")) { //$NON-NLS-1$
			public String[] getChoices(Object currentObject) {
				if (!sclmVersion.isSecuritySubsystemAvailable()) {
					return new String[0];
				}
				String[] ret = migrateOptions.getFlmprojNames();
				String[] temp = new String[ret.length + 1];
				temp[0] = ""; //$NON-NLS-1$
				for (int i = 0; i < ret.length; i++) {
					temp[i + 1] = ret[i];
				}
				return temp;
			}
			
			public String getDisplayedValue(Object currentObject) {
				if (!sclmVersion.isSecuritySubsystemAvailable()) {
					return ""; //$NON-NLS-1$
				}
				RemoteMigrationAssets ce = (RemoteMigrationAssets) currentObject;
				return ce.getSubproject();
			}
			
			public void setDisplayedValue(Object currentObject, String displayedValue) {
				((RemoteMigrationAssets) currentObject).setSubproject(displayedValue);
			}
			
			protected boolean isModifiable(Object currentObject) {
				return sclmVersion.isSecuritySubsystemAvailable();
			}
		});
		
		viewersList.add(new ComboViewer(true, SclmPlugin.getString("RemoteMigrationDialog.5")) { //$NON-NLS-1$
			public String[] getChoices(Object currentObject) {
				return migrateOptions.getLangNames();
			}

			public void setDisplayedValue(Object currentObject, String displayedValue) {
				((RemoteMigrationAssets) currentObject).setLanguage(displayedValue);
			}

			public String getDisplayedValue(Object currentObject) {
				return ((RemoteMigrationAssets) currentObject).getLanguage();
			}
		});

		// Auth code choices also depend on the row's current group, like the type column.
		viewersList.add(new ComboViewer(true, SclmPlugin.getString("RemoteMigrationDialog.6")) { //$NON-NLS-1$
			public String[] getChoices(Object currentObject) {
				RemoteMigrationAssets ce = (RemoteMigrationAssets)currentObject;
				return migrateOptions.getAuthCodesForGroup(ce.getGroup());
			}

			public void setDisplayedValue(Object currentObject, String displayedValue) {
				((RemoteMigrationAssets)currentObject).setAuthCode(displayedValue);
			}

			public String getDisplayedValue(Object currentObject) {
				return ((RemoteMigrationAssets)currentObject).getAuthCode();
			}
		});

		viewersList.add(new TextViewer(false, SclmPlugin.getString("RemoteMigrationDialog.7")) { //$NON-NLS-1$
			public String getDisplayedValue(Object currentObject) {
				return ((RemoteMigrationAssets)currentObject).getFile().getParentFile().getAbsolutePath();
			}
		});

		// The array order fixes the column order of the table.
		FieldViewer[] viewers = (FieldViewer[]) viewersList.toArray(new FieldViewer[viewersList.size()]);

		table = new TableEditOrganizerPlus (container, SWT.BORDER | SWT.FULL_SELECTION, false, null, viewers);
		
		Table tbl = table.getTable();
		GridData gridData = new GridData(SWT.FILL, SWT.FILL, true, true);
		tbl.setLayoutData(gridData);
		tbl.setHeaderVisible(true);
		tbl.setLinesVisible(true);
		
		// Two-column row: the change code and mode group on the left, the date group on the right.
		Composite optionsComp = new Composite(container, SWT.NONE);
		GridData optionsData = new GridData(SWT.FILL, SWT.FILL, false, false);
		optionsComp.setLayoutData(optionsData);
		GridLayout lo = new GridLayout();
		lo.numColumns = 2;
		optionsComp.setLayout(lo);
		
		Group changeGroup = new Group(optionsComp, SWT.NONE);
		changeGroup.setText(SclmPlugin.getString("RemoteMigrationDialog.18")); //$NON-NLS-1$
		GridData data2 = new GridData (SWT.FILL, SWT.FILL, false, true);

		changeGroup.setLayoutData (data2);

		GridLayout bgLayout = new GridLayout ();
		bgLayout.verticalSpacing = 12;
		bgLayout.numColumns = 2;
		changeGroup.setLayout (bgLayout);
		Label changeCodeLabel = new Label(changeGroup, SWT.RIGHT);
		changeCodeLabel.setLayoutData(new GridData(SWT.RIGHT, SWT.CENTER, false, false));
		changeCodeLabel.setText(SclmPlugin.getString("RemoteMigrationDialog.19")); //$NON-NLS-1$
		changeCodeText = new AUZTextWidget (changeGroup, SWT.BORDER);
		GridData changeCodeData = new GridData (SWT.FILL, SWT.CENTER, true, false);
		changeCodeText.setLayoutData(changeCodeData);
		Label modeLabel = new Label(changeGroup, SWT.NONE);
		modeLabel.setLayoutData(new GridData(SWT.RIGHT, SWT.CENTER, false, false));
		modeLabel.setText(SclmPlugin.getString("RemoteMigrationDialog.20")); //$NON-NLS-1$
		// Read-only, so its text can only be one of the three mode strings added in initContents,
		// which getMode relies on.
		modeCombo = new Combo (changeGroup, SWT.READ_ONLY);
		modeCombo.select(0);
		GridData modeData = new GridData (SWT.LEFT, SWT.CENTER, true, false);
		modeCombo.setLayoutData(modeData);

		Group dateGroup = new Group(optionsComp, SWT.NONE);
		GridData data3 = new GridData (SWT.FILL, SWT.CENTER, false, false);
		dateGroup.setLayoutData (data3);

		GridLayout dgLayout = new GridLayout ();
		dgLayout.numColumns = 2;
		dateGroup.setLayout (dgLayout);

		dateGroup.setText(SclmPlugin.getString("RemoteMigrationDialog.21")); //$NON-NLS-1$

		Composite buttonsComp = new Composite(dateGroup, SWT.NONE);
		GridLayout bcl = new GridLayout();
		buttonsComp.setLayout(bcl);
		// The radio buttons share one cell spanning three grid rows, beside the date/time
		// composite.
		GridData bcd = new GridData(SWT.FILL, SWT.FILL, false, false, 1, 3);

		buttonsComp.setLayoutData(bcd);
		systemDateButton = new Button(buttonsComp, SWT.RADIO);
		// System date is the default. The date and time fields start disabled to match, and only
		// the manual choice enables them.
		systemDateButton.setSelection(true);
		systemDateButton.setText(SclmPlugin.getString("RemoteMigrationDialog.22")); //$NON-NLS-1$
		sclmDateButton = new Button(buttonsComp, SWT.RADIO);
		sclmDateButton.setText(SclmPlugin.getString("RemoteMigrationDialog.23")); //$NON-NLS-1$
		manualDateButton = new Button(buttonsComp, SWT.RADIO);
		manualDateButton.setText(SclmPlugin.getString("RemoteMigrationDialog.24")); //$NON-NLS-1$

		Composite dateComposite = new Composite(dateGroup, SWT.NONE);
		GridData dateCompositeData = new GridData(SWT.FILL, SWT.FILL, true, true);
		dateComposite.setLayoutData(dateCompositeData);
		GridLayout compLayout = new GridLayout();
		compLayout.verticalSpacing = 12;
		compLayout.numColumns = 2;
		dateComposite.setLayout(compLayout);
		Label label = new Label(dateComposite, SWT.NONE);
		label.setText(SclmPlugin.getString("RemoteMigrationDialog.25")); //$NON-NLS-1$
		dateText = new AUZTextWidget (dateComposite, SWT.BORDER);
		dateText.setEnabled(false);
		GridData dateLabelData = new GridData (100, SWT.DEFAULT);
		dateText.setLayoutData(dateLabelData);
		label = new Label(dateComposite, SWT.NONE);
		label.setText(SclmPlugin.getString("RemoteMigrationDialog.26")); //$NON-NLS-1$
		timeText = new AUZTextWidget (dateComposite, SWT.BORDER);
		timeText.setEnabled(false);
		GridData timeLabelData = new GridData (100, SWT.DEFAULT);
		timeText.setLayoutData(timeLabelData);
		
		// initContents attaches listeners to the widgets just built, so it must come after them.
		initContents ();
		setHelpIds();
		
		// Makes the shell at least as large as the laid-out page, plus 40 pixels of extra width.
		Point sz = getShell().computeSize(SWT.DEFAULT, SWT.DEFAULT);
		getShell().setMinimumSize (sz.x + 40, sz.y);

	}

	private void setHelpIds ()
	{
		SclmPlugin.setHelp (table.getControl(), "remote_migration_dialog_table"); //$NON-NLS-1$
		SclmPlugin.setHelp (timeText, "remotemigrate_time"); //$NON-NLS-1$
		SclmPlugin.setHelp (dateText, "remotemigrate_date"); //$NON-NLS-1$
		SclmPlugin.setHelp (manualDateButton, "remote_migration_dialog_manual_date"); //$NON-NLS-1$
		SclmPlugin.setHelp (sclmDateButton, "remote_migration_dialog_sclm_date"); //$NON-NLS-1$
		SclmPlugin.setHelp (systemDateButton, "remote_migration_dialog_system_date"); //$NON-NLS-1$
		SclmPlugin.setHelp (modeCombo, "remotemigrate_mode"); //$NON-NLS-1$
		SclmPlugin.setHelp (changeCodeText, "remotemigrate_change_code"); //$NON-NLS-1$
	}
	
	/**
	 * Applies settings that don't depend on server data. These are the text limits (8 for time, 10
	 * for date), the change code widget type, the mode list defaulting to its first (conditional)
	 * entry, and one shared listener for all three date radios.
	 */
	private void initContents ()
	{
		timeText.setTextLimit(8);
		dateText.setTextLimit(10);
		changeCodeText.setType(331);
		
		modeCombo.add(MODE_CONDITIONAL_STRING); 
		modeCombo.add(MODE_UNCONDITIONAL_STRING);
		modeCombo.add(MODE_FORCED_STRING);
		modeCombo.select(0);
		
		SelectionAdapter dateSA = new SelectionAdapter() {

			// A radio group fires for both the button losing and the one gaining selection, so the
			// handler checks the manual button's state instead of the event source. Leaving manual
			// clears and disables date and time, so switching back starts them empty. Entering
			// manual enables both and moves focus to the date.
			public void widgetSelected(SelectionEvent e) {
				if (!manualDateButton.getSelection()) {
					dateText.setText(""); //$NON-NLS-1$
					timeText.setText(""); //$NON-NLS-1$
					dateText.setEnabled(false);
					timeText.setEnabled(false);
				} else {
					dateText.setEnabled(true);
					timeText.setEnabled(true);
					dateText.setFocus();
				}
			}
		};
		systemDateButton.addSelectionListener(dateSA);
		sclmDateButton.addSelectionListener(dateSA);
		manualDateButton.addSelectionListener(dateSA);
	}

	/**
	 * Must be called after createControl. Builds one row per remote file, each cast to
	 * AUZRemoteFile. Group, type, auth code and language are preset to the first entry of each
	 * options array, with type and auth code taken from that first group's lists. Each of those
	 * arrays must be non-empty or indexing [0] throws. Subproject is set blank only when the
	 * security subsystem is present; otherwise it keeps its empty default.
	 */
	public void initValues (MigrateOptionsResponse migrateOptions, SCLMVersion sclmVersion, Collection remoteFiles)
	{
		projectNameText.setText(wizard.projectName);
		altProjectText.setText(wizard.altProjectName);
		connectionText.setText(wizard.connection);
		
		this.migrateOptions = migrateOptions;
		this.sclmVersion = sclmVersion;
		
		List viewerObjs = new LinkedList();
		for (Iterator i = remoteFiles.iterator(); i.hasNext();) {
			AUZRemoteFile file = (AUZRemoteFile) i.next();
			RemoteMigrationAssets migrationAssets = new RemoteMigrationAssets (file);
			viewerObjs.add(migrationAssets);
			
			migrationAssets.setGroup(this.migrateOptions.getGroups()[0]);
			String group = this.migrateOptions.getGroups()[0];
			migrationAssets.setType(this.migrateOptions.getTypesForGroup(group)[0]);
			if (sclmVersion.isSecuritySubsystemAvailable()) {
				migrationAssets.setSubproject(""); //$NON-NLS-1$
			}
			migrationAssets.setAuthCode(this.migrateOptions.getAuthCodesForGroup(group)[0]);
			migrationAssets.setLanguage(this.migrateOptions.getLangNames()[0]);
		}
		// Replaces the table's rows; from here the viewers read the migrateOptions and sclmVersion
		// set above.
		table.setObjects(viewerObjs);
	}

	/**
	 * Returns the table's rows, carrying the edits made through the viewers' setters.
	 */
	public Collection getRemoteMigrationAssets ()
	{
		return table.getObjects();
	}
	
	/**
	 * Full check that also moves focus and table selection toward the failing field.
	 */
	public boolean isValid ()
	{
		return isValid (true);
	}
	
	/**
	 * Clears any old error, then checks in order: manual date, manual time, at least one row, and
	 * for each row auth code, group, language, type and, when required, subproject. The first
	 * failure sets its message and returns false. When timeDateOnly is true, a bad date or time
	 * gets focus, and the selection moves to each row as it is checked. A failing row is therefore
	 * left selected, and after all rows pass the last row stays selected.
	 */
	protected boolean isValid (boolean timeDateOnly)
	{
		setErrorMessage(null);
			if (manualDateButton.getSelection()) {
				if (!ParserUtil.isValidDate (dateText.getText())) {
					setErrorMessage(SclmPlugin.getString("RemoteMigrationDialog.36")); //$NON-NLS-1$
					if (timeDateOnly)
						dateText.setFocus();
					return false;
				}
				if (!ParserUtil.isValidTime(timeText.getText())) {
					setErrorMessage(SclmPlugin.getString("RemoteMigrationDialog.38")); //$NON-NLS-1$
					if (timeDateOnly)
						timeText.setFocus();
					return false;
				}
			}
		
			List l = table.getObjects();
			if (l.size() == 0) {
				setErrorMessage(SclmPlugin.getString("RemoteMigrationDialog.39")); //$NON-NLS-1$
				return false;
			}
			for (ListIterator li = l.listIterator(); li.hasNext();) {
				RemoteMigrationAssets migrationAssets = (RemoteMigrationAssets) li.next();
				try {
					String authCode = migrationAssets.getAuthCode();
					if (authCode == null || authCode.trim().length() == 0) {
						setErrorMessage(SclmPlugin.getString("RemoteMigrationDialog.40")); //$NON-NLS-1$
						return false;
					}
					String group = migrationAssets.getGroup();
					if (group == null || group.trim().length() ==0) {
						setErrorMessage(SclmPlugin.getString("RemoteMigrationDialog.41")); //$NON-NLS-1$
						return false;
					}
					String language = migrationAssets.getLanguage();
					if (language == null || language.trim().length() == 0) {
						setErrorMessage(SclmPlugin.getString("RemoteMigrationDialog.42")); //$NON-NLS-1$
						return false;
					}
					String type = migrationAssets.getType();
					if (type == null || type.trim().length() == 0) {
						setErrorMessage(SclmPlugin.getString("RemoteMigrationDialog.43")); //$NON-NLS-1$
						return false;
					}
					// Subproject is mandatory only when the subsystem exists and either the
					// options response asks for the check or getFlmprojs is non-empty.
					if (sclmVersion.isSecuritySubsystemAvailable() && 
							(migrateOptions.isCheckSecuritySubsystem() || migrateOptions.getFlmprojs().size() > 0))
					{
						String fmsProject = migrationAssets.getSubproject();
						if (fmsProject == null || fmsProject.trim().length() == 0) {
							// This message comes from the wizard's localizer by message id, unlike
							// the others, which are read through SclmPlugin.
							setErrorMessage(wizard.localizer.localize("AUZ717")); //$NON-NLS-1$
							return false;
						}
					}
				}
				finally {
					// Runs after every row, whether it passed or returned. nextIndex() - 1 is the
					// index of the row just read; after the third row it selects index 2.
					if (timeDateOnly) { 
						table.getTable().setSelection(li.nextIndex() - 1);
						table.getTable().setFocus();
					}
				}
			}
		return true;
	}
	
	/**
	 * Maps the displayed mode to C, U or F. Any other text means the combo and the constants
	 * disagree, and an AssertionError is raised.
	 */
	public String getMode ()
	{
		String mode = null;
		
		String temp = modeCombo.getText();
		if (temp.equals(MODE_CONDITIONAL_STRING))
			mode = "C";  //$NON-NLS-1$
		else if (temp.equals(MODE_UNCONDITIONAL_STRING))
			mode = "U";  //$NON-NLS-1$
		else if (temp.equals(MODE_FORCED_STRING))
			mode = "F";  //$NON-NLS-1$
		
		if (mode == null)
			throw new AssertionError("Unknown mode selected: " + temp); //$NON-NLS-1$
		
		return mode;
	}
	
	/**
	 * Returns the typed date only when manual is selected. The other two radio choices both return
	 * the literal DEFAULT, so this method alone does not tell them apart.
	 */
	public String getDate ()
	{
		if (manualDateButton.getSelection())
			return dateText.getText();
		return "DEFAULT"; //$NON-NLS-1$
	}
	
	/**
	 * Same rule as getDate, applied to the time field.
	 */
	public String getTime ()
	{
		if (manualDateButton.getSelection())
			return timeText.getText();
		return "DEFAULT"; //$NON-NLS-1$
	}

	public String getChangeCode ()
	{
		return changeCodeText.getText();
	}

	/**
	 * Per-file migration choices edited in the table. Every field starts as an empty string, so
	 * isValid's null checks only matter if a setter was given null.
	 */
	public abstract static class MigrationAssets {
		private String group = ""; //$NON-NLS-1$
		private String type = ""; //$NON-NLS-1$
		private String subproject = ""; //$NON-NLS-1$
		private String language = ""; //$NON-NLS-1$
		private String authCode = ""; //$NON-NLS-1$
		
		public String getGroup() {
			return group;
		}
		
		public void setGroup(String group) {
			this.group = group;
		}

		public String getType() {
			return type;
		}
		
		public void setType(String type) {
			this.type = type;
		}

		public String getSubproject() {
			return subproject;
		}

		public void setSubproject(String subproject) {
			this.subproject = subproject;
		}

		
		public String getLanguage() {
			return language;
		}
		
		public void setLanguage(String language) {
			this.language = language;
		}

		public String getAuthCode() {
			return authCode;
		}
		
		public void setAuthCode(String authCode) {
			this.authCode = authCode;
		}
	}

	/**
	 * Binds the choices to one remote file, which the text columns read for name, extension and
	 * parent path.
	 */
	public final static class RemoteMigrationAssets extends MigrationAssets {
		private AUZRemoteFile file;
		
		public RemoteMigrationAssets (AUZRemoteFile file)
		{
			this.file = file;
		}
		
		public AUZRemoteFile getFile() {
			return file;
		}
	}
	
}
