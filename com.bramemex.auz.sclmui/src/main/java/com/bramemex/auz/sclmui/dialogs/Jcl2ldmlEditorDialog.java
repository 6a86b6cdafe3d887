/*
 * Edits a set of JCL language definitions in a dialog with two tables. The upper table shows one
 * row per definition from a LinkedHashMap keyed by program name, and the parser, DD substitution
 * and exclude columns can be edited in place. Selecting exactly one row fills the lower table with
 * that definition's allocation entries. Those entries are added or edited through a separate
 * dialog and written back into the definition's own allocation map. Each change of the language
 * selection reruns validation, which walks every definition and allocation and selects the first
 * failing one. OK rebuilds the result list from the map, and the dialog closes only when
 * validation passes.
 */
package com.bramemex.auz.sclmui.dialogs;

import com.bramemex.auz.core.comm.drivers.ParsedKey;
import com.bramemex.auz.core.ext.ServerResult;
import com.bramemex.auz.core.parser.Flmalloc;
import com.bramemex.auz.core.parser.Jcl2ldmlObject;
import com.bramemex.auz.core.utils.Localizer;
import com.bramemex.auz.core.utils.ParserUtil;
import com.bramemex.auz.core.validator.AUZValidator;
import com.bramemex.auz.core.validator.ValueValidator;
import com.bramemex.auz.sclmui.plugin.SclmPlugin;
import com.bramemex.auz.sclmui.utils.TableEditOrganizerPlus;
import com.bramemex.auz.sclmui.utils.TableEditOrganizerPlus.BooleanViewer;
import com.bramemex.auz.sclmui.utils.TableEditOrganizerPlus.FieldViewer;
import com.bramemex.auz.sclmui.utils.TableEditOrganizerPlus.TextViewer;

import java.util.Collection;
import java.util.LinkedHashMap;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;

import org.eclipse.jface.dialogs.TitleAreaDialog;
import org.eclipse.jface.window.Window;
import org.eclipse.swt.SWT;
import org.eclipse.swt.events.MouseEvent;
import org.eclipse.swt.events.MouseListener;
import org.eclipse.swt.events.SelectionAdapter;
import org.eclipse.swt.events.SelectionEvent;
import org.eclipse.swt.layout.GridData;
import org.eclipse.swt.layout.GridLayout;
import org.eclipse.swt.widgets.Button;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Control;
import org.eclipse.swt.widgets.Group;
import org.eclipse.swt.widgets.Shell;

/**  
 * Dialog for editing the JCL language definitions (Jcl2ldml objects).
 * It contains 
 *   --- the table that displays the JCL language definitions,
 *   --- the buttons to manage them (Add/Remove/Comments),
 *   --- the table that shows the allocation entries (Flmalloc objects) of the selected JCL language,
 *   --- the buttons to manage the allocations (Add/Remove/Edit)
 */
public class Jcl2ldmlEditorDialog extends TitleAreaDialog
{
	// ------------------------- Members  ------------------------------------

	public static final String [] copyright ={"5655-U74\n","\ufffd\ufffd Copyright Acme Corp. 2007, 2009 All Rights Reserved."};

	/**
	 * Top table; its rows are always rebuilt from jclLangMap values, so a row index equals that
	 * entry's position in the map's iteration order.
	 */
	private TableEditOrganizerPlus jclLangTable;
	/**
	 * Bottom table; it shows only the allocations of the single selected definition and is emptied
	 * when zero or several definitions are selected.
	 */
	private TableEditOrganizerPlus jclAllocationTable;
	private Button newButton;
	private Button removeButton;
	private Button commentButton;
	private Button newAllocButton;
	private Button removeAllocButton;
	private Button editAllocButton;
	
	private Localizer localizer;
	
	/**
	 * Working copy keyed by getPgm, in insertion order; every add, remove and validation pass goes
	 * through this map rather than through jclLangList.
	 */
	private Map<String, Jcl2ldmlObject> jclLangMap;
	
