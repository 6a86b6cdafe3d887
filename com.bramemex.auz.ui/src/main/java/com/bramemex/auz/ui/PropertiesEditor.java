package com.bramemex.auz.ui;

import com.bramemex.auz.core.utils.ParserUtil;

import java.beans.Beans;

import org.eclipse.jface.viewers.CellEditor;
import org.eclipse.jface.viewers.ComboBoxCellEditor;
import org.eclipse.jface.viewers.ICellEditorListener;
import org.eclipse.jface.viewers.ICellModifier;
import org.eclipse.jface.viewers.ILabelProviderListener;
import org.eclipse.jface.viewers.ITableLabelProvider;
import org.eclipse.jface.viewers.ITreeContentProvider;
import org.eclipse.jface.viewers.TextCellEditor;
import org.eclipse.jface.viewers.TreeViewer;
import org.eclipse.jface.viewers.Viewer;
import org.eclipse.swt.SWT;
import org.eclipse.swt.events.MouseEvent;
import org.eclipse.swt.events.MouseMoveListener;
import org.eclipse.swt.graphics.Image;
import org.eclipse.swt.graphics.Point;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Item;
import org.eclipse.swt.widgets.Tree;
import org.eclipse.swt.widgets.TreeColumn;
import org.eclipse.swt.widgets.TreeItem;

/**
 * Helper class for showing properties in the form of a list consisting of pairs
 * (key, value).
 * 
 */
public class PropertiesEditor extends TreeViewer {

    public static final String[] copyright = {
            "5697-N68\n", "\ufffd\ufffd Copyright Acme Corp. 2007, 2008 All Rights Reserved.", }; //$NON-NLS-1$

    /**
     * Column property names. The cell modifier and label provider compare against these strings.
     * Their order in setColumnProperties must match the columns built in createContents.
     */
    private static final String PROPERTY_KEY = "key"; //$NON-NLS-1$

    /**
     * Indices follow the creation order of the two TreeColumns: key first, value second.
     */
    private static final int COLUMN_INDEX_KEY = 0;

    private static final String PROPERTY_VALUE = "value"; //$NON-NLS-1$

    private static final int COLUMN_INDEX_VALUE = 1;

    /**
     * Contains the properties as an array of name/value pairs.
     */
    private PropertyViewer[] properties;

    private Tree tree;

    /**
     * The item whose cell editors are currently installed.
     */
    private Item itemWithEditors;

    /**
     * Constructs <code>PropertiesEditor</code> object.
     * 
     * @param parent
     * @param style
     * @param properties
     */
    public PropertiesEditor(Composite parent, int style, PropertyViewer[] properties) {
        super(parent, style);
        this.properties = properties;
        createContents();

        // In a visual designer only the columns are built, with no providers, cell modifier or
        // input, so the tree shows no rows.
        if (!Beans.isDesignTime()) {
            initContents();
        }
    }

    /**
     * Creates the contents of this viewer.
     */
    protected void createContents() {
        // Create the controls and their dimensions only here.
        this.tree = this.getTree();
        this.tree.setLinesVisible(true);
        this.tree.setHeaderVisible(true);

        TreeColumn column1 = new TreeColumn(this.tree, SWT.NONE);
        column1.setWidth(100);
        column1.setText(UIPlugin.getString("PropertiesEditor.2")); //$NON-NLS-1$

        TreeColumn column2 = new TreeColumn(this.tree, SWT.NONE);
        column2.setWidth(100);
        column2.setText(UIPlugin.getString("PropertiesEditor.3")); //$NON-NLS-1$
    }

