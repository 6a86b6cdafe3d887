package com.bramemex.auz.sclmui.organizer;

/**
 * Base class for all viewer types that switch between two or more values.
 * 
 * 
 */
public abstract class SwitchTextViewer<T> extends SwitchViewer<T> {

	/**
	 * getLabel is not overridden here, so the cell shows the displayed value as text while clicks
	 * still cycle the choices.
	 */
	public final static String[] copyright = { "5655-U74\n",
			"\ufffd\ufffd Copyright Example Vendor Corp. 2007, 2009 All Rights Reserved." };

	/**
	 * Constructor.
	 */
	public SwitchTextViewer(final String name) {
		super(name);
	}

	/**
	 * Constructor allowing modification of the input object.
	 */
	public SwitchTextViewer(final boolean canModify, final String name) {
		super(canModify, name);
	}

}
