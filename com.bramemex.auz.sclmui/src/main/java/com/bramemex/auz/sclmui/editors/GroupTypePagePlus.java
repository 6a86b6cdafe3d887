package com.bramemex.auz.sclmui.editors;

import com.bramemex.auz.core.parser.Flmatver;
import com.bramemex.auz.core.parser.Flmgroup;
import com.bramemex.auz.core.parser.Flmtype;
import com.bramemex.auz.core.utils.Allocation;
import com.bramemex.auz.core.utils.AllocationPDS;
import com.bramemex.auz.core.utils.ParserUtil;
import com.bramemex.auz.core.utils.debug.Logger;
import com.bramemex.auz.sclmui.dialogs.GroupTypeDeleteDialog;
import com.bramemex.auz.sclmui.dialogs.GroupTypeDialogPlus;
import com.bramemex.auz.sclmui.dialogs.GroupTypeModelDialog;
import com.bramemex.auz.sclmui.dialogs.GroupTypeNewDialog;
import com.bramemex.auz.sclmui.dialogs.GroupTypeUpdateDialog;
import com.bramemex.auz.sclmui.plugin.SclmPlugin;

import java.util.Arrays;
import java.util.Iterator;
import java.util.LinkedList;
import java.util.Map;

import org.eclipse.jface.dialogs.IDialogConstants;
import org.eclipse.jface.dialogs.MessageDialog;
import org.eclipse.jface.window.Window;
import org.eclipse.swt.SWT;
import org.eclipse.swt.events.MouseAdapter;
import org.eclipse.swt.events.MouseEvent;
import org.eclipse.swt.events.SelectionAdapter;
import org.eclipse.swt.events.SelectionEvent;
import org.eclipse.swt.events.SelectionListener;
import org.eclipse.swt.layout.GridData;
import org.eclipse.swt.layout.GridLayout;
import org.eclipse.swt.widgets.Button;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Group;
import org.eclipse.swt.widgets.List;
import org.eclipse.ui.PlatformUI;

/**
 * The page with group types
 *
 */
public class GroupTypePagePlus extends Composite implements IAUZEditorPage {

	public static final String[] copyright = {"5655-U74\n",
			"\ufffd\ufffd Copyright Example Vendor Corp. 2003, 2009 All Rights Reserved."};

	/**
	 * Switches both lists between name order and type-then-group order. The check box starts from
	 * this field, which is false at first.
	 */
	private boolean sortbytype;

	private List sourceList;
	private List targetList;
	private Button addButton;
	private Button removeButton;
	private Button addAllButton;
	private Button removeAllButton;

	private Button newButton;
	private Button editButton;
	private Button commentButton;

	private Button modelButton;
	
	/**
	 * Keyed by the names shown in the source and target lists. Both maps are replaced on every
	 * initValues.
	 */
	private Map defaultGroupTypes;
	private Map groupTypes;
	private Button sortByTypeCheck;
	private ProjectEditor editor;

	/**
	 * Class constructor
	 * 
	 * @param parent
	 */
	public GroupTypePagePlus(Composite parent, ProjectEditor editor) {
		// The editor must be set before initValues, which reads the group types from it.
		// createContents must come first, because initValues reads the target list's selection.
		super(parent, SWT.NONE);
		setProjectEditor(editor);
		createContents();
		initValues();
	}

