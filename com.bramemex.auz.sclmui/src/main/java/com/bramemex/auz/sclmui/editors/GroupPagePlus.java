/*
 * Provides the groups page of a project editor, showing the project's groups either as a tree
 * diagram drawn by TreeLayout or as an editable TableEditOrganizerPlus table, with a check button
 * switching between them through a StackLayout in GroupSetComposite. Buttons in the top row add,
 * edit, remove and comment groups, and each change goes to editor.getAUZEditorInput() and usually
 * ends with editor.reviewState(). Construction order matters: createContents builds the top row,
 * then GroupSetComposite creates the table and the tree layout and assigns the groupTable and
 * layout fields, and only then do setHelpIDs and initPage use them. Table rows are FlmgroupExt
 * objects, one per auth code of a group, so selections are mapped back to group names through
 * column ID_GROUP. Table edits pass column validators that show an error dialog on failure and
 * fire an object change that rebuilds the rows.
 */
package com.bramemex.auz.sclmui.editors;

import com.bramemex.auz.core.ext.ServerResult;
import com.bramemex.auz.core.parser.Flmgroup;
import com.bramemex.auz.core.utils.FlmgroupExt;
import com.bramemex.auz.core.utils.Localizer;
import com.bramemex.auz.core.utils.ParserUtil;
import com.bramemex.auz.core.validator.ValueValidator;
import com.bramemex.auz.sclmui.dialogs.GroupDialog;
import com.bramemex.auz.sclmui.dialogs.GroupOrTypeDeleteDialog;
import com.bramemex.auz.sclmui.plugin.SclmPlugin;
import com.bramemex.auz.sclmui.utils.AUZTextWidget;
import com.bramemex.auz.sclmui.utils.ObjectsUpdater;
import com.bramemex.auz.sclmui.utils.TableEditOrganizerPlus;
import com.bramemex.auz.sclmui.utils.TableEditOrganizerPlus.BooleanViewer;
import com.bramemex.auz.sclmui.utils.TableEditOrganizerPlus.ComboViewer;
import com.bramemex.auz.sclmui.utils.TableEditOrganizerPlus.FieldValidator;
import com.bramemex.auz.sclmui.utils.TableEditOrganizerPlus.FieldViewer;
import com.bramemex.auz.sclmui.utils.TableEditOrganizerPlus.TextViewer;
import com.bramemex.auz.sclmui.utils.figure.GroupFigure;
import com.bramemex.auz.sclmui.utils.figure.ITreeFigure;
import com.bramemex.auz.sclmui.utils.figure.SimpleGroupFigure;

import java.util.Arrays;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;

import org.eclipse.jface.dialogs.Dialog;
import org.eclipse.jface.dialogs.IDialogConstants;
import org.eclipse.jface.dialogs.MessageDialog;
import org.eclipse.jface.window.Window;
import org.eclipse.swt.SWT;
import org.eclipse.swt.custom.StackLayout;
import org.eclipse.swt.events.ModifyEvent;
import org.eclipse.swt.events.ModifyListener;
import org.eclipse.swt.events.MouseAdapter;
import org.eclipse.swt.events.MouseEvent;
import org.eclipse.swt.events.SelectionAdapter;
import org.eclipse.swt.events.SelectionEvent;
import org.eclipse.swt.events.SelectionListener;
import org.eclipse.swt.graphics.Point;
import org.eclipse.swt.layout.GridData;
import org.eclipse.swt.layout.GridLayout;
import org.eclipse.swt.widgets.Button;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Control;
import org.eclipse.swt.widgets.Group;
import org.eclipse.swt.widgets.Label;
import org.eclipse.swt.widgets.Shell;
import org.eclipse.swt.widgets.Table;
import org.eclipse.swt.widgets.TableItem;
import org.eclipse.ui.PlatformUI;

public class GroupPagePlus extends  Composite implements IAUZEditorPage {

    public static final String[] copyright = {
          "5655-U74\n", //$NON-NLS-1$
          "\ufffd\ufffd Copyright Example Corp. 2003, 2009 All Rights Reserved." }; //$NON-NLS-1$

	/**
	 * Text field for the name of a group to add; its contents drive the enabled state of
	 * newButton.
	 */
	private AUZTextWidget groupName;
	private Button newButton;
	private Button editButton;
	private Button removeButton;
	private Button commentButton;
	private Button defaltLayoutButton;
	private Button showTableButton;
	ProjectEditor editor;
	/**
	 * Read from the minimizeGroupsSize preference in initPage; it selects SimpleGroupFigure
	 * instead of GroupFigure when tree figures are built.
	 */
	public boolean isGroupMinimized;

	// Tree Parameters
	private boolean defaltLayout;
	/**
	 * Tree diagram of the groups, assigned in the GroupSetComposite constructor and shared by the
	 * tree listeners and the button handlers.
	 */
	TreeLayout layout;

	// Table Parameters
	TableEditOrganizerPlus groupTable;
	Button addAuthCodeButton, deleteButton;
	
	// fields identificators
    private static final int ID_GROUP = 0;     
    /**
     * These indices, with ID_GROUP above, are column positions. They index fields, fieldSizes,
     * fieldViewers and fieldValidators, and the cell text read with getText.
     */
    private static final int ID_PROMOTE = 1;   
    private static final int ID_BACKOUT = 2;   
    private static final int ID_OPTION = 3;    
    private static final int ID_KEY = 4;       
    private static final int ID_RESTORE = 5;       
    private static final int ID_AUTHCODE = 6;
    /**
     * Column of the group level, used as the default sort column when the table is shown.
     */
    private static final int ID_LEVEL = 7;
	
	/**
	 * The editor must be stored before createContents, because GroupSetComposite reads the
	 * editor's settings and input while it is being built.
	 */
	public GroupPagePlus(Composite parent, ProjectEditor editor) {
		super(parent, SWT.NONE);
		this.editor = editor;
		createContents();
	}

