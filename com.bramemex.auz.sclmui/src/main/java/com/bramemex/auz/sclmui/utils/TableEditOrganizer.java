/*
 * Builds an editable SWT table whose columns each use a text, checkbox or read-only combo cell
 * editor, and serves as its own cell modifier. Row data lives in DSRowContainer objects held by a
 * DatasetModel. Text and combo values share the tableColomn array, and checkbox values sit in
 * tableColomnCheckboxes. Each table column is mapped to a slot in one of those arrays by counting
 * earlier columns of the same kind. Edits are upper-cased, validated per text column, stored into
 * the row, flagged through isModified and pushed back through DatasetContentProvider.updateRow.
 * When sorting is on, clicking a header sets the order SearchSorter applies.
 */
package com.bramemex.auz.sclmui.utils;

import com.bramemex.auz.core.validator.ValueValidator;
import com.bramemex.auz.sclmui.plugin.SclmPlugin;

import java.util.Arrays;

import org.eclipse.jface.dialogs.IDialogConstants;
import org.eclipse.jface.dialogs.MessageDialog;
import org.eclipse.jface.viewers.CellEditor;
import org.eclipse.jface.viewers.CheckboxCellEditor;
import org.eclipse.jface.viewers.ComboBoxCellEditor;
import org.eclipse.jface.viewers.ICellModifier;
import org.eclipse.jface.viewers.TableViewer;
import org.eclipse.jface.viewers.TextCellEditor;
import org.eclipse.swt.SWT;
import org.eclipse.swt.events.SelectionEvent;
import org.eclipse.swt.events.SelectionListener;
import org.eclipse.swt.layout.GridData;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Table;
import org.eclipse.swt.widgets.TableColumn;
import org.eclipse.swt.widgets.TableItem;
import org.eclipse.swt.widgets.Text;

/**
 * Class is used for facilitate operations between tableViewer and tables, 
 * especially containig data and objects to be operated during its manipulation.
 *
 */
public class TableEditOrganizer extends TableViewer implements ICellModifier {

	public static final String[] copyright = {
		"5655-U74\n", //
		"\ufffd\ufffd Copyright Sample Vendor Corp. 2003, 2009 All Rights Reserved." //$NON-NLS-1$
	};

	/**
	 * Codes stored in cellEditorsTypes, one per column.
	 */
	public final static int TEXT_CELL_EDITOR = 0;
	public static final int CHECKBOX_CELL_EDITOR = 1;
	public static final int COMBOBOX_CELL_EDITOR = 2;

	/**
	 * Choice list given to every combo column when no comboValues are passed.
	 */
	private static final String[] YES_NO_COMBO_VALUES = new String[] {
		"Yes", "No", "" //$NON-NLS-1$ //$NON-NLS-2$ //$NON-NLS-3$
	};

	

	private CellEditor[] cellEditors;
	private DatasetContentProvider contentProvider;
	private DatasetLabelProvider labelProvider;
	private DatasetModel dsModel;

	private String[] columnNames;
	/**
	 * canModify and cellEditorsTypes have one entry per table column. textValidateTypes has one
	 * entry per text column and comboValues one list per combo column, and both are read through
	 * the index helpers below.
	 */
	private boolean[] canModify;
	private int[] cellEditorsTypes;
	private int[] textValidateTypes;
	private String[][] comboValues;
	/**
	 * Set only when an edit changes a stored value, and cleared only through setModified.
	 */
	private boolean isModified;

	/**
	 * @param parent
	 * @param gd
	 * @param headers
	 * @param colWidth
	 * @param textEditMaxChars
	 * @param style
	 * @param canModif
	 * @param sort
	 */
	public TableEditOrganizer(Composite parent, GridData gd, String[] headers,
			int[] colWidth, int[] textEditMaxChars, int style,
			final boolean[] canModif, final boolean sort) {
		// Passes null types, validation types and combo values, so all three get defaults.
		this(parent, gd, headers, colWidth, textEditMaxChars, style, canModif, sort, null, null, null);
	}