	public void createContents() {

		// Four columns: source list, move buttons, target list and edit buttons. The sort check
		// box above the lists spans all four.
		GridLayout layout = new GridLayout();
		layout.horizontalSpacing = 10;
		layout.verticalSpacing = 10;
		layout.numColumns = 4;
		this.setLayout(layout);

		// -- sort by type
		sortByTypeCheck = new Button(this, SWT.CHECK);
		sortByTypeCheck.setLayoutData(new GridData(SWT.LEFT, SWT.CENTER,
				false, false, 4, 1));
		sortByTypeCheck.setText(SclmPlugin
				.getString("GroupTypePagePlus.0"));

		// -- column with source list box
		Group sourceContainer = new Group(this, SWT.NONE);
		// With zero size hints and grab-excess, the source column takes a share of the free space
		// instead of widening to fit its longest entry.
		GridData sourceGridData = new GridData(SWT.FILL, SWT.FILL, true, true);
		sourceGridData.widthHint = 0;
		sourceGridData.heightHint = 0;
		sourceContainer.setLayoutData(sourceGridData);
		sourceContainer.setText(SclmPlugin
				.getString("GroupTypePagePlus.1"));
		sourceContainer.setLayout(new GridLayout());

		sourceList = new List(sourceContainer, SWT.BORDER | SWT.MULTI | SWT.V_SCROLL
				| SWT.H_SCROLL);
		// 4 is the value of SWT.FILL, used here for both alignments.
		GridData givf = new GridData(4, 4, true, true);
		givf.widthHint = 0;
		sourceList.setLayoutData(givf);

		// -- column with buttons
		Composite buttonContainer = new Composite(this, SWT.NONE);
		GridData gridData = new GridData(SWT.CENTER, SWT.CENTER,
				false, false);
		gridData.widthHint = 40;
		buttonContainer.setLayoutData(gridData);
		GridLayout layout2 = new GridLayout();
		layout2.verticalSpacing = 10;
		buttonContainer.setLayout(layout2);

		addButton = new Button(buttonContainer, SWT.NONE);
		addButton.setLayoutData(new GridData(SWT.FILL, SWT.CENTER, true, false));
		addButton.setText(">");

		addAllButton = new Button(buttonContainer, SWT.NONE);
		addAllButton.setLayoutData(new GridData(SWT.FILL, SWT.CENTER, true,
				false));
		addAllButton.setText(">>");

		removeButton = new Button(buttonContainer, SWT.NONE);
		removeButton.setLayoutData(new GridData(SWT.FILL, SWT.CENTER, true,
				false));
		removeButton.setText("<");

		removeAllButton = new Button(buttonContainer, SWT.NONE);
		removeAllButton.setLayoutData(new GridData(SWT.FILL, SWT.CENTER, true,
				false));
		removeAllButton.setText("<<");

		// -- column with target list box

		Group targetContainer = new Group(this, SWT.NONE);
		GridData targetGridData = new GridData(SWT.FILL, SWT.FILL, true, true);
		targetContainer.setLayoutData(targetGridData);
		targetContainer.setText(SclmPlugin
				.getString("GroupTypePagePlus.6"));
		targetContainer.setLayout(new GridLayout());

		targetList = new List(targetContainer, SWT.BORDER | SWT.MULTI | SWT.V_SCROLL
				| SWT.H_SCROLL);
		targetList.setLayoutData(new GridData(SWT.FILL, SWT.FILL, true, true));

		// -- final column with buttons -- //

		Composite modelButtonContainer = new Composite(this, SWT.NONE);
		GridData ggd = new GridData(SWT.CENTER, SWT.CENTER, false,
				false);

		modelButtonContainer.setLayoutData(ggd);
		GridLayout glyt = new GridLayout();
		modelButtonContainer.setLayout(glyt);

		editButton = new Button(modelButtonContainer, SWT.NONE);
		editButton.setLayoutData(new GridData(SWT.FILL, SWT.CENTER, false,
				false));
		editButton.setText(SclmPlugin
				.getString("GroupTypePagePlus.7"));

		newButton = new Button(modelButtonContainer, SWT.NONE);
		newButton.setLayoutData(new GridData(SWT.FILL, SWT.CENTER, false, false));
		newButton.setText(SclmPlugin
				.getString("GroupTypePagePlus.8"));

		commentButton = new Button(modelButtonContainer, SWT.NONE);
		commentButton.setLayoutData(new GridData(SWT.FILL, SWT.CENTER, false, false));
		commentButton.setText(SclmPlugin
				.getString("GroupTypePagePlus.9"));


		modelButton = new Button(modelButtonContainer, SWT.NONE);
		modelButton.setLayoutData(new GridData(SWT.FILL, SWT.CENTER, false, false));
		modelButton.setText(SclmPlugin
				.getString("GroupTypePagePlus.10"));

		setHelpIDs();
		initPage();
	}

