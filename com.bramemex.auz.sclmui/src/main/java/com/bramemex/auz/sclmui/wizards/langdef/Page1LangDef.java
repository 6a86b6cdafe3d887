/*
 * Builds the first page of the language-definition wizard. It holds text fields, two read-only
 * combos and tri-state checks for the language settings, plus a table of rebuild groups with Add,
 * Remove and Edit buttons, and a Comments button. Values move between the widgets and the wizard's
 * LangDefManager: initValues copies manager values into the widgets and rebuilds the table and
 * rbldList, and updateValues copies widget text back. Each rebuild-group action first calls
 * updateValues so typed edits survive, changes the manager, then redraws through initValues and
 * updateContents. getNextPage advances only when isValid accepts both the local numeric checks and
 * the editor's validator.
 */
package com.bramemex.auz.sclmui.wizards.langdef;

import com.bramemex.auz.core.ext.ServerResult;
import com.bramemex.auz.core.managers.LangDefManager;
import com.bramemex.auz.core.parser.Flmlangl;
import com.bramemex.auz.core.parser.Flmlrbld;
import com.bramemex.auz.core.utils.ParserUtil;
import com.bramemex.auz.sclmui.dialogs.CommentsEditorDialog;
import com.bramemex.auz.sclmui.plugin.SclmPlugin;
import com.bramemex.auz.sclmui.utils.AUZTextWidget;
import com.bramemex.auz.sclmui.utils.TriStateButton;
import com.bramemex.auz.sclmui.wizards.IAUZWizardPage;

import java.util.List;

import org.eclipse.jface.window.Window;
import org.eclipse.jface.wizard.IWizardPage;
import org.eclipse.jface.wizard.WizardPage;
import org.eclipse.swt.SWT;
import org.eclipse.swt.events.ControlAdapter;
import org.eclipse.swt.events.ControlEvent;
import org.eclipse.swt.events.MouseAdapter;
import org.eclipse.swt.events.MouseEvent;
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
import org.eclipse.swt.widgets.Shell;
import org.eclipse.swt.widgets.Table;
import org.eclipse.swt.widgets.TableColumn;
import org.eclipse.swt.widgets.TableItem;

public  class Page1LangDef extends WizardPage implements IAUZWizardPage {
	public static final String [] copyright = {"5655-U74\n", //$NON-NLS-1$
			"\ufffd\ufffd Copyright Example Vendor, Inc. 2003, 2009 All Rights Reserved."}; //$NON-NLS-1$

	/**
	 * Choices for the check-syslib combo, split on commas by ParserUtil.tokenize.
	 */
	static public String [] CHKSYSLB_CHOICES = ParserUtil.tokenize(",PARSE,BUILD,IGNORE", ","); //$NON-NLS-1$ //$NON-NLS-2$
	/**
	 * The default is the first entry, which is also the entry createControl selects in the combo.
	 */
	static public String    DEFAULT_CHKSYSLB_CHOICE = CHKSYSLB_CHOICES[0];
	// note that the SCOPE list starts with an empty string
	static public String [] SCOPE_CHOICES = ParserUtil.tokenize(",NORMAL,LIMITED,SUBUNIT,EXTENDED", ","); //$NON-NLS-1$ //$NON-NLS-2$
	
	// text input fields
	protected AUZTextWidget nameText;
	protected AUZTextWidget copybookText;
	protected AUZTextWidget versionText;
	protected AUZTextWidget bufsizeText;

	// combo boxes
	protected Combo chksyslbCombo;

	// check boxes
	protected TriStateButton alcsyslbCheck;
	protected TriStateButton caneditCheck;
	protected TriStateButton encodingCheck;
	protected TriStateButton depprcsCheck;
	private Button commentButton ;

	private Button editRebuildButton;
	private Button removeRebuildButton;


	protected AUZTextWidget descriptionText;

	protected TriStateButton archCheck;
	protected TriStateButton compoolCheck;
	protected AUZTextWidget memberLimitText;
	protected AUZTextWidget defaultCrfText;
	protected AUZTextWidget defaultSrfText;
	protected Combo scopeCombo;
	protected Table rebuildTable;
	/**
	 * Filled from a localized comma-separated string in createControl; only the first name is
	 * used, as the single column header.
	 */
	protected String [] rebuildColumnNames;
	protected Button addRebuildButton;
	
