package com.bramemex.auz.sclmui.organizer;

import org.eclipse.jface.viewers.CellEditor;
import org.eclipse.swt.graphics.Image;
import org.eclipse.swt.widgets.Table;

/**
 * Base class for all column viewers of the TableEditOrganizerPlus.
 * 
 * 
 */
public abstract class FieldViewer<T>
{

	public final static String[] copyright =
	{ "5655-U74\n",
			"\ufffd\ufffd Copyright Example Vendor Corp. 2007, 2009 All Rights Reserved." };

	/**
	 * Stays false with the name-only constructor, so such a field is read-only unless isModifiable
	 * is overridden.
	 */
	private boolean modifiable;
	private String fieldName;
	/**
	 * True only while isValid0 is running isValid on this instance.
	 */
	private boolean isCalled = false;

	/**
	 * Constructor allowing modification of the input object.
	 */
	public FieldViewer(final boolean canModify, final String name)
	{
		this.modifiable = canModify;
		this.fieldName = name;
	}

	/**
	 * Constructor.
	 */
	public FieldViewer(final String name)
	{
		// modifiable keeps its default of false here.
		this.fieldName = name;
	}

	/**
	 * Determines the displayed label for the specified element.
	 * 
	 * @param element
	 *            original element
	 * @return the element's label
	 */
	public abstract String getDisplayedValue(T element);

	/**
	 * Sets the displayed label for the specified element.
	 * <p>
	 * The default implementation does nothing.
	 * 
	 * @param element
	 *            original element
	 * @param text
	 *            the text to display
	 */
	public void setDisplayedValue(T element, String text)
	{
		// the default implementation of this method does nothing
	}

	/**
	 * Determines the displayed image for the specified element.
	 * <p>
	 * The default implementation is for no image to display.
	 * 
	 * @param element
	 *            original element
	 * @return the element's image, or <code>null</code> if no image is to be
	 *         displayed
	 */
	public Image getImage(T element)
	{
		// the default implementation of this method returns null
		return null;
	}

	/**
	 * Determines the displayed label for the specified element.
	 * <p>
	 * The default implementation is for the label to be the same as the
	 * displayed value.
	 * 
	 * @param element
	 *            original element
	 * @return the element's label
	 */
	public String getLabel(T element)
	{
		// The default implementation of this method returns the
		// displayed value.
		return getDisplayedValue(element);
	}

	/**
	 * Compares the two specified elements.
	 * <p>
	 * The default implementation is that of a string comparison on the
	 * displayed value. This is generally safe to override.
	 * 
	 * @param t1
	 *            the first element
	 * @param t2
	 *            the second element
	 * @return a negative number if the first element is less than the second
	 *         element, the value <code>0</code> if the first element is equal to
	 *         the second element, and a positive number if the first element is
	 *         greater than the second element
	 */
	public int compareTo(final T t1, final T t2)
	{
		// Neither displayed value may be null. The comparison is lexicographic and case-sensitive,
		// so "10" sorts before "9".
		final String s1 = getDisplayedValue(t1);
		final String s2 = getDisplayedValue(t2);
		return s1.compareTo(s2);
	}

	/**
	 * Determines the value to display in the cell editor for the specified
	 * element.
	 * 
	 * @param element
	 *            the given element
	 * @return the value to be used in the cell editor
	 */
	public abstract Object getValueForCellEditor(T element);

	/**
	 * Changes the element's value to the new value. This is called when the
	 * user closes the cell editor.
	 * 
	 * @param element
	 *            the given element
	 * @param value
	 *            the value reported by the cell editor
	 */
	public abstract void setValueFromCellEditor(T element, Object value);

	/**
	 * Prepares the control to be used as cell editor for this field.
	 * 
	 * @param table
	 *            the table control on which this cell editor will be used
	 * @param element
	 *            the input element
	 * @return a cell editor
	 */
	public abstract CellEditor createCellEditor(Table table, T element);

	/**
	 * Adjusts the cell editor for the specified object before it is activated.
	 * <p>
	 * The default implementation does nothing. This is safe to override.
	 * 
	 * @param cellEditor
	 *            cell editor
	 * @param element
	 *            the input element
	 */
	public void adjustCellEditor(CellEditor cellEditor, T element)
	{
		// The default implementation of this method does nothing.
	}

	/**
	 * Determines if the field is allowed to be changed.
	 * 
	 * @return <code>true</code> if the field is modifiable; otherwise
	 *         <code>false</code>
	 */
	public final boolean canModify(final T element)
	{
		// Final, so every caller goes through isModifiable, which subclasses can override to
		// decide per element.
		return isModifiable(element);
	}

	/**
	 * Determines if the field is allowed to be changed.
	 * <p>
	 * The default implementation returns the constant modifiability of the
	 * field. This is safe to override.
	 * 
	 * @return <code>true</code> if the field is modifiable; otherwise
	 *         <code>false</code>
	 */
	protected boolean isModifiable(T element)
	{
		// The default implementation of this method returns the
		// value of the modifiable flag.
		return modifiable;
	}

	/**
	 * Determines the column name for the given field.
	 * 
	 * @return the name of the column corresponding to this field.
	 */
	public final String getFieldName()
	{
		return fieldName;
	}

	/**
	 * Determines if the specified element's displayed value is valid.
	 * 
	 * @param element
	 *            original element
	 * @return <code>true</code> if the element's displayed value is valid; otherwise
	 *         <code>false</code>
	 */
	public final boolean isValid0(T element, final String newValue)
	{
		// This entry point prevents recursion: a nested call while a
		// validation is in progress is treated as valid.
		if (isCalled)
			return true;
		isCalled = true;
		try
		{
			return isValid(element, newValue);
		} finally
		{
			// Cleared in finally even when isValid throws. Otherwise every later call on this
			// viewer would return true without validating.
			isCalled = false;
		}
	}

	/**
	 * Determines if the specified element's displayed value is valid.
	 * <p>
	 * The default implementation returns <code>true</code>. This is safe to
	 * override.
	 * 
	 * @param element
	 *            original element
	 * @return <code>true</code> if the element's displayed value is valid; otherwise
	 *         <code>false</code>
	 */
	protected boolean isValid(T element, final String newValue)
	{
		// The default implementation of this method return true;
		return true;
	}

}
