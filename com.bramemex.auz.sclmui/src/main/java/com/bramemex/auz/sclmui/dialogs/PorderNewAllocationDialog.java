/*
 * A dialog for editing one allocation: a DD name and a list of IO types picked from a fixed set of
 * values. The constructor copies the IO types into a working list. createDialogArea builds the
 * widgets and then runs initContents, initValues and setHelpIds in that order, so the field's
 * validation type is set before its text is filled in. The Add and Remove buttons edit the table.
 * On OK, isValid checks the DD name and drops blank rows, then updateValues writes the name and
 * types back into the allocation that getAlloc returns.
 */
package com.bramemex.auz.sclmui.dialogs;

import com.bramemex.auz.core.parser.PorderAllocationObject;
import com.bramemex.auz.core.utils.CommUtil;
import com.bramemex.auz.core.utils.ParserUtil;
import com.bramemex.auz.sclmui.plugin.SclmPlugin;
import com.bramemex.auz.sclmui.utils.AUZTextWidget;
import com.bramemex.auz.sclmui.utils.TableEditOrganizerPlus;

import java.util.Collection;
import java.util.LinkedList;
import java.util.List;

import org.eclipse.jface.dialogs.TitleAreaDialog;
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

public class PorderNewAllocationDialog extends TitleAreaDialog {

	public final static String[] copyright = { "5655-U74\n",
			"\ufffd\ufffd Copyright Example Corp. 2007, 2009 All Rights Reserved." };

	private AUZTextWidget ddNameText;
	private Button removeButton;
	private Button newButton;
	/**
	 * When false, an existing allocation is being edited: the DD name field is disabled and the
	 * name checks in isValid are skipped.
	 */
	private boolean isNew;
	private PorderAllocationObject alloc;
	/**
	 * Other allocations; a new DD name must not equal the DD name of any of them.
	 */
	private List<PorderAllocationObject> porderAlloc;
	private List<StringBuilder> ioTypes;
	private TableEditOrganizerPlus ioTable;

	public PorderNewAllocationDialog(Shell parentShell, PorderAllocationObject alloc,
			List<PorderAllocationObject> porderAlloc, boolean isNew) {
		super(parentShell);
		// Adds SWT.RESIZE to the default style so the user can resize the dialog.
		setShellStyle(getShellStyle() | SWT.RESIZE);
		this.alloc = alloc;
		this.porderAlloc = porderAlloc;
		this.isNew = isNew;

		// Each IO type is copied into its own StringBuilder, so table edits change this working
		// list and not alloc; alloc is only written in updateValues after OK. The cast lets
		// the map's values be read as strings, and a value that is not a String throws
		// ClassCastException here.
		this.ioTypes = new LinkedList<StringBuilder>();
		for (String i: (Collection<String>) alloc.getIoTypesMap().values())
			ioTypes.add(new StringBuilder(i));
	}