	public void createContents() {

		GridLayout layout = new GridLayout();
		layout.numColumns = 1;
		setLayout(layout);

		Composite topComposite = new Composite(this, SWT.NONE);
		topComposite.setLayoutData(new GridData(GridData.FILL_HORIZONTAL | GridData.VERTICAL_ALIGN_FILL));
		GridLayout topLayout = new GridLayout();
		// Eight columns hold the label, the name field, the five push buttons and the table check
		// box in one row.
		topLayout.numColumns = 8;
		topComposite.setLayout(topLayout);
		
		// calculate the size of the diagram from the font size
		GroupFigure.setHeight(TreeLayout.getFontHeight(topComposite));

		Label aLabel = new Label(topComposite, SWT.NONE);
		aLabel.setText(SclmPlugin.getString("GroupPage.Group_Name_8")); //$NON-NLS-1$

		groupName = new AUZTextWidget(topComposite, SWT.SINGLE | SWT.BORDER);
		GridData layoutData = new GridData();
		layoutData.widthHint = 90;
		groupName.setLayoutData(layoutData);
		// The same type number 245 is passed to ValueValidator.isValid in the name listener, so
		// the widget and the add-button check apply the same rule.
		groupName.setType(245);

		editButton = new Button(topComposite, SWT.PUSH);
		editButton.setText(SclmPlugin.getString("GroupPage.Edit_Group_7")); //$NON-NLS-1$
		// Edit, add, remove and comment start disabled and are enabled later by the name listener
		// and the selection listeners.
		editButton.setEnabled(false);

		newButton = new Button(topComposite, SWT.PUSH);
		newButton.setText(SclmPlugin.getString("GroupPage.Add_Group_9")); //$NON-NLS-1$
		newButton.setEnabled(false);

		removeButton = new Button(topComposite, SWT.PUSH);
		removeButton.setText(SclmPlugin.getString("GroupPage.Remove_Group_10")); //$NON-NLS-1$
		removeButton.setEnabled(false);

		commentButton = new Button(topComposite, SWT.PUSH);
		commentButton.setText(SclmPlugin.getString("GroupPage.Comments_11")); //$NON-NLS-1$
		commentButton.setEnabled(false);

		defaltLayoutButton = new Button(topComposite, SWT.PUSH);
		defaltLayoutButton.setText(SclmPlugin.getString("GroupPagePlus.0")); //$NON-NLS-1$
		defaltLayoutButton.setEnabled(true);
		
		showTableButton = new Button(topComposite, SWT.CHECK | SWT.LEFT);
		showTableButton.setText(SclmPlugin.getString("GroupPagePlus.1")); //$NON-NLS-1$
		showTableButton.setEnabled(true);

		// Creating GroupSetComposite assigns the groupTable and layout fields, so it has to come
		// before setHelpIDs and initPage, which use both.
		new GroupSetComposite(this);
		setHelpIDs();

		initPage();

	}

	public void initPage() {

		isGroupMinimized = SclmPlugin.getBooleanPreference("minimizeGroupsSize");  //$NON-NLS-1$
		this.groupName.addModifyListener(new ModifyListener() {

			@Override
			public void modifyText(ModifyEvent event) {
				// The add button is enabled only for a non-empty name that the validator accepts
				// with result 0, and it becomes the shell's default button so Enter adds the
				// group.
				if (groupName.getText().length() > 0
						&& ValueValidator.isValid(groupName.getText(), 245, false) == 0) {
					newButton.setEnabled(true);
					getParent().getShell().setDefaultButton(newButton);
				}
				else
					newButton.setEnabled(false);
			}

		});

		this.editButton.addSelectionListener(new SelectionAdapter() {

			@Override
			public void widgetSelected(SelectionEvent event) {
				String selectedNode = null;
				// In table mode, edit and comments are enabled only with exactly one selected row,
				// and column ID_GROUP holds the group name.
				if (showTableButton.getSelection())  
					selectedNode = groupTable.getTable().getItem(groupTable.getTable().getSelectionIndex()).getText(ID_GROUP);
				else
					selectedNode = layout.getSelectedNode();
				
				if (selectedNode == null)
					return;
				// The group name selected in either mode is the key into getGroupValues.
				Flmgroup flmgroup = (Flmgroup) editor.getAUZEditorInput().getGroupValues().get(selectedNode);
				openGroupDialog(flmgroup);
			}
		});

		this.newButton.addSelectionListener(new NewGroupListener());
		this.removeButton.addSelectionListener(new SelectionAdapter() {

			@Override
			public void widgetSelected(SelectionEvent event) {
				if (showTableButton.getSelection())  {
					int[] ii = groupTable.getTable().getSelectionIndices();
					// A LinkedHashMap collapses the rows of one group into a single name while
					// keeping selection order; selecting rows DEV/P and DEV/Q removes DEV once.
					Map selNodes = new LinkedHashMap();
					for (int i = 0; i < ii.length; i++) {
						String groupName = groupTable.getTable().getItem(ii[i]).getText(ID_GROUP);
						selNodes.put(groupName, groupName);
					}
					remove(selNodes.values().toArray());
					// Clearing the selection first keeps initTableValues from trying to reselect
					// rows of groups that were removed.
					groupTable.getTable().deselectAll();
					initTableValues();
					
				}
				else 
					remove(layout.getSelectedNodes().values().toArray());
			}
		});
		this.commentButton.addSelectionListener(new SelectionAdapter() {

			public void widgetSelected(SelectionEvent event) {
				String selectedNode = null;
				if (showTableButton.getSelection()) 
					selectedNode = groupTable.getTable().getItem(groupTable.getTable().getSelectionIndex()).getText(ID_GROUP);
				else
					selectedNode = layout.getSelectedNode();
				if (selectedNode == null)
					return;
				Flmgroup flmgroup = (Flmgroup) editor.getAUZEditorInput().getGroupValues().get(selectedNode);

				editor.editCommentsInProject(flmgroup);
			}
		});

		this.defaltLayoutButton.addSelectionListener(new SelectionAdapter() {

			public void widgetSelected(SelectionEvent event) {
				defaltLayout  = true;
				// The figures are rebuilt from current group values before the default arrangement
				// is drawn.
				layout.setObjects(getActualGroupFigureMap());
				layout.drawTreeByDefaults();
				editor.reviewState();
			}
		});


	}

	/**
	 * Validates backout group. It shouldn't be blank if restore flag is on
	 * 
	 * @return is backout group valid
	 */
	final boolean validateBackoutAndRestore(String pSubGroup, boolean pFlag) {
		// Returns false after showing message AUZ373 when restore is on and the backout group is
		// null or blank after trimming; for example restore on with backout "  " fails.
		if (pFlag && (pSubGroup == null || pSubGroup.trim().length() == 0)) {
			String string = editor.getAUZRemoteTools().getLocalizer().localize("AUZ373"); //$NON-NLS-1$
			callMessageDialog(string);
			return false;
		}
		return true;
	}