    /**
     * Initializes the contents of this viewer and sets its event handlers.
     */
    protected void initContents() {
        this.setColumnProperties(new String[] {
            PROPERTY_KEY, PROPERTY_VALUE,
        });

        this.setCellModifier(new ICellModifier() {
            public boolean canModify(Object element, String property) {
                // Asked before the editor is taken, so the row edited gets its own editors even
                // when it came under the pointer by a scroll, without a mouse move.
                createCellEditors((Item) findItem(element));
                // Only the value column is editable. The key column also never gets a cell editor,
                // as slot 0 of the editor array stays null.
                return (property.equals(PROPERTY_VALUE));
            }

            public Object getValue(Object element, String property) {

                PropertyViewer property_viewer = (PropertyViewer) element;
                if (property.equals(PROPERTY_VALUE)) {
                    return property_viewer.getValueForCellEditor();
                }
                else {
                    return property_viewer.getPropertyName();
                }
            }

            public void modify(Object element, String property, Object value) {
                // Element here is TreeItem, but we want the data
                if (property.equals(PROPERTY_VALUE)) {
                    // JFace passes the TreeItem here rather than the element (unlike canModify and
                    // getValue), so the PropertyViewer is read from its data.
                    TreeItem item = (TreeItem) element;
                    PropertyViewer property_viewer = (PropertyViewer) item.getData();
                    property_viewer.setValueFromCellEditor(value);
                    // Only this cell's text is updated; the row is not relabelled through the
                    // label provider.
                    item.setText(COLUMN_INDEX_VALUE, property_viewer.getDisplayedValue());
                }
            }
        });

        class MyLabelProvider implements ITableLabelProvider {
            public MyLabelProvider() {
            }

            public Image getColumnImage(Object element, int column) {
                return (null);
            }

            public String getColumnText(Object element, int column) {
                PropertyViewer property_viewer = (PropertyViewer) element;
                switch (column) {
                case COLUMN_INDEX_KEY:
                    return (property_viewer.getPropertyName());
                case COLUMN_INDEX_VALUE:
                    // The value is round-tripped through the cell editor conversion before it is
                    // shown, which can change the model while painting. For a combo property with
                    // choices {"A", "B"} and displayed value "C", the index falls back to 0 and
                    // the value becomes "A".
                    property_viewer.setValueFromCellEditor(property_viewer.getValueForCellEditor());
                    return property_viewer.getDisplayedValue();
                }
                // Any other column index gets no text.
                return (null);
            }

            public void addListener(ILabelProviderListener listener) {
            }

            public void dispose() {
            }

            public boolean isLabelProperty(Object element, String property) {
                // Only changes to the value property cause a relabel on update.
                return (property.equals(PROPERTY_VALUE));
            }

            public void removeListener(ILabelProviderListener listener) {
            }
        }
        this.setLabelProvider(new MyLabelProvider());

        class MyContentProvider implements ITreeContentProvider {
            public MyContentProvider() {
            }

            public Object[] getChildren(Object parentElement) {
                return null;
            }

            public Object getParent(Object element) {
                return (null);
            }

            public boolean hasChildren(Object element) {
                return false;
            }

            public Object[] getElements(Object input) {
                // Ignores the viewer input and returns the properties field, so setInput only
                // triggers a full rebuild. The field must be assigned before setInput, as
                // setProperties does.
                return (Object[]) PropertiesEditor.this.properties;
            }

            public void dispose() {
            }

            public void inputChanged(Viewer viewer, Object oldInput, Object newInput) {
            }
        }
        this.setContentProvider(new MyContentProvider());

        // Cell editors are installed per row as the mouse moves, because each row may need a
        // different editor kind (text or combo).
        this.tree.addMouseMoveListener(new MouseMoveListener() {

            public void mouseMove(MouseEvent event) {
                createCellEditors(getItemUnderCursor());
            }

        });

        this.setInput(this.properties);
    }

    /**
     * @param properties
     */
    public void setProperties(PropertyViewer[] properties) {
        this.properties = properties;
        this.setInput(this.properties);
    }

    /**
     * Refreshes the viewer with the current properties.
     */
    public void updateObject() {
        this.setInput(this.properties);
    }

    /**
     * Installs the cell editors for the given item.
     */
    private void createCellEditors(Item item) {
        // Disable any previous cell editors if the item
        // under cursor is different (including when we
        // move into and out of tree widget).
        if (item == this.itemWithEditors) {
            // Same row as before: the installed editors are kept, so moving within a row does not
            // rebuild them.
            return;
        }

        if (item == null) {
            // The cursor is over no row: the editors are cleared so nothing can be edited, and the
            // tracked item becomes null.
            this.setCellEditors(null, new CellEditor[2]);
            return;
        }

        // Create the cell editors for the given item.
        PropertyViewer property_viewer = (PropertyViewer) item.getData();

        CellEditor cell_editor = property_viewer.createCellEditor(this.tree);
        // The editor starts with the row's converted value: a String for text rows, an Integer
        // index for combo rows.
        cell_editor.setValue(property_viewer.getValueForCellEditor());

        CellEditor[] cell_editors = new CellEditor[2];
        // Index 1 is the value column. Index 0 stays null so the key cannot be edited.
        cell_editors[1] = cell_editor;

        this.setCellEditors(item, cell_editors);

        // Add the listener, such that as soon as the cell editor
        // is deactivated, we can recreate it.
        cell_editor.addListener(new ICellEditorListener() {
            // When an edit ends, the editors are resynced with whatever row is now under the
            // cursor. If it is still the same row, createCellEditors returns early.
            public void applyEditorValue() {
                createCellEditors(getItemUnderCursor());
            }

            public void cancelEditor() {
                createCellEditors(getItemUnderCursor());
            }

            public void editorValueChanged(boolean oldValidState, boolean newValidState) {
                // Do nothing.
            }
        });
    }