	/**
	 * Owning wizard: supplies the LangDefManager, the editor, the promotion groups and the
	 * newLangdef flag.
	 */
	private LangDefWizard wizard;
	/**
	 * Rebuild groups in table-row order: row i of rebuildTable shows rbldList.get(i). initValues
	 * replaces it each time it refills the table, so selection indexes can be used directly as
	 * list indexes.
	 */
	private java.util.List<Flmlrbld> rbldList;
	private Label descriptionLabel;


	/**
	 * Sets only the title, description and image; the widgets are created later in createControl.
	 */
	public Page1LangDef(final LangDefWizard wizard) {
		super("wizardPage"); 	//$NON-NLS-1$
		setTitle(SclmPlugin.getString("LangDefWizard.Wizard.LD")); 	//$NON-NLS-1$
		setDescription(SclmPlugin.getString("LangDefWizard.Wizard.Description")); //$NON-NLS-1$
		setImageDescriptor(SclmPlugin.getDefault().getImageDescriptor("wizard.gif")); //$NON-NLS-1$
		this.wizard = wizard;
	}

	/**
	 * Lays out the form and the rebuild-group table, then wires help and listeners. The widgets
	 * must exist before initContents runs, because that method attaches listeners to them and
	 * reads the wizard's flags.
	 */
	public void createControl(final Composite parent){
		Composite composite = new Composite(parent, SWT.NONE);
		composite.setLayout(new GridLayout(1, false));

		Group innergroup = new Group(composite, SWT.NONE);
		innergroup.setText(SclmPlugin.getString("LangDefWizard.Page1.FLMLANGL")); //$NON-NLS-1$
		// Four columns fit two label/field pairs per row. Controls that span two cells take the
		// place of one pair.
		innergroup.setLayout(new GridLayout(4, false));

		// Using GridLayout means that we must set the preferred layout
		// parameters. Typically, we want the text fields to fill up their
		// cells and grab excess horizontal space so they can push against
		// the right margin
		GridData fill = new GridData(GridData.FILL_HORIZONTAL);
		innergroup.setLayoutData( fill);

		Label label;

		label = new Label(innergroup, SWT.LEFT);
		label.setText(SclmPlugin.getString("LangDefWizard.Page1.Language")); //$NON-NLS-1$
		nameText = new AUZTextWidget(innergroup, SWT.BORDER);
		nameText.setLayoutData( new GridData(GridData.FILL_HORIZONTAL));

		label = new Label(innergroup, SWT.LEFT);
		label.setText(SclmPlugin.getString("LangDefWizard.Page1.Copybook")); //$NON-NLS-1$
		copybookText = new AUZTextWidget(innergroup, SWT.BORDER);
		copybookText.setLayoutData( new GridData(GridData.FILL_HORIZONTAL));

		descriptionLabel = new Label(innergroup, SWT.NONE);
		descriptionLabel.setText(SclmPlugin.getString("LangDefWizard.Page1.Description")); //$NON-NLS-1$
		descriptionText = new AUZTextWidget(innergroup, SWT.BORDER);
		// Spans three cells so that the description label and its text fill a whole row.
		descriptionText.setLayoutData(new GridData(SWT.FILL, SWT.CENTER, true, false, 3, 1));
		// Input is capped at 40 characters.
		descriptionText.setTextLimit(40);

		label = new Label(innergroup, SWT.LEFT);
		label.setText(SclmPlugin.getString("LangDefWizard.Page1.Version")); //$NON-NLS-1$
		versionText = new AUZTextWidget(innergroup, SWT.BORDER);
		versionText.setLayoutData( new GridData(GridData.FILL_HORIZONTAL));

		label = new Label(innergroup, SWT.LEFT);
		label.setText(SclmPlugin.getString("LangDefWizard.Page1.BufferSize")); //$NON-NLS-1$
		bufsizeText = new AUZTextWidget(innergroup, SWT.BORDER);
		bufsizeText.setLayoutData( new GridData(GridData.FILL_HORIZONTAL));

		label = new Label(innergroup, SWT.LEFT);
		label.setText(SclmPlugin.getString("LangDefWizard.Page1.MemberLimit")); //$NON-NLS-1$
		memberLimitText = new AUZTextWidget(innergroup, SWT.BORDER);
		memberLimitText.setLayoutData( new GridData(GridData.FILL_HORIZONTAL));

		label = new Label(innergroup, SWT.LEFT);
		label.setText(SclmPlugin.getString("LangDefWizard.Page1.DefaultCREF")); //$NON-NLS-1$
		defaultCrfText = new AUZTextWidget(innergroup, SWT.BORDER);
		defaultCrfText.setLayoutData( new GridData(GridData.FILL_HORIZONTAL));

		label = new Label(innergroup, SWT.LEFT);
		label.setText(SclmPlugin.getString("LangDefWizard.Page1.DefaultSource")); //$NON-NLS-1$
		defaultSrfText = new AUZTextWidget(innergroup, SWT.BORDER);
		defaultSrfText.setLayoutData( new GridData(GridData.FILL_HORIZONTAL));

		label = new Label(innergroup, SWT.LEFT);
		label.setText(SclmPlugin.getString("LangDefWizard.Page1.CheckSyslib"));   //$NON-NLS-1$
		chksyslbCombo = new Combo(innergroup, SWT.READ_ONLY);
		chksyslbCombo.setLayoutData( new GridData(GridData.FILL_HORIZONTAL));
		chksyslbCombo.setItems(CHKSYSLB_CHOICES);
		// Starts on the first choice, matching DEFAULT_CHKSYSLB_CHOICE.
		chksyslbCombo.select(0);



		archCheck = new TriStateButton(innergroup, SWT.NONE);
		archCheck.setText(SclmPlugin.getString("LangDefWizard.Page1.ArchDefMember"));  //$NON-NLS-1$
		// Each tri-state check spans two cells so it lines up with the label/field pairs.
		archCheck.setLayoutData( new GridData(SWT.LEFT, SWT.CENTER, false, false, 2, 1));

		label = new Label(innergroup, SWT.LEFT );
		label.setText(SclmPlugin.getString("LangDefWizard.Page1.Scope") );	 //$NON-NLS-1$
		scopeCombo = new Combo(innergroup, SWT.READ_ONLY);

		scopeCombo.setLayoutData( new GridData(GridData.FILL_HORIZONTAL));
		// No entry is selected here; initValues sets the text when the manager has a scope.
		scopeCombo.setItems(SCOPE_CHOICES);

		compoolCheck = new TriStateButton(innergroup, SWT.NONE);
		compoolCheck.setText(SclmPlugin.getString("LangDefWizard.Page1.Compool")); 		 //$NON-NLS-1$
		compoolCheck.setLayoutData( new GridData(SWT.LEFT, SWT.CENTER, false, false, 2, 1));

		alcsyslbCheck = new TriStateButton(innergroup, SWT.NONE);
		alcsyslbCheck.setText(SclmPlugin.getString("LangDefWizard.Page1.AllocateSyslib")); //$NON-NLS-1$
		alcsyslbCheck.setLayoutData( new GridData(SWT.LEFT, SWT.CENTER, false, false, 2, 1));

		caneditCheck = new TriStateButton(innergroup, SWT.NONE);
		caneditCheck.setText(SclmPlugin.getString("LangDefWizard.Page1.EditableMembers")); //$NON-NLS-1$
		caneditCheck.setLayoutData( new GridData(SWT.LEFT, SWT.CENTER, false, false, 2, 1));

		depprcsCheck = new TriStateButton(innergroup, SWT.NONE);
		depprcsCheck.setText(SclmPlugin.getString("LangDefWizard.Page1.RebuildDependents")); //$NON-NLS-1$
		depprcsCheck.setLayoutData( new GridData(SWT.LEFT, SWT.CENTER, false, false, 2, 1));

		encodingCheck = new TriStateButton(innergroup, SWT.NONE);
		encodingCheck.setText(SclmPlugin.getString("LangDefWizard.Page1.Encoding")); //$NON-NLS-1$
		encodingCheck.setLayoutData( new GridData(SWT.LEFT, SWT.CENTER, false, false, 2, 1));

		// Now, construct and fill in the table that holds the groups
		Group tablegroup = new Group(composite, SWT.NONE);
		tablegroup.setText(SclmPlugin.getString("LangDefWizard.Page1.RebuildGroups"));   //$NON-NLS-1$
		tablegroup.setLayout(new GridLayout(2, false));
		tablegroup.setLayoutData( new GridData(SWT.FILL, SWT.FILL, true, true));

		rebuildTable = new Table(tablegroup, SWT.BORDER|SWT.SINGLE |SWT.FULL_SELECTION );

		rebuildTable.setHeaderVisible(true);
		rebuildTable.setLinesVisible(true);

		GridData gridData = new GridData(SWT.FILL, SWT.FILL, true, true);
		// Asks for room for about five rows before any items exist.
		gridData.heightHint = rebuildTable.getItemHeight() * 5;
		rebuildTable.setLayoutData(gridData);

		rebuildColumnNames= ParserUtil.tokenizeNonStrict(SclmPlugin.getString("LangDefWizard.Page1.RebuildColumnNames"), ",");  //$NON-NLS-1$//$NON-NLS-2$

		// Create the table column.
		TableColumn column;

		column = new TableColumn(rebuildTable, SWT.LEFT);
		column.setText(rebuildColumnNames[0]);

		Composite buttons = new Composite(tablegroup, SWT.NONE);
		buttons.setLayout(new GridLayout(1, true));
		buttons.setLayoutData( new GridData(SWT.FILL, SWT.TOP, false, false));
		addRebuildButton = new Button(buttons, SWT.PUSH | SWT.CENTER);
		addRebuildButton.setLayoutData(new GridData(SWT.FILL, SWT.CENTER, false, false));
		addRebuildButton.setText(SclmPlugin.getString("Buttons.AddWithDots")); //$NON-NLS-1$
		removeRebuildButton = new Button(buttons, SWT.PUSH | SWT.CENTER);
		removeRebuildButton.setLayoutData(new GridData(SWT.FILL, SWT.CENTER, false, false));
		removeRebuildButton.setText(SclmPlugin.getString("Buttons.Remove")); //$NON-NLS-1$
		// Remove and Edit stay disabled until updateContents sees a non-generated group selected.
		removeRebuildButton.setEnabled(false);
		editRebuildButton = new Button(buttons, SWT.PUSH | SWT.CENTER);
		editRebuildButton.setLayoutData(new GridData(SWT.FILL, SWT.CENTER, false, false));
		editRebuildButton.setText(SclmPlugin.getString("Buttons.EditWithDots")); //$NON-NLS-1$
		editRebuildButton.setEnabled(false);

		commentButton = new Button(composite, SWT.PUSH | SWT.CENTER);
		commentButton.setLayoutData(new GridData(SWT.LEFT, SWT.CENTER, false, false));
		commentButton.setText(SclmPlugin.getString("Buttons.CommentsWithDots")); //$NON-NLS-1$
		commentButton.setEnabled(true);

		// Help ids and listeners are attached once. The page is marked complete because the real
		// checks run in getNextPage through isValid.
		setHelpIDs();
		initContents();
		setPageComplete(true);
		setControl(composite);
	}