	/**
	 * Loads help IDs for each control on the page.
	 */
	public void setHelpIDs() {
		SclmPlugin.setHelp(sourceList, "grouptype_combinations");
		SclmPlugin.setHelp(targetList, "grouptype_allocations");
		SclmPlugin.setHelp(sortByTypeCheck, "grouptype_sortby_type");
		SclmPlugin.setHelp(modelButton, "grouptype_page_model");
		SclmPlugin.setHelp(addAllButton, "grouptype_manipulate_buttons");
		SclmPlugin.setHelp(addButton, "grouptype_manipulate_buttons");
		SclmPlugin.setHelp(removeAllButton, "grouptype_manipulate_buttons");
		SclmPlugin.setHelp(removeButton, "grouptype_manipulate_buttons");
		SclmPlugin.setHelp(newButton, "grouptype_add_button");
	}

	/**
	 * Initializes the content of the page.
	 */
	public void initPage() {

		// The listener below toggles the field rather than reading the check box, so the two stay
		// in step only because both start from this value.
		sortByTypeCheck.setSelection(sortbytype);
		// Enter in the shell triggers Edit.
		getParent().getShell().setDefaultButton(editButton);

		// -- sort by type
		sortByTypeCheck.addSelectionListener(new SelectionAdapter() {
			public void widgetSelected(SelectionEvent se) {
				sortbytype = !sortbytype;
				initValues();
			}
		});

		modelButton.addSelectionListener(new SelectionAdapter() {
			public void widgetSelected(SelectionEvent se) {

				// ... IF the selected group type already has an allocated
				// data set, pops-up the alert dialog: this action is not available
				// ... ELSE
				// opens the model dialog

				// check the selection
				int selected = targetList.getSelectionIndex();
				if (selected == -1)// no selected grouptype
					return;


				// The list shows the map's keys, so a null lookup means the list is out of step
				// with the map, and nothing is done.
				Flmatver src = (Flmatver) groupTypes.get(targetList
						.getItem(selected));
				if (src == null)
					return;

				// check whether the data set of the group type is allocated
				if (null != src.getMainAllocation()) {
					String dsn = editor.getAUZEditorInput().getResolver()
							.resolveGroupTypePDS(src.getGroupName(), src.getTypeName());
					Allocation atv = editor.getAUZRemoteTools()
							.getAllocation( dsn);
					// A non-null result means the data set already exists remotely, so the model
					// action is refused.
					if (null != atv) {
						new MessageDialog(SclmPlugin.getActiveWorkbenchShell(),
								SclmPlugin
										.getString("GroupTypePagePlus.11"), null,
								SclmPlugin.getString("Errors.1"), 1,
								new String[] { IDialogConstants.OK_LABEL }, 1)
								.open();
						return;
					}
				}

				// open the dialog
				GroupTypeModelDialog dialog = new GroupTypeModelDialog(
						getShell(), groupTypes, src.getName());
				if (dialog.open() != Window.OK)
					return;

				// IF OK was pressed THEN
				// assign allocation from the selected group type to current
				Flmatver dst = (Flmatver) groupTypes.get(dialog
						.getSelectedGroupType());
				// The selected type's allocation is cloned, so the two group types never share one
				// allocation object.
				src.setMainAllocation((AllocationPDS) dst
						.getMainAllocation().clone());

			}
		});

		newButton.addSelectionListener(new NewButtonAction());
		editButton.addSelectionListener(new EditButtonAction());
		targetList.addMouseListener(new TargetListBoxAction());

		addButton.addSelectionListener(new AddButtonAction());
		addAllButton.addSelectionListener(new AddAllButtonAction());
		removeButton.addSelectionListener(new RemoveButtonAction());
		removeAllButton.addSelectionListener(new RemoveAllButtonAction());
		commentButton.addSelectionListener(new EditCommentButtonAction());
	}

	public void initValues() {
		// select values from properties

		// remember current selection of the allocations list
		int[] indices = targetList.getSelectionIndices();

		// take default group types from properties
		defaultGroupTypes = editor.getAUZEditorInput().getDefaultGroupTypes(editor.getAUZRemoteTools().getDefaults());
		// Keys are expected in group.type form; sortByType depends on the dot.
		String[] items = ParserUtil.getStringValues(defaultGroupTypes.keySet());
		if (sortbytype) {
			items = sortByType(items);
		} else {
			Arrays.sort(items, String.CASE_INSENSITIVE_ORDER);
		}
		sourceList.setItems(items);

		// initialize target list
		groupTypes = editor.getAUZEditorInput().getGroupTypes();
		items = ParserUtil.getStringValues(groupTypes.keySet());
		if (sortbytype) {
			items = sortByType(items);
		} else {
			Arrays.sort(items, String.CASE_INSENSITIVE_ORDER);
		}
		// setItems drops the selection. It is restored by position, so after entries are added or
		// removed the same indices may mark different entries.
		targetList.setItems(items);

		// restore selection
		targetList.setSelection(indices);

	}

