package com.bramemex.auz.sclmui.wizards.langdef;

import com.bramemex.auz.core.ext.ServerResult;
import com.bramemex.auz.core.parser.Flmincls;
import com.bramemex.auz.core.utils.ParserUtil;
import com.bramemex.auz.sclmui.editors.ProjectEditor;
import com.bramemex.auz.sclmui.plugin.SclmPlugin;
import com.bramemex.auz.sclmui.utils.AUZTextWidget;

import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import org.eclipse.jface.dialogs.Dialog;
import org.eclipse.jface.dialogs.IDialogConstants;
import org.eclipse.swt.SWT;
import org.eclipse.swt.events.SelectionAdapter;
import org.eclipse.swt.events.SelectionEvent;
import org.eclipse.swt.layout.GridData;
import org.eclipse.swt.layout.GridLayout;
import org.eclipse.swt.widgets.Button;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Control;
import org.eclipse.swt.widgets.Group;
import org.eclipse.swt.widgets.Label;
import org.eclipse.swt.widgets.Shell;

/**
 * 
 * The INCLS dialog. This dialogue is responsible for setting the
 * corresponding FLMINCLS variables: the name, the selected types and the
 * cross language flag.
 * 
 */

public class InclsDialog extends Dialog {

	public static final String[] copyright = { "5655-U74\n", //$NON-NLS-1$ 
			"\ufffd\ufffd Copyright Sample Corp. 2003, 2009 All Rights Reserved." };//$NON-NLS-1$  
	private Button crossLangButton;
	private Label errorLabel;
	private AUZTextWidget nameText;
	private Flmincls flmincls;
	private List<Flmincls> inclList;
	private boolean isNew;
	private int editIndex;
	private ProjectEditor editor;
	private Button addCodeButton;
	private Button removeCodeButton;
	private org.eclipse.swt.widgets.List availableTypesListBox;
	private org.eclipse.swt.widgets.List selectedTypesListBox;
	/**
	 * Keyed and valued by the type name. Insertion order is kept, so types are written back in the
	 * order they were added, and adding a type twice leaves one entry in its first position.
	 */
	private Map<String,String> selectedTypesMap = new LinkedHashMap<String,String>(); 

	/**
	 * Instantiates a new incls dialog for new additions to FLMLANGL.
	 * 
	 * @param parentShell
	 *            the parent shell
	 * @param inclsItem
	 *            the FLMINCLS object to populate
	 * @param inclsTable
	 *            the overall list of INCLs
	 * @param editor
	 *            the ProjectEditor
	 * @param aNewRecord
	 *            flagging record as new
	 */
	public InclsDialog(Shell parentShell, Flmincls inclsItem,
			List<Flmincls> inclsTable, ProjectEditor editor, boolean aNewRecord) {
		// -1 means there is no edited record. isValid only passes editIndex to the validator when
		// aNewRecord is false.
		this(parentShell, inclsItem, inclsTable, editor, aNewRecord, -1);
	}

	/**
	 * Instantiates a new incls dialog for editing FLMLANGL.
	 * 
	 * @param parentShell
	 *            the parent shell
	 * @param inclsItem
	 *            the FLMINCLS object to populate
	 * @param inclsTable
	 *            the overall list of INCLs
	 * @param editor
	 *            the ProjectEditor
	 * @param aNewRecord
	 *            flagging record as new
	 * @param aEditIndex
	 *            the index of the edited record
	 */
	public InclsDialog(Shell parentShell, Flmincls inclsItem,
			List<Flmincls> inclsTable, ProjectEditor editor,
			boolean aNewRecord, int aEditIndex) {
		super(parentShell);
		// SWT.RESIZE is added so the user can enlarge the dialog; both list boxes grab the extra
		// space.
		this.setShellStyle(this.getShellStyle() | SWT.RESIZE);
		this.flmincls = inclsItem;
		inclList = inclsTable;
		this.editor = editor;
		isNew = aNewRecord;
		editIndex = aEditIndex;

	}