	@Override
	protected Control createDialogArea(Composite parent) {
		Composite composite = (Composite) super.createDialogArea(parent);

		Composite mainComposite = new Composite(composite, SWT.NONE);
		mainComposite.setLayoutData(new GridData(SWT.FILL, SWT.FILL, true, true));
		mainComposite.setLayout(new GridLayout(1, false));

		Composite dd = new Composite(mainComposite, SWT.NONE);
		dd.setLayout(new GridLayout(2, false));
		new Label(dd, SWT.LEFT).setText(SclmPlugin
				.getString("PorderNewAllocationDialog.DDName")); //$NON-NLS-1$
		ddNameText = new AUZTextWidget(dd, SWT.BORDER);

		GridData ddNameGridData = new GridData(GridData.FILL_HORIZONTAL);
		ddNameGridData.minimumWidth = 80;
		ddNameText.setLayoutData(ddNameGridData);
		if (!isNew) ddNameText.setEnabled(false);

		Group group = new Group(mainComposite, SWT.NONE);
		group.setLayoutData(new GridData(SWT.FILL, SWT.FILL, true, true));
		group.setLayout(new GridLayout(2, false));
		group.setText(SclmPlugin.getString("PorderNewAllocationDialog.IOTypes")); //$NON-NLS-1$

		GridData ioTypesGridData = new GridData(SWT.FILL, SWT.FILL, true, true);
		ioTypesGridData.heightHint = 150;

		// Get the column names
		String[] columnNames = ParserUtil.tokenizeNonStrict(SclmPlugin
				.getString("PorderNewAllocationDialog.IOType"), ","); //$NON-NLS-1$ $NON-NLS-2$

		// Get the column sizes
		int[] columnWidths = new int[] { 150 };

		// Get the allowed values
		final String[][] allowedValues = { SclmPlugin.getString(
				"PorderNewAllocationDialog.IOType.Values").split(",") }; //$NON-NLS-1$  $NON-NLS-2$

		TableEditOrganizerPlus.FieldViewer[] fieldViewers = new TableEditOrganizerPlus.FieldViewer[1];
		// A single combo column whose row objects are the StringBuilders; choices come from a
		// comma-separated localized string.
		fieldViewers[0] = new TableEditOrganizerPlus.ComboViewer(true, columnNames[0]) {
		
			@Override
			public String[] getChoices(Object input) {
				return allowedValues[0];
			}

			@Override
			public String getDisplayedValue(Object o) {
				return ParserUtil.asNonNullString(o);
			}

			@Override
			public void setDisplayedValue(Object o, String newValue) {
				// The builder is cleared and refilled in place instead of being replaced, so the
				// same object still held in ioTypes sees the new value.
				StringBuilder sb = ((StringBuilder)o);
				sb.delete(0, sb.length());
				sb.append(newValue);
			}

		};

		ioTable = new TableEditOrganizerPlus(group, false, columnWidths,
				fieldViewers);
		ioTable.getTable().setLayoutData(ioTypesGridData);
		ioTable.getTable().setLinesVisible(true);
		ioTable.getTable().addSelectionListener(new SelectionAdapter() {

			@Override
			public void widgetSelected(SelectionEvent e) {
				// Remove is usable only while at least one row is selected.
				removeButton.setEnabled(ioTable.getTable().getSelectionCount() > 0);
			}

		});

		Composite buttonComposite = new Composite(group, SWT.NONE);
		buttonComposite.setLayout(new GridLayout(1, false));
		newButton = new Button(buttonComposite, SWT.PUSH | SWT.CENTER);
		newButton
		.setLayoutData(new GridData(SWT.FILL, SWT.CENTER, true, false));
		newButton.setText(SclmPlugin.getString("Buttons.Add"));
		newButton.addSelectionListener(new SelectionAdapter() {

			@Override
			public void widgetSelected(SelectionEvent e) {
				// A new row starts with the first allowed value, so it is never blank when added.
				ioTable.addObject(new StringBuilder(allowedValues[0][0]));
				// Selects the row just appended, which is the last one.
				ioTable.getTable().setSelection(ioTable.getTable().getItemCount() - 1);
			}

		});

		removeButton = new Button(buttonComposite, SWT.PUSH | SWT.CENTER);
		removeButton
		.setLayoutData(new GridData(SWT.FILL, SWT.CENTER, true, false));
		removeButton.setText(SclmPlugin.getString("Buttons.Remove"));
		// Starts disabled because no row is selected when the dialog opens.
		removeButton.setEnabled(false);
		removeButton.addSelectionListener(new SelectionAdapter() {

			@Override
			public void widgetSelected(SelectionEvent e) {
				ioTable.removeSelectedObjects();
				// Rechecks after removal, since the selection is usually empty by then.
				removeButton.setEnabled(ioTable.getTable().getSelectionCount() > 0);
			}

		});

		initContents();
		initValues();
		setHelpIds();

		return mainComposite;
	}

