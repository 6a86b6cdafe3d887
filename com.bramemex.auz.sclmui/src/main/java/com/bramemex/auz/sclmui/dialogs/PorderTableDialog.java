/*
 * Edits a list of translator entries, each keyed by its compile name, in two stacked tables. The
 * upper table lists the entries and the lower table lists the allocations of the single selected
 * entry. The constructor copies the incoming list into porderMap, which is the only store the
 * upper table is rebuilt from. Selecting rows calls updateContents, which reloads the lower table
 * from the chosen entry's own allocation list and turns buttons on or off. Allocation add, edit,
 * remove and move change that list in place and then reload the table. okPressed turns the map
 * values into a new list, which callers read back through getPorderList.
 */
package com.bramemex.auz.sclmui.dialogs;

import com.bramemex.auz.core.parser.PorderAllocationObject;
import com.bramemex.auz.core.parser.PorderTranslatorObject;
import com.bramemex.auz.core.utils.Localizer;
import com.bramemex.auz.core.utils.ParserUtil;
import com.bramemex.auz.sclmui.plugin.SclmPlugin;
import com.bramemex.auz.sclmui.utils.TableEditOrganizerPlus;
import com.bramemex.auz.sclmui.utils.TableEditOrganizerPlus.FieldViewer;
import com.bramemex.auz.sclmui.utils.TableEditOrganizerPlus.TextViewer;

import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import org.eclipse.jface.dialogs.TitleAreaDialog;
import org.eclipse.jface.window.Window;
import org.eclipse.swt.SWT;
import org.eclipse.swt.events.MouseEvent;
import org.eclipse.swt.events.MouseListener;
import org.eclipse.swt.events.SelectionAdapter;
import org.eclipse.swt.events.SelectionEvent;
import org.eclipse.swt.graphics.Point;
import org.eclipse.swt.layout.GridData;
import org.eclipse.swt.layout.GridLayout;
import org.eclipse.swt.widgets.Button;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Control;
import org.eclipse.swt.widgets.Group;
import org.eclipse.swt.widgets.Shell;

/**
 * Porder table dialog
 * 
 * 
 */
public class PorderTableDialog extends TitleAreaDialog {

	public static final String[] copyright = {"5655-U74\n", "\ufffd\ufffd Copyright Rocket Software, Inc. 2003, 2009 All Rights Reserved." };

	// views
	private TableEditOrganizerPlus porderTable;
	/**
	 * Shows the allocation list of the one selected entry; it is emptied whenever the upper table
	 * has zero or several rows selected.
	 */
	private TableEditOrganizerPlus porderAllocTable;
	private Button newButton;
	private Button removeButton;
	private Button newAllocButton;
	private Button removeAllocButton;
	private Button editAllocButton;
	private Button upAllocButton;
	private Button downAllocButton;
	
	// items
	private Map porderMap;
	/**
	 * Holds the caller's list until OK is pressed, then a new list built from porderMap; after
	 * Cancel, getPorderList returns the list that was passed in.
	 */
	private List porderList;
	private Localizer localizer;
	
	// construct dialog
	public PorderTableDialog(Shell parent, List porderList, Localizer localizer) {
		super(parent);
		// Adding RESIZE lets the user resize the shell; constrainShellSize then stops it from
		// shrinking below its packed size.
		setShellStyle(getShellStyle() | SWT.RESIZE);
		this.localizer = localizer;
	    this.porderList = porderList;
	    
	    // A LinkedHashMap keeps rows in input order; if two input entries share a compile name,
	    // the later one replaces the earlier value but keeps the position where that key first
	    // appeared.
	    this.porderMap = new LinkedHashMap();
	    for (Iterator iter = porderList.iterator(); iter.hasNext();) {
	    	PorderTranslatorObject o = (PorderTranslatorObject) iter.next();
			porderMap.put(o.getCompile(), o);
		}
	}