	protected void configureShell(Shell shell) {
		super.configureShell(shell);
		shell.setText(SclmPlugin.createTitle(SclmPlugin
				.getString("FLMINCLS.Title"))); //$NON-NLS-1$
		shell.setImage(SclmPlugin.getDefault().getImage("abouticon16.gif")); //$NON-NLS-1$
	}

	/**
	 * Creates the buttons for the OK and Cancel buttons.
	 * 
	 * @param parent
	 *            the parent
	 * @see org.eclipse.jface.dialogs.Dialog#createButtonsForButtonBar(org.eclipse.swt.widgets.Composite)
	 */
	protected void createButtonsForButtonBar(Composite parent) {
		createButton(parent, IDialogConstants.OK_ID, IDialogConstants.OK_LABEL,
				true);
		createButton(parent, IDialogConstants.CANCEL_ID,
				IDialogConstants.CANCEL_LABEL, false);
	}

	/**
	 * Creates the dialog area.
	 * 
	 * @param parent
	 *            the parent
	 * @return the control
	 * @see org.eclipse.jface.dialogs.Dialog#createDialogArea(org.eclipse.swt.widgets.Composite)
	 */
	protected Control createDialogArea(Composite parent) {
		Composite composite = (Composite) super.createDialogArea(parent);
		composite
				.setLayoutData(new GridData(SWT.FILL, SWT.FILL, true, true));

		composite.setLayout(new GridLayout(2, false));

		// Name
		Label label = new Label(composite, SWT.NONE);
		label.setText(SclmPlugin.getString("FLMINCLS.Name")); //$NON-NLS-1$

		// Name textbox
		nameText = new AUZTextWidget(composite, SWT.BORDER);
		nameText.setLayoutData(new GridData(SWT.DEFAULT, SWT.DEFAULT));

		// Types
		Group typesComposite = new Group(composite, SWT.NONE);
		typesComposite.setText(SclmPlugin.getString("FLMINCLS.Types")); //$NON-NLS-1$
		typesComposite.setLayout(new GridLayout(3, false));
		typesComposite.setLayoutData(new GridData(SWT.FILL, SWT.FILL, true,
				true, 4, 1));

		// New composite for the two list boxes
		Composite newComposite = new Composite(typesComposite, SWT.NONE);
		newComposite.setLayout(new GridLayout(3, false));
		newComposite.setLayoutData(new GridData(SWT.FILL, SWT.FILL, true,
				true, 3, 1));

		Label label2 = new Label(newComposite, SWT.LEFT);
		label2.setText(SclmPlugin.getString("FLMINCLS.AvailableTypes")); //$NON-NLS-1$
		// An empty cell in the middle column, above the arrow buttons, so each heading sits over
		// its own list box.
		new Label(newComposite, SWT.LEFT);
		Label label4 = new Label(newComposite, SWT.LEFT);
		label4.setText(SclmPlugin.getString("FLMINCLS.SelectedTypes")); //$NON-NLS-1$

		// List of the available types
		availableTypesListBox = new org.eclipse.swt.widgets.List(newComposite, SWT.BORDER | SWT.MULTI | SWT.V_SCROLL);
		// The map is reset here; initValues fills it afterwards from the record.
		if (editor.getAUZEditorInput().getTypesValues() != null) {
                Map types = editor.getAUZEditorInput().getTypesValues();
			availableTypesListBox.setItems(ParserUtil.getKeyStrings(types));
			selectedTypesMap = new LinkedHashMap<String,String>();
			selectedTypesMap.clear();
		} 
		// These four entries are inserted at positions 0 to 3, ahead of the project types, and are
		// added even when the editor has no types.
		availableTypesListBox.add("@@FLMTYP", 0);
		availableTypesListBox.add("@@FLMETP", 1);
		availableTypesListBox.add("@@FLMCRF", 2);
		availableTypesListBox.add("@@FLMECR", 3);
		
		GridData data4a = new GridData(SWT.FILL, SWT.FILL, true, true);
		// This height hint gives room for about 10 rows, whatever the font.
		data4a.heightHint = 10 * availableTypesListBox.getItemHeight();
		availableTypesListBox.setLayoutData(data4a);
		availableTypesListBox.addSelectionListener(new SelectionAdapter() {
			public void widgetSelected(SelectionEvent e) {
				// activate the "->" button when an item is selected
				if (availableTypesListBox.getSelectionCount() > 0) {
					addCodeButton.setEnabled(true);
				} else {
					addCodeButton.setEnabled(false);			
				}
			}
		});
	

//	     Calculate the amount of space the list requires (10 lines)
		int originalHeight = 10 * availableTypesListBox.getItemHeight();

//	     Set the size of the list
		availableTypesListBox.setSize(100, originalHeight);

		// Buttons
		Composite buttonComposite = new Composite(newComposite, SWT.NONE);
		buttonComposite.setLayout(new GridLayout(1, false));

		addCodeButton = new Button(buttonComposite, SWT.NONE);
		addCodeButton.setText(SclmPlugin.getString("Buttons.ToRight")); //$NON-NLS-1$
		addCodeButton.setEnabled(false);
		addCodeButton.addSelectionListener(new SelectionAdapter() {
			public void widgetSelected(SelectionEvent e) {
       	
				// Putting a type that is already selected changes nothing, so moving the same type
				// twice does not duplicate it.
				for (String selection: availableTypesListBox.getSelection() ) {
					if (selection == null) selection = "";
					selectedTypesMap.put(selection, selection);
				}
				// The list is rebuilt from the map keys, so it shows the map's order and not the
				// order of selection.
				selectedTypesListBox.setItems(ParserUtil.getKeyStrings(selectedTypesMap));   	
				// setItems drops any selection in the target list, so the remove button is
				// disabled to match.
				removeCodeButton.setEnabled(false);
			}
		});

		removeCodeButton = new Button(buttonComposite, SWT.NONE);
		removeCodeButton.setText(SclmPlugin.getString("Buttons.ToLeft")); //$NON-NLS-1$
		removeCodeButton.setEnabled(false);
		removeCodeButton.addSelectionListener(new SelectionAdapter() {
			public void widgetSelected(SelectionEvent e) {
				// Removing a name that is not in the map does nothing. The available list is never
				// changed, so types are only copied, not moved.
				for (String selection: selectedTypesListBox.getSelection() ) {
					if (selection == null) selection = "";
					selectedTypesMap.remove(selection);
				}
                selectedTypesListBox.setItems(ParserUtil.getKeyStrings(selectedTypesMap)); 
				// After setItems nothing is selected, so the button must not stay enabled.
				removeCodeButton.setEnabled(false);
			}
		});

		selectedTypesListBox = new org.eclipse.swt.widgets.List(newComposite, SWT.BORDER | SWT.MULTI | SWT.V_SCROLL);
		GridData data6a = new GridData(SWT.FILL, SWT.FILL, true, true);
		data6a.heightHint = 10 * selectedTypesListBox.getItemHeight();
		selectedTypesListBox.setLayoutData(data6a);
		selectedTypesListBox.addSelectionListener(new SelectionAdapter() {
			public void widgetSelected(SelectionEvent e) {

				// activate the "<-" button when an item is selected
				if (selectedTypesListBox.getSelectionCount() > 0) {
					removeCodeButton.setEnabled(true);
				} else {
					removeCodeButton.setEnabled(false);
				}
			}
		});
 
		// This is for setting the cross language flag
		crossLangButton = new Button(composite, SWT.CHECK);
		crossLangButton.setText(SclmPlugin
				.getString("FLMINCLS.CrossLanguage")); //$NON-NLS-1$

		// Error label if validation failures occur
		errorLabel = new Label(composite, SWT.NONE);
		errorLabel.setLayoutData(new GridData(SWT.FILL, SWT.BOTTOM, false,
				true, 2, 1));

		// These calls must come after every widget above is created. initValues also needs
		// selectedTypesMap reset, and it overwrites the map's contents.
		setHelpIds();
		initContents();
		initValues();
		return composite;
	}

