/*
 * Shows a flat list of named properties in a two-column tree, with the name on the left and an
 * editable value on the right. Each row's PropertyViewer picks its own kind of cell editor and
 * converts between its displayed string and that editor's value. Because of that, cell editors are
 * rebuilt per row: a mouse move or an edit request installs editors for the row under the pointer,
 * and finishing an edit installs them again. The cell modifier, the label provider and the content
 * provider all read the same PropertyViewer array, which setProperties or updateObject pushes in
 * as input.
 */
package com.bramemex.auz.sclmui.utils;

import com.bramemex.auz.core.utils.ParserUtil;
import com.bramemex.auz.sclmui.plugin.SclmPlugin;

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
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Item;
import org.eclipse.swt.widgets.Tree;
import org.eclipse.swt.widgets.TreeColumn;
import org.eclipse.swt.widgets.TreeItem;

public class PropertiesEditor extends TreeViewer {

	public static final String[] copyright = {
		"5655-U74\n", //
		"\ufffd\ufffd Copyright Sample Vendor Corp. 2007, 2009 All Rights Reserved." //$NON-NLS-1$
	};

	/**
	 * Property names and column indexes must line up: initContents lists PROPERTY_KEY first and
	 * PROPERTY_VALUE second, matching columns 0 and 1.
	 */
	private static final String PROPERTY_KEY = "key"; //$NON-NLS-1$
	private static final int COLUMN_INDEX_KEY = 0;
	private static final String PROPERTY_VALUE = "value"; //$NON-NLS-1$
	private static final int COLUMN_INDEX_VALUE = 1;

	private PropertyViewer[] properties;
	private Tree tree;
	/**
	 * Row whose editors are currently installed, or null; createCellEditors compares against it so
	 * it can skip rebuilding while the pointer stays on one row.
	 */
	private Item itemWithEditors;

	public PropertiesEditor(Composite parent, int style, PropertyViewer[] properties) {
		super(parent, style);
		this.properties = properties;
		createContents();
		// Columns are always built, but providers, the cell modifier and the mouse listener are
		// only added outside design time, so a visual builder gets an empty two-column tree.
		if (!Beans.isDesignTime()) {
			initContents();
		}
	}

	protected void createContents() {
		tree = getTree();
		tree.setLinesVisible(true);
		tree.setHeaderVisible(true);

		TreeColumn column = new TreeColumn(tree, SWT.NONE);
		column.setWidth(100);
		column.setText(SclmPlugin.getString("PropertiesEditor.2")); //$NON-NLS-1$

		column = new TreeColumn(tree, SWT.NONE);
		column.setWidth(100);
		column.setText(SclmPlugin.getString("PropertiesEditor.3")); //$NON-NLS-1$
	}

	/**
	 * Must run after createContents, because the mouse listener below is added to the tree field
	 * set there.
	 */
	protected void initContents() {
		setColumnProperties(new String[] {
			PROPERTY_KEY, PROPERTY_VALUE
		});
		setCellModifier(new ICellModifier() {

			public boolean canModify(Object element, String property) {
				// Asked before the editor is taken, so the row edited gets its own editors even
				// when it came under the pointer by a scroll, without a mouse move.
				createCellEditors((Item) findItem(element));
				// Only the value column is editable; column 0 also never receives an editor in
				// createCellEditors.
				return property.equals(PROPERTY_VALUE);
			}

			public Object getValue(Object element, String property) {
				PropertyViewer viewer = (PropertyViewer) element;
				if (property.equals(PROPERTY_VALUE)) {
					return viewer.getValueForCellEditor();
				}
				return viewer.getPropertyName();
			}

			public void modify(Object element, String property, Object value) {
				if (property.equals(PROPERTY_VALUE)) {
					// JFace passes the Item here rather than the element, hence the cast and
					// getData; the value cell's text is then set straight from the viewer's
					// displayed value.
					TreeItem item = (TreeItem) element;
					PropertyViewer viewer = (PropertyViewer) item.getData();
					viewer.setValueFromCellEditor(value);
					item.setText(COLUMN_INDEX_VALUE, viewer.getDisplayedValue());
				}
			}
		});
		setLabelProvider(new ITableLabelProvider() {

			public Image getColumnImage(Object element, int columnIndex) {
				return null;
			}

			public String getColumnText(Object element, int columnIndex) {
				PropertyViewer viewer = (PropertyViewer) element;
				switch (columnIndex) {
					case COLUMN_INDEX_KEY:
						return viewer.getPropertyName();
					case COLUMN_INDEX_VALUE:
						// Round-trips the value through its editor form so the label shows what an
						// edit would store; for a combo viewer whose displayed value is not among
						// its choices, the index falls back to 0 and choices[0] is stored and
						// shown.
						viewer.setValueFromCellEditor(viewer.getValueForCellEditor());
						return viewer.getDisplayedValue();
					default:
						return null;
				}
			}

			public void addListener(ILabelProviderListener listener) {
			}

			public void dispose() {
				// nothing to do
			}

			public boolean isLabelProperty(Object element, String property) {
				return property.equals(PROPERTY_VALUE);
			}

			public void removeListener(ILabelProviderListener listener) {
			}

		});
		setContentProvider(new ITreeContentProvider() {

			public Object[] getChildren(Object parentElement) {
				return null;
			}

			public Object getParent(Object element) {
				return null;
			}

			public boolean hasChildren(Object element) {
				return false;
			}

			// Flat list: every element is a top-level row taken from the properties field,
			// whatever input object was passed.
			public Object[] getElements(Object inputElement) {
				return properties;
			}

			public void dispose() {
				// nothing to do
			}

			public void inputChanged(Viewer viewer, Object oldInput, Object newInput) {
				// nothing to do
			}
		});
		tree.addMouseMoveListener(new MouseMoveListener() {

			public void mouseMove(MouseEvent e) {
				// Prepares editors for the row under the pointer before any click, so a click
				// starts the editor type that row needs.
				createCellEditors(getItemUnderCursor());
			}
		});
		setInput(properties);
	}