	/////////////////////////////////////////////////////////////
	// manipulate lists
	//---------------------------------------------------------//

	/**
	 * Add a group_type from source list to target list or modify it
	 * 
	 * @param selected -
	 *            indices of group_type
	 */
	private void addGroupTypes(int selected[]) {

		boolean needsRefresh = false;

		// IF no selected items in the source list THEN
		if (selected.length == 0) {
			return;
		}

		// isOK keeps the last answer. Once the user turns confirmation off, every later entry
		// whose allocation differs is applied or skipped by that answer, with no further dialog.
		boolean isOK = false;
		boolean confirmationOff = false;
		editor.getAUZEditorInput().clearGroupTypesTemporary();
		for (int i = 0; i < selected.length; i++) {
			// for each selected item get content
			String name = sourceList.getItem(selected[i]);
			// The project receives a clone, not the default object itself.
			Flmatver newType = (Flmatver) ((Flmatver) defaultGroupTypes.get(name)).clone();
			Flmatver currType = (Flmatver) groupTypes.get(name);
			if (currType != null) {
				AllocationPDS ai = newType.getMainAllocation();
				AllocationPDS ci = currType.getMainAllocation();
				// An entry whose allocation already matches the default is left as it is, with no
				// prompt.
				boolean equals = ai.isAllocationEquals(ci);
				if (equals == false) { // it will make a modify
					if (!confirmationOff) {
						GroupTypeUpdateDialog dialog = new GroupTypeUpdateDialog(
								getShell(), newType.getGroupName() + '/'
										+ newType.getTypeName(),
								selected.length > 1);
						isOK = dialog.open() == Window.OK;
						confirmationOff = dialog.isConfirmationOff();
					}
					if (isOK) {
						editor.getAUZEditorInput().addGroupTypeToProject(newType);
						needsRefresh = true;
					}
				}
			} else { // create new group type
				editor.getAUZEditorInput().addGroupTypeToProject(newType);
				needsRefresh = true;
			}
		}

		// The lists are rebuilt only when something was added. groupTypes is re-read below either
		// way.
		if (needsRefresh)
			initValues();

		groupTypes = editor.getAUZEditorInput().getGroupTypes();
		editor.getAUZEditorInput().clearGroupTypesTemporary();
		editor.reviewState();
	}

	/**
	 * Open dialog to edit comments for selected group definition
	 */
	private void editCommentsTypesHandler() {
		// get current selection
		if (targetList.getSelectionCount() > 0) {
			// With a multiple selection, only the single entry reported by getSelectionIndex is
			// edited.
			int k = targetList.getSelectionIndex();
			String item = targetList.getItem(k);
			Flmatver current = (Flmatver) groupTypes.get(item);

			if (current == null)
				return;
			editor.editCommentsInProject(current);
		}
	}
	
	/**
	 * Edit allocation for the selected target_list
	 */
	private void openGroupTypeDialog() {
		// Any failure, including getItem on an index of -1, is logged, and no change is applied.
		try {
			int k = targetList.getSelectionIndex();
			String item = targetList.getItem(k);
			Flmatver current = (Flmatver) groupTypes.get(item);
			if (current == null)
				return;
			// clone the original object and pass the clone to managed dialog 
			Flmatver copy = (Flmatver) current.clone();
			GroupTypeDialogPlus dialog = new GroupTypeDialogPlus(getParent()
					.getShell(), editor, copy);
			if (dialog.open() != Window.OK)
				return;
			//apply updated data
			editor.getAUZEditorInput().replaceBy(current.getId(), copy);
	
		} catch (Exception e) {
			Logger.thrown(e);
		}
	}
	/////////////////////////////////////////////////////////////
	// sort by type
	//---------------------------------------------------------//

