package com.bramemex.auz.ui;

import com.bramemex.auz.core.utils.ParserUtil;

import java.util.List;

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

/**
 * Helper class for showing list of objects as table using a content provider
 * derived from a specified field viewers.
 * 
 */
public class TableEditOrganizerPlus extends TableViewer {

    public static final String[] copyright = {
            "5697-N68\n", "\ufffd\ufffd Copyright Acme Corp. 2007, 2008 All Rights Reserved.", }; //$NON-NLS-1$

    /**
     * When false, no column gets a click-to-sort listener. The sorter is still installed, but it
     * returns 0 while no sort column is set.
     */
    protected boolean sorted = true;

    /**
     * When non-null, this needs at least one entry per column viewer, because createContents
     * indexes it by column.
     */
    protected int[] columnWidths;

    /**
     * Constructs <code>TableEditOrganizerPlus</code> object.
     * 
     * @param table
     * @param sorted
     * @param columnWidths if <code>null</code> all columns are of 100 px width
     * @param columnViewers
     */
    public TableEditOrganizerPlus(Table table, boolean sorted, int[] columnWidths,
            FieldViewer[] columnViewers) {
        super(table);
        this.init(columnViewers, sorted, columnWidths);
    }

    /**
     * Constructs <code>TableEditOrganizerPlus</code> object.
     * 
     * @param parent
     * @param style
     * @param sorted
     * @param columnWidths if <code>null</code> all columns are of 100 px width
     * @param columnViewers
     */
    public TableEditOrganizerPlus(Composite parent, int style, boolean sorted, int[] columnWidths,
            FieldViewer[] columnViewers) {
        super(parent, style);
        this.init(columnViewers, sorted, columnWidths);
    }

    /**
     * Constructs <code>TableEditOrganizerPlus</code> object.
     * 
     * @param parent
     * @param sorted
     * @param columnWidths if <code>null</code> all columns are of 100 px width
     * @param columnViewers
     */
    public TableEditOrganizerPlus(Composite parent, boolean sorted, int[] columnWidths,
            FieldViewer[] columnViewers) {
        super(parent, SWT.FULL_SELECTION | SWT.BORDER);
        this.init(columnViewers, sorted, columnWidths);
    }

    /**
     * Initializes the viewer.
     * 
     * @param columnViewers
     * @param sorted
     * @param columnWidths
     */
    private void init(FieldViewer[] columnViewers, boolean sorted, int[] columnWidths) {
        // All three fields must be assigned before createContents, which reads them. The input
        // must be a java.util.List, as the content provider, changeSelection and getObjects cast
        // it.
        this.columnViewers = columnViewers;
        this.sorted = sorted;
        this.columnWidths = columnWidths;
        this.createContents();
    }