	@Override
	protected void constrainShellSize() {
		super.constrainShellSize();
		// The minimum size is set to the shell's preferred size, so the user cannot shrink it
		// until widgets are clipped.
		this.getShell().setMinimumSize(this.getShell().computeSize(-1, -1));
	}

	protected void setHelpIds() {
		SclmPlugin.setHelp(ddNameText,"porder_new_allocation_dd_name"); //$NON-NLS-1$
		SclmPlugin.setHelp(ioTable.getControl(),"porder_new_allocation_io_table"); //$NON-NLS-1$
		SclmPlugin.setHelp(newButton,"porder_new_allocation_new"); //$NON-NLS-1$
		SclmPlugin.setHelp(removeButton,"porder_new_allocation_remove"); //$NON-NLS-1$
	}

	protected void initContents() {
		setTitle(SclmPlugin.getString("PorderNewAllocationDialog.Title")); //$NON-NLS-1$
		setMessage(SclmPlugin.getString("PorderNewAllocationDialog.Definitions")); //$NON-NLS-1$
		// Validation type used for the DD name field
		ddNameText.setType(218);
	}

	private void initValues() {
		// A null DD name leaves the field empty.
		if (alloc.getDdName()!=null) ddNameText.setText(alloc.getDdName());
		initTable();
	}

	private void initTable() {
		ioTable.setObjects(ioTypes);
	}

	private void updateValues() {
		alloc.setDdName(ddNameText.getText());
		// Converts each builder to its String in list order, so the allocation keeps plain strings
		// and not the mutable working copies.
		alloc.setIoTypesList((List) CommUtil.map(ioTypes, new CommUtil.Function1<StringBuilder, String>() {
			public String apply(StringBuilder sb) {
				return sb.toString();
			}
		}));
	}

	protected boolean isValid() {
		//
		// Check for valid ddName -- not required if the ddName is being edited.
		//
		if (isNew) {
			if (!ddNameText.isValid(false)) {
				setErrorMessage(SclmPlugin.getString("Msg.InvalidDDName"));
				ddNameText.setFocus();
				return false;
			}
			// The uniqueness check runs only for non-blank text and uses exact, case-sensitive
			// equals; for example, two names that differ only in case both pass.
			if (ddNameText.getText()!=null && ddNameText.getText().trim().length()>0) {
				String myDdName = ddNameText.getText();
				for (PorderAllocationObject a: porderAlloc) {
					if (myDdName.equals(a.getDdName())) {
						setErrorMessage(SclmPlugin.getString("PorderNewAllocationDialog.UniqueDDName"));
						ddNameText.setFocus();
						return false;
					}
				}
			}
		}
		// Delete any empty rows from the IO Type table.
		for (int i = ioTable.getTable().getItemCount()-1; i >= 0; i--) {
			if (ioTable.getTable().getItem(i).getText(0).trim().length()==0) {
				// The row's data is read and removed from ioTypes before the row itself, because
				// after table.remove(i) that index points at a different row or none.
				ioTypes.remove(ioTable.getTable().getItem(i).getData());
				ioTable.getTable().remove(i);
			}
		}
		return true;
	}

	@Override
	protected void okPressed() {
		// On failure the dialog stays open with the error message shown. Blank rows are removed
		// only after the DD name checks pass.
		if (!isValid()) return;
		updateValues();
		// Called only after alloc has been updated, so callers that read it after OK see the
		// edited values.
		super.okPressed();
	}

	@Override
	protected void configureShell(Shell newShell) {
		super.configureShell(newShell);
		newShell.setText(SclmPlugin.createTitle(SclmPlugin
				.getString("PorderNewAllocationDialog.Title"))); //$NON-NLS-1$
		newShell.setImage(SclmPlugin.getDefault().getImage("abouticon16.gif")); //$NON-NLS-1$
	}

	/**
	 * Returns the same object passed to the constructor; its fields change only if OK passed
	 * validation.
	 */
	public PorderAllocationObject getAlloc() {
		return alloc;
	}

}
