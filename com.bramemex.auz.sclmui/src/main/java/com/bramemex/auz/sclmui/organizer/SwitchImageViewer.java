package com.bramemex.auz.sclmui.organizer;

import org.eclipse.swt.graphics.Image;

/**
 * Base class for all viewer types that switch between two or more values. It
 * uses Switch Cell Editor
 * 
 * 
 */
public abstract class SwitchImageViewer<T> extends SwitchViewer<T> {

	public final static String[] copyright = { "5655-U74\n",
			"\ufffd\ufffd Copyright Example Vendor Corp. 2007, 2009 All Rights Reserved." };

	/**
	 * Constructor.
	 */
	public SwitchImageViewer(final String name) {
		super(name);
	}

	/**
	 * Constructor allowing modification of the input object.
	 */
	public SwitchImageViewer(final boolean canModify, final String name) {
		super(canModify, name);
	}

	/**
	 * {@inheritDoc}
	 */
	@Override
	public final String getLabel(final T element) {
		// The cell shows only the image from getImage. Because this is final, subclasses cannot
		// add text beside it.
		return "";
	}

	/**
	 * {@inheritDoc}
	 */
	@Override
	public abstract Image getImage(T element);

}