	protected void configureShell(Shell newShell) {
		super.configureShell(newShell);
		newShell.setText(SclmPlugin.getString("Sclm.title"));
		newShell.setImage(SclmPlugin.getDefault().getImage("abouticon16.gif"));
	}
	
	
	protected Control createDialogArea(Composite parent) {
		Composite area = (Composite) super.createDialogArea(parent);

		Composite panel = new Composite(area, SWT.NONE);
		panel.setLayoutData(new GridData(SWT.FILL, SWT.FILL, false, true));
		panel.setLayout(new GridLayout(1, false));
		
		//
		// Porder table group
		//
		Group porderGroup = new Group(panel, SWT.NONE);
		porderGroup.setLayoutData(new GridData(SWT.FILL, SWT.FILL, false, true));
		GridLayout porderGroupLayout = new GridLayout();
		porderGroupLayout.numColumns = 2;
		porderGroup.setLayout(porderGroupLayout);
		porderGroup.setText(SclmPlugin.getString("PorderTableDialog.0")); 
		
		//
		// Porder table
		//
		{
			GridData porderTableLayout = new GridData(SWT.FILL, SWT.FILL, true, true);
			porderTableLayout.heightHint = 150;

			// Both column tables index tokens 0 and 1, so each resource string must split into at
			// least two comma-separated names or the array access fails.
			String columnNames[] = ParserUtil.tokenizeNonStrict(SclmPlugin.getString("PorderValidation.Table.ColumnNames"), ","); 
			int columnWidth[] = {100, 300};
			int columnTextLimits[] = {8,16};
			// Only the callname column is editable; keeping the compile column read-only means a
			// row's compile name always matches its key in porderMap.
			boolean columnEditable[] = {false, true};

			FieldViewer columnInfo[] = {
					//
					// Compile program name
					new TextViewer(columnEditable[0], columnNames[0], columnTextLimits[0]) {
						public String getDisplayedValue(Object element) {
							PorderTranslatorObject o = (PorderTranslatorObject) element;
							return o.getCompile();
						}									
					},

					// Callname
					new TextViewer(columnEditable[1], columnNames[1], columnTextLimits[1]) {
						public String getDisplayedValue(Object element) {
							PorderTranslatorObject o = (PorderTranslatorObject) element;
							String callname = o.getCallnam();
							return ParserUtil.asNonNullString(callname);
						}
						// Writes straight into the shared object held by porderMap, so the edit is
						// carried back on OK without any map update.
						public void setDisplayedValue(Object element, String value) {
							PorderTranslatorObject o = (PorderTranslatorObject) element;
							o.setCallnam(value);
						}									
					},
			};
			// create table
			porderTable = new TableEditOrganizerPlus(porderGroup, false, columnWidth, columnInfo);
			porderTable.getTable().setLayoutData(porderTableLayout);
			porderTable.getTable().setLinesVisible(true);

			// add selection listener
			porderTable.getTable().addSelectionListener(new SelectionAdapter() {
				public void widgetSelected(SelectionEvent e) {
					updateContents();
				}
			});
		}
		
		// porder table buttons
		Composite porderTableButtons = new Composite(porderGroup, SWT.NONE);
		porderTableButtons.setLayout(new GridLayout(1, false));
		
		// 'new' button
		newButton = new Button(porderTableButtons, SWT.PUSH | SWT.CENTER);
		newButton.setLayoutData(new GridData(SWT.FILL, SWT.CENTER, true, false));
		newButton.setText(SclmPlugin.getString("AddButton.Label"));
		// New is always available, while Remove waits for a selection; updateContents keeps Remove
		// in step afterwards.
		newButton.setEnabled(true);
		newButton.addSelectionListener(new SelectionAdapter() {
			public void widgetSelected(SelectionEvent e) {
				addPorderItem();
			}			
		});
		
		// 'remove' button
		removeButton = new Button(porderTableButtons, SWT.PUSH | SWT.CENTER);
		removeButton.setLayoutData(new GridData(SWT.FILL, SWT.CENTER, true, false));
		removeButton.setText(SclmPlugin.getString("RemoveButton.Label"));
		removeButton.setEnabled(false);
		removeButton.addSelectionListener(new SelectionAdapter() {
			public void widgetSelected(SelectionEvent e) {
				deletePorderItems();
			}			
		});

		//
		// Porder allocations table group
		//
		Group porderAllocGroup = new Group(panel, SWT.NONE);
		porderAllocGroup.setLayoutData(new GridData(SWT.FILL, SWT.FILL, false, true));
		GridLayout porderAllocGroupLayout = new GridLayout();
		porderAllocGroupLayout.numColumns = 2;
		porderAllocGroup.setLayout(porderAllocGroupLayout);
		porderAllocGroup.setText(SclmPlugin.getString("PorderTableDialog.1")); 

		
		//
		// Porder allocations table
		//
		{
			GridData porderTableLayout = new GridData(SWT.FILL, SWT.FILL, true, true);
			porderTableLayout.heightHint = 150;

			String columnNames[] = ParserUtil.tokenizeNonStrict(SclmPlugin.getString("PorderValidation.Allocations.ColumnNames"), ","); 
			int columnWidth[] = {200, 200};
			int columnTextLimits[] = {1, 8};
			// Both allocation columns are read-only; allocation values are changed only through
			// the allocation dialog opened by Add or Edit.
			boolean columnEditable[] = {false, false};

			FieldViewer columnInfo[] = {
					//
					// Types list
					new TextViewer(columnEditable[0], columnNames[0], columnTextLimits[0]) {
						public String getDisplayedValue(Object element) {
							PorderAllocationObject o = (PorderAllocationObject) element;
							String list = o.getIoTypesCommaString();
							return ParserUtil.asNonNullString(list);
						}									
					},

					// DDname
					new TextViewer(columnEditable[1], columnNames[1], columnTextLimits[1]) {
						public String getDisplayedValue(Object element) {
							PorderAllocationObject o = (PorderAllocationObject) element;
							String ddname = o.getDdName();
							return ParserUtil.asNonNullString(ddname, " ");
						}
					},
			};
			// create table
			porderAllocTable = new TableEditOrganizerPlus(porderAllocGroup, false, columnWidth, columnInfo);
			porderAllocTable.getTable().setLayoutData(porderTableLayout);
			porderAllocTable.getTable().setLinesVisible(true);

			// add listeners
			porderAllocTable.getTable().addSelectionListener(new SelectionAdapter() {
				public void widgetSelected(SelectionEvent e) {
					updateAllocContents();
				}
			});
			// Double-clicking a row uses the same handler as the Edit button, so both paths open
			// the same edit dialog.
			porderAllocTable.getTable().addMouseListener(new PorderEditRequestHandler());
		}
		
		// porder allocation table buttons
		Composite porderTableButtons2 = new Composite(porderAllocGroup, SWT.NONE);
		porderTableButtons2.setLayout(new GridLayout(1, false));
		
		// 'new' button
		newAllocButton = new Button(porderTableButtons2, SWT.PUSH | SWT.CENTER);
		newAllocButton.setLayoutData(new GridData(SWT.FILL, SWT.CENTER, true, false));
		newAllocButton.setText(SclmPlugin.getString("AddButton.Label_1"));
		// All allocation buttons start disabled because no entry is selected when the dialog
		// opens; updateContents enables New once exactly one entry is selected.
		newAllocButton.setEnabled(false);
		newAllocButton.addSelectionListener(new SelectionAdapter() {
			public void widgetSelected(SelectionEvent e) {
				addAllocationItem();
			}			
		});

		// 'remove' button
		removeAllocButton = new Button(porderTableButtons2, SWT.PUSH | SWT.CENTER);
		removeAllocButton.setLayoutData(new GridData(SWT.FILL, SWT.CENTER, true, false));
		removeAllocButton.setText(SclmPlugin.getString("RemoveButton.Label_1"));
		removeAllocButton.setEnabled(false);
		removeAllocButton.addSelectionListener(new SelectionAdapter() {
			public void widgetSelected(SelectionEvent e) {
				deleteAllocationItems();
			}			
		});

		// 'edit'button
		editAllocButton = new Button(porderTableButtons2, SWT.PUSH | SWT.CENTER);
		editAllocButton.setLayoutData(new GridData(SWT.FILL, SWT.CENTER, true, false));
		editAllocButton.setText(SclmPlugin.getString("EditButton.Label"));
		editAllocButton.setEnabled(false);
		editAllocButton.addSelectionListener(new PorderEditRequestHandler());

		// 'move up' button
		upAllocButton = new Button(porderTableButtons2, SWT.PUSH | SWT.CENTER);
		upAllocButton.setLayoutData(new GridData(SWT.FILL, SWT.CENTER, true, false));
		upAllocButton.setText(SclmPlugin.getString("UpButton.Label_1"));
		upAllocButton.setEnabled(false);
		upAllocButton.addSelectionListener(new SelectionAdapter() {
			public void widgetSelected(SelectionEvent e) {
				// The argument 0 moves the selected allocation up and 1 moves it down;
				// moveAllocationItem ignores any other value.
				moveAllocationItem(0);
			}			
		});


		// 'move down' button
		downAllocButton = new Button(porderTableButtons2, SWT.PUSH | SWT.CENTER);
		downAllocButton.setLayoutData(new GridData(SWT.FILL, SWT.CENTER, true, false));
		downAllocButton.setText(SclmPlugin.getString("DownButton.Label_2"));
		downAllocButton.setEnabled(false);
		downAllocButton.addSelectionListener(new SelectionAdapter() {
			public void widgetSelected(SelectionEvent e) {
				moveAllocationItem(1);
			}			
		});

		// set help ids
		setHelpIds();
		
		// Runs only after every widget exists: initContents sets the title and message, and
		// initValues fills the upper table from porderMap.
		initContents();
		initValues();
		return panel;
	}
	
