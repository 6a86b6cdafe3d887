/*
 * Drives a JFace table in which column i takes its header, width, label, image, sort order and
 * cell editor from columnViewers.get(i). The input is a List of row elements. setObjects installs
 * it, selects the first row when none is selected and calls changeSelection, which creates the
 * cell editors once and then refreshes the selected row. Edits pass through an ICellModifier that
 * maps the column property back to an index, writes through the FieldViewer, restores the old
 * value when validation fails and redraws the row. Nothing in this class sets the modified flag or
 * fires the change listeners by itself.
 */
package com.bramemex.auz.sclmui.organizer;

import com.bramemex.auz.sclmui.utils.IObjectChangeListener;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Iterator;
import java.util.LinkedList;
import java.util.List;

import org.eclipse.jface.viewers.CellEditor;
import org.eclipse.jface.viewers.ICellModifier;
import org.eclipse.jface.viewers.ISelectionChangedListener;
import org.eclipse.jface.viewers.IStructuredContentProvider;
import org.eclipse.jface.viewers.ITableLabelProvider;
import org.eclipse.jface.viewers.LabelProvider;
import org.eclipse.jface.viewers.SelectionChangedEvent;
import org.eclipse.jface.viewers.TableViewer;
import org.eclipse.jface.viewers.Viewer;
import org.eclipse.jface.viewers.ViewerSorter;
import org.eclipse.swt.SWT;
import org.eclipse.swt.events.ControlAdapter;
import org.eclipse.swt.events.ControlEvent;
import org.eclipse.swt.events.SelectionAdapter;
import org.eclipse.swt.events.SelectionEvent;
import org.eclipse.swt.graphics.Image;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Table;
import org.eclipse.swt.widgets.TableColumn;
import org.eclipse.swt.widgets.TableItem;

/**
 * Editable table viewer whose columns are described by <code>FieldViewer</code>
 * instances, each providing labels, images and cell editors.
 */
public class TableEditOrganizerPlus<T> extends TableViewer
{

	public final static String[] copyright =
	{ "5655-U74\n",
			"\ufffd\ufffd Copyright Example Vendor Corp. 2007, 2009 All Rights Reserved." };

	/**
	 * Their order fixes the column order, and the same index is used for columnWidths, the column
	 * property strings and the editor array.
	 */
	private List<FieldViewer<T>> columnViewers;
	private boolean sorted = true;
	/**
	 * When null, every column starts 100 pixels wide; otherwise it needs at least one entry per
	 * column viewer.
	 */
	private int[] columnWidths;
	private boolean modified = false;
	private List<IObjectChangeListener> changeListeners =
			new LinkedList<IObjectChangeListener>();

	/**
	 * Constructor.
	 * 
	 * @param parent
	 *            table's parent
	 * @param style
	 *            SWT style
	 * @param sorted
	 *            whether clicking a column header sorts the table
	 */
	public TableEditOrganizerPlus(final Composite parent, final int style,
			final boolean sorted, final int[] columnWidths,
			final List<FieldViewer<T>> columnViewers)
	{
		super(parent, style);
		init(columnViewers, sorted, columnWidths);
	}

	/**
	 * Constructor using a bordered, full-selection table.
	 * 
	 * @param parent
	 *            table's parent
	 * @param sorted
	 *            whether clicking a column header sorts the table
	 */
	public TableEditOrganizerPlus(final Composite parent, final boolean sorted,
			final int[] columnWidths, final List<FieldViewer<T>> columnViewers)
	{
		super(parent, SWT.FULL_SELECTION | SWT.BORDER);
		init(columnViewers, sorted, columnWidths);
	}

	/**
	 * The fields are assigned before createContents runs because it reads all three of them.
	 */
	private void init(final List<FieldViewer<T>> columnViewers,
			final boolean sorted, final int[] columnWidths)
	{
		this.columnViewers = columnViewers;
		this.sorted = sorted;
		this.columnWidths = columnWidths;
		createContents();
	}