	protected void constrainShellSize() {
		super.constrainShellSize();
		// The minimum is the preferred size computed when the shell opens, so shrinking the dialog
		// can never clip its controls.
		getShell().setMinimumSize(getShell().computeSize(-1, -1));
	}

	/**
	 * Sets the help IDs for each component on this dialog
	 */
	protected void setHelpIds() {
		SclmPlugin.setHelp(nameText, "flmincls_name"); //$NON-NLS-1$
		SclmPlugin.setHelp(availableTypesListBox, "flmincls_types"); //$NON-NLS-1$
		SclmPlugin.setHelp(selectedTypesListBox, "flmincls_types"); //$NON-NLS-1$		
		SclmPlugin.setHelp(crossLangButton, "flmincls_crosslang"); //$NON-NLS-1$
	}

	/**
	 * Sets the input type of the name text widget.
	 */
	protected void initContents() {
		nameText.setType(278);
	}

	/**
	 * Initially sets the controls in this dialog to the values present in the
	 * FLMINCLS object
	 */
	public void initValues() {
		if (flmincls.getName() != null)
			nameText.setText(flmincls.getName());
		if (flmincls.getTypes() != null) {
		    // Types are stored as one comma-separated string, for example "A,,B" gives A and B.
		    // Blank entries are skipped, but other entries are kept untrimmed, so " A" keeps its
		    // space.
		    String[] typeNames = flmincls.getTypes().split(",");
			    selectedTypesMap.clear();
		    for (String type : typeNames) {
				if ((type != null) && (!type.trim().equals(""))) {
					selectedTypesMap.put(type,type);
				}
			}							
		    selectedTypesListBox.setItems(ParserUtil.getKeyStrings(selectedTypesMap));
		}
		crossLangButton.setSelection(flmincls.isCrosslang());
	}

