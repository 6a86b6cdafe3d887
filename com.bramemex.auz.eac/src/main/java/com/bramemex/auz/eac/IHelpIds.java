/*
 * Help context id suffixes for the EAC dialogs, implicitly public static final as interface
 * fields. Each one is passed to EacPlugin.setHelp, which prefixes PLUGIN_ID and a dot to form the
 * full id attached to a control.
 */
package com.bramemex.auz.eac;

public interface IHelpIds {
    public static final String[] copyright = {"5697-N68\n",
	"\ufffd\ufffd Copyright Example Vendor 2007, 2008 All Rights Reserved."};
    /**
     * Profile dialog ids for the description, application and users sections.
     */
    static final String EAC_PROFILE_DIALOG_DESC = "eac_profile_dialog_description"; //$NON-NLS-1$

    static final String EAC_PROFILE_DIALOG_APP = "eac_profile_dialog_app"; //$NON-NLS-1$

    static final String EAC_PROFILE_DIALOG_USERS = "eac_profile_dialog_users"; //$NON-NLS-1$
    
    /**
     * Ids for the violations list table and for the programs, properties and reason sections of a
     * single violation.
     */
    static final String EAC_VIOLATIONS_DIALOG_TABLE = "eac_violations_dialog_table"; //$NON-NLS-1$
    
    static final String EAC_VIOLATION_DIALOG_PROGRAMS = "eac_violation_dialog_programs"; //$NON-NLS-1$

    static final String EAC_VIOLATION_DIALOG_PROPERTIES = "eac_violation_dialog_properties"; //$NON-NLS-1$

    static final String EAC_VIOLATION_DIALOG_REASON = "eac_violation_dialog_reason"; //$NON-NLS-1$

    /**
     * RACF dialog ids for the properties, auditing, categories, standard access and conditional
     * access sections.
     */
    static final String EAC_RACF_DIALOG_PROPERTIES = "eac_racf_dialog_properties"; //$NON-NLS-1$
    
    static final String EAC_RACF_DIALOG_AUDITING = "eac_racf_dialog_auditing"; //$NON-NLS-1$

    static final String EAC_RACF_DIALOG_CATEGORIES = "eac_racf_dialog_categories"; //$NON-NLS-1$

    static final String EAC_RACF_DIALOG_STANDARD_ACCESS = "eac_racf_dialog_standard_access"; //$NON-NLS-1$

    static final String EAC_RACF_DIALOG_COND_ACCESS = "eac_racf_dialog_cond_access"; //$NON-NLS-1$

    /**
     * Application dialog ids for the application text, function text, description and programs
     * fields.
     */
    static final String EAC_APPLICATION_DIALOG_APPTEXT = "eac_application_dialog_apptext"; //$NON-NLS-1$

    static final String EAC_APPLICATION_DIALOG_FUNCTEXT = "eac_application_dialog_functext"; //$NON-NLS-1$

    static final String EAC_APPLICATION_DIALOG_DESC = "eac_application_dialog_description"; //$NON-NLS-1$

    static final String EAC_APPLICATION_DIALOG_PROGRAM = "eac_application_dialog_programs"; //$NON-NLS-1$

    /**
     * Clone profiles dialog ids for the current table and its two filter fields.
     */
    static final String CLONE_PROFILES_DIALOG_CURRENT_TABLE = "clone_profiles_dialog_current_table"; //$NON-NLS-1$

    static final String CLONE_PROFILES_DIALOG_CLONE_FILTER = "clone_profiles_dialog_clone_filter"; //$NON-NLS-1$

    static final String CLONE_PROFILES_DIALOG_CURRENT_FILTER = "clone_profiles_dialog_current_filter"; //$NON-NLS-1$
    
    /**
     * Create profiles dialog ids; each input id has a paired id ending in _CHECK.
     */
    static final String CREATE_EAC_PROFILES_DIALOG_RACF_COMBO_CHECK = "create_eac_profiles_dialog_racf_combo_check"; //$NON-NLS-1$

    static final String CREATE_EAC_PROFILES_DIALOG_DS_TEXT_CHECK = "create_eac_profiles_dialog_ds_text_check"; //$NON-NLS-1$

    static final String CREATE_EAC_PROFILES_DIALOG_DS_TEXT = "create_eac_profiles_dialog_ds_text"; //$NON-NLS-1$

    static final String CREATE_EAC_PROFILES_DIALOG_RACF_COMBO = "create_eac_profiles_dialog_racf_combo"; //$NON-NLS-1$
    
    /**
     * Id for the rule file name field of the one-line dialog.
     */
    static final String ONE_LINE_DIALOG_EAC_RULE_FILE_NAME = "one_line_dialog_eac_rule_file_name"; //$NON-NLS-1$
}
