package com.bramemex.auz.ui;

/**
 * Common constants used by the UI.
 * 
 */
public interface UIConstants {

    public static final String[] copyright = {
            "5697-N68\n", "\ufffd\ufffd Copyright Acme Corp. 2007, 2008 All Rights Reserved.", }; //$NON-NLS-1$

    public static final String SCLM_PERSPECTIVE = "com.bramemex.auz.rse.plugin.SCLMPerspective"; //$NON-NLS-1$

    public static final String SCLM_BUNDLE_SYMBOLIC_NAME = "com.bramemex.auz.sclmui"; //$NON-NLS-1$

    public static final String TEMP_PROJECT = "sclmawb";

    /**
     * Defines the file extension by which the SCLM editor is associated with.
     */
    public static final String SCLM_EDITOR_EXTENSION = "scl"; //$NON-NLS-1$

    /**
     * Defines the default SCL file name.
     */
    public static final String DEFAULT_SCL_FILE = "default.scl"; //$NON-NLS-1$

    /**
     * The remote temporary project.
     */
    public static final String RSE_TEMP_PROJECT = "RemoteSystemsTempFiles"; //$NON-NLS-1$

    /**
     * The string to be used as a separator between tokens.
     */
    public static final String TOKEN_DELIMITER = ","; //$NON-NLS-1$

    /**
     * The comma string.
     */
    public static final String COMMA = ",";

    public static final String SPACE = "";

    /**
     * Prefix for file URLs.
     */
    public static final String FILE_URL_PREFIX = "file:";

    /**
     * Labels of the add and remove buttons.
     */
    public static final String ADD_LABEL = " > ";

    /**
     * These button texts are literals rather than looked up through UIPlugin.getString, so they
     * are the same in every locale.
     */
    public static final String ADD_ALL_LABEL = " >> ";

    public static final String REMOVE_LABEL = " < ";

    public static final String REMOVE_ALL_LABEL = " << ";

    public static final String ASTERISK = "*";

    public static final String PERIOD = ".";

    public static final String APOS = "'";

    public static final String OPEN_PAREN = "(";

    public static final String CLOSE_PAREN = ")";

    /**
     * A bare line feed, not the platform line separator.
     */
    public static final String NEWLINE = "\n";

    /**
     * Property keys.
     * 
     */
    public interface Properties {

        public static final String DSN_SEARCH_FILTER = "searchfilter"; //$NON-NLS-1$
    }

}

/* eof */