	protected void constrainShellSize() {
		super.constrainShellSize();
		// Takes the preferred size of the laid-out shell and sets it as the minimum, so the two
		// tables and their buttons cannot be clipped when the window is resized.
		Point size = getShell().computeSize(SWT.DEFAULT, SWT.DEFAULT);
		getShell().setMinimumSize(size.x, size.y);
	}
	
	protected void setHelpIds() {
		// tables and buttons
		SclmPlugin.setHelp(porderTable.getControl(), "porder_table");
		SclmPlugin.setHelp(newButton, "porder_table_new");
		SclmPlugin.setHelp(removeButton, "porder_table_remove");
		SclmPlugin.setHelp(porderAllocTable.getControl(), "porder_alloc_table");
		SclmPlugin.setHelp(newAllocButton, "porder_table_new_alloc");
		SclmPlugin.setHelp(removeAllocButton, "porder_table_remove_alloc");
		SclmPlugin.setHelp(editAllocButton, "porder_table_edit_alloc");
		SclmPlugin.setHelp(upAllocButton, "porder_table_up_alloc");
		SclmPlugin.setHelp(downAllocButton, "porder_table_down_alloc");
	}
	
	protected void initContents() {
		setMessage(SclmPlugin.getString("PorderValidation.Description"));
		setTitle(SclmPlugin.getString("PorderValidation.Title")); 
	}	
	
	
	/**
	 * Remove is enabled for any selection, but allocation editing needs exactly one entry. For
	 * example, with two rows selected Remove is on, the lower table is cleared and every
	 * allocation button is off. With one row selected, that entry's allocations are loaded and
	 * their buttons follow the allocation selection.
	 */
	private void updateContents()
	{
		int nrselected = porderTable.getTable().getSelectionCount();
		removeButton.setEnabled( nrselected > 0 );
		
		if (nrselected == 1) {
			newAllocButton.setEnabled(true);
			initAllocTable(currentPorder());
			updateAllocContents();
		} else {
			porderAllocTable.removeAllObjects();
			newAllocButton.setEnabled(false);
			removeAllocButton.setEnabled(false);
			editAllocButton.setEnabled(false);
			upAllocButton.setEnabled(false);
			downAllocButton.setEnabled(false);
		}
	}
	