	/**
	 * Validates topmost key. Promote group must not be blank if the group is not a topmost one
	 * 
	 * @return is topmost key valid
	 */
	final boolean validateTopmostKey(String pSubGroup, boolean pFlag) {
		// Here pFlag is the key flag; a group without it must name a promote group, otherwise
		// message AUZ369 is shown and false is returned.
		if (pFlag==false &&(pSubGroup == null || pSubGroup.trim().length() == 0)) {
			String string = editor.getAUZRemoteTools().getLocalizer().localize("AUZ369"); //$NON-NLS-1$
			callMessageDialog(string);
			return false;
		}
		return true;
	}

	/**
	 * Opens a popup dialog with the given text
	 * 
	 * @param pText
	 *            given text
	 */
	final void callMessageDialog(String pText) {
		// The error dialog is parented to the active workbench window's shell and offers only an
		// OK button.
		MessageDialog dialog = new MessageDialog(PlatformUI.getWorkbench().getActiveWorkbenchWindow().getShell(),
				SclmPlugin.getString("GroupTableDialog.6"), //$NON-NLS-1$
				null, pText, MessageDialog.ERROR, new String[] { IDialogConstants.OK_LABEL }, 1);
		dialog.open();
	}

	/**
	 * Builds a name-to-figure map in the iteration order of getGroupValues; the LinkedHashMap
	 * keeps that order for the tree layout, and a repeated name would replace the earlier figure.
	 */
	private java.util.Map getActualGroupFigureMap() {
		java.util.Map result = new LinkedHashMap();
		for (Iterator iter = editor.getAUZEditorInput().getGroupValues().values().iterator(); iter.hasNext();) {
			Flmgroup flmgroup = (Flmgroup) iter.next();
			ITreeFigure groupFigure = createNewGroupFigure(flmgroup);
			result.put(groupFigure.getName(), groupFigure);
		}
		return result;
	}

	private ITreeFigure createNewGroupFigure(Flmgroup flmgroup) {
		ITreeFigure groupFigure;
		// The full GroupFigure is also told whether the group has an entry in getBackupGroups; the
		// minimized figure receives only the group and its auth codes.
		if (isGroupMinimized) {
			groupFigure = new SimpleGroupFigure(flmgroup, editor.getAUZEditorInput().getAllAuthCodesForGroup(flmgroup.getName()));
		} else
			groupFigure = new GroupFigure(flmgroup,
				(editor.getAUZEditorInput().getBackupGroups().get(flmgroup.getName())) != null, editor.getAUZEditorInput().getAllAuthCodesForGroup(flmgroup.getName()));
		return groupFigure;
	}

	/**
	 * Only the tree mode rebuilds anything; after a default-layout request the rebuild is skipped
	 * once so the default arrangement stays on screen.
	 */
	public void initValues() {
		if (!showTableButton.getSelection()) {
			if (!defaltLayout) {
				// checkBackupGroups runs before the figures are built, because GroupFigure reads
				// getBackupGroups.
				editor.getAUZEditorInput().checkBackupGroups();
				layout.setObjects(getActualGroupFigureMap());
				layout.drawTree();
			} else
				defaltLayout = false;
		}
		update();
		redraw();
	}
	
	

	/**
	 * Initiates contents of the table of AuthCodes
	 */
	public void initTableValues() {
		Table table = groupTable.getTable();
		// The selection is remembered as "name,authcode" from columns ID_GROUP and ID_AUTHCODE,
		// not by index, because the rows are rebuilt and may be reordered. For
		// example, the row DEV/P is stored as "DEV,P". A row with an empty code gives "DEV,",
		// which split returns as a single element, so that row is not reselected.
		int[] ii = table.getSelectionIndices(); // Selected items
		String[] sel = new String[ii.length];
		// Remember selected items identificators: name, authCode
		for (int i = 0; i < ii.length; i++) 
			sel[i] = table.getItem(ii[i]).getText(ID_GROUP) + "," + table.getItem(ii[i]).getText(ID_AUTHCODE);  //$NON-NLS-1$
		
		// The same list of tabular rows is given to setObjects and setInput.
		List flmgroups = editor.getAUZEditorInput().getGroupsInTabularForm(true);
		groupTable.setObjects(flmgroups);
		groupTable.setInput(flmgroups);
		
		// restore selection
		int idx = 0;
	    // Each rebuilt row is compared with the remembered keys, and the indices of matching rows
	    // are written over the front of ii; the scan stops once as many matches as remembered
	    // selections have been found.
	    for (int i = 0; i < table.getItemCount(); i++) {
	      String item = table.getItem(i).getText(ID_GROUP);
	      String ac = table.getItem(i).getText(ID_AUTHCODE);
	      for (int j = 0; j < sel.length; j++) {
	    	  String[] twoItems = sel[j].split(","); //$NON-NLS-1$
	    	  if (item.equals(twoItems[0]) && twoItems.length>1)
	    		  if (ac.equals(twoItems[1])) {
	    			  ii[idx++] = i;
	    			  break;
	    		  }
	      }
	      if (idx >= ii.length) break;
	    }
	    table.setSelection(ii);

	    // Button states follow the restored selection.
	    setTableButtonsEnabled();
	}

	
	/**
	 * Enables table-mode buttons from the current rows: any selected row of a generated group
	 * makes the selection read-only, add-auth-code, edit and comment need exactly one row, delete
	 * and remove need at least one, and default layout is disabled because it applies only to the
	 * tree.
	 */
	private void setTableButtonsEnabled() {
		boolean readonly = false;
		int[] ii = groupTable.getTable().getSelectionIndices();
		// Check for readonly state of remove-button
		for (int i = 0; i < ii.length; i++) {
			String group = groupTable.getTable().getItem(ii[i]).getText(ID_GROUP);
			Flmgroup flmgroup = (Flmgroup) editor.getAUZEditorInput().getGroupValues().get(group);
			if (flmgroup != null && flmgroup.isGenerated()) {
				readonly = true;
				break;
			}
		}

		int iNumberOfItems = groupTable.getTable().getSelectionCount();
		addAuthCodeButton.setEnabled(!readonly && iNumberOfItems == 1);
		deleteButton.setEnabled(!readonly && iNumberOfItems > 0);
		removeButton.setEnabled(!readonly && iNumberOfItems > 0);
		editButton.setEnabled(!readonly && iNumberOfItems == 1);
		commentButton.setEnabled(!readonly && iNumberOfItems == 1);
		defaltLayoutButton.setEnabled(false);
	}    	
	
	/**
	 * Bridges tree events to the page: a selection change recomputes the buttons and an open
	 * gesture edits the group carried by the event.
	 */
	class TreeObjectSelectionListener implements TreeLayout.ITreeObjectSelectionListener {

