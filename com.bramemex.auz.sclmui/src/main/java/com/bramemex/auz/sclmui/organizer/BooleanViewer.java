package com.bramemex.auz.sclmui.organizer;

import com.bramemex.auz.sclmui.plugin.SclmPlugin;

import org.eclipse.swt.graphics.Image;

/**
 * Base class for all viewer types that display one of the following values:
 * "YES", "NO", "UNKNOWN". It uses Switch Cell Editor
 * 
 * 
 */
public abstract class BooleanViewer<T> extends SwitchImageViewer<T>
{

	public final static String copyright[] =
	{ "5655-U74\n",
			"\ufffd\ufffd Copyright Example Vendor Corp. 2007, 2009 All Rights Reserved." };

	private static final String UNKNOWN = "UNKNOWN";
	private static final String NO = "NO";
	private static final String YES = "YES";

	/**
	 * When false the switch cycles only YES and NO. A null value still displays as UNKNOWN, but
	 * clicking can never return to it.
	 */
	private boolean threeState = false;

	/**
	 * Constructor.
	 */
	public BooleanViewer(final String name)
	{
		super(name);
	}

	/**
	 * Constructor allowing modification of the input object.
	 */
	public BooleanViewer(final boolean canModify, final String name)
	{
		super(canModify, name);
	}

	/**
	 * 
	 * @param name
	 * @param threeState
	 *            uses a 3-state cell editor for managing Boolean viewer
	 */
	public BooleanViewer(final String name, final boolean threeState)
	{
		super(name);
		this.threeState = threeState;
	}

	/**
	 * 
	 * @param canModify
	 * @param name
	 * @param threeState
	 */
	public BooleanViewer(final boolean canModify, final String name,
			final boolean threeState)
	{
		super(canModify, name);
		this.threeState = threeState;
	}

	/**
	 * {@inheritDoc}
	 */
	public final String[] getChoices(final T input)
	{
		// Order matters because SwitchCellEditor steps to the next entry and wraps to the first.
		// Two-state toggles YES, NO, YES; three-state cycles YES, NO, UNKNOWN, YES.
		return threeState ? new String[] { YES, NO, UNKNOWN } : new String[] {
				YES, NO };
	}

	/**
	 * {@inheritDoc}
	 */
	@Override
	public Image getImage(final T element)
	{
		// null, true and false map to the default, checked and unchecked images, matching the
		// UNKNOWN, YES and NO labels from getDisplayedValue.
		final Boolean value = getValue(element);
		if (value == null)
			return SclmPlugin.getDefault().getImage("acb_default.gif");
		else if (value)
			return SclmPlugin.getDefault().getImage("acb_checked.gif");
		return SclmPlugin.getDefault().getImage("acb_unchecked.gif");
	}

	/**
	 * {@inheritDoc}
	 */
	public final String getDisplayedValue(final T input)
	{
		final Boolean b = getValue(input);
		return b == null ? UNKNOWN : b ? YES : NO;
	}

	/**
	 * Determines the value of the element.
	 * 
	 * @param element
	 *            original element
	 * @return value of the element
	 */
	public abstract Boolean getValue(T element);

	/**
	 * {@inheritDoc}
	 */
	public final void setDisplayedValue(final T input, final String value)
	{
		// value must not be null. A string other than the three constants is ignored and leaves
		// the element unchanged.
		if (value.equals(UNKNOWN))
			setValue(input, null);
		else if (value.equals(YES))
			setValue(input, true);
		else if (value.equals(NO))
			setValue(input, false);
	}

	/**
	 * Updates the value of the specified input element.
	 * <p>
	 * The default implementation does nothing. This is safe to override.
	 * 
	 * @param input
	 *            the input element
	 * @param value
	 *            the new value
	 */
	public void setValue(final T input, final Boolean value)
	{
		// the default implementation of this method does nothing
	}

}
