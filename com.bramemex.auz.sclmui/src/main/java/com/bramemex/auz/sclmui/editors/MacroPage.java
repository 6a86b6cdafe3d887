/*
 * Editor page that lists the project's user macro definitions in a three-column table, with edit
 * and remove buttons. The constructor runs createContents, which builds the widgets and listeners,
 * then initPage, which makes Edit the shell's default button, then initValues, which fills the
 * table. Table rows map to userMacroList by index, so the selection lookup depends on both being
 * filled together in initValues. Edit and double-click open the definition through
 * EditSourceAction, and remove drops it from the project after confirmation.
 */
package com.bramemex.auz.sclmui.editors;

import com.bramemex.auz.core.parser.AUZManager;
import com.bramemex.auz.core.parser.UserMacroDefinition;
import com.bramemex.auz.sclmui.actions.EditSourceAction;
import com.bramemex.auz.sclmui.dialogs.ConfirmationDialog;
import com.bramemex.auz.sclmui.plugin.SclmPlugin;
import com.bramemex.auz.ui.Util;

import java.util.List;
import java.util.ListIterator;

import org.eclipse.swt.SWT;
import org.eclipse.swt.events.MouseAdapter;
import org.eclipse.swt.events.MouseEvent;
import org.eclipse.swt.events.SelectionAdapter;
import org.eclipse.swt.events.SelectionEvent;
import org.eclipse.swt.layout.GridData;
import org.eclipse.swt.layout.GridLayout;
import org.eclipse.swt.widgets.Button;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Label;
import org.eclipse.swt.widgets.Table;
import org.eclipse.swt.widgets.TableColumn;
import org.eclipse.swt.widgets.TableItem;

public class MacroPage extends Composite implements IAUZEditorPage {

	public static final String[] copyright = new String[] {
			"5655-U74\n",
			"\ufffd\ufffd Copyright Example Vendor, Inc. 2003, 2009 All Rights Reserved." };
    
	private ProjectEditor editor;
	/**
	 * List the current rows were built from; row i shows element i, and the list is replaced on
	 * every initValues.
	 */
	private List userMacroList;
	private Table table;
	private Button deleteButton;
	private Button editButton;
	
	/**
	 * Order matters: initValues fills the table that createContents makes, and initPage needs
	 * editButton to exist.
	 */
	public MacroPage(Composite parent, int style, ProjectEditor auzEditor) {
		super(parent, style);
		this.editor = auzEditor;
		createContents();
		initPage();
		initValues();
	}
	
	public void createContents() {

		// Two-column grid: the heading spans both columns, then the table and the button panel
		// share the next row.
		final GridLayout gridLayout = new GridLayout(2, false);
		setLayout(gridLayout);
		gridLayout.verticalSpacing = 10;

		Label macroLabel = new Label(this, SWT.LEFT);
		macroLabel.setLayoutData(new GridData(SWT.LEFT, SWT.CENTER, false, false, 2, 1));
		macroLabel.setText(SclmPlugin.getString("MacroPage.heading")); //$NON-NLS-1$
		
		table = new Table(this, SWT.SINGLE | SWT.BORDER | SWT.FULL_SELECTION);
		table.setHeaderVisible(true);
		table.setLinesVisible(true);
		GridData data = new GridData(SWT.FILL, SWT.FILL, true, true);
		// Size hints give the table a starting size of about 500 by 200 pixels, which it grows
		// from.
		data.heightHint = 200;
		data.widthHint = 500;
		table.setLayoutData(data);

		TableColumn col1 = new TableColumn(table, SWT.LEFT);
		col1.setText(SclmPlugin.getString("MacroPage.table.column1")); //$NON-NLS-1$
		col1.setWidth(120);
		TableColumn col2 = new TableColumn(table, SWT.LEFT);
		col2.setText(SclmPlugin.getString("MacroPage.table.column2")); //$NON-NLS-1$
		col2.setWidth(200);
		TableColumn col3 = new TableColumn(table, SWT.LEFT);
		col3.setText(SclmPlugin.getString("MacroPage.table.column3")); //$NON-NLS-1$
		col3.setWidth(120);
		
		// Any selection enables both buttons; only a removal disables them again.
		table.addSelectionListener(new SelectionAdapter() {
			public void widgetSelected(SelectionEvent e){	   
				if (table.getSelectionCount() > 0) {		
					editButton.setEnabled(true);
					editButton.setFocus();
					deleteButton.setEnabled(true);
				}	
			}
		});		
		
		table.addMouseListener(new MouseAdapter() {			
			public void mouseDoubleClick(MouseEvent e) {
				UserMacroDefinition userMacroDef = getSelectedUserMacro();
				if (userMacroDef != null) {
					openUserMacroDefinitionEditor(userMacroDef);
				}	
			}
		});
		
		Composite buttonPanel = new Composite(this, SWT.NONE);
		buttonPanel.setLayoutData(new GridData(SWT.FILL, SWT.CENTER, false, false));
		buttonPanel.setLayout(new GridLayout(1, false));
		
		editButton = new Button(buttonPanel, SWT.PUSH | SWT.CENTER);
		editButton.setLayoutData(new GridData(SWT.FILL, SWT.CENTER, false, false));
		editButton.setText(SclmPlugin.getString("EditButton.Label")); //$NON-NLS-1$
		editButton.setEnabled(false);
		Util.getButtonLayoutData(buttonPanel, editButton);		
	   		    	  
		editButton.addSelectionListener(new SelectionAdapter() {
			public void widgetSelected(SelectionEvent e){
				UserMacroDefinition userMacroDef = getSelectedUserMacro();
				if (userMacroDef != null) {
					openUserMacroDefinitionEditor(userMacroDef);
				}	
			}
		});	
		
		deleteButton = new Button(buttonPanel, SWT.PUSH | SWT.CENTER);
		deleteButton.setLayoutData(new GridData(SWT.FILL, SWT.CENTER, false, false));
		deleteButton.setText(SclmPlugin.getString("RemoveButton.Label")); //$NON-NLS-1$
		deleteButton.setEnabled(false);
		Util.getButtonLayoutData(buttonPanel, deleteButton);		
		
		deleteButton.addSelectionListener(new SelectionAdapter() {
			public void widgetSelected(SelectionEvent e){
				UserMacroDefinition userMacroDef = getSelectedUserMacro();
				if (userMacroDef == null)
					return;
				// A return value of 0 means confirmed; any other value leaves the project
				// unchanged.
				int buttonPressed = new ConfirmationDialog(getParent().getShell(), SclmPlugin.getString("MacroPage.confirmation"), SclmPlugin.getString("MacroPage.remove.msg")).open(); //$NON-NLS-1$ //$NON-NLS-2$
				if (buttonPressed != 0)
					return;
				AUZManager auzEditorInput = editor.getAUZEditorInput();
				// The editor rebuilds this page's table from the project when the project changes.
				auzEditorInput.removeFromProject(userMacroDef);
				// Both buttons are disabled because the selection no longer refers to a
				// definition.
				deleteButton.setEnabled(false);
				editButton.setEnabled(false);
			}
		});	
        setHelpIDs();
    }

