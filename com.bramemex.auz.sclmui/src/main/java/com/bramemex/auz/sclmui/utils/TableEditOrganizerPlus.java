/*
 * Wraps a JFace table viewer that builds its columns, labels, images, sorting and in-place editing
 * from an array of FieldViewer column descriptors. Every constructor passes its arguments to init,
 * which stores them and then calls createContents to set up the columns and the cell modifier,
 * label, content and sorter providers. The viewer's input is a List of row objects set through
 * setObjects, and the add and remove methods change that list in place and then set it again as
 * input. Cell editors are created lazily on the first selection by changeSelection, which also
 * syncs each editor and every cell of the selected row. The nested viewer classes convert between
 * row values and editor values for text, combo and toggle columns, and a FieldValidator can reject
 * an edit so that the old value is put back.
 */
package com.bramemex.auz.sclmui.utils;

import com.bramemex.auz.core.utils.ParserUtil;
import com.bramemex.auz.core.validator.ValueValidator;
import com.bramemex.auz.sclmui.plugin.SclmPlugin;

import java.util.ArrayList;
import java.util.Collection;
import java.util.LinkedList;
import java.util.List;

import org.eclipse.jface.dialogs.IDialogConstants;
import org.eclipse.jface.dialogs.MessageDialog;
import org.eclipse.jface.viewers.CellEditor;
import org.eclipse.jface.viewers.ComboBoxCellEditor;
import org.eclipse.jface.viewers.ICellModifier;
import org.eclipse.jface.viewers.ISelectionChangedListener;
import org.eclipse.jface.viewers.IStructuredContentProvider;
import org.eclipse.jface.viewers.ITableLabelProvider;
import org.eclipse.jface.viewers.LabelProvider;
import org.eclipse.jface.viewers.SelectionChangedEvent;
import org.eclipse.jface.viewers.TableViewer;
import org.eclipse.jface.viewers.TextCellEditor;
import org.eclipse.jface.viewers.Viewer;
import org.eclipse.jface.viewers.ViewerSorter;
import org.eclipse.swt.SWT;
import org.eclipse.swt.events.SelectionAdapter;
import org.eclipse.swt.events.SelectionEvent;
import org.eclipse.swt.graphics.Image;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Control;
import org.eclipse.swt.widgets.Table;
import org.eclipse.swt.widgets.TableColumn;
import org.eclipse.swt.widgets.TableItem;
import org.eclipse.swt.widgets.Text;
import org.eclipse.ui.PlatformUI;

/**
 * The input must be a List, because the content provider and getObjects both cast it to List.
 */
public class TableEditOrganizerPlus extends TableViewer {
	/**
	 * When true, a click on a column header sorts by that column, and a second click on the same
	 * header reverses the direction.
	 */
	private boolean sorted = true;

	/**
	 * When null, every column is 100 pixels wide; otherwise it needs at least as many entries as
	 * there are column viewers.
	 */
	private int[] columnWidths;

	/**
	 * One viewer per column, and the array index is the column's property and index.
	 */
	private FieldViewer[] columnViewers;

	/**
	 * Null means no validation. When it is set, it needs one entry per column, and null entries
	 * are filled in by init.
	 */
	private FieldValidator[] columnValidators = null;

	/**
	 * Only changed through setModified; no code in this class sets it.
	 */
	private boolean modified = false;

	/**
	 * Listeners called by fireObjectChanged, in the order they were added.
	 */
	private List<IObjectChangeListener> changeListeners = new LinkedList<IObjectChangeListener>();

	/**
	 * TableEditOrganizerPlus 构造函数
	 */
	public TableEditOrganizerPlus(Table table, boolean sorted,
			int[] columnWidths, FieldViewer[] columnViewers) {
		// Adopts an existing table instead of creating one.
		super(table);
		init(columnViewers, sorted, columnWidths, null);
	}