	/**
	 * Make any changes to the contained FLMINCLS items, based on the state of
	 * the controls
	 */
	private void updateValues() {
		updateValues(flmincls);
	}

	/**
	 * Make any changes to the provided FLMINCLS item, based on the state of the
	 * controls
	 */
	private void updateValues(Flmincls flmincls) {
		flmincls.setName(nameText.getText());
		StringBuilder sb = new StringBuilder();

		// The selected types are joined with commas, for example A then B gives "A,B". With
		// nothing selected the result is "".
		for (String type : selectedTypesMap.keySet() ) 
			sb.append(type).append(",");
		// drop the trailing separator, if any
		if (sb.length() > 0)
			sb.delete(sb.length()-1, sb.length());
		flmincls.setTypes(sb.toString());

		flmincls.setCrosslang(new Boolean(crossLangButton.getSelection()));
	}

	/**
	 * Ensure that everything is valid and update the controlled FLMINCLS item
	 * 
	 * @see org.eclipse.jface.dialogs.Dialog#okPressed()
	 */
	protected void okPressed() {
		// On failure the dialog stays open and flmincls is left untouched. The record is only
		// written after validation passes.
		if (!isValid())
			return;
		// Update copy of record
		updateValues();
		super.okPressed();
	}

	/**
	 * Validates a copy of the FLMINCLS item filled from the controls.
	 * 
	 * @return true if the entered values are valid
	 */
	public boolean isValid() {
		errorLabel.setText(""); //$NON-NLS-1$
		// Validation runs on a clone, so a failed check never changes the caller's record.
		Flmincls copy = (Flmincls) flmincls.clone();
		updateValues(copy);
		ServerResult result = null;
		// New records go to the overload taking the isNew flag; edited records go to the one
		// taking editIndex instead.
		if (isNew)
			result = editor.getValidator().isFLMINCLSValid(copy, inclList,
					isNew);
		else
			result = editor.getValidator().isFLMINCLSValid(copy, inclList,
					editIndex);
		// A null result counts as valid.
		if (result != null && result.isError()) {
			errorLabel.setText(editor.getAUZRemoteTools().getLocalizer().localize(result.getErrorMessage()));
			// Focus only moves when the failing field is "name". Any other field just shows the
			// message.
			if (result.getErrorFieldName().equals("name")) //$NON-NLS-1$
				nameText.setFocus();
			return false;
		}
		return true;
	}

}