	/**
	 * Creates the contents of the table
	 */
	protected void createContents()
	{
		final Table table = getTable();
		table.setHeaderVisible(true);

		for (int i = 0; i < columnViewers.size(); i++)
		{
			FieldViewer<T> columnViewer = columnViewers.get(i);
			TableColumn column = new TableColumn(table, SWT.NONE, i);
			column.setText(columnViewer.getFieldName());
			column.setWidth(columnWidths == null ? 100 : columnWidths[i]);
			column.setResizable(true);
			if (sorted)
				column.addSelectionListener(new SelectionAdapter()
				{
					/**
					 * {@inheritDoc}
					 */
					@Override
					public void widgetSelected(SelectionEvent event)
					{
						TableColumn column = (TableColumn) event.widget;
						final TableColumn sortColumn = table.getSortColumn();
						int direction = table.getSortDirection();
						// Clicking the column already sorted flips its direction (UP becomes
						// DOWN), while clicking a different column starts at UP; refresh then
						// reruns the sorter below.
						if (sortColumn == column)
							direction =
									direction == SWT.UP ? SWT.DOWN : SWT.UP;
						else
						{
							table.setSortColumn(column);
							direction = SWT.UP;
						}
						table.setSortDirection(direction);
						table.setSortColumn(column);
						refresh();
					}
				});
		}

		// Set the names of the columns.
		String[] columnKeys = new String[columnViewers.size()];
		for (int i = 0; i < columnViewers.size(); i++)
			columnKeys[i] = Integer.toString(i);
		setColumnProperties(columnKeys);

		// Configure the cell modifier
		setCellModifier(new ICellModifier()
		{

			/**
			 * {@inheritDoc}
			 */
			public boolean canModify(final Object element, final String property)
			{
				// JFace passes the row element here, while modify below receives the TableItem.
				return columnViewers.get(getColumnIndex(property))
						.canModify((T) element);
			}

			/**
			 * {@inheritDoc}
			 */
			public Object getValue(final Object element, final String property)
			{
				return columnViewers.get(getColumnIndex(property))
						.getValueForCellEditor((T) element);
			}

			/**
			 * {@inheritDoc}
			 */
			public void modify(final Object element, final String property,
					final Object value)
			{
				// The underlying TableItem is passed as the
				// first argument. Use it to retrieve the
				// T object.
				final TableItem tableItem = (TableItem) element;
				final T modifiableElement = (T) tableItem.getData();
				final int columnIndex = getColumnIndex(property);
				final FieldViewer<T> columnViewer =
						columnViewers.get(columnIndex);
				// The old editor value is captured before the write so that it can be restored if
				// the new value fails validation.
				final Object oldValue =
						columnViewer.getValueForCellEditor(modifiableElement);
				columnViewer.setValueFromCellEditor(modifiableElement, value);
				// Only a changed value is validated, and the check runs on the displayed value
				// after the write; a rejected edit is rolled back by writing the old editor value
				// again.
				if (oldValue == null || !oldValue.equals(value))
				{
					if (!(columnViewer.isValid(
							modifiableElement,
							columnViewer.getDisplayedValue(modifiableElement))))
						columnViewer
								.setValueFromCellEditor(modifiableElement, oldValue);
				}
				// The edited item is redrawn in place from the viewer's label and image, and
				// changeSelection then refreshes the whole selected row and its editors.
				tableItem.setText(columnIndex,
						columnViewer.getLabel(modifiableElement));
				tableItem.setImage(columnIndex,
						columnViewer.getImage(modifiableElement));
				changeSelection();
			}

			private int getColumnIndex(String property)
			{
				// Column properties are the column indices as strings.
				return Integer.parseInt(property);
			}
		});

		class MyLabelProvider extends LabelProvider implements
				ITableLabelProvider
		{

			/**
			 * {@inheritDoc}
			 */
			public Image getColumnImage(Object element, int column)
			{
				FieldViewer<T> columnViewer = columnViewers.get(column);
				return columnViewer.getImage((T) element);
			}

			/**
			 * {@inheritDoc}
			 */
			public String getColumnText(Object element, int column)
			{
				FieldViewer<T> columnViewer = columnViewers.get(column);
				return columnViewer.getLabel((T) element);
			}

		}

		setLabelProvider(new MyLabelProvider());
		setContentProvider(new IStructuredContentProvider()
		{

			/**
			 * {@inheritDoc}
			 */
			public Object[] getElements(final Object inputElement)
			{
				// The input must be a List; any other type fails on this cast.
				List list = (List) inputElement;
				return list.toArray();
			}

			/**
			 * {@inheritDoc}
			 */
			public void dispose()
			{
				// Nothing to do
			}

			/**
			 * {@inheritDoc}
			 */
			public void inputChanged(final Viewer viewer,
					final Object oldInput, final Object newInput)
			{
				// Nothing to do
			}
		});

		setSorter(new ViewerSorter()
		{

			/**
			 * {@inheritDoc}
			 */
			@Override
			public int compare(Viewer viewer, Object e1, Object e2)
			{
				final TableColumn sortColumn = table.getSortColumn();
				// With no sort column, every pair compares as equal, so the input order is kept.
				if (sortColumn == null)
					return 0;
				final int columnIndex = table.indexOf(sortColumn);
				final FieldViewer<T> column = columnViewers.get(columnIndex);
				int result = column.compareTo((T) e1, (T) e2);
				// Descending order just negates the column's comparison.
				if (table.getSortDirection() == SWT.UP)
					return result;
				else
					return -result;
			}
		});

		/* on selection event refresh the editors and labels of the selected row */
		addSelectionChangedListener(new ISelectionChangedListener()
		{
			public void selectionChanged(SelectionChangedEvent event)
			{
				changeSelection();
			}
		});
		table.addControlListener(new ControlAdapter()
		{
			public void controlResized(ControlEvent e)
			{
				final Table table = (Table) e.widget;
				final int width = table.getClientArea().width;
				// Resizing gives every column an equal share, replacing the widths set at creation
				// (600 pixels over 4 columns gives 150 each); with no columns the loop body, and
				// so the division, never runs.
				final int count = table.getColumnCount();
				for (TableColumn column : table.getColumns())
					column.setWidth(width / count);
				table.redraw();
			}
		});
	}