		public void treeObjectSelected(TreeLayout.TreeObjectSelectionEvent e) {
			int iNumberOfItems = e.getSelectionCount();
			setLayoutButtonsEnabled(iNumberOfItems);
		}

		public void treeObjectOpened(TreeLayout.TreeObjectSelectionEvent e) {
			openGroupDialog((Flmgroup) e.getObject());
		}

	}

	/**
	 * Computes tree-mode button states from the selection count; with no selection edit, remove
	 * and comment are off, and otherwise a selected generated group blocks edit and remove.
	 */
	private void setLayoutButtonsEnabled(int iNumberOfItems) {
		defaltLayoutButton.setEnabled(true);
		if (iNumberOfItems == 0) {
			editButton.setEnabled(false);
			removeButton.setEnabled(false);
			commentButton.setEnabled(false);
		} else {
	    	Object[] selNodes;
			boolean readonly = false;
			// In table mode the selected rows are collapsed to distinct group names, as in the
			// remove handler.
			if (showTableButton.getSelection()) {
				int[] ii = groupTable.getTable().getSelectionIndices();
				Map selNodesMap = new LinkedHashMap();
				for (int i = 0; i < ii.length; i++) {
					String groupName = groupTable.getTable().getItem(ii[i]).getText(ID_GROUP);
					selNodesMap.put(groupName, groupName);
				}
				selNodes = selNodesMap.values().toArray();
			} 
			else
		 	selNodes = layout.getSelectedNodes().values().toArray();

			for (int i = 0; i < selNodes.length; i++) {
				Flmgroup flmgroup = (Flmgroup) editor.getAUZEditorInput().getGroupValues().get((String)selNodes[i]);
				if (flmgroup != null && flmgroup.isGenerated()) {
					readonly = true;
					break;
				}
			}
			if (iNumberOfItems == 1) {
				editButton.setEnabled(!readonly);
				removeButton.setEnabled(!readonly);
				// Comments stay available for a single generated group, although editing and
				// removing it are blocked.
				commentButton.setEnabled(true);
			} else {
				editButton.setEnabled(false);
				removeButton.setEnabled(!readonly);
				commentButton.setEnabled(false);
			}
		}
	}

	/**
	 * Needs groupTable, so it runs only after GroupSetComposite has been created.
	 */
	public void setHelpIDs() {

		SclmPlugin.setHelp(this.groupName, "groups_group_name");  //$NON-NLS-1$

		SclmPlugin.setHelp(this, "groups_group_name");  //$NON-NLS-1$
		SclmPlugin.setHelp(this.groupTable.getTable(), "group_table_dialog_group_table"); 		 //$NON-NLS-1$

		SclmPlugin.setHelp(showTableButton, "show_in_tabular_form"); 		 //$NON-NLS-1$

	}

	/**
	 * The page never blocks validity itself; field checks happen in the table validators and the
	 * dialogs.
	 */
	public boolean isValid() {
		return true;
	}

	public ProjectEditor getProjectEditor() {
		return editor;
	}

	public void setProjectEditor(ProjectEditor aProjectEditor) {
		editor = aProjectEditor;

	}

	/**
	 * Adds a group named by the text field after the editor's validator accepts it; a null result
	 * counts as valid.
	 */
	class NewGroupListener extends SelectionAdapter {

		@Override
		public void widgetSelected(SelectionEvent event) {
			String newValue = groupName.getText();
			ServerResult res = editor.getValidator().isNewGroupNameValid(newValue);
			if (res != null && res.isError()) {
				SclmPlugin.showErrorDialog(SclmPlugin.getString("Error.title"), editor.getAUZRemoteTools().getLocalizer().localize(res.getErrorMessage())); //$NON-NLS-1$
				groupName.setFocus();
				return;
			}

			// A new group starts with its key flag set and the single auth code P.
			Flmgroup group = new Flmgroup(null, newValue);
			group.setKey(new Boolean(true));
			group.addAuthCode("P");  //$NON-NLS-1$

			editor.getAUZEditorInput().addToProject(group);

			// The field is cleared for the next name; the table is rebuilt only in table mode.
			groupName.setText(""); //$NON-NLS-1$
			groupName.setFocus();
			if (showTableButton.getSelection()) 
				initTableValues();

		}

	}

	/**
	 * The dialog edits a clone, so cancelling leaves the stored group untouched; the old backout
	 * and promote groups are captured before the dialog so checkEditedGroup can compare them with
	 * the edited values.
	 */
	final void openGroupDialog(Flmgroup flmgroup) {
		final Map authVals = editor.getAUZEditorInput().getAuthValues();
		Flmgroup editedGroup = (Flmgroup) flmgroup.clone();
		String oldBackoutGroup = flmgroup.getBackoutGroup();
		String oldPromoteGroup = flmgroup.getPromoteGroup();

		GroupDialog dialog = new GroupDialog(getParent().getShell(), editedGroup, ParserUtil.getKeyStrings(authVals),
				editor);
		if (dialog.open() == Dialog.OK) {
			// After OK the edited values are checked against the old links, copied into the
			// original object by ObjectsUpdater, and the group is replaced in the input by its id.
			editor.getAUZEditorInput().checkEditedGroup(oldBackoutGroup, oldPromoteGroup, editedGroup);
			new ObjectsUpdater(flmgroup, editedGroup).updateSourceObject();
			editor.getAUZEditorInput().replaceBy(flmgroup.getId(), editedGroup);
			editor.reviewState();
			if (showTableButton.getSelection()) 
				initTableValues();
			
		}
	}

	/**
	 * Does nothing until the tree layout exists.
	 */
	public void updateProjectGroupsCoordinates() {
		if (layout != null)
			layout.updateObjectCoordinates(getActualGroupFigureMap());
	}