	/**
	 * Holds the constructor's list until okPressed replaces it with the map's values; the
	 * definition objects are shared with the caller, so in-place edits reach them either way.
	 */
	private List<Jcl2ldmlObject> jclLangList;

	// ----------------------- Constructor --------------------------------

	/**
	 * Constructor
	 * 
	 * @param parent
	 * @param jclLangList : the Jcl2ldml objects to edit
	 * @param localizer
	 */
	public Jcl2ldmlEditorDialog(Shell parent, List<Jcl2ldmlObject> jclLangList, Localizer localizer)
	{
		super(parent);	
		setShellStyle(getShellStyle() | SWT.RESIZE);
		
		this.localizer = localizer;
		
		this.jclLangList = jclLangList;
		this.jclLangMap = new LinkedHashMap<String, Jcl2ldmlObject>();
		// A later definition with the same program name replaces the earlier value but keeps the
		// earlier position: for [A1, B, A2] with A1 and A2 both named A, the table shows A2 in row
		// 0 and B in row 1.
		for (Jcl2ldmlObject jcl2ldmlObject : jclLangList)
		{
			jclLangMap.put(jcl2ldmlObject.getPgm(), jcl2ldmlObject);
		}
	}

	@Override
	protected Control createDialogArea(Composite parent)
	{
		Composite area = (Composite) super.createDialogArea(parent);

		// Composite that contains the 2 tables
		Composite composite = new Composite(area, SWT.NONE);
		// Only vertical space is grabbed here; the tables inside take the horizontal fill.
		GridData gridData = new GridData(SWT.FILL, SWT.FILL, false, true);
		composite.setLayoutData(gridData);
		GridLayout gridLayout = new GridLayout(1, false);
		composite.setLayout(gridLayout);

		// ////////////////////////// Table for JCL language definition ///////////////////////////
		
		Group langGroup = new Group(composite, SWT.NONE);
		langGroup.setLayoutData(new GridData(SWT.FILL, SWT.FILL, false, true));
		langGroup.setLayout(new GridLayout(2, false));
		langGroup.setText(SclmPlugin.getString("Jcl2ldmlEditorDialog.0"));
		
		// Table containing the Jcl2ldml objects
		GridData gridData1 = new GridData(SWT.FILL, SWT.FILL, true, true);
		gridData1.heightHint = 150;
		
		String langHeaderTitles = SclmPlugin.getString("Jcl2ldmlEditorDialog.ColumnNames");
		String [] columnNames = ParserUtil.tokenizeNonStrict(langHeaderTitles, ",");
		// Four column widths for four viewers, while fieldWidths has only two entries because only
		// the two text viewers take a field width.
		int [] columnWidths = {100, 100, 100, 70};
		int [] fieldWidths = {8, 8};
		// The program name stays read-only and its viewer has no setDisplayedValue, since it is
		// the key in jclLangMap and an in-place edit could not re-key the entry.
		boolean[] isEditable = {false, true, true, true};		

		jclLangTable = new TableEditOrganizerPlus(langGroup, false, columnWidths, new FieldViewer[] {
				new TextViewer(isEditable[0], columnNames[0], fieldWidths[0]) {

					@Override
					public String getDisplayedValue(Object o) {
						// asNonNullString keeps a missing value from reaching the table cell as
						// null.
						return ParserUtil.asNonNullString(((Jcl2ldmlObject) o).getPgm());
					}
				},
				new TextViewer(isEditable[1], columnNames[1], fieldWidths[1]) {

					@Override
					public String getDisplayedValue(Object o) {
						return ParserUtil.asNonNullString(((Jcl2ldmlObject) o).getParser());
					}

					// The parser cell writes straight into the shared object; it is checked only
					// by isValid, on the next selection change or on OK.
					@Override
					public void setDisplayedValue(Object o, String value) {
						((Jcl2ldmlObject) o).setParser(value);
					}
				},
				new BooleanViewer(isEditable[2], columnNames[2]) {

					@Override
					public Boolean getValue(Object o) {
						// May return null; addAllocationItem and editAllocationItem read null as
						// false.
						return ((Jcl2ldmlObject) o).getDdsubstitution();
					}

					@Override
					public void setValue(Object o, Boolean value) {
						((Jcl2ldmlObject) o).setDdsubstitution(value);
					}
				},
				new BooleanViewer(isEditable[3], columnNames[3]) {

					@Override
					public Boolean getValue(Object o) {
						return ((Jcl2ldmlObject) o).getExclude();
					}

					@Override
					public void setValue(Object o, Boolean value) {
						((Jcl2ldmlObject) o).setExclude(value);
					}
				},
		}
		);
		jclLangTable.getTable().setLayoutData(gridData1);
		jclLangTable.getTable().setLinesVisible(true);

		// Select a line in the table : buttons are enabled 
		jclLangTable.getTable().addSelectionListener(new SelectionAdapter() {

			@Override
			public void widgetSelected(SelectionEvent e) {

				// Select on the table
				Jcl2ldmlEditorDialog.this.setErrorMessage(null);
				updateContents();
			}
		});

		// Buttons Add, Remove and Comments
		Composite langButtonsComposite = new Composite(langGroup, SWT.NONE);
		langButtonsComposite.setLayout(new GridLayout(1, false));

		newButton = new Button(langButtonsComposite, SWT.PUSH | SWT.CENTER);
		gridData = new GridData(SWT.FILL, SWT.CENTER, true, false);
		newButton.setLayoutData(gridData);
		newButton.setText(SclmPlugin.getString("AddButton.Label"));
		newButton.setEnabled(true);
		
		newButton.addSelectionListener(new SelectionAdapter() {

			@Override
			public void widgetSelected(SelectionEvent e) {
				addJclLangItem();				
			}
		});

		removeButton = new Button(langButtonsComposite, SWT.PUSH | SWT.CENTER);
		gridData = new GridData(SWT.FILL, SWT.CENTER, true, false);
		removeButton.setLayoutData(gridData);
		removeButton.setText(SclmPlugin.getString("RemoveButton.Label"));
		// Remove and Comments start disabled because nothing is selected; updateContents enables
		// them from the selection count.
		removeButton.setEnabled(false);
		
		removeButton.addSelectionListener(new SelectionAdapter() {

			@Override
			public void widgetSelected(SelectionEvent e) {
				deleteJclLangItems();
			}
		});

		commentButton = new Button(langButtonsComposite, SWT.PUSH | SWT.CENTER);
		gridData = new GridData(SWT.FILL, SWT.CENTER, true, false);
		commentButton.setLayoutData(gridData);
		commentButton.setText(SclmPlugin.getString("CommentsButton.Label"));
		commentButton.setEnabled(false);
		
		commentButton.addSelectionListener(new SelectionAdapter() {

			@Override
			public void widgetSelected(SelectionEvent e) {
				commentJclLangItem();
			}
		});

		// ///////////////////////// Table for JCL allocation definition ///////////////////////////
		
		Group allocGroup = new Group(composite, SWT.NONE);
		allocGroup.setLayoutData(new GridData(SWT.FILL, SWT.FILL, false, true));
		allocGroup.setLayout(new GridLayout(2, false));
		allocGroup.setText(SclmPlugin.getString("Jcl2ldmlEditorDialog.1"));
		
		// Table containing the Flmalloc objects
		gridData = new GridData(SWT.FILL, SWT.FILL, true, true);
		gridData.heightHint = 150;
		
		String allocHeaderTitles = SclmPlugin.getString("Jcl2ldmlEditorDialog.Alloc.ColumnNames");
		String [] allocColumnNames = ParserUtil.tokenizeNonStrict(allocHeaderTitles, ",");
		int [] allocColumnWidths = {50, 50, 50, 35, 50, 35};
		int [] allocFieldWidths = {8, 4, 1, 1, 4, 1};
		// Every allocation column is read-only; allocations change only through the add and edit
		// dialogs.
		boolean[] allocIsEditable = {false, false, false, false, false, false};
		
		jclAllocationTable = new TableEditOrganizerPlus(allocGroup, false, allocColumnWidths, new FieldViewer[] {
				new TextViewer(allocIsEditable[0], allocColumnNames[0], allocFieldWidths[0]) {

					@Override
					public String getDisplayedValue(Object o) {
						return ParserUtil.asNonNullString(((Flmalloc) o).getDdName());
					}
				},
				new TextViewer(allocIsEditable[1], allocColumnNames[1], allocFieldWidths[1]) {

					@Override
					public String getDisplayedValue(Object o) {
						return ParserUtil.asNonNullString(((Flmalloc) o).getDdPosition());
					}
				},
				new TextViewer(allocIsEditable[2], allocColumnNames[2], allocFieldWidths[2]) {

					@Override
					public String getDisplayedValue(Object o) {
						return ParserUtil.asNonNullString(((Flmalloc) o).getFlagFLMSYSLIB());
					}
				},
				new TextViewer(allocIsEditable[3], allocColumnNames[3], allocFieldWidths[3]) {

					@Override
					public String getDisplayedValue(Object o) {
						return ParserUtil.asNonNullString(((Flmalloc) o).getIoType());
					}
				},
				new TextViewer(allocIsEditable[4], allocColumnNames[4], allocFieldWidths[4]) {

					@Override
					public String getDisplayedValue(Object o) {
						return ParserUtil.asNonNullString(((Flmalloc) o).getKeyref());
					}
				},
				new TextViewer(allocIsEditable[5], allocColumnNames[5], allocFieldWidths[3]) {

					@Override
					public String getDisplayedValue(Object o) {
						return ParserUtil.asNonNullString(((Flmalloc) o).getPrint());
					}
				}

		});
		
		jclAllocationTable.getTable().setLayoutData(gridData);
		jclAllocationTable.getTable().setLinesVisible(true);
		
		//Resize columns to fit their content
		for (int i = 0; i < jclAllocationTable.getTable().getColumnCount(); i++) {
			// Packing runs once while the table is still empty, so the widths follow the header
			// texts; initAllocTable later repacks only the DD name column.
			jclAllocationTable.getTable().getColumn(i).pack();
		}

		// Select a line on the table enables the Edit, Remove buttons
		jclAllocationTable.getTable().addSelectionListener(new SelectionAdapter() {

			@Override
			public void widgetSelected(SelectionEvent e) {

				//Select on the table
				updateAllocContents();
			}
		});

		//Launch allocation edit on double click
		jclAllocationTable.getTable().addMouseListener( new EditRequestHandler());
		
		Composite allocButtonsComposite = new Composite(allocGroup, SWT.NONE);
		GridData gridData2 = new GridData(SWT.NONE);
		gridData2.widthHint = 72;
		allocButtonsComposite.setLayout(new GridLayout(1, false));
		allocButtonsComposite.setLayoutData(gridData2);

		newAllocButton = new Button(allocButtonsComposite, SWT.PUSH | SWT.CENTER);
		gridData = new GridData(SWT.FILL, SWT.CENTER, true, false);
		newAllocButton.setLayoutData(gridData);
		newAllocButton.setText(SclmPlugin.getString("AddButton.Label_1"));
		// Adding an allocation needs exactly one selected definition, so this stays disabled until
		// updateContents sees a selection of one.
		newAllocButton.setEnabled(false);
		
		newAllocButton.addSelectionListener(new SelectionAdapter() {

			@Override
			public void widgetSelected(SelectionEvent e) {
				addAllocationItem();
			}
		});

		removeAllocButton = new Button(allocButtonsComposite, SWT.PUSH | SWT.CENTER);
		gridData = new GridData(SWT.FILL, SWT.CENTER, true, false);
		removeAllocButton.setLayoutData(gridData);
		removeAllocButton.setText(SclmPlugin.getString("RemoveButton.Label_1"));
		removeAllocButton.setEnabled(false);
		removeAllocButton.addSelectionListener(new SelectionAdapter() {

			@Override
			public void widgetSelected(SelectionEvent e) {				
				deleteAllocationItems();
			}
		});

		editAllocButton = new Button(allocButtonsComposite, SWT.PUSH | SWT.CENTER);
		gridData = new GridData(SWT.FILL, SWT.CENTER, true, false);
		editAllocButton.setLayoutData(gridData);
		editAllocButton.setText(SclmPlugin.getString("EditButton.Label"));
		editAllocButton.setEnabled(false);
		editAllocButton.addSelectionListener(new EditRequestHandler());

		setHelpIds();
		
		// Sets the title and message before initValues fills the table.
		initContents();

		// Update the contents
		initValues();
		
		return area;
	}