	/**
	 * @param parent
	 * @param gd
	 * @param headers
	 * @param colWidth
	 * @param textEditMaxChars
	 * @param style
	 * @param canModif
	 * @param sort
	 * @param cellEditorsTypes
	 * @param textValidateTypes
	 */
	public TableEditOrganizer(Composite parent, GridData gd, String[] headers,
			int[] colWidth, int[] textEditMaxChars, int style,
			final boolean[] canModif, final boolean sort,
			final int[] cellEditorsTypes, final int[] textValidateTypes) {
		// Only the combo choice lists are left to default.
		this(parent, gd, headers, colWidth, textEditMaxChars, style, canModif, sort, cellEditorsTypes, textValidateTypes, null);
	}

	/**
	 * @param parent
	 * @param gd
	 * @param headers
	 * @param colWidth
	 * @param textEditMaxChars
	 * @param style
	 * @param canModif
	 * @param sort
	 * @param cellEditorsTypes
	 * @param textValidateTypes
	 * @param comboValues
	 */
	public TableEditOrganizer(Composite parent, GridData gd, String[] headers, int[] colWidth, 
			int[] textEditMaxChars, int style, final boolean[] canModif, final boolean sort,
			final int[] cellEditorsTypes, final int[] textValidateTypes, String[][] comboValues) {

		// SWT.BORDER and SWT.FULL_SELECTION are always added to the caller's style.
		super(new Table(parent, style | SWT.BORDER | SWT.FULL_SELECTION));
		this.columnNames = headers;
		this.canModify = canModif;
		this.cellEditorsTypes = cellEditorsTypes;
		this.textValidateTypes = textValidateTypes;
		this.comboValues = comboValues;
		this.isModified = false;

		getTable().setHeaderVisible(true);
		getTable().setLinesVisible(true);
		getTable().setLayoutData(gd);
		// Create the cell editors
		this.cellEditors = new CellEditor[headers.length];

		/* Create the table columns */
		for (int i = 0; i < headers.length; i++) {
			final TableColumn column = new TableColumn(getTable(), SWT.LEFT);
			column.setText(headers[i]);
			column.setWidth(colWidth[i]);
			if (sort) {
				// Add a selection listener that will re-sort the table each time a
				// column header is selected

				SelectionListener sortListener = new SelectionListener() {
					public void widgetDefaultSelected(final SelectionEvent event) {
					}

					public void widgetSelected(final SelectionEvent event) {
						final TableColumn column = (TableColumn) event.widget;
						sortByColumn(column);

					}
				};

				column.addSelectionListener(sortListener);
			}
		}

		// Set up cell editors
		if (this.cellEditorsTypes == null) {
			// Without explicit types, the first textEditMaxChars.length columns are text and the
			// rest checkboxes; columnNames must already be set, because the default fill reads its
			// length.
			setCellEditorTypesDefault(headers.length, textEditMaxChars.length);
		}
		if (this.textValidateTypes == null) {
			// Sized by text columns; modify reads an entry by its column's place among the text
			// columns.
			setTextValidateTypesDefault(textEditMaxChars.length);
		}
		// Must follow the type defaults, because the combo count comes from cellEditorsTypes.
		if (this.comboValues == null) {
			setComboValuesDefault(this.cellEditorsTypes.length);
		}

		// Running counters give each text column the next max-length entry and each combo column
		// the next choice list. Example: types {TEXT, COMBO, TEXT} read textEditMaxChars[0] and
		// [1] and comboValues[0].
		int textEditMaxCharsIndex = 0;
		int comboValuesIndex = 0;

		this.cellEditors = new CellEditor[headers.length];

		for (int i = 0; i < headers.length; i++) {

			if (this.cellEditorsTypes[i] == TEXT_CELL_EDITOR) {
				TextCellEditor textCellEditor = new TextCellEditor(getTable());

				Text text = (Text) textCellEditor.getControl();
				// Install the text box limit
				text.setTextLimit(textEditMaxChars[textEditMaxCharsIndex++]);

				this.cellEditors[i] = textCellEditor;
			} else if (this.cellEditorsTypes[i] == CHECKBOX_CELL_EDITOR) {
				this.cellEditors[i] = new CheckboxCellEditor(getTable());
			} else if (this.cellEditorsTypes[i] == COMBOBOX_CELL_EDITOR) {
				this.cellEditors[i] = new ComboBoxCellEditor(getTable(), this.comboValues[comboValuesIndex++], SWT.READ_ONLY);
			}
		}

		// Set the table column property names
		setColumnProperties(headers);

		// Label provider and model get the final cellEditorsTypes, so defaults chosen above apply
		// to labels and stored rows too.
		contentProvider = new DatasetContentProvider(this);
		labelProvider = new DatasetLabelProvider(this.cellEditorsTypes);
		dsModel = new DatasetModel(contentProvider, this.cellEditorsTypes);

		setContentProvider(contentProvider);
		setLabelProvider(labelProvider);
		setInput(dsModel);

		setCellEditors(cellEditors);

		setCellModifier(this);
		setInput(dsModel);

		if (!sort)
			return;
		// Set the sorter for the table
		setSorter(new SearchSorter());
	}