    /**
     * Creates the contents of the viewer.
     */
    protected void createContents() {
        // Create the controls and their dimensions only here.
        Table table = this.getTable();
        table.setHeaderVisible(true);

        for (int i = 0; i < this.columnViewers.length; i++) {
            TableColumn column = new TableColumn(table, SWT.NULL, i);
            column.setText(this.columnViewers[i].getFieldName());
            column.setWidth(columnWidths == null ? 100 : this.columnWidths[i]);
            column.setResizable(true);

            if (this.sorted) {
                column.addSelectionListener(new SelectionAdapter() {
                    public void widgetSelected(SelectionEvent event) {
                        TableColumn selected_column = (TableColumn) event.widget;
                        TableColumn sortColumn = table.getSortColumn();
                        int dir = table.getSortDirection();
                        if (sortColumn == selected_column) {
                            // Clicking the current sort column flips its direction. Clicking
                            // another column starts it ascending.
                            dir = dir == SWT.UP ? SWT.DOWN : SWT.UP;
                        }
                        else {
                            table.setSortColumn(selected_column);
                            dir = SWT.UP;
                        }

                        table.setSortDirection(dir);
                        table.setSortColumn(selected_column);
                        // refresh reapplies the sorter with the new column and direction.
                        refresh();
                    }
                });
            }
        }

        String[] properties = new String[this.columnViewers.length];
        for (int i = 0; i < this.columnViewers.length; i++) {
            // Column properties are the column indices as strings ("0", "1", ...), so the cell
            // modifier parses them back with Integer.parseInt. Any other property names would
            // break getColumnIndex.
            properties[i] = Integer.toString(i);
        }

        this.setColumnProperties(properties);

        this.setCellModifier(new ICellModifier() {
            public boolean canModify(Object element, String property) {
                // Delegates per column; modifiable is fixed when the viewer is constructed.
                return (columnViewers[this.getColumnIndex(property)].canModify());
            }

            public Object getValue(Object element, String property) {
                return columnViewers[this.getColumnIndex(property)].getValueForCellEditor(element);
            }

            public void modify(Object element, String property, Object value) {
                // Element here is TableItem, but we want the data
                TableItem table_item = (TableItem) element;

                // JFace passes the TableItem here, not the element, so the row object is read from
                // its data.
                Object table_item_data = table_item.getData();
                int column_index = this.getColumnIndex(property);

                FieldViewer fieldViewer = columnViewers[column_index];
                fieldViewer.setValueFromCellEditor(table_item_data, value);
                table_item.setText(column_index, fieldViewer.getLabel(table_item_data));
                table_item.setImage(column_index, fieldViewer.getImage(table_item_data));

                // Redraws every column of the selected row from the object and reloads the
                // editors, not only the edited cell.
                changeSelection();
            }

            private int getColumnIndex(String property) {
                return (Integer.parseInt(property));
            }
        });

        class MyLabelProvider extends LabelProvider implements ITableLabelProvider {
            public Image getColumnImage(Object element, int column) {
                return columnViewers[column].getImage(element);
            }

            public String getColumnText(Object object, int column) {
                return columnViewers[column].getLabel(object);
            }
        }

        this.setLabelProvider(new MyLabelProvider());

        class MyContentProvider implements IStructuredContentProvider {
            public Object[] getElements(Object input) {
                // The list is copied to an array on each call. Later changes to the list show only
                // after setInput or refresh.
                return ((List) input).toArray();
            }

            public void dispose() {
            }

            public void inputChanged(Viewer viewer, Object oldInput, Object newInput) {
            }
        }
        this.setContentProvider(new MyContentProvider());

        class MyViewerSorter extends ViewerSorter {
            /**
             * Displayed strings are compared lexically, so "10" sorts before "9".
             * getDisplayedValue must not return null for a sortable column, as compareTo is called
             * on it.
             */
            public int compare(Viewer viewer, Object object_1, Object object_2) {
                TableColumn sortColumn = table.getSortColumn();
                if (sortColumn == null) {
                    // No column has been clicked yet, so the content provider's order is kept.
                    return 0;
                }

                int columnIndex = table.indexOf(sortColumn);
                FieldViewer columnViewer = columnViewers[columnIndex];
                String value_1 = columnViewer.getDisplayedValue(object_1);
                String value_2 = columnViewer.getDisplayedValue(object_2);
                int result = value_1.compareTo(value_2);
                return (table.getSortDirection() == SWT.UP) ? result : -result;
            }
        }
        this.setSorter(new MyViewerSorter());

        this.addSelectionChangedListener(new ISelectionChangedListener() {
            public void selectionChanged(SelectionChangedEvent e) {
                changeSelection();
            }
        });
    }

