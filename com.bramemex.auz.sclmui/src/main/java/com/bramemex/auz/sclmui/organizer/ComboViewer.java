/*
 * Translates between a row element's displayed string and a position in its list of choices, since
 * a read-only combo cell editor works with an index rather than text. Subclasses supply getChoices
 * and getDisplayedValue. getValueForCellEditor turns the current string into an index, and
 * setValueFromCellEditor turns an index back into a string for setDisplayedValue. createCellEditor
 * and adjustCellEditor build and refill the combo from the same per-element choices.
 */
package com.bramemex.auz.sclmui.organizer;

import org.eclipse.jface.viewers.CellEditor;
import org.eclipse.jface.viewers.ComboBoxCellEditor;
import org.eclipse.swt.SWT;
import org.eclipse.swt.widgets.Table;

/**
 * Base class for all viewer types that display lists of combo values.
 */
public abstract class ComboViewer<T> extends FieldViewer<T>
{

	public final static String[] copyright =
	{ "5655-U74\n",
			"\ufffd\ufffd Copyright Example Vendor Corp. 2007, 2009 All Rights Reserved." };

	/**
	 * Constructor.
	 */
	public ComboViewer(final String name)
	{
		super(name);
	}

	/**
	 * Constructor allowing modification of the input object.
	 */
	public ComboViewer(final boolean canModify, final String name)
	{
		super(canModify, name);
	}

	/**
	 * Determines the displayed choices for the specified element.
	 * 
	 * @param element
	 *            original element
	 * @return the combo choices
	 */
	public abstract String[] getChoices(T element);

	/**
	 * {@inheritDoc}
	 */
	@Override
	public final Object getValueForCellEditor(final T input)
	{
		final String value = getDisplayedValue(input);
		final String[] choices = getChoices(input);
		// A linear search with equals; a displayed value missing from the choices, null included,
		// gives index 0, so the editor opens on the first choice (choices {"A","B"}, value "C"
		// gives 0).
		for (int i = 0; i < choices.length; i++)
			if (choices[i].equals(value))
				return new Integer(i);
		return new Integer(0);
	}

	/**
	 * {@inheritDoc}
	 */
	@Override
	public final void setValueFromCellEditor(final T input, final Object value)
	{
		final String[] comboItems = getChoices(input);
		// The fallback is the first choice, or null when there are no choices at all.
		String stringValue =
				comboItems.length > 0 ? comboItems[0] : null;

		if (value != null)
		{
			final int intValue = ((Integer) value).intValue();
			// An index out of range, such as -1 or 5 with choices {"YES","NO"}, keeps the fallback
			// "YES"; a non-Integer value would fail on the cast above.
			if (intValue >= 0 && intValue < comboItems.length)
				stringValue = comboItems[intValue];
		}

		setDisplayedValue(input, stringValue);
	}

	/**
	 * {@inheritDoc}
	 */
	@Override
	public final CellEditor createCellEditor(final Table table, final T input)
	{
		final ComboBoxCellEditor result =
				new ComboBoxCellEditor(table, getChoices(input), SWT.READ_ONLY);
		return result;
	}

	/**
	 * {@inheritDoc}
	 */
	@Override
	public final void adjustCellEditor(final CellEditor editor, final T input)
	{
		final ComboBoxCellEditor combo = (ComboBoxCellEditor) editor;
		final String[] choices = getChoices(input);
		// The items are replaced before the lookup because the choices can differ from one element
		// to the next; when no choice matches, setValue is not called at all.
		combo.setItems(choices);
		final String value = getDisplayedValue(input);
		for (int i = 0; i < choices.length; i++)
		{
			if (value != null && value.equals(choices[i]))
			{
				combo.setValue(new Integer(i));
				break;
			}
		}
	}
}