	/**
	 * @param columnCount
	 * @param textEditMaxCharsLength
	 */
	private void setCellEditorTypesDefault(final int columnCount, final int textEditMaxCharsLength) {
		this.cellEditorsTypes = new int[columnCount];
		int i = 0;
		for (; i < textEditMaxCharsLength; i++) {
			this.cellEditorsTypes[i] = TEXT_CELL_EDITOR;
		}

		for (; i < this.columnNames.length; i++) {
			this.cellEditorsTypes[i] = CHECKBOX_CELL_EDITOR;
		}
	}

	/**
	 * @param columnCount
	 */
	private void setTextValidateTypesDefault(final int columnCount) {
		// Reads canModify at positions 0 to columnCount-1, treating text column i as table column
		// i, so canModify must be at least that long.
		this.textValidateTypes = new int[columnCount];
		for (int i = 0; i < columnCount; i++) {
			// For undefined cases use the assumption, that if the value cannot edit then validation is not required
			if (!this.canModify[i]) {
				this.textValidateTypes[i] = 0;
			} else {
				this.textValidateTypes[i] = 334;
			}
		}
	}

	/**
	 * @param columnCount
	 */
	private void setComboValuesDefault(final int columnCount) {
		int ComboBoxEditorCount = 0;
		for (int i = 0; i < columnCount; i++) {
			if (this.cellEditorsTypes[i] == COMBOBOX_CELL_EDITOR) {
				ComboBoxEditorCount++;
			}
		}
		// Every combo column shares the same YES_NO_COMBO_VALUES array.
		this.comboValues = new String[ComboBoxEditorCount][];
		for (int i = 0; i < ComboBoxEditorCount; i++) {
			this.comboValues[i] = TableEditOrganizer.YES_NO_COMBO_VALUES;
		}
	}

	/**
	 * returns cellEditors
	 */
	public CellEditor[] getCellEditors() {
		return cellEditors;
	}

	/**
	 * get COMBOBOX_CELL_EDITOR index by column and array of types
	 * @param column
	 * @param cellEditorsTypes
	 * @return comboValuesIndex
	 */
	public static int getComboValuesIndex(final int column, final int[] cellEditorsTypes) {
		// Counts combo columns left of column, which gives its slot in comboValues; for types
		// {COMBO, TEXT, COMBO}, column 2 gives 1.
		int comboValuesIndex = 0;
		for (int i = 0; i < column; i++) {
			if (cellEditorsTypes[i] == TableEditOrganizer.COMBOBOX_CELL_EDITOR) {
				comboValuesIndex++;
			}
		}
		return comboValuesIndex;
	}

	/**
	 * Slot of a column in row.tableColomn: text and combo columns both keep strings there, so both
	 * are counted. For types {TEXT, CHECKBOX, COMBO, TEXT}, column 3 gives 2.
	 */
	public static int getTextIndex(final int column, final int[] cellEditorsTypes) {
		int textEditIndex = 0;
		for (int i = 0; i < column; i++) {
			if ((cellEditorsTypes[i] == TableEditOrganizer.TEXT_CELL_EDITOR) ||
					(cellEditorsTypes[i] == TableEditOrganizer.COMBOBOX_CELL_EDITOR)) {
				textEditIndex++;
			}
		}
		return textEditIndex;
	}

	/**
	 * get CHECKBOX_CELL_EDITOR index by column and array of types
	 * @param column
	 * @param cellEditorsTypes
	 * @return checkboxIndex
	 */
	public static int getCheckboxeIndex(final int column, final int[] cellEditorsTypes) {
		// Slot in row.tableColomnCheckboxes, counting only checkbox columns; for types {TEXT,
		// CHECKBOX, CHECKBOX}, column 2 gives 1.
		int checkboxIndex = 0;
		for (int i = 0; i < column; i++) {
			if (cellEditorsTypes[i] == TableEditOrganizer.CHECKBOX_CELL_EDITOR) {
				checkboxIndex++;
			}
		}
		return checkboxIndex;
	}