    /**
     * Refreshes the cell editors and the cells of the selected row.
     */
    private void changeSelection() {
        Table table = this.getTable();
        int selected_index = table.getSelectionIndex();

        // No selection gives -1. The upper bound guards against a selection index past the end of
        // the input list.
        if (selected_index < 0 || selected_index >= ((List) this.getInput()).size()) {
            return;
        }

        // From the table cell editors to specified objects.
        TableItem table_item = table.getItem(selected_index);
        Object table_item_data = table_item.getData();

        // Create the cell editors if they do not exist yet.
        if (this.getCellEditors() == null) {
            // Editors are created once, from the first selected row, and reused for every later
            // row; adjustCellEditor updates them per row. Non-modifiable columns get null so they
            // cannot be edited.
            CellEditor[] cell_editors = new CellEditor[this.columnViewers.length];
            for (int i = 0; i < this.columnViewers.length; i++) {
                FieldViewer fieldViewer = this.columnViewers[i];
                if (!fieldViewer.canModify()) {
                    cell_editors[i] = null;
                }
                else {
                    cell_editors[i] = fieldViewer.createCellEditor(table, table_item_data);
                }
            }

            this.setCellEditors(cell_editors);
        }

        // Update all cells' content.
        for (int i = 0; i < this.columnViewers.length; i++) {
            FieldViewer fieldViewer = this.columnViewers[i];
            // Each field is round-tripped through its cell editor conversion, which normalises the
            // object. For example, a ComboViewer value not among the choices becomes the first
            // choice, or null when there are no choices.
            fieldViewer.setValueFromCellEditor(table_item_data, fieldViewer
                    .getValueForCellEditor(table_item_data));

            CellEditor cellEditor = this.getCellEditors()[i];
            if (cellEditor != null) {
                // The editor is adjusted before its value is set, so a combo holds this row's
                // items before the index is applied.
                fieldViewer.adjustCellEditor(cellEditor, table_item_data);
                cellEditor.setValue(fieldViewer.getValueForCellEditor(table_item_data));
            }

            table_item.setText(i, fieldViewer.getLabel(table_item_data));
            table_item.setImage(i, fieldViewer.getImage(table_item_data));
        }
    }

    /**
     * One viewer per table column.
     */
    protected FieldViewer[] columnViewers;

    /**
     * @param objects
     */
    public void setObjects(List objects) {
        // Set objects to table.
        this.setInput(objects);

        // We should have a selected item at all times, if we have objects to
        // select.
        if (this.getTable().getSelectionCount() == 0 && objects.size() > 0) {
            // Keeps a row selected whenever there are objects, which also makes changeSelection
            // create the cell editors. objects must not be null, as size() is called on it.
            this.getTable().setSelection(0);
            this.changeSelection();
        }
    }

    public List getObjects() {
        return (List) this.getInput();
    }

    /**
     * @param object
     */
    public void addObject(Object object) {
        List objects = this.getObjects();
        // Mutates the list passed to setObjects in place, so that list must be modifiable.
        // setObjects then refreshes with the same list.
        objects.add(object);

        this.setObjects(objects);
    }

    /**
     * @param object
     */
    public void removeObject(Object object) {
        List objects = this.getObjects();
        // Removes by equality. An Integer argument also lands here rather than in
        // removeObject(int), because Java prefers the overload that needs no unboxing.
        objects.remove(object);

        this.setObjects(objects);
    }

    /**
     * @param object_index
     */
    public void removeObject(int object_index) {
        List objects = this.getObjects();
        // Removes by position; the list throws for an index outside its range.
        objects.remove(object_index);

        this.setObjects(objects);
    }

    /**
     * Helper container class for representing a cell.
     * 
     */
    public static abstract class FieldViewer {

        /**
         * One FieldViewer per column. getValueForCellEditor must return the type the editor from
         * createCellEditor accepts, and setValueFromCellEditor receives what that editor returns.
         */
        protected boolean modifiable = false;

        protected String fieldName;

        /**
         * Constructs <code>FieldViewer</code> object.
         * 
         * @param modifiable
         * @param fieldName is name of column
         */
        public FieldViewer(boolean modifiable, String fieldName) {
            this.modifiable = modifiable;
            this.fieldName = fieldName;
        }

        /**
         * Returns the value of this field for the given object as a string.
         * 
         * @param object
         */
        public abstract String getDisplayedValue(Object object);

        /**
         * Sets the value of this field for the given object from a string.
         * 
         * @see FieldViewer#setValueFromCellEditor(Object, Object)
         * @param object
         * @param value
         */
        public void setDisplayedValue(Object object, String value) {
            // default implementation is empty
        }

        /**
         * It is used to represent the object with the help of an image. By
         * default it returns <code>null</code>.
         * 
         * @param object
         */
        public Image getImage(Object object) {
            return null;
        }

        /**
         * Returns the text shown in the cell. By default it is the same as
         * <code>getDisplayedValue(Object)</code>.
         * 
         * @see FieldViewer#getDisplayedValue(Object)
         * @param object
         */
        public String getLabel(Object object) {
            return this.getDisplayedValue(object);
        }