    /**
     * @param cell_editors
     */
    private void setCellEditors(Item item, CellEditor[] cell_editors) {
        // Editors are always set through this method so that itemWithEditors matches what is
        // installed. The early return in createCellEditors relies on this. The replaced editors
        // are disposed, except one still editing.
        CellEditor[] old_editors = this.getCellEditors();
        this.setCellEditors(cell_editors);
        this.itemWithEditors = item;
        for (int i = 0; old_editors != null && i < old_editors.length; i++) {
            if (old_editors[i] != null && !old_editors[i].isActivated()) {
                old_editors[i].dispose();
            }
        }
    }

    /**
     * @return the tree item under the mouse cursor, or <code>null</code>
     */
    private Item getItemUnderCursor() {
        // Display coordinates are converted to tree-relative ones. getItem returns null when the
        // point is over no row.
        Point cursor_pos = this.tree.toControl(this.tree.getDisplay().getCursorLocation());
        return this.tree.getItem(cursor_pos);
    }

    /**
     * Helper container class for representing a property.
     * 
     */
    public static abstract class PropertyViewer {

        /**
         * Each subclass pairs a cell editor with the value type it exchanges.
         * getValueForCellEditor must return what the editor from createCellEditor accepts, and
         * setValueFromCellEditor receives what that editor returns. These members are
         * package-private, so only classes in this package can implement them.
         */
        protected String propertyName;

        /**
         * Constructs <code>PropertyViewer</code> object.
         * 
         * @param propertyName
         */
        public PropertyViewer(String propertyName) {
            this.propertyName = propertyName;
        }

        /**
         * @param value
         */
        public abstract void setDisplayedValue(String value);

        public abstract String getDisplayedValue();

        abstract Object getValueForCellEditor();

        /**
         * @param value
         */
        abstract void setValueFromCellEditor(Object value);

        /**
         * @param tree
         */
        abstract CellEditor createCellEditor(Tree tree);

        /**
         * @return <code>propertyName</code>
         */
        String getPropertyName() {
            return (this.propertyName);
        }
    }

    /**
     * Helper container class for representing a text property.
     * 
     */
    public static abstract class TextPropertyViewer extends PropertyViewer {

        /**
         * Constructs <code>TextPropertyViewer</code> object.
         * 
         * @param propertyName
         */
        public TextPropertyViewer(String propertyName) {
            super(propertyName);
        }

        Object getValueForCellEditor() {
            return ParserUtil.asNonNullString(this.getDisplayedValue());
        }

        /**
         * @param value
         */
        void setValueFromCellEditor(Object value) {
            // The text editor's value is a String; any other type fails the cast.
            this.setDisplayedValue((String) value);
        }

        /**
         * @param tree
         */
        CellEditor createCellEditor(Tree tree) {
            return new TextCellEditor(tree);
        }
    }

    /**
     * Helper container class for representing a property as a combo box.
     * 
     */
    public static abstract class ComboBoxPropertyViewer extends PropertyViewer {

        /**
         * Constructs <code>ComboBoxPropertyViewer</code> object.
         * 
         * @param propertyName
         */
        public ComboBoxPropertyViewer(String propertyName) {
            super(propertyName);
        }

        public abstract String[] getChoices();

        /**
         * @return the index of the displayed value among the choices, or 0
         */
        Object getValueForCellEditor() {
            String value = this.getDisplayedValue();
            String[] choices = this.getChoices();
            for (int i = 0; i < choices.length; i++) {
                if (ParserUtil.areObjectsEqual(value, choices[i])) {
                    // The combo editor works with the index of the choice, not its text.
                    return new Integer(i);
                }
            }
            // A value not among the choices, or an empty choice list, maps to index 0.
            return new Integer(0);
        }

        /**
         * @param value
         */
        void setValueFromCellEditor(Object value) {
            String[] choices = this.getChoices();

            if (value == null) {
                // No value from the editor leaves the displayed value unchanged.
                return;
            }
            else {
                int index = ((Integer) value).intValue();
                // An index outside the choices, such as a negative one, is ignored rather than
                // clamped.
                if (index >= 0 && index < choices.length) {
                    this.setDisplayedValue(this.getChoices()[index]);
                }
            }
        }

        /**
         * @param tree
         */
        CellEditor createCellEditor(Tree tree) {
            // Read-only, so the user can only pick one of the listed choices.
            return new ComboBoxCellEditor(tree, this.getChoices(), SWT.READ_ONLY);
        }
    }
}

/* eof */