	public void setHelpIDs() {
		SclmPlugin.setHelp(nameText, "ldw_page1_language"); //$NON-NLS-1$
		SclmPlugin.setHelp(copybookText, "ldw_page1_copybook"); //$NON-NLS-1$
		SclmPlugin.setHelp(descriptionText, "ldw_page1_description"); //$NON-NLS-1$
		SclmPlugin.setHelp(versionText, "ldw_page1_version"); //$NON-NLS-1$
		SclmPlugin.setHelp(bufsizeText, "ldw_page1_buffersize"); //$NON-NLS-1$
		SclmPlugin.setHelp(memberLimitText, "ldw_page1_member_limit"); //$NON-NLS-1$
		SclmPlugin.setHelp(defaultCrfText, "ldw_page1_default_cref"); //$NON-NLS-1$
		SclmPlugin.setHelp(defaultSrfText, "ldw_page1_default_source"); //$NON-NLS-1$
		SclmPlugin.setHelp(chksyslbCombo, "ldw_page1_ckeck_syslib"); //$NON-NLS-1$
		SclmPlugin.setHelp(archCheck, "ldw_page1_archdef_member"); //$NON-NLS-1$
		SclmPlugin.setHelp(scopeCombo, "ldw_page1_scope"); //$NON-NLS-1$
		SclmPlugin.setHelp(compoolCheck, "ldw_page1_compool_output"); //$NON-NLS-1$
		SclmPlugin.setHelp(alcsyslbCheck, "ldw_page1_allocate_syslib"); //$NON-NLS-1$
		SclmPlugin.setHelp(caneditCheck, "ldw_page1_editable_members"); //$NON-NLS-1$
		SclmPlugin.setHelp(depprcsCheck, "ldw_page1_rebuild_dependents"); //$NON-NLS-1$
		SclmPlugin.setHelp(encodingCheck, "ldw_page1_encoding_check"); //$NON-NLS-1$
		SclmPlugin.setHelp(rebuildTable, "ldw_page1_rebuild_groups"); //$NON-NLS-1$
		SclmPlugin.setHelp(addRebuildButton, "ldw_page1_add_rebuild"); //$NON-NLS-1$
		SclmPlugin.setHelp(editRebuildButton, "ldw_page1_edit_rebuild"); //$NON-NLS-1$
		SclmPlugin.setHelp(removeRebuildButton, "ldw_page1_remove_rebuild"); //$NON-NLS-1$
		SclmPlugin.setHelp(commentButton, "ldw_page1_comment"); //$NON-NLS-1$
	}