	/**
	 * TableEditOrganizerPlus Constructor.
	 */
	public TableEditOrganizerPlus(Composite parent, int style, boolean sorted,
			int[] columnWidths, FieldViewer[] columnViewers) {
		super(parent, style);
		init(columnViewers, sorted, columnWidths, null);
	}

	/**
	 * TableEditOrganizerPlus Constructor.
	 */
	public TableEditOrganizerPlus(Composite parent, int style, boolean sorted,
			int[] columnWidths, FieldViewer[] columnViewers,
			FieldValidator[] validators) {
		super(parent, style);
		init(columnViewers, sorted, columnWidths, validators);
	}

	/**
	 * TableEditOrganizerPlus Constructor.
	 * 
	 */
	public TableEditOrganizerPlus(Composite parent, boolean sorted,
			int[] columnWidths, FieldViewer[] columnViewers) {
		// Uses full-row selection and a border as the default style.
		super(parent, SWT.FULL_SELECTION | SWT.BORDER);
		init(columnViewers, sorted, columnWidths, null);
	}

	private void init(FieldViewer[] columnViewers, boolean sorted,
			int[] columnWidths, FieldValidator[] columnValidators) {
		this.columnViewers = columnViewers;
		this.sorted = sorted;
		this.columnWidths = columnWidths;
		this.columnValidators = columnValidators;

		// Null entries are replaced in place in the caller's array, so modify can call a validator
		// for any column without a null check.
		if (columnValidators != null) {
			for (int i = 0; i < columnValidators.length; i++) {
				if (columnValidators[i] == null) {
					columnValidators[i] = new DummyValidator();
				}
			}
		}

		// Must run after the fields are assigned, because createContents reads columnViewers,
		// columnWidths and sorted.
		createContents();
	}