	public void sortByColumn(final TableColumn column) {

		final Table table = column.getParent();
		final TableColumn sortColumn = table.getSortColumn();

		// Determine new sort column and direction
		int dir = table.getSortDirection();
		// Clicking the current sort column flips the direction, and a new column starts ascending;
		// refresh then makes SearchSorter reorder with these settings.
		if (sortColumn == column) {
			dir = dir == SWT.UP ? SWT.DOWN : SWT.UP;
		} else {
			dir = SWT.UP;
			table.setSortColumn(column);
		}

		// Set new sort direction and refresh table sort
		table.setSortDirection(dir);
		table.setSortColumn(column);
		refresh();
	}

	public DatasetModel getDSModel() {
		return dsModel;
	}

	public void loadTableFromCommaStrings(final String[] tableStrings) {
		dsModel.loadTableFromDelimitedStrings(tableStrings, ",");//$NON-NLS-1$
	}

	public void loadTableFromDelimitedStrings(final String[] tableStrings, final String separator) {
		dsModel.loadTableFromDelimitedStrings(tableStrings, separator);
	}

	public void loadDatasetTable(final String[] tableStrings) {
		dsModel.loadDatasetTable(tableStrings);
	}

	public void loadSyslibTable(final String[] tableStrings) {
		dsModel.loadSyslibTable(tableStrings);
	}

	/**
	 * A single row goes through the same delimited-string loader as a bulk load.
	 */
	public void addTableItem(final String item, final String separator) {
		String[] items = new String[1];
		items[0] = item;
		dsModel.loadTableFromDelimitedStrings(items, separator);
	}

	public void addTableItem(final String item) {
		addTableItem(item, ",");//$NON-NLS-1$
	}

	public void addTableItem() {
		dsModel.add();
	}

	public void updateTableItem(final int row, final String item) {
		dsModel.update(row, item);
	}

	public void updateTableItem(final int row, final String[] item, final boolean[] checkbox) {
		dsModel.update(row, item, checkbox);
	}

	public String getItemText(final int row, final int col) {
		return dsModel.getItemText(row, col);
	}

	public boolean getItemValue(final int row, final int col) {
		// The column is turned into its checkbox slot before the model is asked, while getItemText
		// passes col on unchanged.
		return dsModel.getItemValue(row, getCheckboxeIndex(col, this.cellEditorsTypes));
	}

	public void clear() {
		// Empties both the widget rows and the model's rows.
		getTable().removeAll();
		dsModel.removeAll();
	}

	public boolean isModified() {
		return this.isModified;
	}

	public void setModified(final boolean value) {
		this.isModified = value;
	}

	/**
	 * Columns are found by header text, since the headers are the column property names. The
	 * SYSLIB check compares the row's first text slot with the plugin's SYSLIB label plus " 1".
	 */
	public boolean canModify(final Object element, final String property) {
		final int column = Arrays.asList(columnNames).indexOf(property);
		final DSRowContainer row = ((DSRowContainer) element);
		if ((column == 1) &&
				(SclmPlugin.getString("NewProjectWizard.SYSLIB") + " 1").equals(row.tableColomn[0])) { //$NON-NLS-1$ //$NON-NLS-2$
			// the first SYSLIB row cannot be edited in the second column
			return false;
		}
		return canModify[column];
	}

	public Object getValue(final Object element, final String property) {
		final int column = Arrays.asList(columnNames).indexOf(property);
		final DSRowContainer row = ((DSRowContainer) element);
		// Each branch returns the value type its editor expects: an upper-cased String for text, a
		// Boolean for a checkbox and an Integer index for a combo.
		Object returnValue = null;

		if (this.cellEditorsTypes[column] == TEXT_CELL_EDITOR) {
			returnValue = row.tableColomn[getTextIndex(column, this.cellEditorsTypes)].toUpperCase();
		} else if (this.cellEditorsTypes[column] == CHECKBOX_CELL_EDITOR) {
			returnValue = new Boolean(row.tableColomnCheckboxes[getCheckboxeIndex(column, this.cellEditorsTypes)]);
		} else if (this.cellEditorsTypes[column] == COMBOBOX_CELL_EDITOR) {
			String comboBoxCellEditorValue = row.tableColomn[getTextIndex(column, this.cellEditorsTypes)];
			String[] comboValsArr = this.comboValues[getComboValuesIndex(column, this.cellEditorsTypes)];
			// Searches from the end, so a value matching no choice leaves cbIndex at -1; with the
			// default choices, "No" gives 1.
			int cbIndex = comboValsArr.length - 1;
			while ((cbIndex >= 0) && !(comboValsArr[cbIndex].equals(comboBoxCellEditorValue))) {
				cbIndex--;
			}

			return new Integer(cbIndex);
		}

		return returnValue;
	}

