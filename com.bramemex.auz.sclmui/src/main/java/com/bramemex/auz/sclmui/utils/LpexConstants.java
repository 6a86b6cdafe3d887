/*
 * Shared string constants with no behaviour of their own: three block.* keys, command strings that
 * switch read-only mode, the command line, the default status line and forceAllVisible, and the
 * plain names screenShow, updateProfile, changes and dirty. LOCATE_LINE ends with a space, so a
 * value appended to it stays a separate word, while CURSOR_ROW carries its row value 1 inside the
 * string itself.
 */
package com.bramemex.auz.sclmui.utils;

public class LpexConstants {
    public static final String[] copyright = {
        "5655-U74\n", //$NON-NLS-1$
        "\ufffd\ufffd Copyright Sample Vendor Ltd. 2007, 2009 All Rights Reserved." //$NON-NLS-1$
    };
	public static final String	BLOCK_TEXT_TOP_ELEMENT		= "block.topElement"; //$NON-NLS-1$
	public static final String	BLOCK_TEXT_BOTTOM_ELEMENT	= "block.bottomElement"; //$NON-NLS-1$
	public static final String	BLOCK_TEXT					= "block.text"; //$NON-NLS-1$
	/**
	 * READONLY_OFF and READONLY_ON differ only in the final word; the two status line constants
	 * follow the same on and off pairing.
	 */
	public static final String	READONLY_OFF				= "set readonly off"; //$NON-NLS-1$
	public static final String	READONLY_ON					= "set readonly on"; //$NON-NLS-1$
	public static final String	UPDATE_PROFILE_PALETTE_COLOR	= "set updateProfile.palette white"; //$NON-NLS-1$
	public static final String	COMMAND_LINE_OFF			= "set commandLine off"; //$NON-NLS-1$
	public static final String	CURSOR_ROW					= "set cursorRow 1"; //$NON-NLS-1$
	public static final String	LOCATE_LINE					= "locate line "; //$NON-NLS-1$
	public static final String	FORCE_ALL_VISIBLE_ON		= "set forceAllVisible on"; //$NON-NLS-1$
	public static final String	SCREEN_SHOW					= "screenShow"; //$NON-NLS-1$
    public static final String	UPDATE_PROFILE				= "updateProfile"; //$NON-NLS-1$
	public static final String	SET_DEFAULT_STATUS_LINE_ON	= "set default.statusLine on"; //$NON-NLS-1$
	public static final String	SET_DEFAULT_STATUS_LINE_OFF	= "set default.statusLine off"; //$NON-NLS-1$
	public static final String	CHANGES						= "changes"; //$NON-NLS-1$
	public static final String	DIRTY						= "dirty"; //$NON-NLS-1$
}