	/**
	 * Removes the named groups one by one; names missing from getGroupValues are skipped and an
	 * empty array returns at once.
	 */
	private void remove(Object[] objects) {
		if (objects.length == 0)
			return;

		boolean globalConfirmation = false;
		boolean b = false, deleteTypes = false, globalCondeletegs = false;
		for (int i = 0; i < objects.length; i++) {
			Flmgroup group = (Flmgroup) editor.getAUZEditorInput().getGroupValues().get(objects[i]);
			if (group == null)
				continue;
			// While confirmation is on, each group shows its own dialog; once the user turns it
			// off, the answer and both options of that dialog apply to all remaining groups, so
			// for three groups, confirming the first with confirmation off removes all three the
			// same way.
			if (!globalConfirmation) {
				GroupOrTypeDeleteDialog diag1 = new GroupOrTypeDeleteDialog(getShell(), SclmPlugin
						.getString("GroupPage.2")  //$NON-NLS-1$
						+ " " + group.getName(), true); //$NON-NLS-1$
				b = (diag1.open() != Window.OK);
				globalConfirmation = diag1.isConfirmationOff();
				deleteTypes = diag1.isIncludeData();
				globalCondeletegs = diag1.isWithPromote();
			}
			// A cancelled dialog leaves b true and keeps the group.
			if (!b) {
				// When either check returns false, the AUZ804 key and the group name are localized
				// into an error and that group is skipped.
				if (!editor.getAUZEditorInput().checkGroupsWhichPromoteToThis(group)
						|| !editor.getAUZEditorInput().checkGroupTypesForGroup(group)) {
					callMessageDialog(editor.getAUZRemoteTools().getLocalizer().localize(
							"AUZ804" + " " + group.getName())); //$NON-NLS-1$ //$NON-NLS-2$
					continue;
				}

				// Groups promoting to this one are removed first when the dialog asked for it,
				// then the group's types, and only then the group itself.
				if (globalCondeletegs) {
					editor.getAUZEditorInput().removeGroupsWhichPromoteToThis(group, deleteTypes);
				}
				editor.getAUZEditorInput().removeGroupTypesForGroup(group, deleteTypes);
				editor.getAUZEditorInput().removeFromProject(group);

			}
		}
	}

	// Tree and table area
	class GroupSetComposite extends Group {

		protected Control tableControl = initTable();

		public GroupSetComposite(Composite parent) {
			super(parent, SWT.NONE);
			layout = new TreeLayout(this);
			layout.addTreeObjectSelectionListener(new TreeObjectSelectionListener());

			layout.addObjectChangeListener(new TreeLayout.IObjectChangeListener() {
				public void treeObjectChanged() {
					editor.reviewState();
				}
			});
			// The check button takes the saved tabular setting before createContents applies the
			// matching view.
			showTableButton.setSelection(editor.getAUZEditorInput().getSettings().isShowGroupsInTabularForm());  // Synchronize table button
			createContents();
		}

		@Override
		protected void checkSubclass() {
			// Disable the check that prevents subclassing of SWT
			// components
		}

		/*
		 * Creates content of the area with two layouts: tree and table
		 */
		protected void createContents() {
			// The stack shows either the table composite or the tree canvas as its top control.
			final StackLayout groupLayout = new StackLayout();
			setLayoutData(new GridData(GridData.FILL_BOTH));
			setLayout(groupLayout);

			SelectionListener listener = new SelectionAdapter() {

				 final public void widgetSelected(SelectionEvent event) {

					boolean showTable = showTableButton.getSelection(); 
					// Table mode rebuilds the rows and sorts them by level in ascending order.
					if (showTable) {
						groupLayout.topControl = tableControl;
						initTableValues();
				    	groupTable.getTable().setSortColumn(groupTable.getTable().getColumn(ID_LEVEL));  // set sort level
				    	groupTable.getTable().setSortDirection(SWT.UP);
				    	groupTable.refresh();
					} else {
						// Tree mode redraws the diagram and recomputes buttons from the tree's own
						// selection.
						groupLayout.topControl = layout.getCanvas();
						initValues();
						setLayoutButtonsEnabled(layout.getSelectedNodes().size());
					}

					// The initial call passes a null event, so the setting is saved and the editor
					// state reviewed only when the user toggles the button.
					if (event != null) {
						editor.getAUZEditorInput().getSettings().setShowGroupsInTabularForm(showTable);
						editor.reviewState();
					}
					
					// The selection of the view being left is carried into the view being shown.
					synchronizeSelection(showTable);
					
					// A new top control becomes visible only after the composite is laid out
					// again.
					GroupSetComposite.this.layout();
				}

			};
			showTableButton.addSelectionListener(listener);
			// Applies the initial mode without a user event.
			listener.widgetSelected(null);
		}