	/**
	 * Sorts the list by TYPE and then by GROUP
	 * 
	 * @param items
	 *            of items to sort
	 * @return array of sorted items
	 */
	private String[] sortByType(String[] items) {
		// Every item must contain a dot. Without one, indexOf gives -1 and substring(0, -1)
		// throws.
		String group, type;
		int j;
		// Swapping to type.group makes the type the primary sort key. For example, PROD.ASM,
		// DEV.COBOL and DEV.ASM become ASM.PROD, COBOL.DEV and ASM.DEV. These sort to ASM.DEV,
		// ASM.PROD, COBOL.DEV and swap back to DEV.ASM, PROD.ASM, DEV.COBOL.
		String[] reversenames = new String[items.length];
		for (int i = 0; i < items.length; i++) {
			j = items[i].indexOf(".");
			type = items[i].substring(j + 1);
			group = items[i].substring(0, j);
			reversenames[i] = type + "." + group;
		}
		Arrays.sort(reversenames, String.CASE_INSENSITIVE_ORDER);
		for (int i = 0; i < reversenames.length; i++) {
			j = reversenames[i].indexOf(".");
			type = reversenames[i].substring(j + 1);
			group = reversenames[i].substring(0, j);
			// The results are written into the caller's array, which is also the one returned.
			items[i] = type + "." + group;
		}
		return items;
	}
	////////////////////////////////////////////////////////////////////
	// class declaration 
	//-----------------------------------------------------------------//

	/**
	 * Action to remove all group types
	 */
	class RemoveAllButtonAction implements SelectionListener {

		public RemoveAllButtonAction() {
			super();
		}

		/**
		 * @see SelectionListener#widgetDefaultSelected(org.eclipse.swt.events.SelectionEvent)
		 */
		public void widgetDefaultSelected(SelectionEvent e) {
		}

		/**
		 * @see SelectionListener#widgetSelected(org.eclipse.swt.events.SelectionEvent)
		 */
		public void widgetSelected(SelectionEvent e) {

			// check the selected group type
			if (targetList.getItems().length == 0)
				return;
			boolean includeData = false;

			// show confirmation dialog
			GroupTypeDeleteDialog dialog = new GroupTypeDeleteDialog(getShell(),
					SclmPlugin
							.getString("GroupTypePagePlus.15"), false);

			//check the response
			if (dialog.open() != Window.OK)
				return;
			includeData = dialog.isIncludeData();
			// The removal call gets a separate list, not the map's live values view.
			java.util.List list = new LinkedList();
			for (Iterator iter = groupTypes.values().iterator(); iter.hasNext();) {
				Flmatver current = (Flmatver) iter.next();
				list.add(current);
			}
			editor.getAUZEditorInput().removeGroupTypeFromProject(list, includeData);
                        
			targetList.deselectAll();
		}
	}

	/**
	 * Action to remove one group type. It can be removed physically or
	 * just deleted from the AUZSCLM file.
	 */
	class RemoveButtonAction implements SelectionListener {

