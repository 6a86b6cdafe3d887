package com.bramemex.auz.sclmui.organizer;

import org.eclipse.jface.viewers.CellEditor;
import org.eclipse.swt.widgets.Table;

/**
 * Base class for all viewer types that switch between two or more values.It is
 * used by the switch cell editor.
 * 
 * 
 */
abstract class SwitchViewer<T> extends FieldViewer<T> {

	public final static String[] copyright = { "5655-U74\n",
			"\ufffd\ufffd Copyright Example Vendor Corp. 2007, 2009 All Rights Reserved." };

	/**
	 * Constructor.
	 */
	public SwitchViewer(final String name) {
		super(name);
	}

	/**
	 * Constructor allowing modification of the input object.
	 */
	public SwitchViewer(final boolean canModify, final String name) {
		super(canModify, name);
	}

	/**
	 * Determines the displayed choices for the specified object.
	 * 
	 * @param element
	 *            the input element
	 * @return the switch choices
	 */
	public abstract String[] getChoices(T element);

	/**
	 * {@inheritDoc}
	 */
	@Override
	public final Object getValueForCellEditor(final T input) {
		// null becomes "", which matches no choice, so the next click starts at the first choice.
		final String value = getDisplayedValue(input);
		return value == null ? "" : value;
	}

	/**
	 * {@inheritDoc}
	 */
	@Override
	public final void setValueFromCellEditor(final T input, final Object value) {
		// The switch editor only ever holds the String set by adjustCellEditor or one of the
		// choices.
		setDisplayedValue(input, (String) value);
	}

	/**
	 * {@inheritDoc}
	 */
	@Override
	public final CellEditor createCellEditor(final Table table, final T input) {
		return new SwitchCellEditor(table, getChoices(input));
	}

	/**
	 * {@inheritDoc}
	 */
	@Override
	public final void adjustCellEditor(final CellEditor editor, final T input) {
		final SwitchCellEditor cellEditor = (SwitchCellEditor) editor;
		// Choices are reloaded before the value is set, so the cycle uses this row's choices and
		// starts from its current value.
		cellEditor.setItems(getChoices(input));
		cellEditor.setValue(getDisplayedValue(input));
	}

}