	private void changeSelection()
	{
		Table table = getTable();
		int index = table.getSelectionIndex();
		// Only a valid selected index is handled, so nothing happens with no selection or an empty
		// input.
		if (index >= 0 && index < getObjects().size())
		{
			TableItem ti = table.getItem(index);
			final T input = (T) ti.getData();

			// Prepare the cell editors first.
			if (getCellEditors() == null)
			{
				// The editors are built only once, from whichever element is selected first, and
				// are refitted to each later element by adjustCellEditor.
				CellEditor[] editors = new CellEditor[columnViewers.size()];
				for (int i = 0; i < columnViewers.size(); i++)
				{
					FieldViewer<T> cv = columnViewers.get(i);
					if (cv != null)
						editors[i] = cv.createCellEditor(table, input);
				}
				setCellEditors(editors);
			}

			for (int i = 0; i < columnViewers.size(); i++)
			{
				FieldViewer<T> cv = columnViewers.get(i);
				// The element's current editor value is written back through the viewer; for a
				// ComboViewer whose value is not among its choices, this sets the element to the
				// first choice.
				cv.setValueFromCellEditor(input,
						cv.getValueForCellEditor(input));
				CellEditor ce = getCellEditors()[i];
				if (ce != null)
				{
					cv.adjustCellEditor(ce, input);
					// Each editor is loaded with the current value after its choices have been
					// adjusted.
					ce.setValue(cv.getValueForCellEditor(input));
				}
				ti.setText(i, cv.getLabel(input));
				ti.setImage(i, cv.getImage(input));
			}
		}
	}

	public void setObjects(Collection<? extends Object> objs)
	{
		setInput(objs);
		// A first row is selected only when nothing is selected and the collection is not empty,
		// so the editors get prepared for it.
		if (getTable().getSelectionCount() == 0 && objs.size() > 0)
		{
			getTable().setSelection(0);
			changeSelection();
		}
	}

	@SuppressWarnings("unchecked")
	public List<T> getObjects()
	{
		// This returns null until setObjects has been called.
		return (List<T>) getInput();
	}

	public List<T> getSelectedObjects()
	{
		List<T> result = new LinkedList<T>();
		List<T> list = getObjects();
		// Selection indices refer to table items in their displayed, sorted order, so each element
		// is read from the item's data rather than from the list.
		for (int i : getTable().getSelectionIndices())
			result.add((T) getTable().getItem(i).getData());
		return result;
	}

	/**
	 * Add an object to the table.
	 * 
	 * @param obj
	 */
	public void addObject(final T obj)
	{
		List<T> list = getObjects();
		// The input list is changed in place and then set again, so it must be a modifiable List.
		list.add(obj);
		setObjects(list);
	}

	/**
	 * Remove the object from the table.
	 * 
	 * @param obj
	 */
	public void removeObject(T obj)
	{
		List<T> list = getObjects();
		list.remove(obj);
		setObjects(list);
	}

	/**
	 * Remove the objects from the table.
	 * 
	 * @param coll
	 */
	public void removeObjects(Collection<T> coll)
	{
		List<T> list = getObjects();
		list.removeAll(coll);
		setObjects(list);
	}

	/**
	 * Remove all selected objects from the table.
	 */
	public void removeSelectedObjects()
	{
		removeObjects(getSelectedObjects());
	}

	/**
	 * Remove the object at the given index from the table.
	 * 
	 * @param index
	 */
	public void removeObject(int index)
	{
		List<T> list = getObjects();
		// The index is a position in the input list, which can differ from the displayed order
		// once the table is sorted.
		list.remove(index);
		setObjects(list);
	}

	/**
	 * Remove all objects from the table.
	 */
	public void removeAllObjects()
	{
		// Because the new list is empty, setObjects does not select a row.
		setObjects(new ArrayList<Object>());
	}

	public boolean isModified()
	{
		return modified;
	}

	public void setModified(boolean modified)
	{
		this.modified = modified;
	}

	/**
	 * Will select the last item in the table
	 */
	public void selectLastItem()
	{
		getTable().select(getTable().getItemCount() - 1);
		getTable().setFocus();
	}

	/**
	 * Add an IObjectChangeListener to the TableEditOrganizerPlus.
	 * 
	 * @param listener
	 */
	public void addObjectChangeListener(IObjectChangeListener listener)
	{
		// The list does not reject duplicates, so a listener added twice is notified twice.
		changeListeners.add(listener);
	}

	/**
	 * Remove an IObjectChangeListener from the TableEditOrganizerPlus.
	 * 
	 * @param listener
	 */
	public void removeObjectChangeListener(IObjectChangeListener listener)
	{
		changeListeners.remove(listener);
	}

	/**
	 * Fire an objectChanged event.
	 */
	public void fireObjectChanged()
	{
		// Listeners are notified in the order they were added.
		Iterator<IObjectChangeListener> it = changeListeners.iterator();
		while (it.hasNext())
		{
			IObjectChangeListener listener = it.next();
			listener.objectChanged();
		}
	}
}