	/**
	 * Keeps the shell from shrinking below its computed size.
	 */
	@Override
	protected void constrainShellSize()
	{
		super.constrainShellSize();
		// The minimum is the size the shell needs for its contents after the superclass has
		// constrained it, so the resizable shell cannot shrink below its layout.
		getShell().setMinimumSize(getShell().computeSize(SWT.DEFAULT, SWT.DEFAULT));
	}

	/**
	 * Set the help Ids over all widgets.
	 */
	protected void setHelpIds()
	{
		SclmPlugin.setHelp(jclLangTable.getControl(), "jcl2ldml_jcl_lang_table");
		SclmPlugin.setHelp(newButton, "jcl2ldml_new");
		SclmPlugin.setHelp(removeButton, "jcl2ldml_remove");
		SclmPlugin.setHelp(commentButton, "jcl2ldml_comment");
		SclmPlugin.setHelp(jclAllocationTable.getControl(), "jcl2ldml_jcl_allocation_table");
		SclmPlugin.setHelp(newAllocButton, "jcl2ldml_new_alloc");
		SclmPlugin.setHelp(removeAllocButton, "jcl2ldml_remove_alloc");
		SclmPlugin.setHelp(editAllocButton, "jcl2ldml_edit_alloc");
	}

	protected void initContents()
	{
		setMessage(SclmPlugin.getString("Jcl2ldmlEditorDialog.Description"));
		setTitle(SclmPlugin.getString("Jcl2ldmlEditorDialog.Title"));
	}

