/*
 * Defines a listener contract of one no-argument, void callback plus a shared string-array
 * constant.
 */
package com.bramemex.auz.sclmui.utils;

public interface IObjectChangeListener {

	public static final String[] copyright = {"5655-U74\n", "\ufffd\ufffd Copyright Example Vendor Corp. 2007, 2009 All Rights Reserved."};

	/**
	 *  object changed callback function
	 */
	void objectChanged();
}
