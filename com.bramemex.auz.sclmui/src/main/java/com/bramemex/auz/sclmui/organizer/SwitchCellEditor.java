package com.bramemex.auz.sclmui.organizer;

import org.eclipse.jface.viewers.CellEditor;
import org.eclipse.swt.SWT;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Control;

/**
 * Cell editor without a control of its own. Activating it steps the value to the next choice and
 * applies it at once.
 */
public class SwitchCellEditor extends CellEditor
{

	public final static String[] copyright =
	{ "5655-U74\n",
			"\ufffd\ufffd Copyright Example Vendor Corp. 2007, 2009 All Rights Reserved." };

	protected String value;
	protected String[] choices;

	/**
	 * Creates a cell editor that cycles through the given choices.
	 */
	public SwitchCellEditor(final Composite parent, final String[] choices)
	{
		super(parent, SWT.NONE);
		this.choices = choices;
	}

	/**
	 * {@inheritDoc}
	 */
	@Override
	protected Control createControl(final Composite parent)
	{
		// There is no widget to show or focus, because activate() does all the work.
		return null;
	}

	/**
	 * {@inheritDoc}
	 */
	@Override
	public void activate()
	{
		// Advance to the next choice, wrapping around to the first one.
		String newValue = choices[0];
		// The loop stops before the last index, so both the last choice and a value not in the
		// list lead to choices[0]. choices must not be empty.
		for (int i = 0; i < choices.length - 1; i++)
			if (choices[i].equals(value))
			{
				newValue = choices[i + 1];
				break;
			}
		this.value = newValue;
		// The cell modifier receives the new value straight away, with no further user action.
		fireApplyEditorValue();
	}

	/**
	 * {@inheritDoc}
	 */
	@Override
	protected Object doGetValue()
	{
		return value;
	}

	/**
	 * {@inheritDoc}
	 */
	@Override
	protected void doSetFocus()
	{
	}

	/**
	 * {@inheritDoc}
	 */
	@Override
	protected void doSetValue(Object value)
	{
		this.value = (String) value;
	}

	/**
	 * Replaces the choices cycled through on activation.
	 */
	public void setItems(final String[] items)
	{
		this.choices = items;
	}

}