	/**
	 * Brings button states and the allocation table in line with the language selection. Remove
	 * works on any number of rows, Comments and allocation actions need exactly one, and the call
	 * ends by running isValid.
	 */
	private void updateContents() 
	{	
		int size = jclLangTable.getTable().getSelectionCount();

		removeButton.setEnabled(size > 0);
		commentButton.setEnabled(size==1);
		if (size == 1)
		{	
			newAllocButton.setEnabled(true);
			// A selection of one guarantees currentJcl has a row to return.
			initAllocTable(currentJcl());
			updateAllocContents();
		}
		else
		{
			// With zero or several definitions selected there is no single allocation map to show,
			// so the table is emptied and every allocation button is disabled.
			jclAllocationTable.removeAllObjects();
			newAllocButton.setEnabled(false);
			removeAllocButton.setEnabled(false);
			editAllocButton.setEnabled(false);
		}	

		//Validate the contents and show the first error found
		isValid();
	}
	
	private void updateAllocContents()
	{
		int size = jclAllocationTable.getTable().getSelectionCount();
		editAllocButton.setEnabled(size == 1);
		removeAllocButton.setEnabled(size > 0);
	}
	
	/**
	 * Copies the map's values into a new list so the table holds its own row list; rows follow the
	 * map's iteration order.
	 */
	private void initAllocTable(Jcl2ldmlObject jcl)
	{
		List<Flmalloc> allocations = new LinkedList<Flmalloc>(jcl.getFlmallocMap().values());
		jclAllocationTable.setObjects(allocations);
		// Repacks the DD name column to fit the new rows.
		jclAllocationTable.getTable().getColumn(0).pack();
	}