	/**
	 * 创建界面控件
	 */
	protected void createContents() {
		final Table table = getTable();
		table.setHeaderVisible(true);

		for (int i = 0; i < columnViewers.length; i++) {
			TableColumn column = new TableColumn(table, SWT.NONE, i);
			column.setText(columnViewers[i].getFieldName());
			// For example, widths {50, 200} give the first column 50 pixels and the second 200.
			column.setWidth(columnWidths == null ? 100 : columnWidths[i]);
			column.setResizable(true);
			if (sorted) {
				column.addSelectionListener(new SelectionAdapter() {
					public void widgetSelected(SelectionEvent event) {
						// determine new sort column and direction
						TableColumn sortColumn = (TableColumn) event.widget;
						TableColumn oldSortColumn = table.getSortColumn();
						int oldSortDirection = table.getSortDirection();

						int newDirection;
						// Clicking the same column again flips the direction: UP becomes DOWN, and
						// DOWN or any other value becomes UP.
						if (oldSortColumn == sortColumn) {
							newDirection = oldSortDirection == SWT.UP ? SWT.DOWN
									: SWT.UP;
						} else {
							// Clicking a different column always starts in ascending (UP) order.
							table.setSortColumn(sortColumn);
							newDirection = SWT.UP;
						}
						table.setSortDirection(newDirection);

						// sort the data based on column and direction
						table.setSortColumn(sortColumn);

						// update data displayed in table
						refresh();
					}
				});
			}
		}

		// Column properties are the indices "0", "1" and so on, which getColumnIndex parses back
		// into array positions.
		String[] columnProperties = new String[columnViewers.length];
		for (int i = 0; i < columnViewers.length; i++) {
			columnProperties[i] = Integer.toString(i);
		}
		setColumnProperties(columnProperties);

		setCellModifier(new ICellModifier() {
			// Asks the column's viewer, which throws IllegalStateException if it was built without
			// a modifiable flag and does not override isModifiable.
			public boolean canModify(final Object element, final String property) {
				return columnViewers[getColumnIndex(property)]
						.canModify(element);
			}

			public Object getValue(final Object element, final String property) {
				return columnViewers[getColumnIndex(property)]
						.getValueForCellEditor(element);
			}

			// JFace passes the TableItem here, not the row object. The new value is written first,
			// and then it is validated as a displayed string and reverted if it is invalid.
			public void modify(Object element, String property, Object value) {
				final TableItem item = (TableItem) element;
				Object object = item.getData();

				int column = getColumnIndex(property);
				FieldViewer columnViewer = columnViewers[column];

				Object oldValue = columnViewer.getValueForCellEditor(object);
				columnViewer.setValueFromCellEditor(object, value);

				// Validation runs only when validators are configured and the value really
				// changed, so re-confirming an unchanged cell never opens an error dialog.
				if ((columnValidators != null)
						&& !ParserUtil.areObjectsEqual(oldValue, value)) {
					String strValue = columnViewer.getDisplayedValue(object);
					FieldValidator columnValidator = columnValidators[column];

					// Writes the previous editor value back, so a rejected edit leaves the row
					// object as it was.
					if (!columnValidator.isDisplayedValueValid(object, strValue)) {
						columnViewer.setValueFromCellEditor(object, oldValue);
					}
				}

				// Repaints only the edited cell; changeSelection then resyncs the editors and the
				// rest of the row.
				item.setText(column, columnViewer.getLabel(object));
				item.setImage(column, columnViewer.getImage(object));

				changeSelection();
			}

			// Column properties are the index strings set above.
			private int getColumnIndex(String property) {
				return Integer.parseInt(property);
			}
		});

		// Both text and image come from the column's viewer, so a SwitchImageViewer column shows
		// only its image with an empty label.
		class MyLabelProvider extends LabelProvider implements
				ITableLabelProvider {
			public Image getColumnImage(Object element, int columnIndex) {
				return columnViewers[columnIndex].getImage(element);
			}

			public String getColumnText(Object element, int columnIndex) {
				return columnViewers[columnIndex].getLabel(element);
			}
		}
		;

		setLabelProvider(new MyLabelProvider());

		// The input must be a List; the row objects are returned in list order, and the sorter
		// reorders them afterwards.
		setContentProvider(new IStructuredContentProvider() {
			public Object[] getElements(Object inputElement) {
				List list = (List) inputElement;
				return list.toArray();
			}

			public void dispose() {
			}

			public void inputChanged(Viewer viewer, Object oldInput,
					Object newInput) {
			}
		});

		// With no sort column every comparison returns 0, so rows keep their list order. Otherwise
		// the viewer's result is used as is for UP and negated for any other direction, so 3
		// becomes -3 in DOWN order.
		setSorter(new ViewerSorter() {
			public int compare(Viewer viewer, Object e1, Object e2) {
				TableColumn sortColumn = table.getSortColumn();
				if (sortColumn == null) {
					return 0;
				}

				int columnIndex = table.indexOf(sortColumn);
				FieldViewer columnViewer = columnViewers[columnIndex];
				int result = columnViewer.compareTo(e1, e2);

				if (table.getSortDirection() == SWT.UP) {
					return result;
				} else {
					return -result;
				}
			}
		});

		// Every selection change resyncs the cell editors with the newly selected row.
		this.addSelectionChangedListener(new ISelectionChangedListener() {
			public void selectionChanged(SelectionChangedEvent selEve) {
				changeSelection();
			}
		});
	}

