/*
 * Holds shared string constants: block property keys, editor command strings of the form "set name
 * value", and bare names such as changes and dirty. Several command strings carry a fixed value,
 * such as row 1 or the white palette.
 */
package com.bramemex.auz.ui;

public class LpexConstants {
	public static final String[] copyright =
    	{
    	"5697-N68\n",
    	"\ufffd\ufffd Copyright Northwind Labs Ltd. 2007, 2008 All Rights Reserved."};

	public static final String BLOCK_TEXT_TOP_ELEMENT = "block.topElement";
	public static final String BLOCK_TEXT_BOTTOM_ELEMENT = "block.bottomElement";
	public static final String BLOCK_TEXT = "block.text";
	public static final String READONLY_OFF = "set readonly off";
	public static final String READONLY_ON = "set readonly on";
	public static final String UPDATE_PROFILE_PALETTE_COLOR = "set updateProfile.palette white";
	public static final String COMMAND_LINE_OFF = "set commandLine off";
	/**
	 * The row is fixed at 1, so a different row needs its own string rather than this constant.
	 */
	public static final String CURSOR_ROW = "set cursorRow 1";
	/**
	 * Ends with a space so that a line number can be appended to form the full command.
	 */
	public static final String LOCATE_LINE = "locate line ";
	public static final String SCREEN_SHOW = "screenShow";
	public static final String FORCE_ALL_VISIBLE_ON = "set forceAllVisible on";
	public static final String UPDATE_PROFILE = "updateProfile";
	public static final String SET_DEFAULT_STATUS_LINE_ON = "set default.statusLine on";
	public static final String SET_DEFAULT_STATUS_LINE_OFF = "set default.statusLine off";
	public static final String CHANGES = "changes";
	public static final String DIRTY = "dirty";
}