	/**
	 * Looks the macro up by row index, so it is right only while the table and userMacroList are
	 * in step; gives null when nothing is selected.
	 */
	private UserMacroDefinition getSelectedUserMacro() {
		UserMacroDefinition userMacroDef = null;
		int selectedIndex = table.getSelectionIndex();
		if (selectedIndex != -1) {
			userMacroDef = (UserMacroDefinition)userMacroList.get(selectedIndex);
		}
		return userMacroDef;
	}
	
	/**
	 * Pressing Enter in the shell triggers Edit on this page.
	 */
	public void initPage(){
		getParent().getShell().setDefaultButton(editButton);
	}
	/**
	 * Takes the list from the editor input and rebuilds each row from it; a null library or member
	 * shows as an empty cell, and each row array is sized to the three columns.
	 */
	public void initValues() {
		AUZManager auzEditorInput = editor.getAUZEditorInput();
		userMacroList = auzEditorInput.getUserMacroDefinitions();
		table.removeAll();
		UserMacroDefinition userMacroDef = null;
		for (ListIterator it=userMacroList.listIterator(); it.hasNext(); ) {
			userMacroDef = (UserMacroDefinition)it.next();
			String[] row = new String[table.getColumnCount()];
			row[0] = userMacroDef.getPrototypeOperatorName();
			row[1] = userMacroDef.getLibrary() != null ? userMacroDef.getLibrary() : ""; //$NON-NLS-1$
			row[2] = userMacroDef.getMember() != null ? userMacroDef.getMember() : ""; //$NON-NLS-1$
			new TableItem(table, SWT.NONE).setText(row);
		}
	}
	
	/**
	 * Configures a new EditSourceAction with this editor and the macro, then runs it at once.
	 */
	private void openUserMacroDefinitionEditor(UserMacroDefinition userMacroDef) {
		EditSourceAction eaction = new EditSourceAction();
		eaction.setProjectEditor(this.editor);
		eaction.setPositionedMacro(userMacroDef);
		eaction.run();
	}
	
	/**
	 * Always reports valid, since this page checks no field.
	 */
	public boolean isValid() {
		return true;
	}

	/**
	 * Help is set only on the table.
	 */
	public void setHelpIDs() {
		SclmPlugin.setHelp(table, "user_macros_panel"); //$NON-NLS-1$
	}

	public ProjectEditor getProjectEditor() {
		return this.editor;
	}

	public void setProjectEditor(ProjectEditor projectEditor) {
		this.editor = projectEditor;
	}
	
}