	/**
	 * Works only on the first selected row. It creates the shared cell editors on first use and
	 * then aligns each editor and each cell of that row with the row object.
	 */
	private void changeSelection() {
		Table table = getTable();

		int index = table.getSelectionIndex();
		// Returns at once when nothing is selected (index -1).
		if ((index < 0) || (index >= getObjects().size())) {
			return;
		}

		TableItem item = table.getItem(index);
		Object object = item.getData();

		// Editors are created only once, from the row selected first, and shared by all rows;
		// adjustCellEditor later refits them, for example the combo choices, for each newly
		// selected row.
		if (getCellEditors() == null) {
			CellEditor[] cellEditors = new CellEditor[columnViewers.length];

			for (int i = 0; i < columnViewers.length; i++) {
				FieldViewer columnViewer = columnViewers[i];

				// A null editor leaves that column without an editor, and the loop below skips it.
				if (columnViewer != null) {
					cellEditors[i] = columnViewer.createCellEditor(table,
							object);
				}
			}

			setCellEditors(cellEditors);
		}

		for (int i = 0; i < columnViewers.length; i++) {
			FieldViewer columnViewer = columnViewers[i];

			// The round trip through the editor value normalises the row. For a ComboViewer, a
			// displayed value that is not among the choices maps to index 0 and so is written back
			// as the first choice.
			columnViewer.setValueFromCellEditor(object, columnViewer
					.getValueForCellEditor(object));

			// Same array that was passed to setCellEditors above.
			CellEditor cellEditor = getCellEditors()[i];
			if (cellEditor != null) {
				columnViewer.adjustCellEditor(cellEditor, object);
				cellEditor.setValue(columnViewer.getValueForCellEditor(object));
			}

			item.setText(i, columnViewers[i].getLabel(object));
			item.setImage(i, columnViewers[i].getImage(object));
		}
	}

	/**
	 * After setting the input, selects the first row if nothing is selected and the collection is
	 * not empty, which also triggers creation of the cell editors. An empty collection leaves the
	 * selection untouched.
	 */
	public void setObjects(Collection<? extends Object> objects) {
		setInput(objects);

		Table table = getTable();
		if ((table.getSelectionCount() == 0) && (objects.size() > 0)) {
			table.setSelection(0);
			changeSelection();
		}
	}

	/**
	 * Returns the current input cast to a List; the add and remove methods below change this list
	 * in place.
	 */
	@SuppressWarnings("unchecked")
	public List<Object> getObjects() {
		return (List<Object>) getInput();
	}

	/**
	 * Collects the data of each selected TableItem in the order of the table's selection indices,
	 * which follow the display (sorted) order. The returned list is new.
	 */
	@SuppressWarnings("unchecked")
	public List getSelectedObjects() {
		List<Object> objects = new LinkedList<Object>();

		List<Object> allObjects = getObjects();
		int[] selIndices = getTable().getSelectionIndices();
		for (int selIndice : selIndices) {
			objects.add(getTable().getItem(selIndice).getData());
		}

		return objects;
	}

	@SuppressWarnings("unchecked")
	public void addObject(Object object) {
		List allObjects = getObjects();
		allObjects.add(object);

		setObjects(allObjects);
	}

	@SuppressWarnings("unchecked")
	public void removeObject(Object object) {
		// List.remove(Object) removes only the first element that is equal to the argument.
		List allObjects = getObjects();
		allObjects.remove(object);

		setObjects(allObjects);
	}

	@SuppressWarnings("unchecked")
	public void removeObjects(Collection<Object> objects) {
		List allObjects = getObjects();
		// removeAll removes every element that is equal to any member of the argument, including
		// duplicates.
		allObjects.removeAll(objects);

		setObjects(allObjects);
	}

	public void removeSelectedObjects() {
		List<Object> objects = getSelectedObjects();

		removeObjects(objects);
	}

	@SuppressWarnings("unchecked")
	public void removeObject(int index) {
		List allObjects = getObjects();
		allObjects.remove(index);

		setObjects(allObjects);
	}

	@SuppressWarnings("unchecked")
	public void removeAllObjects() {
		// Replaces the input with a new empty list; the previous list itself is not cleared.
		List<Object> emptyObjects = new ArrayList<Object>();
		setObjects(emptyObjects);
	}

	public boolean isModified() {
		return modified;
	}

	public void setModified(boolean modified) {
		this.modified = modified;
	}

	public void addObjectChangeListener(IObjectChangeListener changeListener) {
		changeListeners.add(changeListener);
	}

	public void removeObjectChangeListener(IObjectChangeListener changeListener) {
		changeListeners.remove(changeListener);
	}