	private void initValues() 
	{	
		updateTableFromMap();
		jclLangTable.getTable().deselectAll();
	}

	private void updateTableFromMap()
	{
		// A new list of the map values in insertion order, so row i is the i-th entry.
		List<Jcl2ldmlObject> objects = new LinkedList<Jcl2ldmlObject>(jclLangMap.values());
		jclLangTable.setObjects(objects);
	}

	//Bound to Remove button (Language)
	private void deleteJclLangItems()
	{
		List<Jcl2ldmlObject> jcls = jclLangTable.getSelectedObjects();
		for (Jcl2ldmlObject jcl : jcls)
		{
			jclLangMap.remove(jcl.getPgm());
		}
		updateTableFromMap();
		updateContents();
	}

	//Bound to Comment button 
	private void commentJclLangItem()
	{
		Jcl2ldmlObject jcl = currentJcl();
		if (jcl == null) return;

		if (jcl.getComments() == null)
		{
			jcl.setComments(new LinkedList<String>());
		}
		
		// Joins the comments with a newline after each: ["A", "B"] becomes "A\nB\n".
		StringBuilder all = new StringBuilder();
		for (String comment : (List<String>) jcl.getComments())
		{
			all.append(comment).append('\n');
		}
		CommentsEditorDialog commentsDialog = new CommentsEditorDialog(SclmPlugin.getActiveWorkbenchShell(), all.toString());
		if (commentsDialog.open() ==  Window.OK)
		{
			// The edited text is split only at CRLF pairs, and String.split drops trailing empty
			// strings: "A\r\nB\r\n" gives ["A", "B"].
			String[] lines = commentsDialog.getSource().split("(\r\n)");
			jcl.getComments().clear();
			for (String aLine : lines)
			{
				jcl.getComments().add(aLine);
			}
		}
		updateContents();
	} 

