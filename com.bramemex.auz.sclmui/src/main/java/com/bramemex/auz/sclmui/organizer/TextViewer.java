package com.bramemex.auz.sclmui.organizer;

import com.bramemex.auz.core.utils.StringUtil;

import org.eclipse.jface.viewers.CellEditor;
import org.eclipse.jface.viewers.TextCellEditor;
import org.eclipse.swt.widgets.Table;
import org.eclipse.swt.widgets.Text;

/**
 * Base class for all viewer types that display text values.
 * 
 * 
 */
public abstract class TextViewer<T> extends FieldViewer<T>
{

	public final static String[] copyright =
	{ "5655-U74\n",
			"\ufffd\ufffd Copyright Example Vendor Corp. 2007, 2009 All Rights Reserved." };

	/**
	 * Integer.MAX_VALUE leaves the editor's text effectively unlimited.
	 */
	private int textLimit = Integer.MAX_VALUE;

	/**
	 * Constructor.
	 */
	public TextViewer(final String name)
	{
		super(name);
	}

	/**
	 * Constructor allowing modification of the input object.
	 */
	public TextViewer(final boolean canModify, final String name)
	{
		super(canModify, name);
	}

	/**
	 * Constructor allowing modification of the input object, with a text
	 * limit for the cell editor.
	 */
	public TextViewer(final boolean canModify, final String name,
			final int textLimit)
	{
		super(canModify, name);
		this.textLimit = textLimit;
	}

	/**
	 * Constructor with a text limit for the cell editor.
	 */
	public TextViewer(final String name, final int textLimit)
	{
		super(name);
		this.textLimit = textLimit;
	}

	/**
	 * {@inheritDoc}
	 */
	@Override
	public final Object getValueForCellEditor(final T element)
	{
		final String str = getDisplayedValue(element);
		// TextCellEditor expects a String value, so the displayed value goes through
		// StringUtil.getString first.
		return StringUtil.getString(str);
	}

	/**
	 * {@inheritDoc}
	 */
	@Override
	public final void setValueFromCellEditor(final T element,
			final Object orgValue)
	{
		// TextCellEditor reports its value as a String.
		setDisplayedValue(element, (String) orgValue);
	}

	/**
	 * {@inheritDoc}
	 */
	@Override
	public final CellEditor createCellEditor(final Table table, final T input)
	{
		// Only one editor is created per column and reused for every row, so the limit is fixed
		// for the whole column.
		TextCellEditor editor = new TextCellEditor(table);
		Text control = (Text) editor.getControl();
		control.setTextLimit(textLimit);
		return editor;
	}

}