	/**
	 * Iterates over an array copy, so a listener may add or remove listeners during the
	 * notification without disturbing the loop.
	 */
	public void fireObjectChanged() {
		IObjectChangeListener[] actListeners = changeListeners
				.toArray(new IObjectChangeListener[changeListeners.size()]);

		for (IObjectChangeListener changeListener : actListeners) {
			changeListener.objectChanged();
		}
	}

	/**
	 * Describes one column: its header name, how a row object is shown as text and image, how it
	 * sorts, and how it converts values to and from its cell editor.
	 */
	public static abstract class FieldViewer {
		/**
		 * Null when the name-only constructor was used; isModifiable then throws unless a subclass
		 * overrides it.
		 */
		private Boolean modifiable;

		private String fieldName;

		public static final int FIELD_MODIFY_ENABLE = 0;

		public static final int FIELD_MODIFY_DISABLE = 1;

		public static final int FIELD_MODIFY_CONDITION = 2;

		public FieldViewer(boolean modifiable, String fieldName) {
			this.modifiable = new Boolean(modifiable);
			this.fieldName = fieldName;
		}

		/**
		 * Subclasses that use this constructor must override isModifiable, or any edit attempt
		 * throws.
		 */
		public FieldViewer(String fieldName) {
			this.fieldName = fieldName;
		}

		public abstract String getDisplayedValue(Object obj);

		public void setDisplayedValue(Object obj, String displayedValue) {
			// default do nothing
		}

		public Image getImage(Object object) {
			return null;
		}

		public String getLabel(Object obj) {
			return getDisplayedValue(obj);
		}

		/**
		 * Compares displayed strings, so "10" sorts before "9". Both displayed values must be
		 * non-null, because str1.compareTo would throw on null.
		 */
		public int compareTo(Object obj1, Object obj2) {
			String str1 = getDisplayedValue(obj1);
			String str2 = getDisplayedValue(obj2);

			return str1.compareTo(str2);
		}

		public abstract Object getValueForCellEditor(Object obj);

		public abstract void setValueFromCellEditor(Object obj, Object value);

		public abstract CellEditor createCellEditor(Table table, Object obj);

		public void adjustCellEditor(CellEditor cellEditor, Object obj) {
			// default do nothing
		}

		public final String getFieldName() {
			return fieldName;
		}

		/**
		 * Final, so subclasses change editability only through isModifiable, which can decide per
		 * row.
		 */
		public final boolean canModify(Object object) {
			return isModifiable(object);
		}

		protected boolean isModifiable(Object object) {
			if (modifiable == null) {
				throw new IllegalStateException(
						"Either \"modifiable\" parameter must be passed to "
								+ "constructor or \"canModify()\" must be overriden");
			}

			return modifiable;
		}
	}

	/**
	 * Shows a Boolean field as an image only: checked for true, unchecked for false and default
	 * for null. Its displayed strings YES, NO and UNKNOWN are the values the switch editor cycles
	 * through.
	 */
	public static abstract class BooleanViewer extends SwitchImageViewer {
		private static final String UNKNOWN = "UNKNOWN";

		private static final String NO = "NO";

		private static final String YES = "YES";

		private boolean threeState = false;

		public BooleanViewer(boolean modifiable, String fieldName) {
			super(modifiable, fieldName);
		}

		public BooleanViewer(String fieldName) {
			super(fieldName);
		}

		public BooleanViewer(boolean modifiable, String fieldName,
				boolean threeState) {
			super(modifiable, fieldName);
			this.threeState = threeState;
		}

		public BooleanViewer(String fieldName, boolean threeState) {
			super(fieldName);
			this.threeState = threeState;
		}

		public abstract Boolean getValue(Object obj);

		public void setValue(Object obj, Boolean value) {
			// default do nothing here
		}