	/**
	 * Returns the first selected definition. A caller needs at least one selected row, since
	 * get(0) on an empty list throws IndexOutOfBoundsException.
	 */
	private Jcl2ldmlObject currentJcl() 
	{
		return (Jcl2ldmlObject) jclLangTable.getSelectedObjects().get(0);
	}

	/**
	 * Same precondition as currentJcl, for the allocation table.
	 */
	private Flmalloc currentAlloc() 
	{
		return (Flmalloc) jclAllocationTable.getSelectedObjects().get(0);
	}

	//Bound to Remove button (Allocation)
	private void deleteAllocationItems()
	{
		// Guards the currentAlloc-style lookups below against an empty selection.
		if (jclAllocationTable.getTable().getSelectionCount() == 0) return;

		Jcl2ldmlObject jcl = currentJcl();
		if (jcl == null) return;
		
		List<Flmalloc> allocations = jclAllocationTable.getSelectedObjects();
		for (Flmalloc allocation : allocations)
		{
			// Allocations are keyed by DD name, so each selected row is removed by that key before
			// the table is rebuilt from what remains.
			jcl.getFlmallocMap().remove(allocation.getDdName());
		}
		initAllocTable(jcl);		
		updateAllocContents();
	}

	//-------------------- Add/Edit pop-ups ------------------------
	