	public void setProperties(PropertyViewer[] properties) {
		this.properties = properties;
		setInput(properties);
	}

	public void updateObject() {
		// Passes the same array in again so the viewer rebuilds its rows and labels after viewer
		// values changed elsewhere.
		setInput(properties);
	}

	private void createCellEditors(Item item) {
		// Only the value column gets an editor, made by the row's own viewer and preset with its
		// current value.
		if (item == itemWithEditors) {
			return;
		}
		if (item == null) {
			// Off any row, an all-null array is installed, so no cell can start editing.
			setCellEditors(null, new CellEditor[2]);
			return;
		}
		PropertyViewer viewer = (PropertyViewer) item.getData();
		CellEditor editor = viewer.createCellEditor(tree);
		editor.setValue(viewer.getValueForCellEditor());
		CellEditor[] editors = new CellEditor[2];
		editors[COLUMN_INDEX_VALUE] = editor;
		setCellEditors(item, editors);
		// When an edit is applied or cancelled, the editors switch to whatever row is now under
		// the pointer.
		editor.addListener(new ICellEditorListener() {

			public void applyEditorValue() {
				createCellEditors(getItemUnderCursor());
			}

			public void cancelEditor() {
				createCellEditors(getItemUnderCursor());
			}

			public void editorValueChanged(boolean oldValidState, boolean newValidState) {
				//	nothing to do
			}
		});
	}

	/**
	 * itemWithEditors must always match the installed editors; the identity check in
	 * createCellEditors relies on it. The replaced editors are disposed, except one still editing.
	 */
	private void setCellEditors(Item item, CellEditor[] cellEditors) {
		CellEditor[] oldEditors = getCellEditors();
		setCellEditors(cellEditors);
		itemWithEditors = item;
		for (int i = 0; oldEditors != null && i < oldEditors.length; i++) {
			if (oldEditors[i] != null && !oldEditors[i].isActivated()) {
				oldEditors[i].dispose();
			}
		}
	}

	private Item getItemUnderCursor() {
		// Converts the display-relative pointer position to tree coordinates; getItem gives null
		// when no row lies there.
		return tree.getItem(tree.toControl(tree.getDisplay().getCursorLocation()));
	}

	/**
	 * Subclasses keep a property's value as a display string; the package-private methods convert
	 * it to and from the value type of the editor they create.
	 */
	public static abstract class PropertyViewer {

		protected String propertyName;

		public PropertyViewer(String propertyName) {
			this.propertyName = propertyName;
		}

		public abstract void setDisplayedValue(String newValue);

		public abstract String getDisplayedValue();

		abstract Object getValueForCellEditor();

		abstract void setValueFromCellEditor(Object value);

		abstract CellEditor createCellEditor(Tree tree);

		String getPropertyName() {
			return propertyName;
		}

	}

	/**
	 * The editor value is the displayed string itself, passed through ParserUtil.asNonNullString.
	 */
	public static abstract class TextPropertyViewer extends PropertyViewer {

		public TextPropertyViewer(String propertyName) {
			super(propertyName);
		}

		Object getValueForCellEditor() {
			return ParserUtil.asNonNullString(getDisplayedValue());
		}

		void setValueFromCellEditor(Object value) {
			setDisplayedValue((String) value);
		}

		CellEditor createCellEditor(Tree tree) {
			return new TextCellEditor(tree);
		}
	}

	/**
	 * The editor value is an Integer index into getChoices().
	 */
	public static abstract class ComboBoxPropertyViewer extends PropertyViewer {

		public ComboBoxPropertyViewer(String propertyName) {
			super(propertyName);
		}

		public abstract String[] getChoices();

		Object getValueForCellEditor() {
			String selectedValue = getDisplayedValue();
			String[] choices = getChoices();
			// Example: with choices {"A", "B"}, a displayed "B" gives 1, and a displayed value not
			// in the list gives 0.
			for (int i = 0; i < choices.length; i++) {
				if (ParserUtil.areObjectsEqual(selectedValue, choices[i])) {
					return new Integer(i);
				}
			}
			return new Integer(0);
		}

		void setValueFromCellEditor(Object value) {
			String[] choices = getChoices();
			if (value == null) {
				return;
			}
			int valueArrayIndex = ((Integer) value).intValue();
			// A null value or an index outside the choices, such as a negative one, leaves the
			// displayed value as it is.
			if (valueArrayIndex < 0 || valueArrayIndex >= choices.length) {
				return;
			}
			setDisplayedValue(getChoices()[valueArrayIndex]);
		}

		CellEditor createCellEditor(Tree tree) {
			// READ_ONLY limits the user to the listed choices.
			return new ComboBoxCellEditor(tree, getChoices(), SWT.READ_ONLY);
		}
	}

}