	public void modify(final Object element, final String property, final Object value) {
		final int column = Arrays.asList(columnNames).indexOf(property);
		// JFace passes the TableItem here, so the row comes from its data.
		final DSRowContainer row = ((DSRowContainer) ((TableItem) element).getData());

		if (this.cellEditorsTypes[column] == TEXT_CELL_EDITOR) {
			final int textEditIndex = getTextIndex(column, this.cellEditorsTypes);
			// Validation types are kept for text columns only, so the combo columns before this
			// one are not counted.
			final int textValidateIndex = textEditIndex - getComboValuesIndex(column, this.cellEditorsTypes);

			// The value is stored only if it passes validation and differs from what the row
			// holds. A failed validation has already shown an error dialog in isValid, and the row
			// is left as it was.
			if (isValid(((String) value).toUpperCase().trim(), this.textValidateTypes[textValidateIndex]) &&
					((row.tableColomn[textEditIndex] == null) || !row.tableColomn[textEditIndex].equals(((String) value).toUpperCase().trim()))) {
				row.tableColomn[textEditIndex] = ((String) value).toUpperCase().trim();
				setModified(true);
				// For a column without validation the first checkbox follows whether the text is filled
				if (this.textValidateTypes[textValidateIndex] == 0) {
					if ((row.tableColomn[textEditIndex] != null) &&
							(row.tableColomn[textEditIndex].trim().length() != 0)) {
						row.tableColomnCheckboxes[0] = true;
					} else {
						row.tableColomnCheckboxes[0] = false;
					}
				}
			}
		} else if (this.cellEditorsTypes[column] == CHECKBOX_CELL_EDITOR) {

			if (row.tableColomnCheckboxes[getCheckboxeIndex(column, this.cellEditorsTypes)] != ((Boolean) value).booleanValue()) {
				row.tableColomnCheckboxes[getCheckboxeIndex(column, this.cellEditorsTypes)] = ((Boolean) value).booleanValue();
				setModified(true);
			}
			// The model is updated with the checkbox value even when it did not change.
			dsModel.update(row, getCheckboxeIndex(column, this.cellEditorsTypes), ((Boolean) value).booleanValue());
		} else if (this.cellEditorsTypes[column] == COMBOBOX_CELL_EDITOR) {
			final int textIndex = getTextIndex(column, this.cellEditorsTypes);
			final int valueIntIndex = ((Integer) value).intValue();

			// A negative index, as getValue returns for an unmatched value, changes nothing.
			if (valueIntIndex >= 0) {
				final String[] valueArr = this.comboValues[getComboValuesIndex(column, this.cellEditorsTypes)];

				if ((row.tableColomn[textIndex] == null) || !row.tableColomn[textIndex].equals(valueArr[valueIntIndex])) {
					row.tableColomn[textIndex] = valueArr[valueIntIndex];
					setModified(true);
				}
			}
		}

		// Every branch ends by pushing the row to the content provider, whether or not it changed.
		contentProvider.updateRow(row);
	}

	// Validate incoming value according "type" 
	private boolean isValid(final String text, final int type) {

		// Type 0 skips validation, so it never reaches ValueValidator.
		if (type == 0)
			return true;

		final int rc = ValueValidator.isValid(text, type, false);

		// ValueValidator reports a valid value with 0; any other result opens an error dialog
		// naming the rejected text and returns false.
		if (rc == 0) {
			return true;
		}

		final MessageDialog messageDialog = new MessageDialog(SclmPlugin.getActiveWorkbenchShell(), "Table Validator", null, SclmPlugin.getString("Msg.InvalidValue") + ": " + text, MessageDialog.ERROR, new String[] {
			IDialogConstants.OK_LABEL
		}, 0);
		messageDialog.open();

		return false;
	}
}