		/**
		 * The order sets the cycle of the switch editor. In three-state mode it goes YES to NO to
		 * UNKNOWN to YES; otherwise YES to NO to YES, and null also moves to YES.
		 */
		public final String[] getChoices(Object object) {
			return threeState ? new String[] { YES, NO, UNKNOWN }
					: new String[] { YES, NO };
		}

		public Image getImage(Object object) {
			Boolean value = getValue(object);

			if (value == null) {
				return SclmPlugin.getDefault().getImage("acb_default.gif");
			} else if (value.booleanValue()) {
				return SclmPlugin.getDefault().getImage("acb_checked.gif");
			} else {
				return SclmPlugin.getDefault().getImage("acb_unchecked.gif");
			}
		}

		/**
		 * Null maps to UNKNOWN, so the displayed value is never null and compareTo can sort this
		 * column.
		 */
		public final String getDisplayedValue(Object obj) {
			Boolean value = getValue(obj);

			if (value == null) {
				return UNKNOWN;
			} else if (value.booleanValue()) {
				return YES;
			} else {
				return NO;
			}
		}

		/**
		 * Any string other than the three constants is ignored and leaves the row unchanged.
		 */
		public final void setDisplayedValue(Object obj, String displayedValue) {
			if (displayedValue.equals(UNKNOWN)) {
				setValue(obj, null);
			} else if (displayedValue.equals(YES)) {
				setValue(obj, Boolean.TRUE);
			} else if (displayedValue.equals(NO)) {
				setValue(obj, Boolean.FALSE);
			}
		}
	}

	/**
	 * The combo editor's value is an Integer index into getChoices for the row.
	 */
	public static abstract class ComboViewer extends FieldViewer {
		public ComboViewer(boolean modifiable, String fieldName) {
			super(modifiable, fieldName);
		}

		public ComboViewer(String fieldName) {
			super(fieldName);
		}

		public abstract String[] getChoices(Object obj);

		/**
		 * With choices {A, B, C}, a displayed value of "B" gives 1, and "X", which is not a
		 * choice, gives 0.
		 */
		public final Object getValueForCellEditor(Object obj) {
			String value = getDisplayedValue(obj);
			String[] choices = getChoices(obj);

			for (int i = 0; i < choices.length; i++) {
				if (choices[i].equals(value)) {
					return new Integer(i);
				}
			}

			return new Integer(0);
		}

		/**
		 * A null or out-of-range index falls back to the first choice, so index 5 with {A, B, C}
		 * writes "A". With no choices, null is written.
		 */
		public final void setValueFromCellEditor(Object obj, Object value) {
			String[] list = getChoices(obj);
			String newValue = (list.length > 0) ? list[0] : null;

			if (value != null) {
				int intValue = ((Integer) value).intValue();

				if ((intValue >= 0) && (intValue < list.length)) {
					newValue = list[intValue];
				}
			}

			setDisplayedValue(obj, newValue);
		}

		/**
		 * The choices are taken from the row that was first selected; adjustCellEditor replaces
		 * them for each later row.
		 */
		public final CellEditor createCellEditor(Table table, Object obj) {
			return new ComboBoxCellEditor(table, getChoices(obj), SWT.READ_ONLY);
		}

		/**
		 * Needed because one editor is shared by all rows. If the displayed value is not among the
		 * choices, the index is left for changeSelection to set.
		 */
		public final void adjustCellEditor(CellEditor cellEditor, Object obj) {
			ComboBoxCellEditor comboCellEditor = (ComboBoxCellEditor) cellEditor;
			String[] list = getChoices(obj);

			comboCellEditor.setItems(list);

			String value = getDisplayedValue(obj);

			for (int i = 0; i < list.length; i++) {
				if (ParserUtil.areObjectsEqual(value, list[i])) {
					comboCellEditor.setValue(new Integer(i));
					break;
				}
			}
		}
	}

	/**
	 * The editor value is the displayed string itself. The SwitchCellEditor has no widget and
	 * moves to the next choice as soon as the cell is activated.
	 */
	private static abstract class SwitchViewer extends FieldViewer {
		public SwitchViewer(boolean modifiable, String fieldName) {
			super(modifiable, fieldName);
		}