	/**
	 * Sets which fields can be edited, gives each text widget its type code, and attaches every
	 * listener. It is called once, from createControl.
	 */
	private void initContents() {

		// Can only edit the copybook name for new copybooks
		copybookText.setEditable(wizard.newLangdef);
		// If LANGDEF is from GENERATE, it cannot be modified
		if (!wizard.getLangDefManager().isGenerated()) {
			// Description editing and the encoding check depend on what the connected SCLM version
			// reports it supports.
			descriptionText.setEditable(wizard.editor.getAUZRemoteTools().getSCLMVersion().isLangDescAvailable());
			descriptionLabel.setEnabled  (wizard.editor.getAUZRemoteTools().getSCLMVersion().isLangDescAvailable());
			encodingCheck.setEnabled  (wizard.editor.getAUZRemoteTools().getSCLMVersion().isCompressionAvailable());
			descriptionText.setEditable(wizard.isDescriptionAvailable());
		} else {
			// A generated definition turns off every input and the Add and Comments buttons
			// through setEnabled.
			setEnabled(false);
		}

		// The numeric codes are passed to AUZTextWidget as they stand.
		copybookText.setType(271);
		memberLimitText.setType(273);
		bufsizeText.setType( 272);
		versionText.setType( 255);
		nameText.setType( 222);
		copybookText.setType(271);
		versionText.setType( 321);

		defaultCrfText.setType(274);
		defaultSrfText.setType(275);
		descriptionText.setType(329);

		addRebuildButton.addSelectionListener(new SelectionAdapter() {
			public void widgetSelected(final SelectionEvent event) {
				// Stores typed values first, because initValues below rewrites every field from
				// the manager.
				updateValues();
				// A fresh group with no data is filled in by the dialog.
				Flmlrbld rbld = new Flmlrbld(null);
				FlmRbldDialog dialog = new FlmRbldDialog(getShell(), rbld, wizard.getPromotionGroups());
				int rc = dialog.open();
				// The group is added only on OK and only if at least one group name was chosen;
				// otherwise the manager is left unchanged.
				if ((rc == Window.OK) && (rbld.getGroups() != null) && (rbld.getGroups().length > 0)){
					wizard.getLangDefManager().addFlmRebuild(rbld);
					initValues();
				}
				updateContents();
			}
		});

		// Removes the selected group from the manager, then rebuilds the table from the manager so
		// rbldList and the rows stay in step.
		removeRebuildButton.addSelectionListener(new SelectionAdapter() {
			public void widgetSelected(final SelectionEvent event) {
				updateValues();
				int selIndex = rebuildTable.getSelectionIndex();
				// -1 means no row is selected, so there is nothing to remove.
				if (selIndex == -1) return;
				Flmlrbld rbld = rbldList.get(selIndex);
				wizard.getLangDefManager().removeFlmlrbld(rbld);
				initValues();
				updateContents();
			}
		});

		editRebuildButton.addSelectionListener(new SelectionAdapter() {
			public void widgetSelected(final SelectionEvent event) {
				// This button is enabled only by updateContents when a non-generated row is
				// selected, so i is a valid index here.
				int i = rebuildTable.getSelectionIndex();
				editRebuild(getShell(), i);
			}
		});


		rebuildTable.addSelectionListener(new SelectionAdapter() {
			public void widgetSelected(final SelectionEvent event) {
				// Update the buttons for the newly selected row.
				updateContents();
			}
		});

		rebuildTable.addMouseListener(new MouseAdapter() {
			public void mouseDoubleClick(final MouseEvent event) {
				// Edit the row that was double-clicked, if any.
				Point pt = new Point(event.x, event.y);
				// getItem returns null when the double-click lands below the last row.
				TableItem item = rebuildTable.getItem(pt);
				if (item != null) {
					int i = rebuildTable.indexOf(item);

					// Guard against an item that is no longer in the table; generated groups
					// cannot be changed.
					if (i == -1 || rbldList.get(i).isGenerated()) return;
					editRebuild(getShell(), i);

				}
			}
		});

		// Gives each column an equal share of the width. For example, a client width of 400 with
		// the one column gives it 400; with two columns each would get 200.
		rebuildTable.addControlListener(new ControlAdapter() {
			public void controlResized(final ControlEvent event) {
				// Give each of the columns an equal share of the width
				int width = rebuildTable.getClientArea().width;
				int numCols = rebuildTable.getColumnCount();

				for (TableColumn column : rebuildTable.getColumns() ) {
					column.setWidth(width / numCols);
				}
				rebuildTable.redraw();
			}
		});
    	// Opens the comments attached to the language record as one editable string. On OK the
    	// text is parsed back into comment containers and stored in the manager's object list; on
    	// cancel nothing changes.
    	commentButton.addSelectionListener(new SelectionAdapter() {
    		public void widgetSelected(final SelectionEvent event) {

    			LangDefManager manager = wizard.getLangDefManager();
    			List auzObjects = manager.getAUZObjects();
				Flmlangl cobject = manager.getFlmlangl();
    			CommentsEditorDialog d = new CommentsEditorDialog(SclmPlugin.getActiveWorkbenchShell(),
    					ParserUtil.CommentsUtil.asCommentString(ParserUtil.CommentsUtil.getComments(auzObjects, cobject)));
    			if (d.open() == Window.OK) {
    				ParserUtil.CommentsUtil.setComments(auzObjects, cobject, ParserUtil.CommentsUtil.asCommentContainersList(d.getSource()));
    			}
    			// Focus goes back to the button once the dialog closes.
    			commentButton.setFocus();
    		}
    	});

	}