		public RemoveButtonAction() {
			super();
		}
		public void widgetDefaultSelected(SelectionEvent e) {
		}
		public void widgetSelected(SelectionEvent e) {

			// check the selected group type
			if ( targetList.getSelectionCount() == 0 )
				return;

			//get selected elements of target list
			
			String[] selectedStrings = targetList.getSelection();
			// removeData holds the last answer. Once confirmation is turned off, that answer is
			// reused for every later entry.
			boolean gOK;
			// check availability of selected elements in project list and collect those elements
			Map current = editor.getAUZEditorInput().getGroupTypes();
			// selectionList and dataList are filled in step. The n-th flag says whether the data
			// of the n-th group type is removed as well.
			java.util.List selectionList = new LinkedList();
			java.util.List dataList = new LinkedList();
			int removeData = 0;
            boolean dataResponse = false;
            boolean hasProtGenerated = false;
			for (int i=0; i < selectedStrings.length; i++) {
				Flmatver ca = (Flmatver)current.get(selectedStrings[i]);
				// discard the protected group type
				if (ca.isGenerated()) {
					// Generated entries are skipped. They are reported once, after the loop, with
					// AUZ800.
					hasProtGenerated = true;
					continue;
				}
				gOK = editor.getAUZEditorInput().checkGroupType(ca);
				// An entry that fails checkGroupType gets its own AUZ804 error and is kept.
				if(gOK == false) {
					new MessageDialog(
							PlatformUI
									.getWorkbench()
									.getActiveWorkbenchWindow()
									.getShell(),
							SclmPlugin
									.getString("GroupTableDialog.6"),
							null,
							editor.getAUZRemoteTools().getLocalizer().localize(
									"AUZ804 " + ca.getName()),
							MessageDialog.ERROR, new String[] { IDialogConstants.OK_LABEL }, 
							1).open();
					continue;
				}
				// Until confirmation is turned off, each entry gets its own dialog. Cancel skips
				// only that entry, and the next one is asked again.
				if (!dataResponse) {
					// show confirmation dialog
					GroupTypeDeleteDialog dialog = new GroupTypeDeleteDialog(getShell(),
							SclmPlugin
							.getString("GroupTypePage.Confirmation_msg_16_1") +" "+
							ca.getGroupName() + "/" + ca.getTypeName() + " " +
							SclmPlugin
							.getString("GroupTypePage.Confirmation_msg_16_2"), selectedStrings.length>1);
					//check the response
                    if (dialog.open() != Window.OK) continue;
					removeData = dialog.isIncludeData()?1:0; //YES
                    dataResponse = dialog.isConfirmationOff();
				}
				selectionList.add(ca);
				dataList.add(new Boolean(removeData > 0));
			}
			// remove collected elements
			Iterator iter = selectionList.iterator();
			// Removal starts only after every selected entry has been checked and confirmed.
			Iterator dter = dataList.iterator();
			while(iter.hasNext()) {
				Flmatver bi =(Flmatver) iter.next(); 
				boolean ati = ((Boolean)dter.next()).booleanValue();
				editor.getAUZEditorInput().removeGroupTypeEx(bi, ati);
			}
            // show dialog with warning
			if (hasProtGenerated) {
				// msg: protected group types cannot be removed
				new MessageDialog(
						PlatformUI
								.getWorkbench()
								.getActiveWorkbenchWindow()
								.getShell(),
						SclmPlugin
								.getString("GroupTableDialog.6"),
						null,
						editor.getAUZRemoteTools().getLocalizer().localize(
								"AUZ800"),
						MessageDialog.ERROR, new String[] { IDialogConstants.OK_LABEL }, 
						1).open();
			}
			// refresh lists
			initValues();
			targetList.deselectAll();
		}
	}

	/**
	 * Action to add all group types of the source list to the project.
	 */
	class AddAllButtonAction implements SelectionListener {

		public AddAllButtonAction() {
			super();
		}

		/**
		 * @see SelectionListener#widgetDefaultSelected(org.eclipse.swt.events.SelectionEvent)
		 */
		public void widgetDefaultSelected(SelectionEvent e) {
		}

		/**
		 * @see SelectionListener#widgetSelected(org.eclipse.swt.events.SelectionEvent)
		 */
		public void widgetSelected(SelectionEvent e) {

			// remember current selected items
			int[] selection = sourceList.getSelectionIndices();
			// select all
			sourceList.selectAll();
			// get indices
			int[] indices = sourceList.getSelectionIndices();
			// The user's earlier source selection is restored. Only the full index list, 0 to n-1,
			// is passed on.
			sourceList.setSelection(selection);
			addGroupTypes(indices);
		}
	}

	/**
	 * Action to add the group types selected in the source list
	 * to the project.
	 */
	class AddButtonAction implements SelectionListener {

		public AddButtonAction() {
			super();
		}

		/**
		 * @see SelectionListener#widgetDefaultSelected(org.eclipse.swt.events.SelectionEvent)
		 */
		public void widgetDefaultSelected(SelectionEvent e) {
		}

		/**
		 * @see SelectionListener#widgetSelected(org.eclipse.swt.events.SelectionEvent)
		 */
		public void widgetSelected(SelectionEvent e) {

			int[] indices = sourceList.getSelectionIndices();
			addGroupTypes(indices);
		}
	}

	/**
	 * This class governs creation of a new group type in a list and
	 * its appending to the current project group types container.
	 * Does not open the edit dialog to set actual combination members.
	 */
	class NewButtonAction implements SelectionListener {

		public NewButtonAction() {
			super();
		}

		/* (non-Javadoc)
		 * @see org.eclipse.swt.events.SelectionListener#widgetDefaultSelected(org.eclipse.swt.events.SelectionEvent)
		 */
		public void widgetDefaultSelected(SelectionEvent e) {
		}