	private class EditRequestHandler extends SelectionAdapter implements MouseListener
	{
		private void editAllocationItem()
		{
			// The index is saved before the dialog opens because initAllocTable rebuilds the rows
			// and loses the selection.
			int index = jclAllocationTable.getTable().getSelectionIndex();
			// Runs only when there is a selected allocation row and a selected definition to own
			// it.
			if (index < 0 || jclLangTable.getTable().getSelectionCount() == 0) return;

			Jcl2ldmlObject jcl = currentJcl();
			if (jcl == null) return;

			Flmalloc original = currentAlloc();
			if (original == null) return;
			
			// The dialog edits a clone, so Cancel leaves the original and the map entry unchanged.
			Flmalloc flmalloc = (Flmalloc)original.clone();
			// A null DD substitution flag counts as false.
			boolean isDDSubstitution = (jcl.getDdsubstitution() == null) ? false : jcl.getDdsubstitution().booleanValue();
			// The flag passed as false tells the dialog this is an edit, in contrast to true in
			// addAllocationItem.
			Jcl2ldmlNewAllocationDialog dlg = new Jcl2ldmlNewAllocationDialog(getShell(), flmalloc, jcl.getFlmallocMap(), isDDSubstitution, false, localizer);
			if (dlg.open() ==  Window.OK)
			{
				//The original is edited
				original.setIoType(flmalloc.getIoType());
				original.setKeyref(flmalloc.getKeyref());
				original.setDefaultType(flmalloc.getDefaultType());
				original.setRecfm(flmalloc.getRecfm());
				original.setBlksize(flmalloc.getBlksize());
				original.setLrecl(flmalloc.getLrecl());
				original.setNumRecs(flmalloc.getNumRecs());
				original.setPrint(flmalloc.getPrint());
				original.setCatlg(flmalloc.getCatlg());
				original.setDirBlocks(flmalloc.getDirBlocks());
				original.setDisp(flmalloc.getDisp());
				original.setDdPosition(flmalloc.getDdPosition());
				original.setMandatory(flmalloc.getMandatory());
				original.setFlagFLMSYSLIB(flmalloc.getFlagFLMSYSLIB());
				
				//Update the allocation table
				initAllocTable(jcl);
			}
			// On both OK and Cancel the saved row is reselected, and the button states are
			// refreshed from it.
			jclAllocationTable.getTable().setSelection(index);
			updateAllocContents();			
		}

		@Override
		public void widgetSelected(SelectionEvent e)
		{
			editAllocationItem();
		}

		public void mouseDoubleClick(MouseEvent e)
		{
			editAllocationItem();
		}

		public void mouseDown(MouseEvent e) {}

		public void mouseUp(MouseEvent e){}

	}

	//Bound to Add button (Allocation)
	private void addAllocationItem()
	{
		Jcl2ldmlObject jcl = currentJcl();
		if (jcl == null) return;
		
		Flmalloc flmalloc = new Flmalloc(null);
		
		boolean isDDSubstitution = (jcl.getDdsubstitution() == null) ? false : jcl.getDdsubstitution().booleanValue();
		Jcl2ldmlNewAllocationDialog dlg = new Jcl2ldmlNewAllocationDialog(getShell(), flmalloc, jcl.getFlmallocMap(), isDDSubstitution, true, localizer);
		if (dlg.open() == Window.OK)
		{
			jcl.getFlmallocMap().put(flmalloc.getDdName(), flmalloc);
			initAllocTable(jcl);
			// Selects the last row of the rebuilt table, meant as the new allocation.
			jclAllocationTable.getTable().setSelection(jcl.getFlmallocMap().size()-1);
			updateAllocContents();
		}
	}

	//Bound to Add button (Language)
	private void addJclLangItem()
	{
		Jcl2ldmlNewLangDialog dlg = new Jcl2ldmlNewLangDialog(getShell(), jclLangMap);
		if (dlg.open() ==  Window.OK)
		{
			Jcl2ldmlObject jcl = new Jcl2ldmlObject(null);
			jcl.setPgm(dlg.getPgm());
			jclLangMap.put(jcl.getPgm(), jcl);
			updateTableFromMap();
			// A new key goes last in a LinkedHashMap, so row size-1 is the new definition.
			// updateContents then shows its empty allocation table and validates it.
			jclLangTable.getTable().setSelection(jclLangMap.size()-1);
			updateContents();
		}
	}