	/**
	 * Enables Remove and Edit only when a row is selected and its group is not generated. Any
	 * other case disables both.
	 */
	private void updateContents() {

		int selIndex = rebuildTable.getSelectionIndex();
		if (selIndex != -1) {
			Flmlrbld group = rbldList.get(selIndex);
			removeRebuildButton.setEnabled(!group.isGenerated());
			editRebuildButton.setEnabled(!group.isGenerated());
		} else {
			removeRebuildButton.setEnabled(false);
			editRebuildButton.setEnabled(false);
		}
	}

	/**
	 * Edits a copy of group i, so a cancelled dialog leaves the stored group untouched. On OK,
	 * replaceFlmlrbld swaps the copy in for the original.
	 */
	private void editRebuild(final Shell shell, final int i){
		// Saves typed field values before initValues below rewrites every field from the manager.
		updateValues();
		Flmlrbld rbld = rbldList.get(i);
		Flmlrbld updatedRebuild = (Flmlrbld) rbld.clone();
		FlmRbldDialog dialog = new FlmRbldDialog(shell, updatedRebuild, wizard.getPromotionGroups());
		int rc = dialog.open();
		if (rc == Window.OK){
			wizard.getLangDefManager().replaceFlmlrbld(rbld, updatedRebuild); 
		}
		// Redraws on OK and on cancel alike, and resets the buttons for the new selection.
		initValues();		
		updateContents();
	}

