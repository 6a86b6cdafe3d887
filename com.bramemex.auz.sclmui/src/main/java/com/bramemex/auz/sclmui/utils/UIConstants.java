package com.bramemex.auz.sclmui.utils;

/**
 * Compiles all the necessary constants used by the plugin
 *
 */
public  interface UIConstants {
	//CHECKSTYLE:OFF
    public static final String[] copyright = {
    				"5655-U74\n",
            		"\ufffd\ufffd Copyright Sample Vendor Corp. 2007, 2009 All Rights Reserved."
    											}; //$NON-NLS-1$
    //CHECKSTYLE:ON

	public static final String SCLM_PERSPECTIVE = "com.bramemex.auz.rse.plugin.SCLMPerspective"; //$NON-NLS-1$
	
	/**
	 * The SCLM bundle symbolic name
	 */
	public static final String SCLM_BUNDLE_SYMBOLIC_NAME = "com.bramemex.auz.sclmui";//$NON-NLS-1$
	/**
	 * Interface fields are implicitly public, static and final.
	 */
	public static final String TEMP_PROJECT = "sclmawb";//$NON-NLS-1$
	public static final String SCLM_EDITOR_EXTENSION = "scl";//$NON-NLS-1$
	/**
	 * The file name ends with SCLM_EDITOR_EXTENSION; keep both in step.
	 */
	public static final String DEFAULT_SCL_FILE = "default.scl";	//$NON-NLS-1$
	public static final String RSE_TEMP_PROJECT = "RemoteSystemsTempFiles";//$NON-NLS-1$
	/**
	 * Same text as COMMA but a separate constant; changing one leaves the other unchanged.
	 */
	public static final String TOKEN_DELIMITER = ","; //$NON-NLS-1$
	public static final String COMMA = ","; //$NON-NLS-1$
	public static final String SPACE = ""; //$NON-NLS-1$
	/**
	 * Scheme only, without any slashes.
	 */
	public static final String FILE_URL_PREFIX = "file:"; //$NON-NLS-1$
	/**
	 * The move captions keep a space on each side of the arrows.
	 */
	public static final String ADD_LABEL = " > "; //$NON-NLS-1$
	public static final String ADD_ALL_LABEL = " >> "; //$NON-NLS-1$
	public static final String REMOVE_LABEL = " < "; //$NON-NLS-1$
	public static final String REMOVE_ALL_LABEL = " << "; //$NON-NLS-1$
	public static final String ASTERISK = "*"; //$NON-NLS-1$
	public static final String PERIOD = "."; //$NON-NLS-1$
	public static final String APOS = "'"; //$NON-NLS-1$
	
	public static final String OPEN_PAREN = "("; //$NON-NLS-1$
	public static final String CLOSE_PAREN = ")"; //$NON-NLS-1$
	/**
	 * A bare line feed, not the platform line separator.
	 */
	public static final String NEWLINE = "\n"; //$NON-NLS-1$
}