		/**
		 * Builds the table area: a row with the add-auth-code and delete buttons above the table,
		 * and returns the area as the table's stack control.
		 */
		private Control initTable() {
			final Composite treeComposite = new Composite(this, SWT.NONE);
			GridLayout groupLayout = new GridLayout(1,false);
			treeComposite.setLayout(groupLayout);

			groupLayout.verticalSpacing = 10;
			groupLayout.horizontalSpacing = 10;
			treeComposite.setLayoutData(new GridData(SWT.FILL, SWT.FILL, true, true));

			Composite buttonComposite = new Composite(treeComposite, SWT.NONE);
			buttonComposite.setLayout(new GridLayout(2,false));
			addAuthCodeButton = new Button(buttonComposite, SWT.NONE);
			addAuthCodeButton.setLayoutData(new GridData(SWT.FILL, SWT.CENTER, false, true));
			addAuthCodeButton.setText(SclmPlugin.getString("GroupTableDialog.8"));  //$NON-NLS-1$

			deleteButton = new Button(buttonComposite, SWT.NONE);
			deleteButton.setLayoutData(new GridData(SWT.FILL, SWT.CENTER, false, true));
			deleteButton.setText(SclmPlugin.getString("GroupTableDialog.9"));   //$NON-NLS-1$

			// Column titles come from one comma-separated localized string and are indexed by the
			// ID constants, so it has to yield all eight titles.
			String[] fields = ParserUtil.tokenizeNonStrict(SclmPlugin.getString("GroupTableDialog.0"), ",");   //$NON-NLS-1$  //$NON-NLS-2$
			int[] fieldSizes = new int[] { 80, 80, 80, 80, 60, 60 , 80, 80 };

			// One viewer per column in ID order; every editable column refuses edits for generated
			// groups through isModifiable.
			FieldViewer[] fieldViewers = new FieldViewer[] {
					new TextViewer(false, fields[ID_GROUP]) {
						@Override
						public String getDisplayedValue(Object item) {
							return ((FlmgroupExt) item).getGroup().getName();
						}
					},
					new ComboViewer(fields[ID_PROMOTE]) {
						@Override
						public String[] getChoices(Object object) {
							// The choices for the promote combo are the names from
							// getPromotedGroups plus an empty entry that clears the value.
							List promotedGroups = editor.getAUZEditorInput().getPromotedGroups(((FlmgroupExt) object).getGroup().getName());
							promotedGroups.add(""); //$NON-NLS-1$
							return ParserUtil.asStringArray(promotedGroups);
						}

						@Override
						public void setDisplayedValue(Object object, String value) {
							((FlmgroupExt) object).getGroup().setPromoteGroup(value);
						}

						@Override
						public String getDisplayedValue(Object object) {
							String value = ((FlmgroupExt) object).getGroup().getPromoteGroup();
							// A missing promote group is shown as an empty cell.
							return value==null ? "" : value;
						}

						public boolean isModifiable(Object object) {
							return !((FlmgroupExt) object).getGroup().isGenerated(); 
						}
					},
					new ComboViewer(fields[ID_BACKOUT]) {
						@Override
						public String[] getChoices(Object object) {
							// The choices for the backout combo are the names from getBackupGroups
							// plus an empty entry.
							List backupGroups = editor.getAUZEditorInput().getBackupGroups(((FlmgroupExt) object).getGroup().getName());
							backupGroups.add(""); //$NON-NLS-1$
							return ParserUtil.asStringArray(backupGroups);
						}

						@Override
						public void setDisplayedValue(Object object, String value) {
							((FlmgroupExt) object).getGroup().setBackoutGroup(value);
						}

						@Override
						public String getDisplayedValue(Object object) {
							String value = ((FlmgroupExt) object).getGroup().getBackoutGroup();
							return value == null ? "" :value; //$NON-NLS-1$
						}
						public boolean isModifiable(Object object) {
							return !((FlmgroupExt) object).getGroup().isGenerated(); 
						}
					},
					new ComboViewer(fields[ID_OPTION]) {
						@Override  
						public String[] getChoices(Object object) {
							// The option choices are the keys of the flmcontrols values.
							return ParserUtil.getKeyStrings(editor.getAUZEditorInput().getFlmcontrolsValues());
						}

						@Override
						public void setDisplayedValue(Object object, String value) {
							((FlmgroupExt) object).getGroup().setOptions(value);
						}

						@Override
						public String getDisplayedValue(Object object) {
							String value = ((FlmgroupExt) object).getGroup().getOptions();
							return value == null ? "" :value; //$NON-NLS-1$
						}
						public boolean isModifiable(Object object) {
							return !((FlmgroupExt) object).getGroup().isGenerated(); 
						}
					},
					new BooleanViewer(fields[ID_KEY], true) {
						@Override
						public Boolean getValue(Object object) {
							return ((FlmgroupExt) object).getGroup().getKey();
						}

						@Override
						public void setValue(Object object, Boolean value) {
							((FlmgroupExt) object).getGroup().setKey(value);
						}

						public boolean isModifiable(Object object) {
							return !((FlmgroupExt) object).getGroup().isGenerated(); 
						}
					},
					new BooleanViewer(fields[ID_RESTORE], true) {
						@Override
						public Boolean getValue(Object object) {
							return ((FlmgroupExt) object).getGroup().getRestore();
						}

						@Override
						public void setValue(Object object, Boolean value) {
							((FlmgroupExt) object).getGroup().setRestore(value);
						}

						public boolean isModifiable(Object object) {
							return !((FlmgroupExt) object).getGroup().isGenerated(); 
						}
					},
					new TextViewer(fields[ID_AUTHCODE], 8) {
						@Override
						public String getDisplayedValue(Object object) {
							FlmgroupExt fge = ((FlmgroupExt) object);
							if (fge.getGroup().getAuthCodes().size() == 0) {
								return ""; //$NON-NLS-1$
							}
							return (String) fge.getGroup().getAuthCodes().get(fge.getAcIndex());
						}

						@Override
						public void setDisplayedValue(Object object, String value) {
							// An empty list ignores a blank value and otherwise gets the
							// upper-cased value; a sole code cleared to blank empties the list;
							// any other value replaces the code at the row's index, so codes [P,
							// Q] with row index 1 and value "r" become [P, R].
							FlmgroupExt fge = ((FlmgroupExt) object);
							if (fge.getGroup().getAuthCodes().size() == 0) {
								if (value.trim().length() == 0)
									return;
								fge.getGroup().getAuthCodes().add(value.toUpperCase());
							} else if (fge.getGroup().getAuthCodes().size() == 1 && value.trim().length() == 0) {
								fge.getGroup().getAuthCodes().clear();
							} else {
								fge.getGroup().getAuthCodes().set(fge.getAcIndex(), value.toUpperCase());
							}
						}
						public boolean isModifiable(Object object) {
							return !((FlmgroupExt) object).getGroup().isGenerated(); 
						}
					},
					new TextViewer(false, fields[ID_LEVEL]) {
						@Override
						public String getDisplayedValue(Object object) {
							// The level is shown as decimal text and compared numerically, so
							// level 10 sorts after level 9.
							Integer i = new Integer(((FlmgroupExt) object).getLevel());
							return i.toString(); 
						}
						@Override
						public int compareTo(Object o1, Object o2) {
							int intValue1 = ((FlmgroupExt) o1).getLevel();
							int intValue2 = ((FlmgroupExt) o2).getLevel();
							return intValue1 - intValue2;
						}
					},
			};

			// One validator slot per column; the group, option and level slots stay null.
			FieldValidator[] fieldValidators = new FieldValidator[8];
			
			fieldValidators[ID_PROMOTE] = new FieldValidator() {
		      protected boolean isDisplayedValueValid0(Object object, final String pValue) {
			    // A new promote value is checked against the group's current key flag; on success
			    // the change is fired, and the table listener rebuilds the rows.
			    boolean valid = validateTopmostKey(pValue, ((FlmgroupExt) object).getGroup().isKey());    
			    if (valid)
			    	groupTable.fireObjectChanged();
			    return valid;
		      }
			};

			fieldValidators[ID_BACKOUT] = new FieldValidator() {
		      protected boolean isDisplayedValueValid0(Object object, final String pValue) {
			    // A new backout value is checked against the group's current restore flag.
			    boolean valid = validateBackoutAndRestore(pValue, ((FlmgroupExt) object).getGroup().isMemberRestore());    
			    if (valid)
			    	groupTable.fireObjectChanged();
			    return valid;
		      }
			};

			fieldValidators[ID_KEY] = new FieldValidator() {
		      protected boolean isDisplayedValueValid0(Object object, final String pValue) {
				 String promote = ((FlmgroupExt) object).getGroup().getPromoteGroup(); 
			     // Any displayed key value other than NO counts as key on, checked against the
			     // current promote group.
			     boolean valid = validateTopmostKey(promote, !pValue.equals("NO"));  //$NON-NLS-1$
			     if (valid)
			    	groupTable.fireObjectChanged();
			     return valid;
		      }
			};

			fieldValidators[ID_RESTORE] = new FieldValidator() {
		      protected boolean isDisplayedValueValid0(Object object, final String pValue) {
				 String backout = ((FlmgroupExt) object).getGroup().getBackoutGroup();	      
			     // Only the displayed value YES counts as restore on, checked against the current
			     // backout group.
			     boolean valid = validateBackoutAndRestore(backout, pValue.equals("YES")); //$NON-NLS-1$
			     if (valid)
				     groupTable.fireObjectChanged();
			     return valid;
		      }
			};
			
			fieldValidators[ID_AUTHCODE] = new FieldValidator() {
			      protected boolean isDisplayedValueValid0(Object object, final String pValue) {
			    	  // The group's codes are copied so that the row's own code can be dropped
			    	  // without changing the group.
			    	  List auth = new LinkedList();
			    	  for (Iterator<String> iter = (Iterator<String>) ((FlmgroupExt) object).getGroup().getAuthCodes().iterator(); iter.hasNext();) {
							String group = iter.next();
							auth.add(group);
			    	  }
			    	  // A blank value is accepted when the group has no codes.
			    	  if (auth.size() == 0 && pValue.trim().length() == 0)
			    		  return true;
			    	  // Dropping the row's own code keeps an unchanged value from counting as a
			    	  // duplicate.
			    	  auth.remove(((FlmgroupExt) object).getAcIndex());
					  String[] authArr = ParserUtil.asStringArray(auth);
					  // binarySearch needs the array sorted with the same case-insensitive order
					  // it searches with.
					  Arrays.sort(authArr, String.CASE_INSENSITIVE_ORDER);
					  String errorString = null;
					  // A value failing type 229 gives message AUZ440; a value already among the
					  // other codes, in any case, gives AUZ375, so with codes [P, Q] changing Q to
					  // "p" fails.
					  if (ValueValidator.isValid(pValue, 229, true) != 0) 
							errorString = editor.getAUZRemoteTools().getLocalizer().localize(Localizer.notlocalizedMessageToString("AUZ440", new String[] {pValue})); //$NON-NLS-1$
					  else if (Arrays.binarySearch(authArr, pValue, String.CASE_INSENSITIVE_ORDER)>=0) 
							errorString = editor.getAUZRemoteTools().getLocalizer().localize("AUZ375" + " " + pValue); //$NON-NLS-1$ //$NON-NLS-2$
					  else {
						  groupTable.fireObjectChanged();
						  return true;
					  }
					  
					  callMessageDialog(errorString);
					  return false;
			      }
				};
			

			// Rows can be selected several at a time across full width, which the remove and
			// delete handlers rely on.
			groupTable = new TableEditOrganizerPlus(treeComposite, SWT.FULL_SELECTION | SWT.MULTI | SWT.BORDER, true, fieldSizes, fieldViewers,
					fieldValidators);
			
			// Every accepted cell change rebuilds the rows and marks the editor state for review.
			groupTable.addObjectChangeListener(new TableEditOrganizerPlus.IObjectChangeListener() {
				public void objectChanged() {
					initTableValues();
					editor.reviewState();
				}
			});
			
			groupTable.getTable().addMouseListener(new MouseAdapter()
	        {
	      	  public void mouseDoubleClick(MouseEvent event)
	      	  {
	  			// A double click with no selected row is ignored; otherwise the group of the
	  			// selected row is opened for editing.
	  			int index = groupTable.getTable().getSelectionIndex();
	  			if (index == -1) return;
	  			String groupID = groupTable.getTable().getItem(index).getText(ID_GROUP);
				Flmgroup flmgroup = (Flmgroup) editor.getAUZEditorInput().getGroupValues().get(groupID);
	      		openGroupDialog(flmgroup);
	      	  }

	        });

			
			Table table = groupTable.getTable();
			table.setLayoutData(new GridData(SWT.FILL, SWT.FILL, true, true));
			table.setHeaderVisible(true);
			table.setLinesVisible(true);

			SclmPlugin.setHelp(addAuthCodeButton, "group_table_dialog_add_authcode_button"); //$NON-NLS-1$
			SclmPlugin.setHelp(deleteButton, "group_table_dialog_remove_group_button");  //$NON-NLS-1$
			// The selection and button listeners are added after the table exists.
			initTableContents();
			return treeComposite;
		}