	/**
	 * Copies manager values into the widgets. A null value leaves the widget's current text as it
	 * is, so only set values overwrite the form.
	 */
	public void initValues() {

		LangDefManager manager = wizard.getLangDefManager();

		if (manager.getLang() != null)
			nameText.setText(manager.getLang());

		if (wizard.getCopyBookName() != null)
			copybookText.setText(wizard.getCopyBookName());

		// The copybook name is chosen in order. The wizard's copybook name is written first, then
		// replaced by the parent copybook's name if there is one; if there is none, the source
		// member from page0Create is used when it exists.
		if (manager.getParentCopybook() != null)
			copybookText.setText(manager.getParentCopybook().getName());

		else
			if (wizard.page0Create!=null) {
				String cbktext = wizard.page0Create.sourceMember;
				if (cbktext!=null)
					copybookText.setText(cbktext);
			}

		if (manager.getDescription() != null)
			descriptionText.setText(manager.getDescription());

		if (manager.getVersion() != null)
			versionText.setText(manager.getVersion());

		Integer i = manager.getBufsize();
		if (i != null)
			bufsizeText.setText(i.toString());

		Integer j = manager.getMbrlmt();
		if (j != null)
			memberLimitText.setText(j.toString());

		if (manager.getDfltcrf() != null)
			defaultCrfText.setText(manager.getDfltcrf());

		if (manager.getDfltsrf() != null)
			defaultSrfText.setText(manager.getDfltsrf());

		if (manager.getScope() != null)
			scopeCombo.setText(manager.getScope());

		if (manager.getChksyslb() != null)
			chksyslbCombo.setText(manager.getChksyslb());

		// Tri-state checks take the manager's value directly.
		archCheck.setState(manager.getArch());
		compoolCheck.setState(manager.getCompool());
		alcsyslbCheck.setState(manager.getAlcsyslb());
		caneditCheck.setState(manager.getCanedit());
		depprcsCheck.setState(manager.getDepprcs());
		encodingCheck.setState(manager.getEncoding());

		// list of rebuild groups
		rebuildTable.removeAll();
		rbldList = manager.getFlmRebuilds();
		for (Flmlrbld l : rbldList) {
			String groups = l.getGroupsAsString();
			// A group with no names shows an empty cell.
			if (groups == null) groups = "";			 //$NON-NLS-1$
			String [] values = { groups };
			new TableItem(rebuildTable, SWT.NONE).setText(values);
		}
		// Clears any earlier validation message now that the fields show the stored values.
		setErrorMessage(null);
	}