        /**
         * This method returns value that is used to set the value of the cell
         * editor. For text-based editors it will be the same as the result of
         * <code>getDisplayedValue(Object)</code> except we have to take into
         * careful consideration the <code>null</code> case.
         * 
         * For other editors, which they could be edited as combo or similarly
         * keeping a translation of the value to strings/texts and reversely, we
         * might need a different value than the final result we obtain, e.g.
         * value corresponding to selection index of the combo.
         * 
         * @param object
         */
        public abstract Object getValueForCellEditor(Object object);

        /**
         * Applies the value received from the cell editor to the object.
         * 
         * @see FieldViewer#adjustCellEditor(CellEditor, Object)
         * @param object
         * @param value
         */
        public abstract void setValueFromCellEditor(Object object, Object value);

        /**
         * @param table
         * @param object
         */
        public abstract CellEditor createCellEditor(Table table, Object object);

        /**
         * This method can be overridden to adjust in a more proper way the cell
         * editor to receive the value from field.
         * 
         * @param cellEditor
         * @param object
         */
        @SuppressWarnings("unused")
        public void adjustCellEditor(CellEditor cellEditor, Object object) {
            // Empty here.
        }

        /**
         * @return <code>fieldName</code>
         */
        public final String getFieldName() {
            return this.fieldName;
        }

        /**
         * @return <code>modifiable</code>
         */
        public final boolean canModify() {
            return this.modifiable;
        }
    }

    /**
     * Base for viewers whose cell editor switches to the next choice on
     * activation.
     */
    private static abstract class SwitchViewer extends FieldViewer {

        /**
         * Constructs <code>SwitchViewer</code> object.
         * 
         * @param modifiable
         * @param fieldName
         */
        public SwitchViewer(boolean modifiable, String fieldName) {
            // Private, so only SwitchTextViewer and SwitchImageViewer extend it. Its editor
            // exchanges the displayed string itself, not an index.
            super(modifiable, fieldName);
        }

        /**
         * @param object
         */
        public abstract String[] getChoices(Object object);

        /**
         * @param object
         */
        public final Object getValueForCellEditor(Object object) {
            return ParserUtil.asNonNullString(this.getDisplayedValue(object));
        }

        /**
         * @param object
         * @param value
         */
        public final void setValueFromCellEditor(Object object, Object value) {
            String string_value = (String) value;
            this.setDisplayedValue(object, string_value);
        }

        /**
         * @param table
         */
        public final CellEditor createCellEditor(Table table, Object object) {
            return new SwitchCellEditor(table, this.getChoices(object));
        }

        /**
         * @param cellEditor
         * @param object
         */
        public final void adjustCellEditor(CellEditor cellEditor, Object object) {
            // One editor serves all rows, so choices and value are reloaded for each row.
            SwitchCellEditor switchEditor = (SwitchCellEditor) cellEditor;
            switchEditor.setItems(this.getChoices(object));
            switchEditor.setValue(this.getDisplayedValue(object));
        }
    }

    /**
     * For creating a <code>FieldViewer</code> which is switching between a pool
     * of defined values in order to set a cell editor's value.
     * 
     */
    public static abstract class SwitchTextViewer extends SwitchViewer {

        /**
         * Constructs <code>SwitchTextViewer</code> object.
         * 
         * @param modifiable
         * @param fieldName
         */
        public SwitchTextViewer(boolean modifiable, String fieldName) {
            super(modifiable, fieldName);
        }
    }

    /**
     * For creating a <code>FieldViewer</code> which is images-based and users
     * can switch these images in order to set a cell editor's value.
     * 
     */
    public static abstract class SwitchImageViewer extends SwitchViewer {

        /**
         * Constructs <code>SwitchImageViewer</code> object.
         * 
         * @param modifiable
         * @param fieldName
         */
        public SwitchImageViewer(boolean modifiable, String fieldName) {
            super(modifiable, fieldName);
        }

        /**
         * It returns an empty string as the label is made up only of the image
         * set.
         */
        public final String getLabel(Object object) {
            // Sorting uses getDisplayedValue, not the label, so image columns still sort by their
            // text value.
            return "";
        }