		public SwitchViewer(String fieldName) {
			super(fieldName);
		}

		public abstract String[] getChoices(Object obj);

		/**
		 * The cell editor is always given a non-null string.
		 */
		public final Object getValueForCellEditor(Object obj) {
			return ParserUtil.asNonNullString(getDisplayedValue(obj));
		}

		public final void setValueFromCellEditor(Object obj, Object value) {
			setDisplayedValue(obj, (String) value);
		}

		public final CellEditor createCellEditor(Table table, Object obj) {
			return new SwitchCellEditor(table, getChoices(obj));
		}

		/**
		 * Refreshes the choices and the current value for the newly selected row before the next
		 * click cycles from it.
		 */
		public final void adjustCellEditor(CellEditor cellEditor, Object obj) {
			SwitchCellEditor switchCellEditor = (SwitchCellEditor) cellEditor;

			switchCellEditor.setItems(getChoices(obj));
			switchCellEditor.setValue(getDisplayedValue(obj));
		}
	}

	/**
	 * Unlike SwitchImageViewer, keeps FieldViewer's default text label, so the current choice is
	 * shown as text.
	 */
	public static abstract class SwitchTextViewer extends SwitchViewer {
		public SwitchTextViewer(boolean modifiable, String fieldName) {
			super(modifiable, fieldName);
		}

		public SwitchTextViewer(String fieldName) {
			super(fieldName);
		}
	}

	/**
	 * Forces an empty label so that only the image shows, and requires subclasses to provide that
	 * image.
	 */
	public static abstract class SwitchImageViewer extends SwitchViewer {
		public SwitchImageViewer(boolean modifiable, String fieldName) {
			super(modifiable, fieldName);
		}

		public SwitchImageViewer(String fieldName) {
			super(fieldName);
		}

		public final String getLabel(Object obj) {
			return ""; //$NON-NLS-1$
		}

		public abstract Image getImage(Object object);
	}

	public static abstract class TextViewer extends FieldViewer {
		/**
		 * Integer.MAX_VALUE leaves the text length effectively unlimited.
		 */
		private int textLimit = Integer.MAX_VALUE;

		public TextViewer(boolean modifiable, String fieldName) {
			super(modifiable, fieldName);
		}

		public TextViewer(String fieldName) {
			super(fieldName);
		}

		public TextViewer(boolean modifiable, String fieldName, int textLimit) {
			super(modifiable, fieldName);
			this.textLimit = textLimit;
		}

		public TextViewer(String fieldName, int textLimit) {
			super(fieldName);
			this.textLimit = textLimit;
		}

		public final Object getValueForCellEditor(Object obj) {
			return ParserUtil.asNonNullString(getDisplayedValue(obj));
		}

		public final void setValueFromCellEditor(Object obj, Object value) {
			setDisplayedValue(obj, (String) value);
		}

		/**
		 * The text editor's control is a Text widget, and the limit caps how many characters can
		 * be typed.
		 */
		public final CellEditor createCellEditor(Table table, Object obj) {
			TextCellEditor textCellEditor = new TextCellEditor(table);
			((Text) textCellEditor.getControl()).setTextLimit(textLimit);

			return textCellEditor;
		}
	}

	/**
	 * Validates the displayed string with ValueValidator for a type code. A nonzero result opens
	 * an error dialog and returns false, which makes modify restore the old value.
	 */
	public static final class SimpleValidator extends FieldValidator {
		private int validateType;

		private boolean isRequired;

		public SimpleValidator(int validateType) {
			this(validateType, false);
		}

		public SimpleValidator(int validateType, boolean isRequired) {
			this.validateType = validateType;
			this.isRequired = isRequired;
		}