		/* (non-Javadoc)
		 * @see org.eclipse.swt.events.SelectionListener#widgetSelected(org.eclipse.swt.events.SelectionEvent)
		 */
		public void widgetSelected(SelectionEvent e) {

			// take group values from properties
			Map groupValues = editor.getAUZEditorInput().getGroupValues();
			// take type values from properties
			Map typeValues = editor.getAUZEditorInput().getTypesValues();
	
			// open the new group type dialog
			GroupTypeNewDialog dialog = new GroupTypeNewDialog(getShell(),
					groupValues, typeValues, editor.getAUZEditorInput()
							.getDefaultGroupTypes(editor.getAUZRemoteTools().getDefaults()), editor
							.getAUZEditorInput().getGroupTypes());

			if (dialog.open() != Window.OK)
				return;

			String group = dialog.getSelectedGroup();
			String type = dialog.getSelectedType();

			// append new element to the target container
			editor.getAUZEditorInput().clearGroupTypesTemporary();
			// Every new group type starts with a clone of the default version allocation.
			AllocationPDS defaultAlloc = editor.getAUZRemoteTools()
					.getDefaults().getAtver()
					.getVersionAllocation();
			// typesObject stays null for a name containing '*'. Such an entry carries only the
			// group and type names, and the existence check below adds it without comparing
			// allocations.
			Flmgroup groupObject = null;
			Flmtype typesObject = null;
			Flmatver ca = null;
			// create combinations element normally
			if (  (group.indexOf("*") == -1 
					&& type.indexOf("*")== -1)) {
				groupObject = (Flmgroup) groupValues.get(group);
				typesObject = (Flmtype) typeValues.get(type);

				ca = new Flmatver(null, groupObject, typesObject);
			} else  {// group or type contains a wildcard
				ca =new Flmatver(null);
				ca.setGroupName(group);
				ca.setTypeName(type);
			}
			// initialize version allocation of new group type by the default setting 
			ca.setVersionAllocation((AllocationPDS) defaultAlloc.clone());
			
			// check if Flmatver already exists 
			Flmatver exist = (Flmatver) editor.getAUZEditorInput().getGroupTypes().get(ca.getName());
			if (exist != null && typesObject != null) {
				// now shall check allocation comparing to existing one
				AllocationPDS ai = typesObject.getAllocation();
				AllocationPDS ci = exist.getMainAllocation();
				// An equal allocation means there is nothing to change. This return also skips the
				// second clear and the list refresh.
				boolean equals = ai.isAllocationEquals(ci);
				// exit, if equal
				if (equals)
					return;
				// it will make a modify
				GroupTypeUpdateDialog gdialog = new GroupTypeUpdateDialog(
						getShell(), ca.getGroupName() + '/' + ca.getTypeName(),
						false);
				if (gdialog.open() == Window.OK) {
					editor.getAUZEditorInput().addGroupTypeToProject(ca);
				}
			} else {
				// add it to the project group types
				editor.getAUZEditorInput().addGroupTypeToProject(ca);
			}
			editor.getAUZEditorInput().clearGroupTypesTemporary();
			// .......................//
			// REFRESH BOTH LISTS //
			// .......................//
			initValues();
		}
		
	}


	/**
	 * This class governs opening the group type edit dialog 
	 * for the selected group type.
	 */
	class EditButtonAction implements SelectionListener {

		public void widgetDefaultSelected(SelectionEvent e) {
		}

		public void widgetSelected(SelectionEvent e) {

			if (targetList.getSelectionCount() > 0)
				openGroupTypeDialog();
		}

	}
	/**
	 * This class opens the comment editor for the selected group type
	 * while pressed the comment button  
	 */
	class EditCommentButtonAction extends SelectionAdapter {
		public void widgetSelected(SelectionEvent event) {
			editCommentsTypesHandler();
		}
	}
	/**
	 * This class governs opening the group type edit dialog
	 * for the group type double-clicked in the target list.
	 */
	class TargetListBoxAction extends MouseAdapter {

		public void mouseDoubleClick(MouseEvent mouseevent) {
			if (targetList.getSelectionIndex() != -1)
				openGroupTypeDialog();
		}
	}

	public ProjectEditor getProjectEditor() {
		return editor;
	}

	/**
	 * This page has no input to check, so it always reports valid.
	 */
	public boolean isValid() {
		return true;
	}

	public void setProjectEditor(ProjectEditor auzEditor) {
		editor = auzEditor;
	}

}