        /**
         * @see FieldViewer#getImage(Object)
         */
        public abstract Image getImage(Object object);
    }

    /**
     * For creating a special <code>FieldViewer</code> which is intended to
     * provide values as direct user's inputs.
     * 
     */
    public static abstract class TextViewer extends FieldViewer {

        /**
         * Constructs <code>TextViewer</code> object.
         * 
         * @param modifiable
         * @param fieldName
         */
        public TextViewer(boolean modifiable, String fieldName) {
            super(modifiable, fieldName);
        }

        /**
         * @param object
         */
        public final Object getValueForCellEditor(Object object) {
            return ParserUtil.asNonNullString(this.getDisplayedValue(object));
        }

        /**
         * @param object
         * @param value
         */
        public final void setValueFromCellEditor(Object object, Object value) {
            // The text editor's value is a String; any other type fails the cast.
            String string_value = (String) value;
            this.setDisplayedValue(object, string_value);
        }

        /**
         * @param table
         */
        public final CellEditor createCellEditor(Table table, Object object) {
            return new TextCellEditor(table);
        }
    }

    /**
     * For creating a <code>FieldViewer</code> edited with a read-only combo
     * box.
     */
    public static abstract class ComboViewer extends FieldViewer {

        /**
         * Constructs <code>ComboViewer</code> object.
         * 
         * @param modifiable
         * @param fieldName
         */
        public ComboViewer(boolean modifiable, String fieldName) {
            super(modifiable, fieldName);
        }

        /**
         * @param object
         */
        public abstract String[] getChoices(Object object);

        /**
         * @param object
         */
        public final Object getValueForCellEditor(Object object) {
            String string_value = this.getDisplayedValue(object);
            String[] choices = this.getChoices(object);

            for (int i = 0; i < choices.length; i++) {
                // Choices must not contain null, as equals is called on each element. A value that
                // is not found maps to index 0.
                if (choices[i].equals(string_value)) {
                    return new Integer(i);
                }
            }

            return new Integer(0);
        }

        /**
         * @param object
         * @param value
         */
        public final void setValueFromCellEditor(Object object, Object value) {
            String[] choices = this.getChoices(object);
            // Falls back to the first choice, or null when there are no choices, if the editor
            // gives no value or an index out of range. For choices {"A", "B"}, index 5 stores "A".
            String choice = choices.length > 0 ? choices[0] : null;

            if (value != null) {
                int index = ((Integer) value).intValue();
                if (index >= 0 && index < choices.length) {
                    choice = choices[index];
                }
            }

            this.setDisplayedValue(object, choice);
        }

        /**
         * @param table
         */
        public final CellEditor createCellEditor(Table table, Object object) {
            return new ComboBoxCellEditor(table, this.getChoices(object), SWT.READ_ONLY);
        }

        /**
         * @param cellEditor
         * @param object
         */
        public final void adjustCellEditor(CellEditor cellEditor, Object object) {
            ComboBoxCellEditor comboEditor = (ComboBoxCellEditor) cellEditor;

            String[] choices = this.getChoices(object);
            comboEditor.setItems(choices);

            String value = this.getDisplayedValue(object);
            // If no choice matches, the editor keeps its previous index. changeSelection then sets
            // index 0 right after, through getValueForCellEditor.
            for (int i = 0; i < choices.length; i++) {
                if (ParserUtil.areObjectsEqual(value, choices[i])) {
                    comboEditor.setValue(new Integer(i));
                    break;
                }
            }
        }
    }

    /**
     * Shows a boolean value as a check box image.
     */
    public static abstract class BooleanViewer extends SwitchImageViewer {

        /**
         * These strings are both the switch choices and the values parsed back in
         * setDisplayedValue, so they must stay identical in both places.
         */
        private static final String UNKNOWN = "UNKNOWN"; //$NON-NLS-1$

        private static final String NO = "NO"; //$NON-NLS-1$

        private static final String YES = "YES"; //$NON-NLS-1$

        /**
         * Whether the value may also be unknown (<code>null</code>).
         */
        private boolean threeState = false;