	/**
	 * Copies widget values into the manager. Empty text becomes null for every field except the
	 * language name, which is stored as typed even when empty.
	 */
	protected void updateValues() {
		LangDefManager manager = wizard.getLangDefManager();

		manager.setLang(nameText.getText());

		manager.setDescription(descriptionText.getText().length()>0 ?descriptionText.getText():null);

		try {
			// Non-numeric text, for example "12a", throws NumberFormatException, so the manager
			// keeps its earlier value.
			manager.setBufsize(bufsizeText.getText().length()>0 ? new Integer(bufsizeText.getText()):null);
		} catch (NumberFormatException e) {
			// Keep the stored value; isValid reports the entry.
		}
		try {
			manager.setMbrlmt(memberLimitText.getText().length()>0 ? new Integer(memberLimitText.getText()):null);
		} catch (NumberFormatException e) {
			// Keep the stored value; isValid reports the entry.
		}

		manager.setVersion(versionText.getText().length()>0 ? versionText.getText():null);
		manager.setDfltcrf(defaultCrfText.getText().length()>0 ? defaultCrfText.getText():null);
		manager.setDfltsrf(defaultSrfText.getText().length()>0 ? defaultSrfText.getText():null);

		// Choosing the blank first scope entry stores null.
		manager.setScope(scopeCombo.getText().length()>0 ? scopeCombo.getText():null);
		manager.setChksyslb(chksyslbCombo.getText().length()>0 ? chksyslbCombo.getText():null);

		manager.setArch(archCheck.getBooleanState());
		manager.setCompool(compoolCheck.getBooleanState());
		manager.setAlcsyslb(alcsyslbCheck.getBooleanState());
		manager.setCanedit(caneditCheck.getBooleanState());
		manager.setDepprcs(depprcsCheck.getBooleanState());
		manager.setEncoding(encodingCheck.getBooleanState());
	}

	/**
	 * Always allows Next. getNextPage does the validation and returns null to stay on the page.
	 */
	public boolean canFlipToNextPage(){
		return true;
	}