		private void initTableContents() {
			groupTable.getTable().addSelectionListener(new SelectionAdapter() {

				public void widgetSelected(SelectionEvent e) {
					// Button states follow every change of the table selection.
					setTableButtonsEnabled();
				}

			});


			addAuthCodeButton.addSelectionListener(new SelectionAdapter() {

				public void widgetSelected(SelectionEvent e) {
					int iIndex = groupTable.getTable().getSelectionIndex();
					String groupID = groupTable.getTable().getItem(iIndex).getText(ID_GROUP);
					Flmgroup flmgroup = (Flmgroup) editor.getAUZEditorInput().getGroupValues().get(groupID);
					// The stored group is cloned so the new code is added to a copy that then
					// replaces the original by id.
					Flmgroup oldGroup = (Flmgroup) flmgroup.clone();
					if (oldGroup == null)
						return;
					// A group with no auth codes gets message AUZ659 and no dialog.
					if (oldGroup.getAuthCodes().size() == 0) {
						callMessageDialog(editor.getAUZRemoteTools().getLocalizer().localize("AUZ659" + " " + oldGroup.getName())); //$NON-NLS-1$ //$NON-NLS-2$
						return;
					}
					// The dialog gets the existing codes so it can reject duplicates.
					AddAuthCodeDialog dialog = new AddAuthCodeDialog(GroupSetComposite.this.getShell(), oldGroup.getAuthCodes());
					if (dialog.open() == Dialog.OK) {
						oldGroup.getAuthCodes().add(dialog.getAC());
						editor.getAUZEditorInput().replaceBy(oldGroup.getId(), oldGroup);
						initTableValues();
					}
				}

			});

			deleteButton.addSelectionListener(new SelectionAdapter() {

				public void widgetSelected(SelectionEvent e) {
					int[] ii = groupTable.getTable().getSelectionIndices();
					List groupGarbage = new LinkedList();
					List groupNames = new LinkedList();
					// Selected rows are processed from last to first, and each row removes its own
					// code from a clone that replaces the stored group.
					for (int i = ii.length - 1; i >= 0; i--) {
						String groupID = groupTable.getTable().getItem(ii[i]).getText(ID_GROUP);
						Flmgroup flmgroup = (Flmgroup) editor.getAUZEditorInput().getGroupValues().get(groupID);
						if (flmgroup == null)
							return;
						// lastGroupEntry reads the stored group as already updated by earlier
						// rows, so deleting rows DEV/P and DEV/Q first removes Q while two codes
						// remain, then finds P as the last code and collects DEV for removal.
						if (lastGroupEntry(flmgroup.getName())) {
							groupGarbage.add(flmgroup);
							groupNames.add(flmgroup.getName());
						}

						String acValue = groupTable.getTable().getItem(ii[i]).getText(ID_AUTHCODE);
						Flmgroup oldGroup = (Flmgroup) flmgroup.clone();
						oldGroup.getAuthCodes().remove(acValue);
						editor.getAUZEditorInput().replaceBy(flmgroup.getId(), oldGroup);
					}
					// Groups that lost their last code are removed through remove, with its
					// confirmation dialog.
					remove(groupNames.toArray());
					groupTable.getTable().deselectAll();
					initTableValues();
				}
			});

		}