	/**
	 * Checks definitions in table order and stops at the first failure. For the failing definition
	 * it selects that row, loads its allocations, selects the failing allocation if there is one,
	 * and sets an error message before returning false. On success it restores the earlier
	 * language selection and returns true. Both tables are deselected first so that
	 * select(jclCounter) leaves exactly one row selected for currentJcl.
	 */
	protected boolean isValid()
	{
		int index = jclLangTable.getTable().getSelectionIndex();
		jclLangTable.getTable().deselectAll();
		jclAllocationTable.getTable().deselectAll();
		// jclCounter and allocCounter track row positions, which work because both tables list
		// their map values in iteration order.
		int jclCounter = 0;
		for (Jcl2ldmlObject jcl : jclLangMap.values())
		{
			//Validate parser 
			if (ValueValidator.isValid(jcl.getParser(), 326, false) != 0)
			{
				jclLangTable.getTable().select(jclCounter);
				initAllocTable(currentJcl());
				updateAllocContents();
				jclLangTable.getTable().setFocus();
				jclLangTable.getTable().showSelection();

				setErrorMessage(SclmPlugin.getString("Jcl2ldmlEditorDialog.InvalidParser") + jcl.getParser());
				return false;
			}
			
			//Validate Allocations
			Map<String, Flmalloc> allLocations = jcl.getFlmallocMap();
			int allocCounter = 0;
			// A new validator is built for each allocation, and each check sees the whole
			// allocation map and the definition's DD substitution flag.
			for (Flmalloc flmalloc : (Collection<Flmalloc>) (Collection) jcl.getFlmallocMap().values())
			{
				ServerResult sr = (new AUZValidator(null)).isJcl2pdmlFLMALLOCValid(flmalloc, allLocations, jcl.getDdsubstitution(), false);
				if (sr != null && sr.isError())
				{
					// The message combines the localized validator error, the program name and the
					// key parsed from the failing field name.
					setErrorMessage(localizer.localize(sr.getErrorMessage()) + "\n"  + 
							SclmPlugin.getString("Jcl2ldmlEditorDialog.12") +  jcl.getPgm() +  SclmPlugin.getString("Jcl2ldmlEditorDialog.13") + ParsedKey.parseKey(sr.getErrorFieldName()).getKey());
					jclLangTable.getTable().select(jclCounter);
					// The buttons are enabled directly here because this path does not go through
					// updateContents.
					removeButton.setEnabled(true);
					commentButton.setEnabled(true);
					newAllocButton.setEnabled(true);
					initAllocTable(currentJcl());
					jclAllocationTable.getTable().select(allocCounter);
					updateAllocContents();
					return false;
				}
				
				allocCounter++;
			}
			
			
			jclCounter++;
		}
		jclLangTable.getTable().setSelection(index);
		return true;
	}
		
	@Override
	protected void okPressed()
	{
		// Rebuilds the list in map order before validating; super.okPressed, which closes the
		// dialog, runs only if isValid passes.
		jclLangList = new LinkedList<Jcl2ldmlObject>(jclLangMap.values());
		
		if (isValid() == false) return;
		super.okPressed();
	}

	@Override
	protected void configureShell(Shell shell)
	{
		super.configureShell(shell);
		shell.setText(SclmPlugin.getString("Sclm.title"));
		shell.setImage(SclmPlugin.getDefault().getImage("abouticon16.gif"));
	}

	/**
	 * Returns the constructor's list unless OK has run, in which case it returns the list rebuilt
	 * from the map.
	 */
	public List<Jcl2ldmlObject> getJclLangList()
	{
		return jclLangList;
	}
}