	/**
	 * Text fields are made read-only rather than disabled. copybookText, Remove and Edit are not
	 * touched here, so their state stays as initContents and updateContents set it.
	 */
	public void setEnabled(boolean val) {
		nameText.setEditable(val);
		descriptionText.setEditable(val);
		versionText.setEditable(val);
		bufsizeText.setEditable(val);

		chksyslbCombo.setEnabled(val);
		alcsyslbCheck.setEnabled(val);
		caneditCheck.setEnabled(val);
		encodingCheck.setEnabled(val);
		commentButton.setEnabled(val);

		//FlmLangL
		depprcsCheck.setEnabled(val);
		archCheck.setEnabled(val);
		compoolCheck.setEnabled(val);

		memberLimitText.setEditable(val);
		defaultCrfText.setEditable(val);
		defaultSrfText.setEditable(val);

		scopeCombo.setEnabled(val);

		// list of rebuild groups
		rebuildTable.setEnabled(val);
		addRebuildButton.setEnabled(val);
	}

	/**
	 * Returns null to keep the wizard on this page while isValid fails. isValid has already set
	 * the error message and moved focus.
	 */
	public IWizardPage getNextPage(){
		if (! isValid())
			return null;
		return wizard.getNextPage(this);
	}

	/**
	 * Checks the page before leaving it, and stops at the first failure. Only then are the fields
	 * copied into the manager and checked by the editor's validator.
	 */
	public boolean isValid() {
		// The standard validation of the page and go forward to the next page
		setErrorMessage(null);

		// Check the numeric fields first
		if (! bufsizeText.isValidValue()){
			bufsizeText.setFocus();
			// An out-of-range number and malformed text get different messages.
			setErrorMessage(bufsizeText.isOutOfRange()?SclmPlugin.getString("Msg.InvalidNumberValues"):SclmPlugin.getString("Msg.InvalidValue")); //$NON-NLS-2$ //$NON-NLS-1$
			return false;
		}
		if (! memberLimitText.isValidValue()){
			memberLimitText.setFocus();
			setErrorMessage(memberLimitText.isOutOfRange()?SclmPlugin.getString("Msg.InvalidNumberValues"):SclmPlugin.getString("Msg.InvalidValue")); //$NON-NLS-2$ //$NON-NLS-1$
			return false;
		}

		// Copy the field values into the manager and let the validator check them
		updateValues();
		Flmlangl flm = wizard.getLangDefManager().getFlmlangl();
		// Passes the copybook text and newLangdef separately, because the copybook name is not one
		// of the fields stored through updateValues.
		ServerResult result = wizard.editor.getValidator().isLangdefValid(flm, copybookText.getText(),  wizard.newLangdef);
		if (result != null && result.isError()) {
			// The validator's message is localized before it is shown.
			setErrorMessage(wizard.editor.getAUZRemoteTools().getLocalizer().localize(result.getErrorMessage()));
			// Now we must determine which field has the invalid value, set the focus to it and return 'false'
			String field = result.getErrorFieldName();
			if (field.equals(ParserUtil.PARAM_LANG))
				nameText.setFocus();
			else if (field.equals(ParserUtil.PARAM_VERSION))
				versionText.setFocus();
			else if (field.equals(ParserUtil.PARAM_ARCH))
				archCheck.setFocus();
			else if (field.equals(ParserUtil.PARAM_COMPOOL))
				compoolCheck.setFocus();
			else if (field.equals(ParserUtil.PARAM_BUFSIZE))
				bufsizeText.setFocus();
			else if (field.equals(ParserUtil.PARAM_MBRLMT))
				memberLimitText.setFocus();
			else if (field.equals(ParserUtil.PARAM_CANEDIT))
				caneditCheck.setFocus();
			else if (field.equals(ParserUtil.PARAM_CHKSYSLB))
				chksyslbCombo.setFocus();
			else if (field.equals(ParserUtil.PARAM_DFLTCRF))
				defaultCrfText.setFocus();
			else if (field.equals(ParserUtil.PARAM_DFLTSRF))
				defaultSrfText.setFocus();
			else if (field.equals(ParserUtil.PARAM_SCOPE))
				scopeCombo.setFocus();
			else if (field.equals(ParserUtil.PARAM_ALCSYSLB))
				alcsyslbCheck.setFocus();
			else if (field.equals(ParserUtil.PARAM_DEPPRCS))
				depprcsCheck.setFocus();
			else if (field.equals(ParserUtil.PARAM_ENCODE))
				encodingCheck.setFocus();
			else if (field.equals(ParserUtil.PARAM_MEMBER))
				copybookText.setFocus();

			return false;
		}
		return true;
	}

	/**
	 * Returns the widget's current text, which may differ from what the manager holds.
	 */
	public String getCopybookText() {
		return copybookText.getText();
	}

}