		/**
		 * Check, is last authcode removed for group
		 * 
		 * @param group
		 *            - group name
		 * @return true, if group is to be removed
		 */
		private boolean lastGroupEntry(String group) {
			// True when the group is unknown or has at most one auth code.
			Flmgroup flmgroup = (Flmgroup) editor.getAUZEditorInput().getGroupValues().get(group);
			if (flmgroup != null && flmgroup.getAuthCodes().size() > 1)
				return false;
			return true;
		}

		/**
		 * Carries the selection between views: entering the table selects rows by the tree's
		 * selected group names, and leaving it passes the selected rows' distinct group names to
		 * the tree.
		 */
		private void synchronizeSelection(boolean showTable) {
			if (showTable) {
				Map selNodes = layout.getSelectedNodes();   
				if (selNodes.size() == 0) {
					groupTable.getTable().deselectAll();
					return;
				}
				
				TableItem[] items = groupTable.getTable().getItems();
				String[] groupNames = new String[items.length];
				for (int i = 0; i < items.length; i++) {
					groupNames[i] = items[i].getText(ID_GROUP);
				}
				int[] ii = new int[selNodes.size()];
				int idx = 0;
				for (Object name: selNodes.values()) {
					int i = 0;
					// The search stops at the first row with the matching name, so only the first
					// row of each group is selected.
					for (; i < groupNames.length; i++) {
						if (groupNames[i].equals(name))
							break;
					}						
					ii[idx] = i;
					idx++;
				}
				groupTable.getTable().setSelection(ii);
				setTableButtonsEnabled();
			}
			else {  
				 // Rows of one group collapse to a single tree node name.
				 Map selTableNodes = new LinkedHashMap();
				int[] ii = groupTable.getTable().getSelectionIndices();
				for (int i = 0; i < ii.length; i++) {
					String groupName = groupTable.getTable().getItem(ii[i]).getText(ID_GROUP);
					selTableNodes.put(groupName, groupName);
				}
				layout.setSelectedNodes(selTableNodes);
				setLayoutButtonsEnabled(layout.getSelectedNodes().size());
			}
		}
		

	}

	/**
	 * Asks for a new auth code and rejects a code that fails its type check or duplicates one in
	 * the given list.
	 */
	class AddAuthCodeDialog extends Dialog {

		private String[] acList;

		private AUZTextWidget acName;
		private Label errorLabel;
		private String ac;

		protected AddAuthCodeDialog(Shell shell, List acList) {
			super(shell);
			// The codes are sorted case-insensitively so isValid can search them with
			// binarySearch.
			this.acList = ParserUtil.asStringArray(acList);
			Arrays.sort(this.acList, String.CASE_INSENSITIVE_ORDER);
			this.ac = null;
			setShellStyle(getShellStyle() | SWT.RESIZE);
		}

		@Override
		protected void configureShell(Shell shell) {
			super.configureShell(shell);
			shell.setText(SclmPlugin.getString("GroupTableDialog.12")); //$NON-NLS-1$
			shell.setImage(SclmPlugin.getDefault().getImage("abouticon16.gif"));  //$NON-NLS-1$
		}

		@Override
		protected Control createDialogArea(Composite parent) {
			Composite composite = (Composite) super.createDialogArea(parent);
			GridLayout compositeLayout = new GridLayout();
			compositeLayout.numColumns = 2;
			composite.setLayout(compositeLayout);

			Label groupNameLabel = new Label(composite, SWT.NONE);
			groupNameLabel.setText(SclmPlugin.getString("GroupTableDialog.13")); //$NON-NLS-1$

			this.acName = new AUZTextWidget(composite, SWT.BORDER);
			GridData acNameLayout = new GridData(SWT.FILL, SWT.CENTER, false, false);
			acName.setLayoutData(acNameLayout);
			// Same type number 229 as the table's auth code validator.
			acName.setType(229);

			errorLabel = new Label(composite, SWT.NONE);
			GridData errorLabelLayot = new GridData(SWT.FILL, SWT.BOTTOM, true, true, 2, 1);
			errorLabel.setLayoutData(errorLabelLayot);

			SclmPlugin.setHelp(acName, "group_table_dialog_authcode");  //$NON-NLS-1$
			return composite;
		}

		/**
		 * The dialog closes only for valid input, and the stored code is the trimmed text.
		 */
		protected void okPressed() {

			if (!isValid())
				return;
			else
				ac = acName.getText().trim();
			super.okPressed();

		}

		/**
		 * The error label is cleared first so a message from an earlier attempt does not remain
		 * after a correction.
		 */
		public boolean isValid() {

			errorLabel.setText(""); //$NON-NLS-1$
			if (!acName.isValid(true)) {
				errorLabel.setText(editor.getAUZRemoteTools().getLocalizer().localize(
						Localizer.notlocalizedMessageToString("AUZ440", new String[] { this.acName.getText() }))); //$NON-NLS-1$
				acName.setFocus();
				return false;
			} else if (Arrays.binarySearch(this.acList, this.acName.getText(), String.CASE_INSENSITIVE_ORDER) >= 0) {
				errorLabel.setText(editor.getAUZRemoteTools().getLocalizer().localize("AUZ375" + " " + this.acName.getText())); //$NON-NLS-1$ //$NON-NLS-2$
				acName.setFocus();
				return false;
			}

			return true;

		}

		protected Point getInitialSize() {

			Point initialSize = super.getInitialSize();
			// The width is fixed at 330 while the height keeps the computed value.
			return new Point(330, initialSize.y);
		}

		/**
		 * Null unless the dialog was closed with OK.
		 */
		public String getAC() {
			return ac;
		}

	}

}