		protected boolean isDisplayedValueValid0(Object obj,
				final String strValue) {
			// type 0 means no validation
			if (validateType == 0) {
				return true;
			}

			// ValueValidator returns 0 for a valid value, and any other result is treated as
			// invalid.
			int retValue = ValueValidator.isValid(strValue, validateType,
					isRequired);

			if (retValue == 0) {
				return true;
			}

			// Shows a modal error dialog on the active workbench window with the rejected string
			// appended to the message.
			new MessageDialog(PlatformUI.getWorkbench()
					.getActiveWorkbenchWindow().getShell(), SclmPlugin
					.getString("TableEditOrganizerPlus.0"), //$NON-NLS-1$
					null, SclmPlugin.getString("Msg.InvalidValue") + ": "
							+ strValue, MessageDialog.ERROR,
					new String[] { IDialogConstants.OK_LABEL }, 0).open();

			return false;
		}
	}

	/**
	 * A cell editor without a widget: activating it moves the value straight to the next choice
	 * and applies it.
	 */
	public static class SwitchCellEditor extends CellEditor {
		protected String value;

		protected String[] choices;

		public SwitchCellEditor(Composite parent, String[] choices) {
			super(parent, SWT.NONE);
			this.choices = choices;
		}

		protected Control createControl(Composite parent) {
			// Returns no control, so there is nothing to focus and the value is applied at once in
			// activate.
			return null;
		}

		/**
		 * For choices {YES, NO, UNKNOWN}, the value NO becomes UNKNOWN. The last choice, or a
		 * value that is not among the choices such as null, wraps around to choices[0].
		 */
		public void activate() {
			String newValue = choices[0];

			for (int i = 0; i < choices.length - 1; i++) {
				if (choices[i].equals(value)) {
					newValue = choices[i + 1];
					break;
				}
			}

			value = newValue;
			// Tells the viewer the edit is finished, so the cell modifier's modify receives the
			// new value at once.
			fireApplyEditorValue();
		}

		protected Object doGetValue() {
			return value;
		}

		protected void doSetFocus() {
			// do nothing here
		}

		protected void doSetValue(Object objValue) {
			value = (String) objValue;
		}

		/**
		 * Lets the same editor serve rows that have different choice lists.
		 */
		public void setItems(String[] choices) {
			this.choices = choices;
		}
	}

	/**
	 * Accepts every value; init puts it in place of null validator entries.
	 */
	public static final class DummyValidator extends FieldValidator {
		protected boolean isDisplayedValueValid0(Object obj, String strValue) {
			return true;
		}
	}

	/**
	 * Guards against re-entry: a call made while the same validator is still running returns true
	 * without checking.
	 */
	public static abstract class FieldValidator {
		private boolean isCalled = false;

		/**
		 * The flag is reset in finally, so an exception in isDisplayedValueValid0 does not leave
		 * the validator accepting everything afterwards.
		 */
		public final boolean isDisplayedValueValid(Object obj, String strValue) {
			if (isCalled) {
				return true;
			} else {
				isCalled = true;

				try {
					return isDisplayedValueValid0(obj, strValue);
				} finally {
					isCalled = false;
				}
			}
		}

		protected abstract boolean isDisplayedValueValid0(Object obj,
				String strValue);
	}

	/**
	 * Called by fireObjectChanged; the table itself never calls it, so callers decide when a
	 * change is reported.
	 */
	public interface IObjectChangeListener {
		public void objectChanged();
	}


	public static final String[] copyright = new String[] {
			"5655-U74\n", //$NON-NLS-1$
			"\ufffd\ufffd Copyright Acme Corp. 2007, 2009 All Rights Reserved." }; //$NON-NLS-1$

	/**
	 * Cell编辑器类型为文本
	 */
	public static final int CELL_EDITOR_TEXT = 0;

	/**
	 * Cell编辑器类型为多选v
	 */
	public static final int CELL_EDITOR_CHECKBOX = 1;

	/**
	 * Cell编辑器类型为下拉框
	 */
	public static final int CELL_EDITOR_COMBOBOX = 2;
}