        /**
         * Constructs <code>BooleanViewer</code> object.
         * 
         * @param modifiable
         * @param fieldName
         */
        public BooleanViewer(boolean modifiable, String fieldName) {
            super(modifiable, fieldName);
        }

        /**
         * Constructs <code>BooleanViewer</code> object.
         * 
         * @param modifiable
         * @param fieldName
         * @param threeState
         */
        public BooleanViewer(boolean modifiable, String fieldName, boolean threeState) {
            super(modifiable, fieldName);
            this.threeState = threeState;
        }

        /**
         * @param object
         */
        public abstract Boolean getValue(Object object);

        /**
         * @param object
         * @param value
         */
        @SuppressWarnings("unused")
        public void setValue(Object object, Boolean value) {
            // empty here
        }

        /**
         * @param object
         */
        public final String[] getChoices(Object object) {
            // The choice order sets the switch cycle: YES, NO, UNKNOWN, then back to YES. In
            // two-state mode it is YES, NO, YES.
            return this.threeState ? new String[] {
                    YES, NO, UNKNOWN,
            } : new String[] {
                    YES, NO,
            };
        }

        /**
         * @param object
         */
        public Image getImage(Object object) {
            Boolean value = this.getValue(object);
            if (value == null) {
                return UIPlugin.getDefault().getImage("acb_default.gif");
            }
            else if (value.booleanValue()) {
                return UIPlugin.getDefault().getImage("acb_checked.gif");
            }
            else {
                return UIPlugin.getDefault().getImage("acb_unchecked.gif");
            }
        }

        /**
         * @param object
         */
        public final String getDisplayedValue(Object object) {
            Boolean value = this.getValue(object);

            if (value == null) {
                // Null shows as UNKNOWN even in two-state mode. The switch editor then moves it to
                // YES, because UNKNOWN is not among the two choices.
                return UNKNOWN;
            }
            else if (value.booleanValue()) {
                return YES;
            }
            else {
                return NO;
            }
        }

        /**
         * @param object
         * @param string_value
         */
        public final void setDisplayedValue(Object object, String string_value) {
            // string_value must not be null. An unrecognised string leaves the value unchanged.
            if (string_value.equals(UNKNOWN)) {
                this.setValue(object, null);
            }
            else if (string_value.equals(YES)) {
                this.setValue(object, Boolean.TRUE);
            }
            else if (string_value.equals(NO)) {
                this.setValue(object, Boolean.FALSE);
            }
        }
    }

    /**
     * Cell editor without a control that moves to the next choice each time it
     * is activated.
     */
    public static class SwitchCellEditor extends CellEditor {

        /**
         * No control is created, so activating the editor commits the next choice at once; each
         * activation is one step.
         */
        protected String value;

        protected String[] choices;

        /**
         * Constructs <code>SwitchCellEditor</code> object.
         * 
         * @param parent
         * @param choices
         */
        public SwitchCellEditor(Composite parent, String[] choices) {
            super(parent, 0);
            this.choices = choices;
        }

        protected Control createControl(Composite composite) {
            return null;
        }

        /**
         * Switches to the choice after the current value, or to the first one.
         */
        public void activate() {
            // choices must not be empty. The loop stops before the last choice, so both the last
            // choice and any unknown value wrap to the first. With {YES, NO, UNKNOWN}, NO goes to
            // UNKNOWN and UNKNOWN goes to YES.
            String next_value = this.choices[0];
            for (int i = 0; i < this.choices.length - 1; i++) {
                if (this.choices[i].equals(this.value)) {
                    next_value = this.choices[i + 1];
                    break;
                }
            }

            this.value = next_value;
            // Commits immediately, so the viewer applies the new value through the cell modifier
            // without further input.
            this.fireApplyEditorValue();
        }

        protected Object doGetValue() {
            return this.value;
        }

        protected void doSetFocus() {
            // Do nothing.
        }

        /**
         * @param new_value
         */
        protected void doSetValue(Object new_value) {
            this.value = (String) new_value;
        }

        /**
         * @param choices
         */
        public void setItems(String[] choices) {
            this.choices = choices;
        }
    }
}

/* eof */