	private void updateAllocContents()
	{
		int nrselected = porderAllocTable.getTable().getSelectionCount();
		// Edit, Up and Down need exactly one allocation and Remove needs at least one. Up and Down
		// stay enabled on the first and last rows because moveAllocationItem returns early there.
		editAllocButton.setEnabled(nrselected == 1);
		removeAllocButton.setEnabled( nrselected > 0 );
		upAllocButton.setEnabled( nrselected == 1 );
		downAllocButton.setEnabled( nrselected == 1 );
	}
	
	protected void initValues() {
		
		updateTableFromMap();
		
	}

	/**
	 * The table is given the entry's own allocation list, which the add, remove and move methods
	 * change directly, so each of them calls this again to show the new contents.
	 */
	private void initAllocTable(PorderTranslatorObject porder) {
		porderAllocTable.setObjects(porder.getAllocationsList());
	}

	/* (non-Javadoc)
	 * @see org.eclipse.jface.dialogs.Dialog#okPressed()
	 */
	protected void okPressed() {
		// Building the list from the map values returns the additions, removals and callname edits
		// in map order; Cancel skips this step.
		porderList = ParserUtil.asList(porderMap.values());
		super.okPressed();
	}
	
	public List getPorderList()
	{
		return porderList;
	}

	private void updateTableFromMap() {
		
		porderTable.setObjects(ParserUtil.asList(porderMap.values()));
		
	}
	
	private void addPorderItem()
	{
		// The dialog is given porderMap along with the shell and localizer.
		PorderNewCompileDialog dialog = new PorderNewCompileDialog(getShell(), porderMap, localizer);
		if (dialog.open() == Window.OK) {
			
			// The entry is built here from the dialog's compile name and callname only after OK,
			// so a cancelled dialog leaves the map unchanged.
			PorderTranslatorObject porder = new PorderTranslatorObject(null);
			porder.setCompile(dialog.getCompile());
			porder.setCallnam(dialog.getCallname());
			
			// Putting under an existing compile name would replace that entry's value in place.
			porderMap.put(porder.getCompile(), porder);
			
			updateTableFromMap();
			// After the table is rebuilt, updateContents recomputes the buttons and the lower
			// table from whatever selection remains.
			updateContents();
		}
		
	}

	private void deletePorderItems() {
		
		List porders = porderTable.getSelectedObjects();
		for (Iterator iter = porders.iterator(); iter.hasNext();) {
			PorderTranslatorObject porder = (PorderTranslatorObject) iter.next();
			// Entries are removed by their compile-name key, which matches the map key because the
			// compile column cannot be edited.
			porderMap.remove(porder.getCompile());
		}
		
		updateTableFromMap();
		updateContents();
	}
	
	private void addAllocationItem()
	{
		PorderTranslatorObject porder = currentPorder();
		if (porder == null)
			return;
		
		// The new allocation is filled by the dialog but added to the entry's list only on OK, so
		// Cancel leaves the list unchanged.
		PorderAllocationObject alloc = new PorderAllocationObject(null);
		PorderNewAllocationDialog dialog = new PorderNewAllocationDialog(getShell(), alloc, porder.getAllocationsList(), true);
		if (dialog.open() == Window.OK) {
			porder.getAllocationsList().add(alloc);
			initAllocTable(porder);
			updateAllocContents();
		}
	}
	
	/**
	 * One handler serves both the Edit button (selection events) and double-clicks in the
	 * allocation table; mouse down and up do nothing.
	 */
	private class PorderEditRequestHandler extends SelectionAdapter implements MouseListener {

		private void editAllocationItem() {
			
			PorderTranslatorObject porder = currentPorder();
			if (porder == null)
				return;
			
			PorderAllocationObject alloc = currentAlloc();
			if (alloc == null)
				return;
			
			// open edit dialog
			PorderNewAllocationDialog dialog = new PorderNewAllocationDialog(getShell(), alloc, porder.getAllocationsList(), false);
			if (dialog.open() == Window.OK) {
				initAllocTable(porder);
				updateAllocContents();
			}
		}

		// ----------------------------------------------
		// SelectionAdapter
			
		public void widgetSelected(SelectionEvent e) {
			editAllocationItem();
		}
		
		// ----------------------------------------------
		// MouseListener

		public void mouseDoubleClick(MouseEvent e) {
			// A double-click with no row selected makes currentAlloc return null, so nothing
			// opens.
			editAllocationItem();
			
		}

		public void mouseDown(MouseEvent e) {
			// NOP
		}

		public void mouseUp(MouseEvent e) {
			// NOP
		}
	}
	
	private void deleteAllocationItems() {
		
		List allAllocs = porderAllocTable.getSelectedObjects();
		// An empty selection returns early and leaves the list and table untouched.
		if (allAllocs.isEmpty())
			return;
		
		PorderTranslatorObject porder = currentPorder();
		if (porder == null)
			return;

		// List.removeAll drops every element that equals one of the selected objects, then the
		// table is reloaded from the shortened list.
		porder.getAllocationsList().removeAll(allAllocs);
		initAllocTable(porder);
		
		updateAllocContents();
	}
	
	/**
	 * Returns null when no porder row is selected; if several are selected, the first is
	 * used.
	 */
	private PorderTranslatorObject currentPorder()
	{
		List selected = porderTable.getSelectedObjects();
		return selected.isEmpty() ? null : (PorderTranslatorObject) selected.get(0);
	}
	
	/**
	 * Returns null when no allocation row is selected; if several are selected, the first is
	 * used.
	 */
	private PorderAllocationObject currentAlloc()
	{
		List selected = porderAllocTable.getSelectedObjects();
		return selected.isEmpty() ? null : (PorderAllocationObject) selected.get(0);
	}

	/**
	 * With allocations [A, B, C] and B selected, up gives idx 1 and newidx 0; remove(1) leaves [A,
	 * C] and add(0, B) gives [B, A, C]. Down on C returns early because 2 >= size - 1.
	 */
	private void moveAllocationItem(int direction) {
		
		PorderTranslatorObject porder = currentPorder();
		if (porder == null)
			return;

		PorderAllocationObject alloc = currentAlloc();
		if (alloc == null)
			return;

		int idx = porder.getAllocationsList().indexOf(alloc);
		int newidx = idx;
		
		if (direction == 0) {
			// The check idx < 1 covers both the first row (0) and an allocation not found in the
			// list (-1).
			if (idx < 1)
				return;
			newidx--;
		} else if (direction == 1) {
			if (idx >= porder.getAllocationsList().size() - 1)
				return;
			newidx++;
		} else {
			return;
		}

		// move item up or down
		porder.getAllocationsList().remove(idx);
		porder.getAllocationsList().add(newidx, alloc);
		
		initAllocTable(porder);
		// Selecting the moved row again keeps it highlighted, so updateAllocContents leaves Up and
		// Down enabled for repeated moves.
		porderAllocTable.getTable().setSelection(newidx);
		
		updateAllocContents();
	}

	
}
