package com.bramemex.auz.sclmui.plugin;

/**
 * Holder of string keys with no state and no behaviour. Every field is a static final String set
 * from a literal, so it is a constant variable under the Java language rules. Its value is inlined
 * into each class that reads it, and a changed value reaches a caller only after that caller is
 * recompiled.
 */
public class IHelpIds {

	/**
	 * Private and the only constructor, so the class cannot be instantiated or extended from
	 * another top-level class; all access goes through the static fields.
	 */
	private IHelpIds() {
		// empty constructor
	}
	/**
	 * Unlike the String fields, this array is not a constant variable. It is built when the class
	 * initialises, so readers get it at run time and it is never inlined.
	 */
	public static final String[] copyright = {
		"5655-U74\n",
		"\ufffd\ufffd Copyright Example Corp. 2003, 2009 All Rights Reserved."
	};

	/**
	 * Keys are plain literal text. Renaming a field changes only source references, while editing
	 * a value changes the key itself, so spelling, case and underscores must be kept exactly as
	 * written.
	 */
	public static final String PROJECT_NAME = "default_datasets_dialog_project_name";
	/**
	 * The fields use the ACCT_ prefix but their values start with "ctrl_datasets_". When tracing a
	 * key, search by the value.
	 */
	public static final String ACCT_CONTROL_INFO = "ctrl_datasets_control_info";
	/**
	 * The values here are ctrl_datasets_ followed by the lower-cased field suffix, with one
	 * exception. DATASETS_LIST is stored as ctrl_datasets_dataset_list, with a singular dataset,
	 * not ctrl_datasets_datasets_list. Code that builds the text from the field name instead of
	 * reading the field would get a different key. Because every value here is a compile-time
	 * constant, a reader can also use these fields as switch case labels or annotation element
	 * values.
	 */
	public static final String ACCT_DATASETS_LIST = "ctrl_datasets_dataset_list";
	/**
	 * The four button keys differ only in the verb before _button: add, remove, edit and comment.
	 * They are separate strings, so if two of these fields are swapped between readers the code
	 * still compiles, and each reader gets the other's key.
	 */
	public static final String ACCT_DATASETS_ADD_BUTTON = "ctrl_datasets_add_button";
	public static final String ACCT_DATASETS_REMOVE_BUTTON = "ctrl_datasets_remove_button";
	public static final String ACCT_DATASETS_EDIT_BUTTON = "ctrl_datasets_edit_button";
	public static final String ACCT_DATASETS_COMMENT_BUTTON = "ctrl_datasets_comment_button";

	/**
	 * Settings keys come in two forms: the first six have no suffix and the later ones end in
	 * "_help". The suffix is part of the string, so the two forms are different keys and cannot
	 * stand in for each other.
	 */
	public static final String SETTINGS_DASD = "settings_dasd";
	/**
	 * VIO and MAX_VIO are two keys. settings_vio is not the start of settings_max_vio, because
	 * max_ sits between settings_ and vio, so only a search for vio would find both.
	 */
	public static final String SETTINGS_VIO = "settings_vio";
	public static final String SETTINGS_TRANSLATOR = "settings_translator";
	/**
	 * VSAM_RLS keeps the underscore between its words, giving settings_vsam_rls. The later
	 * VSAM-related settings keys in this block run their words together, as in
	 * externalizevsamcheck.
	 */
	public static final String SETTINGS_VSAM_RLS = "settings_vsam_rls";
	public static final String SETTINGS_MAX_VIO = "settings_max_vio";
	public static final String SETTINGS_MAX_LINES = "settings_max_lines";
	/**
	 * From here on, the values join the words of the field suffix without underscores and append
	 * _help. For example, EXTERNALIZEVSAMCHECK becomes settings_externalizevsamcheck_help. The
	 * exception is DB2_MANAGEMENT_BUTTON, which keeps its underscores as
	 * settings_db2_management_button_help.
	 */
	public static final String SETTINGS_EXTERNALIZEVSAMCHECK = "settings_externalizevsamcheck_help";
	public static final String SETTINGS_EXTERNALIZEVSAMMEMBERTEXT = "settings_externalizevsammembertext_help";
	/**
	 * The field is spelled DATASETSBUTTON with an s after DATASET, but the value reads
	 * settings_datasetbutton_help. Trace this key by its value text.
	 */
	public static final String SETTINGS_DATASETSBUTTON = "settings_datasetbutton_help";
	/**
	 * ADMINIDTEXT and MEMLOCKCHECK both follow the joined pattern without change: the suffix
	 * lower-cased, then _help.
	 */
	public static final String SETTINGS_ADMINIDTEXT = "settings_adminidtext_help";
	public static final String SETTINGS_MEMLOCKCHECK = "settings_memlockcheck_help";
	public static final String SETTINGS_DB2_MANAGEMENT_BUTTON = "settings_db2_management_button_help";

	/**
	 * The list key starts with "types_" and the dialog keys with the singular "type_". Both
	 * prefixes are part of the exact text.
	 */
	public static final String TYPES_DEFAULT_LIST = "types_default";
	/**
	 * Each dialog key is type_dialog_ plus the lower-cased field suffix, so TYPES_DIALOG_NUM_MEM
	 * gives type_dialog_num_mem. The plural TYPES_ appears only in the field names.
	 */
	public static final String TYPES_DIALOG_NAME = "type_dialog_name";
	public static final String TYPES_DIALOG_DESCRIPTION = "type_dialog_description";
	public static final String TYPES_DIALOG_EXTENDED = "type_dialog_extended";
	public static final String TYPES_DIALOG_NUM_MEM = "type_dialog_num_mem";
	public static final String TYPES_DIALOG_AVG_RECS = "type_dialog_avg_recs";
	/**
	 * PKG_BKUP, ISA_PACK and PACK_FILE keep their short forms in the value. Both ISA_PACK and
	 * PACK_FILE contain pack, so a text search for pack returns two keys.
	 */
	public static final String TYPES_DIALOG_PKG_BKUP = "type_dialog_pkg_bkup";
	public static final String TYPES_DIALOG_ISA_PACK = "type_dialog_isa_pack";
	public static final String TYPES_DIALOG_PACK_FILE = "type_dialog_pack_file";
	public static final String TYPES_DIALOG_REUSE_DAYS = "type_dialog_reuse_days";
	/**
	 * EDITABLE closes the type dialog keys with type_dialog_editable. It is a different key from
	 * LDW_PAGE1_CANEDIT, whose value ends in editable_members.
	 */
	public static final String TYPES_DIALOG_EDITABLE = "type_dialog_editable";

	/**
	 * The list key uses "groups_" and the dialog keys use "group_dialog_".
	 */
	public static final String GROUPS_GROUP_NAME = "groups_group_name";
	/**
	 * The dialog key repeats the noun, group_dialog_group. The list key above uses the plural
	 * prefix groups_, so the two never share a prefix.
	 */
	public static final String GROUP_DIALOG_GROUP = "group_dialog_group";
	/**
	 * Several values reword their field name, for example "promotes_to", "alt_cntl_options",
	 * "bkout_group" and "member_restore". A search by field name will not find the string.
	 */
	public static final String GROUP_DIALOG_PROMOTES = "group_dialog_promotes_to";
	public static final String GROUP_DIALOG_OPTIONS = "group_dialog_alt_cntl_options";
	/**
	 * KEY is stored as the plain suffix, group_dialog_key. It is one of the few keys in this group
	 * whose value can be read straight from its field name.
	 */
	public static final String GROUP_DIALOG_KEY = "group_dialog_key";
	public static final String GROUP_DIALOG_BACKOUT = "group_dialog_bkout_group";
	public static final String GROUP_DIALOG_RESTORE = "group_dialog_member_restore";
	/**
	 * The field separates AUTH and CODE, but the value joins them as group_dialog_authcode.
	 * GROUP_TABLE_DIALOG_AUTHCODE, further down, uses the same joined word under a different
	 * prefix.
	 */
	public static final String GROUP_DIALOG_AUTH_CODE = "group_dialog_authcode";
	/**
	 * The AUTH_GROUP_LIST field maps to an "avail_authgroup" key, and AUTH_CODE_LIST to a
	 * "selected_authcode" key.
	 */
	public static final String GROUP_DIALOG_AUTH_GROUP_LIST = "group_dialog_avail_authgroup";
	/**
	 * GROUP_DIALOG_AUTH_CODE_LIST differs from GROUP_DIALOG_AUTH_CODE only by _LIST in the field.
	 * The values differ by more than a suffix: group_dialog_selected_authcode against
	 * group_dialog_authcode.
	 */
	public static final String GROUP_DIALOG_AUTH_CODE_LIST = "group_dialog_selected_authcode";

	/**
	 * Group/type page keys, all starting with "grouptype_".
	 */
	public static final String GROUPTYPE_SORT_BY_TYPE = "grouptype_sortby_type";
	/**
	 * After the grouptype_ prefix, SORT_BY_TYPE becomes sortby_type, with sortby joined.
	 * COMBINATIONS, ALLOCATIONS and PAGE_MODEL keep their suffix as written.
	 */
	public static final String GROUPTYPE_COMBINATIONS = "grouptype_combinations";
	public static final String GROUPTYPE_ALLOCATIONS = "grouptype_allocations";
	public static final String GROUPTYPE_PAGE_MODEL = "grouptype_page_model";
	/**
	 * The NEW_ pair ends in availablegroups and availabletypes. The MODEL key that follows ends in
	 * availablegrouptypes, so the three are not built from one pattern.
	 */
	public static final String GROUPTYPE_DIALOG_NEW_AVAILABLEGROUPS = "grouptype_dialog_new_availablegroups";
	public static final String GROUPTYPE_DIALOG_NEW_AVAILABLETYPES = "grouptype_dialog_new_availabletypes";
	/**
	 * The value ends in "availablegrouptypes", without the "s" that the field name has after
	 * GROUPS.
	 */
	public static final String GROUPTYPE_DIALOG_MODEL_AVAILABLEGROUPSTYPES = "grouptype_dialog_model_availablegrouptypes";

	/**
	 * Group/type dialog keys. SEQ_NUM, VERPRIMARY and VERSECONDARY are stored as the longer
	 * "seq_nbr_type", "version_primary" and "version_secondary".
	 */
	public static final String GROUPTYPE_DIALOG_NAME = "grouptype_dialog_grouptype";
	/**
	 * UNITS, INIT and SECONDARY are stored as alloc_units, init_alloc and secondary_alloc. The
	 * word alloc comes first in one and last in the other two, so none of the three can be derived
	 * from its field name alone.
	 */
	public static final String GROUPTYPE_DIALOG_UNITS = "grouptype_dialog_alloc_units";
	public static final String GROUPTYPE_DIALOG_INIT = "grouptype_dialog_init_alloc";
	public static final String GROUPTYPE_DIALOG_SECONDARY = "grouptype_dialog_secondary_alloc";
	/**
	 * VERSIONDS, and AUDITDS below, keep their joined forms in the value: versionds and auditds.
	 */
	public static final String GROUPTYPE_DIALOG_VERSIONDS = "grouptype_dialog_versionds";
	public static final String GROUPTYPE_DIALOG_RECFM = "grouptype_dialog_recfm";
	/**
	 * BLKSIZE, LRECL and RECFM here share their suffixes with DS_PDSDIALOG_ and
	 * JCL2LDML_NEW_ALLOCATION_ keys further down. Only the prefix keeps these keys apart, so a
	 * change to one prefix leaves the others unchanged.
	 */
	public static final String GROUPTYPE_DIALOG_BLKSIZE = "grouptype_dialog_blksize";
	public static final String GROUPTYPE_DIALOG_LRECL = "grouptype_dialog_lrecl";
	public static final String GROUPTYPE_DIALOG_AUDITDS = "grouptype_dialog_auditds";
	public static final String GROUPTYPE_DIALOG_CHECKSUM = "grouptype_dialog_checksum";
	/**
	 * NUM_VERSIONS keeps num_versions as written. SEQ_NUM two lines down does not, and becomes
	 * seq_nbr_type.
	 */
	public static final String GROUPTYPE_DIALOG_NUM_VERSIONS = "grouptype_dialog_num_versions";
	public static final String GROUPTYPE_DIALOG_SEQ_NUM = "grouptype_dialog_seq_nbr_type";
	public static final String GROUPTYPE_DIALOG_VERPRIMARY = "grouptype_dialog_version_primary";
	public static final String GROUPTYPE_DIALOG_VERSECONDARY = "grouptype_dialog_version_secondary";

	/**
	 * preferences_default_types is the exact start of the three PREF_DEFAULT_TYPES_ADD, _EDIT and
	 * _REMOVE_BUTTON values declared much later. A prefix match on this value therefore also
	 * matches those keys.
	 */
	public static final String PREF_DEFAULT_TYPES = "preferences_default_types";

	/**
	 * Clone keys here share "clone_project_"; the later clone entries use "clone_dialog_" and
	 * "clone_profiles_dialog_" instead.
	 */
	public static final String CLONE_DIALOG_PROJECT = "clone_project_projname";
	/**
	 * The field names begin CLONE_DIALOG_, but both values begin clone_project_, and PROJECT and
	 * ALTERNATE become projname and altname. Only CLONE_PROJECT_LEVEL_COMBO has a field prefix
	 * that matches its value prefix.
	 */
	public static final String CLONE_DIALOG_ALTERNATE = "clone_project_altname";
	public static final String CLONE_PROJECT_LEVEL_COMBO = "clone_project_level_combo";

	/**
	 * BREEZE_DATASET is stored as "breeze_data_set", with an underscore between "data" and "set".
	 */
	public static final String USEREXITS_CONFIGURE_BREEZE = "userexits_configure_breeze";
	public static final String USEREXITS_BREEZE_DATASET = "userexits_breeze_data_set";
	/**
	 * DEFAULT_EXITS and SELECTED_EXITS differ only in their first word. Both keep the full
	 * userexits_ prefix, unlike the USEREXITS_DIALOG_ keys that follow.
	 */
	public static final String USEREXITS_DEFAULT_EXITS = "userexits_default_exits";
	public static final String USEREXITS_SELECTED_EXITS = "userexits_selected_exits";

	/**
	 * These USEREXITS_DIALOG_ fields hold values starting with "exits_dialog_", without the "user"
	 * prefix.
	 */
	public static final String USEREXITS_DIALOG_MODULE_NAME = "exits_dialog_module_name";
	/**
	 * LOAD_DSN is stored as exits_dialog_load_dataset, with DSN spelled out as dataset.
	 */
	public static final String USEREXITS_DIALOG_LOAD_DSN = "exits_dialog_load_dataset";
	public static final String USEREXITS_DIALOG_INVOCATION = "exits_dialog_invocation";
	/**
	 * exits_dialog_invocation and exits_dialog_wrapper_invocation are different keys. WRAPPER_
	 * sits between the prefix and invocation, so neither value is the start of the other.
	 */
	public static final String USEREXITS_DIALOG_WRAPPER_INVOCATION = "exits_dialog_wrapper_invocation";
	public static final String USEREXITS_DIALOG_OPTIONS = "exits_dialog_options";

	/**
	 * Modules-dialog keys all share the "userexits_modules_dialog_" prefix.
	 */
	public static final String USEREXITS_MODULES_DIALOG_EXIT_NAME = "userexits_modules_dialog_exit_name";
	/**
	 * WRAPPER_PARAMS and WRAPPER_SOURCE share userexits_modules_dialog_wrapper_ and differ only in
	 * their last word. Both are separate from USEREXITS_WRAPPER_SOURCE_DIALOG_EDIT below.
	 */
	public static final String USEREXITS_MODULES_DIALOG_WRAPPER_PARAMS = "userexits_modules_dialog_wrapper_params";
	public static final String USEREXITS_MODULES_DIALOG_WRAPPER_SOURCE = "userexits_modules_dialog_wrapper_source";
	public static final String USEREXITS_MODULES_DIALOG_MODULES_TABLE = "userexits_modules_dialog_modules_table";
	/**
	 * The five button keys follow userexits_modules_dialog_<verb>_button for add, edit, remove, up
	 * and down. Another button in this pattern needs its own constant with its own literal,
	 * because nothing here builds keys from parts.
	 */
	public static final String USEREXITS_MODULES_DIALOG_ADD_BUTTON = "userexits_modules_dialog_add_button";
	public static final String USEREXITS_MODULES_DIALOG_EDIT_BUTTON = "userexits_modules_dialog_edit_button";
	public static final String USEREXITS_MODULES_DIALOG_REMOVE_BUTTON = "userexits_modules_dialog_remove_button";
	public static final String USEREXITS_MODULES_DIALOG_UP_BUTTON = "userexits_modules_dialog_up_button";
	public static final String USEREXITS_MODULES_DIALOG_DOWN_BUTTON = "userexits_modules_dialog_down_button";

	/**
	 * This value starts userexits_wrapper_source_. USEREXITS_MODULES_DIALOG_WRAPPER_SOURCE has
	 * modules_dialog_ before wrapper_source, so the two are unrelated keys despite the shared
	 * words.
	 */
	public static final String USEREXITS_WRAPPER_SOURCE_DIALOG_EDIT = "userexits_wrapper_source_dialog_edit";

	/**
	 * The first three values carry "archdef_wizard_"; the rest use the shorter "archdef_" prefix.
	 */
	public static final String ARCHDEF_GROUP = "archdef_wizard_archdef_group";
	/**
	 * GROUP and TYPE repeat archdef after the wizard prefix, as in archdef_wizard_archdef_group.
	 * LIST does not, giving archdef_wizard_list.
	 */
	public static final String ARCHDEF_TYPE = "archdef_wizard_archdef_type";
	public static final String ARCHDEF_LIST = "archdef_wizard_list";
	public static final String ARCHDEF_NEW_NAME = "archdef_new_name";
	/**
	 * From ARCHDEF_NEW_NAME on, each value is archdef_ plus the lower-cased field suffix.
	 * AUTH_CODE is the exception and is stored as archdef_authorization_code.
	 */
	public static final String ARCHDEF_KIND = "archdef_kind";
	public static final String ARCHDEF_LANGUAGE = "archdef_language";
	public static final String ARCHDEF_LANGUAGE_ID = "archdef_language_id";
	public static final String ARCHDEF_OUTPUT_TYPE = "archdef_output_type";
	public static final String ARCHDEF_LIST_TYPE = "archdef_list_type";
	public static final String ARCHDEF_AUTH_CODE = "archdef_authorization_code";
	public static final String ARCHDEF_CHANGE_CODE = "archdef_change_code";
	public static final String ARCHDEF_MODE = "archdef_mode";

	/**
	 * Values end in "multi_table" and "source_type", not in the field-name forms MEMBERTABLE and
	 * SOURCE_TYPES.
	 */
	public static final String ARCHDEF_WIZARD_PAGE_MULTI_MEMBERTABLE = "archdef_wizard_page_multi_table";
	/**
	 * The value carries archdef_wizard_ even though the field name has no WIZARD, so a search on
	 * field names for WIZARD misses this key.
	 */
	public static final String ARCHDEF_SOURCE_TYPES = "archdef_wizard_source_type";

	/**
	 * Values start with "migrate2_", while MIGRATE_SUBPROJECT further down and the later migrate
	 * radio-button key use "migrate_".
	 */
	public static final String MIGRATE_TO_GROUP = "migrate2_members_togroup";
	/**
	 * TO_GROUP and TO_TYPE become members_togroup and members_totype: members_ is added in front
	 * and to is joined to the noun. The other migrate2_ keys use their field suffix as written.
	 */
	public static final String MIGRATE_TO_TYPE = "migrate2_members_totype";
	public static final String MIGRATE_LANG = "migrate2_language";
	public static final String MIGRATE_AUTH_CODE = "migrate2_auth_code";
	public static final String MIGRATE_CHANGE_CODE = "migrate2_change_code";
	public static final String MIGRATE_MODE = "migrate2_mode";
	/**
	 * DATE and TIME here are separate from REM_MIGRATE_DATETEXT and REM_MIGRATE_TIMETEXT, whose
	 * values begin remotemigrate_. A reader that needs one set cannot substitute the other.
	 */
	public static final String MIGRATE_DATE = "migrate2_date";
	public static final String MIGRATE_TIME = "migrate2_time";

	/**
	 * The value "vsam_maint3_listtasks" is used as written.
	 */
	public static final String VSAM_TASK_LIST = "vsam_maint3_listtasks";

	/**
	 * PDS allocation dialog keys; every one ends in "_help".
	 */
	public static final String DS_PDSDIALOG_DEVICETYPE = "ds_pdsdialog_devicetype_help";
	/**
	 * Every PDS dialog value is ds_pdsdialog_, then the lower-cased field suffix, then _help. For
	 * example, DIRBLOCKS gives ds_pdsdialog_dirblocks_help.
	 */
	public static final String DS_PDSDIALOG_BLKSIZE = "ds_pdsdialog_blksize_help";
	public static final String DS_PDSDIALOG_LRECL = "ds_pdsdialog_lrecl_help";
	public static final String DS_PDSDIALOG_RECFM = "ds_pdsdialog_recfm_help";
	public static final String DS_PDSDIALOG_DIRBLOCKS = "ds_pdsdialog_dirblocks_help";
	public static final String DS_PDSDIALOG_SECONDARY = "ds_pdsdialog_secondary_help";
	public static final String DS_PDSDIALOG_PRIMARY = "ds_pdsdialog_primary_help";
	public static final String DS_PDSDIALOG_UNITS = "ds_pdsdialog_units_help";
	/**
	 * STORAGECLASS and MANAGEMENTCLASS are spelled the same in field and value here.
	 * DS_VSAMDIALOG_MANAGMENTCLASS, below, differs only in its field name.
	 */
	public static final String DS_PDSDIALOG_STORAGECLASS = "ds_pdsdialog_storageclass_help";
	public static final String DS_PDSDIALOG_MANAGEMENTCLASS = "ds_pdsdialog_managementclass_help";
	public static final String DS_PDSDIALOG_VOLUME = "ds_pdsdialog_volume_help";
	public static final String DS_PDSDIALOG_DSTYPE = "ds_pdsdialog_dstype_help";
	/**
	 * MAIN comes last in this group but follows the same rule, giving ds_pdsdialog_main_help.
	 */
	public static final String DS_PDSDIALOG_MAIN = "ds_pdsdialog_main_help";

	/**
	 * VSAM allocation dialog keys; every one ends in "_help". The MANAGMENTCLASS field holds a
	 * value spelled "managementclass".
	 */
	public static final String DS_VSAMDIALOG_MAIN = "ds_vsamdialog_main_help";
	/**
	 * KEYOFFSET and KEYLENGTH have no counterpart among the PDS dialog keys, so the VSAM block has
	 * a key set of its own rather than a copy of the PDS one under a new prefix.
	 */
	public static final String DS_VSAMDIALOG_KEYOFFSET = "ds_vsamdialog_keyoffset_help";
	public static final String DS_VSAMDIALOG_KEYLENGTH = "ds_vsamdialog_keylength_help";
	public static final String DS_VSAMDIALOG_STORAGECLASS = "ds_vsamdialog_storageclass_help";
	public static final String DS_VSAMDIALOG_MANAGMENTCLASS = "ds_vsamdialog_managementclass_help";
	public static final String DS_VSAMDIALOG_VOLUME = "ds_vsamdialog_volume_help";
	public static final String DS_VSAMDIALOG_UNITS = "ds_vsamdialog_units_help";
	/**
	 * The VSAM keys spell out secondaryallocation and primaryallocation where the PDS dialog uses
	 * secondary and primary. Swapping the prefix alone does not turn a key from one dialog into a
	 * key from the other.
	 */
	public static final String DS_VSAMDIALOG_SECONDARYALLOCATION = "ds_vsamdialog_secondaryallocation_help";
	public static final String DS_VSAMDIALOG_PRIMARYALLOCATION = "ds_vsamdialog_primaryallocation_help";
	public static final String DS_VSAMDIALOG_DATACLASS = "ds_vsamdialog_dataclass_help";
	/**
	 * SHAREDREGION and SHAREDSYSTEM differ only in their last word. Both follow the
	 * ds_vsamdialog_<suffix>_help rule.
	 */
	public static final String DS_VSAMDIALOG_SHAREDREGION = "ds_vsamdialog_sharedregion_help";
	public static final String DS_VSAMDIALOG_SHAREDSYSTEM = "ds_vsamdialog_sharedsystem_help";
	/**
	 * RECSIZEMAX and RECSIZEAVG put the qualifier after recsize, in both field and value.
	 */
	public static final String DS_VSAMDIALOG_RECSIZEMAX = "ds_vsamdialog_recsizemax_help";
	public static final String DS_VSAMDIALOG_RECSIZEAVG = "ds_vsamdialog_recsizeavg_help";
	/**
	 * CIFREE and CAFREE differ by one letter in both field and value. A slip between them still
	 * compiles and silently gives the other key.
	 */
	public static final String DS_VSAMDIALOG_CIFREE = "ds_vsamdialog_cifree_help";
	public static final String DS_VSAMDIALOG_CAFREE = "ds_vsamdialog_cafree_help";

	/**
	 * Control dialog keys, all ending in "_help". Text-field and button keys are separate strings
	 * even where they describe the same setting.
	 */
	public static final String FLMCONTROL_DIALOG_CONTROLTEXT = "flmcontrol_dialog_controltext_help";
	/**
	 * CONTROLTEXT and CONTROLBUTTON are one text-and-button pair:
	 * flmcontrol_dialog_controltext_help and flmcontrol_dialog_controlbutton_help. The button and
	 * text keys in this block are interleaved rather than grouped by kind.
	 */
	public static final String FLMCONTROL_DIALOG_CONTROLBUTTON = "flmcontrol_dialog_controlbutton_help";
	/**
	 * VERTORETAINTEXT and VERPDSTEXT are text keys with no button partner in this block.
	 */
	public static final String FLMCONTROL_DIALOG_VERTORETAINTEXT = "flmcontrol_dialog_vertoretaintext_help";
	public static final String FLMCONTROL_DIALOG_VERPDSTEXT = "flmcontrol_dialog_verpdstext_help";
	public static final String FLMCONTROL_DIALOG_PRIMARYAUDITBUTTON = "flmcontrol_dialog_primaryauditbutton_help";
	/**
	 * The value uses "primaryaccounbutton" as written.
	 */
	public static final String FLMCONTROL_DIALOG_PRIMARYACCOUNTBUTTON = "flmcontrol_dialog_primaryaccounbutton_help";
	/**
	 * NPROMBUTTON pairs with NPROMTEXT, declared a few lines down.
	 */
	public static final String FLMCONTROL_DIALOG_NPROMBUTTON = "flmcontrol_dialog_nprombutton_help";
	/**
	 * SECONDARYACCOUNTBUTTON, EXPORTACCOUNTBUTTON and SECONDARYAUDITBUTTON have text counterparts
	 * further down under the same words ending in TEXT. Each value is the lower-cased field suffix
	 * plus _help.
	 */
	public static final String FLMCONTROL_DIALOG_SECONDARYACCOUNTBUTTON = "flmcontrol_dialog_secondaryaccountbutton_help";
	public static final String FLMCONTROL_DIALOG_EXPORTACCOUNTBUTTON = "flmcontrol_dialog_exportaccountbutton_help";
	public static final String FLMCONTROL_DIALOG_SECONDARYAUDITBUTTON = "flmcontrol_dialog_secondaryauditbutton_help";
	/**
	 * DATASETMASKTEXT and NAMETEXT have no button key in this block.
	 */
	public static final String FLMCONTROL_DIALOG_DATASETMASKTEXT = "flmcontrol_dialog_datasetmasktext_help";
	public static final String FLMCONTROL_DIALOG_NAMETEXT = "flmcontrol_dialog_nametext_help";
	public static final String FLMCONTROL_DIALOG_NPROMTEXT = "flmcontrol_dialog_npromtext_help";
	public static final String FLMCONTROL_DIALOG_SECONDARYAUDITTEXT = "flmcontrol_dialog_secondaryaudittext_help";
	public static final String FLMCONTROL_DIALOG_PRIMARYAUDITTEXT = "flmcontrol_dialog_primaryaudittext_help";
	public static final String FLMCONTROL_DIALOG_EXPORTACCOUNTTEXT = "flmcontrol_dialog_exportaccounttext_help";
	public static final String FLMCONTROL_DIALOG_SECONDARYACCOUNTTEXT = "flmcontrol_dialog_secondaryaccounttext_help";
	/**
	 * The value uses "primariaccounttext" as written.
	 */
	public static final String FLMCONTROL_DIALOG_PRIMARYACCOUNTTEXT = "flmcontrol_dialog_primariaccounttext_help";

	/**
	 * NPROM dialog keys end in "_help". GROUPSTEXT is stored as "grouptext" in the singular, and
	 * the TYPESBUTON field holds a "typesbutton" value.
	 */
	public static final String NPROM_DIALOG_GROUPSTEXT = "nprom_dialog_grouptext_help";
	/**
	 * LANGTEXT and TYPESTEXT keep the field words unchanged in the value, unlike GROUPSTEXT above.
	 */
	public static final String NPROM_DIALOG_LANGTEXT = "nprom_dialog_langtext_help";
	public static final String NPROM_DIALOG_TYPESTEXT = "nprom_dialog_typestext_help";
	public static final String NPROM_DIALOG_LANGBUTTON = "nprom_dialog_langbutton_help";
	public static final String NPROM_DIALOG_TYPESBUTON = "nprom_dialog_typesbutton_help";
	public static final String NPROM_DIALOG_GROUPSBUTTON = "nprom_dialog_groupsbutton_help";
	/**
	 * NPROM_PAGE_NPROMTABLE is stored as nprom_page_table_help; the second nprom in the field does
	 * not appear in the value.
	 */
	public static final String NPROM_PAGE_NPROMTABLE = "nprom_page_table_help";

	/**
	 * The field prefix is REM_MIGRATE_, but the values use "remotemigrate_" with no underscore
	 * between the words.
	 */
	public static final String REMOTE_MIGRATION_DIALOG_TABLE = "remote_migration_dialog_table";
	/**
	 * In the values, TIMETEXT and DATETEXT lose TEXT, MODECOMBO loses COMBO, and CCODETEXT becomes
	 * change_code. The results are remotemigrate_time, remotemigrate_date, remotemigrate_mode and
	 * remotemigrate_change_code.
	 */
	public static final String REM_MIGRATE_TIMETEXT = "remotemigrate_time";
	public static final String REM_MIGRATE_DATETEXT = "remotemigrate_date";
	public static final String REM_MIGRATE_MODECOMBO = "remotemigrate_mode";
	public static final String REM_MIGRATE_CCODETEXT = "remotemigrate_change_code";

	/**
	 * Build keys split into two sets that share the "build_project_" prefix.
	 */
	public static final String BUILD_PROJECT_CREATE_ENVIRONMENT = "build_project_create_environment";
	/**
	 * CREATE_ENVIRONMENT and EXPORT make up the first set of build keys.
	 */
	public static final String BUILD_PROJECT_EXPORT = "build_project_export";

	/**
	 * EDIT_SOURCE, BATCH_MODE and MAKEEDITABLE make up the second set. MAKEEDITABLE is one word in
	 * both field and value.
	 */
	public static final String BUILD_PROJECT_EDIT_SOURCE = "build_project_edit_source";
	public static final String BUILD_PROJECT_BATCH_MODE = "build_project_batch_mode";
	public static final String BUILD_PROJECT_MAKEEDITABLE = "build_project_makeeditable";

	/**
	 * Compress keys. The alternate-name and project-name keys differ only in the "alt_" part.
	 */
	public static final String COMPRESS_PDS_BATCH_MODE = "compress_pds_batch_mode";
	/**
	 * RECALL_NEEDED and BATCH_MODE keep their underscores in the value.
	 */
	public static final String COMPRESS_PDS_RECALL_NEEDED = "compress_pds_recall_needed";
	public static final String COMPRESS_PDS_PROJECT_ALT_NAME = "compress_pds_project_alt_name";
	public static final String COMPRESS_PDS_PROJECT_NAME = "compress_pds_project_name";

	/**
	 * Copybook editor keys; COPYBOOKS_EDITOR_ADD, declared further down, shares the same prefix.
	 */
	public static final String COPYBOOKS_EDITOR_BACK = "copybooks_editor_back";
	public static final String COPYBOOKS_EDITOR_GO = "copybooks_editor_go";
	/**
	 * MOVE_TO_SOURCE keeps every underscore: copybooks_editor_move_to_source.
	 */
	public static final String COPYBOOKS_EDITOR_MOVE_TO_SOURCE = "copybooks_editor_move_to_source";
	public static final String COPYBOOKS_EDITOR_CREATE = "copybooks_editor_create";
	public static final String COPYBOOKS_EDITOR_REMOVE = "copybooks_editor_remove";
	public static final String COPYBOOKS_EDITOR_REJECT = "copybooks_editor_reject";
	public static final String COPYBOOKS_EDITOR_UPDATE = "copybooks_editor_update";
	/**
	 * CONTENT_WINDOW and COPYBOOKS_LIST are the two non-button keys. Only the list key repeats
	 * copybooks, as copybooks_editor_copybooks_list.
	 */
	public static final String COPYBOOKS_EDITOR_CONTENT_WINDOW = "copybooks_editor_content_window";
	public static final String COPYBOOKS_EDITOR_COPYBOOKS_LIST = "copybooks_editor_copybooks_list";

	/**
	 * DB2 defaults keys, one per default field, all prefixed "db2_default_".
	 */
	public static final String DB2_DEFAULT_QUALIFIER = "db2_default_qualifier";
	/**
	 * Each DB2 default value is db2_default_ plus the lower-cased field suffix, so SUBSYS gives
	 * db2_default_subsys.
	 */
	public static final String DB2_DEFAULT_EXPLAIN = "db2_default_explain";
	public static final String DB2_DEFAULT_ISOLATION = "db2_default_isolation";
	public static final String DB2_DEFAULT_VALIDATE = "db2_default_validate";
	public static final String DB2_DEFAULT_ACTION = "db2_default_action";
	public static final String DB2_DEFAULT_OWNER = "db2_default_owner";
	public static final String DB2_DEFAULT_SUBSYS = "db2_default_subsys";

	/**
	 * DB2 management keys, split into the manage actions and the add/remove list controls.
	 */
	public static final String DB2_MANAGE_EDIT = "db2_manage_edit";
	/**
	 * EDIT and DEFAULTS make up the manage-action set.
	 */
	public static final String DB2_MANAGE_DEFAULTS = "db2_manage_defaults";

	/**
	 * PROJECT_GROUPS and CLIST_GROUPS are the two list keys. In the add and remove pairs, the
	 * shorter value is the start of the longer one: db2_manage_add begins db2_manage_add_all, and
	 * db2_manage_remove begins db2_manage_remove_all. A prefix match on the shorter key therefore
	 * hits both.
	 */
	public static final String DB2_MANAGE_PROJECT_GROUPS = "db2_manage_project_groups";
	public static final String DB2_MANAGE_CLIST_GROUPS = "db2_manage_clist_groups";
	public static final String DB2_MANAGE_REMOVE_ALL = "db2_manage_remove_all";
	public static final String DB2_MANAGE_REMOVE = "db2_manage_remove";
	public static final String DB2_MANAGE_ADD_ALL = "db2_manage_add_all";
	public static final String DB2_MANAGE_ADD = "db2_manage_add";

	/**
	 * BATCH_MODE follows the <action>_batch_mode pattern shared with the build, compress, discard,
	 * remove-sandbox and release keys. DELETE_MODE belongs to this action only.
	 */
	public static final String DELETE_PROJECT_BATCH_MODE = "delete_project_batch_mode";
	public static final String DELETE_PROJECT_DELETE_MODE = "delete_project_delete_mode";

	/**
	 * The export action has a single key here. Its value ends in remove_after_export.
	 */
	public static final String EXPORT_PROJECT_REMOVE_AFTER_EXPORT = "export_project_remove_after_export";

	/**
	 * Conversion keys for the language and allocation tables and their buttons.
	 */
	public static final String JCL2LDML_EDIT_ALLOC = "jcl2ldml_edit_alloc";
	/**
	 * The allocation actions end in _alloc: edit, remove and new. The language-table actions
	 * COMMENT, REMOVE and NEW have no such suffix. jcl2ldml_new is the start of
	 * jcl2ldml_new_alloc, and jcl2ldml_new_alloc is the start of every JCL2LDML_NEW_ALLOCATION_
	 * value below.
	 */
	public static final String JCL2LDML_REMOVE_ALLOC = "jcl2ldml_remove_alloc";
	public static final String JCL2LDML_NEW_ALLOC = "jcl2ldml_new_alloc";
	/**
	 * The two table keys are jcl2ldml_jcl_allocation_table and jcl2ldml_jcl_lang_table. They
	 * differ only in the word before _table.
	 */
	public static final String JCL2LDML_JCL_ALLOCATION_TABLE = "jcl2ldml_jcl_allocation_table";
	public static final String JCL2LDML_COMMENT = "jcl2ldml_comment";
	public static final String JCL2LDML_REMOVE = "jcl2ldml_remove";
	public static final String JCL2LDML_NEW = "jcl2ldml_new";
	public static final String JCL2LDML_JCL_LANG_TABLE = "jcl2ldml_jcl_lang_table";

	/**
	 * New-allocation dialog keys; the field suffix and the value suffix match one for one.
	 */
	public static final String JCL2LDML_NEW_ALLOCATION_MANDATORY = "jcl2ldml_new_allocation_mandatory";
	/**
	 * These suffixes keep the field's abbreviations. CATLG, RECNUM, DIRBLOCKS, LRECL, BLKSIZE,
	 * RECFM and DISP all stay short in the value.
	 */
	public static final String JCL2LDML_NEW_ALLOCATION_PRINT = "jcl2ldml_new_allocation_print";
	public static final String JCL2LDML_NEW_ALLOCATION_CATLG = "jcl2ldml_new_allocation_catlg";
	public static final String JCL2LDML_NEW_ALLOCATION_RECNUM = "jcl2ldml_new_allocation_recnum";
	public static final String JCL2LDML_NEW_ALLOCATION_DIRBLOCKS = "jcl2ldml_new_allocation_dirblocks";
	public static final String JCL2LDML_NEW_ALLOCATION_LRECL = "jcl2ldml_new_allocation_lrecl";
	public static final String JCL2LDML_NEW_ALLOCATION_BLKSIZE = "jcl2ldml_new_allocation_blksize";
	public static final String JCL2LDML_NEW_ALLOCATION_RECFM = "jcl2ldml_new_allocation_recfm";
	public static final String JCL2LDML_NEW_ALLOCATION_DISP = "jcl2ldml_new_allocation_disp";
	/**
	 * KEYREF is one word in the value, and IO_TYPE keeps its underscore as io_type.
	 */
	public static final String JCL2LDML_NEW_ALLOCATION_KEYREF = "jcl2ldml_new_allocation_keyref";
	public static final String JCL2LDML_NEW_ALLOCATION_IO_TYPE = "jcl2ldml_new_allocation_io_type";

	/**
	 * DLMSYSLIB_FLAG, DD_POSITION and DD_NAME continue the new_allocation_ pattern.
	 * JCL2LDML_NEW_LANG_NAME after them starts jcl2ldml_new_lang_ instead.
	 */
	public static final String JCL2LDML_NEW_ALLOCATION_DLMSYSLIB_FLAG = "jcl2ldml_new_allocation_dlmsyslib_flag";
	public static final String JCL2LDML_NEW_ALLOCATION_DD_POSITION = "jcl2ldml_new_allocation_dd_position";
	public static final String JCL2LDML_NEW_ALLOCATION_DD_NAME = "jcl2ldml_new_allocation_dd_name";
	public static final String JCL2LDML_NEW_LANG_NAME = "jcl2ldml_new_lang_name";

	/**
	 * LISTING_TEXT belongs to no prefix group; its value is just listing_text.
	 */
	public static final String LISTING_TEXT = "listing_text";

	/**
	 * These three keys, and the REMOVE_COPYBOOK_ pair further down, put a verb before copybook.
	 * The COPYBOOKS_EDITOR_ keys use the plural noun first.
	 */
	public static final String NEW_COPYBOOK_MEMBER = "new_copybook_member";
	public static final String NEW_COPYBOOK_LIBRARY = "new_copybook_library";
	public static final String NEW_COPYBOOK_BROWSE = "new_copybook_browse";

	/**
	 * Parameter-order allocation keys for the new-allocation dialog.
	 */
	public static final String PORDER_NEW_ALLOCATION_DD_NAME = "porder_new_allocation_dd_name";
	/**
	 * DD_NAME here has the same suffix as JCL2LDML_NEW_ALLOCATION_DD_NAME. Only the porder_ and
	 * jcl2ldml_ prefixes separate the two keys.
	 */
	public static final String PORDER_NEW_ALLOCATION_IO_TABLE = "porder_new_allocation_io_table";
	public static final String PORDER_NEW_ALLOCATION_NEW = "porder_new_allocation_new";
	public static final String PORDER_NEW_ALLOCATION_REMOVE = "porder_new_allocation_remove";

	/**
	 * Parameter-order compile keys.
	 */
	public static final String PORDER_NEW_COMPILE_CALLNAME = "porder_new_compile_callname";
	/**
	 * COMPILE gives porder_new_compile_compile, with compile repeated.
	 */
	public static final String PORDER_NEW_COMPILE_COMPILE = "porder_new_compile_compile";

	/**
	 * Keys for the parameter-order table and the buttons that act on it.
	 */
	public static final String PORDER_TABLE = "porder_table";
	/**
	 * porder_table is the start of porder_table_new, porder_table_remove and every
	 * porder_table_<action>_alloc value below. PORDER_ALLOC_TABLE reads porder_alloc_table and
	 * does not share that start.
	 */
	public static final String PORDER_TABLE_NEW = "porder_table_new";
	public static final String PORDER_TABLE_REMOVE = "porder_table_remove";

	/**
	 * Allocation-table keys. Apart from PORDER_ALLOC_TABLE, the values follow
	 * "porder_table_<action>_alloc".
	 */
	public static final String PORDER_ALLOC_TABLE = "porder_alloc_table";
	public static final String PORDER_TABLE_NEW_ALLOC = "porder_table_new_alloc";
	public static final String PORDER_TABLE_REMOVE_ALLOC = "porder_table_remove_alloc";
	public static final String PORDER_TABLE_EDIT_ALLOC = "porder_table_edit_alloc";
	/**
	 * UP and DOWN exist only in the alloc variant. The PORDER_TABLE keys above have just new and
	 * remove.
	 */
	public static final String PORDER_TABLE_UP_ALLOC = "porder_table_up_alloc";
	public static final String PORDER_TABLE_DOWN_ALLOC = "porder_table_down_alloc";

	/**
	 * GOTO is one word in the value, remove_copybook_goto, while MACROS_TABLE keeps its
	 * underscore.
	 */
	public static final String REMOVE_COPYBOOK_GOTO = "remove_copybook_goto";
	public static final String REMOVE_COPYBOOK_MACROS_TABLE = "remove_copybook_macros_table";

	/**
	 * Report dialog key.
	 */
	public static final String REPORT_DIALOG_DETAILS_CONTROL = "report_dialog_details_control";

	/**
	 * Like the first six settings keys near the top of the class, this key has no _help suffix.
	 */
	public static final String SETTINGS_CHECK_SECURITY_SUBSYSTEM = "settings_check_security_subsystem";

	/**
	 * The crossdep setting and its control-dialog text and button are three separate keys.
	 */
	public static final String SETTINGS_CROSSDEP = "settings_crossdep";
	/**
	 * This text-and-button pair ends in _text and _button with no _help. The earlier
	 * flmcontrol_dialog_ keys all end in _help, so the pattern differs within the same prefix.
	 */
	public static final String FLMCONTROL_DIALOG_CROSSDEP_TEXT = "flmcontrol_dialog_crossdep_text";
	public static final String FLMCONTROL_DIALOG_CROSSDEP_BUTTON = "flmcontrol_dialog_crossdep_button";
	/**
	 * Preference keys, all starting with "prefs_".
	 */
	public static final String PREFS_MINIMIZE_GROUPS_CHECK = "prefs_minimize_groups_check";
	/**
	 * CONNECTION_NAME_BUTTON and HOST_NAME_BUTTON both end in name_button but are separate keys.
	 */
	public static final String PREFS_CONNECTION_NAME_BUTTON = "prefs_connection_name_button";
	public static final String PREFS_HOST_NAME_BUTTON = "prefs_host_name_button";
	/**
	 * SUPPRESS_WARNING_MESSAGES and SUPPRESS_OK_MESSAGES share prefs_suppress_ and end in
	 * _messages. PREFS_SUPPRESS_VSAM_CONFIRMATION uses the same prefix with a different ending.
	 */
	public static final String PREFS_SUPPRESS_WARNING_MESSAGES = "prefs_suppress_warning_messages";
	public static final String PREFS_SHOW_IGNORE_BUTTON = "prefs_show_ignore_button";
	public static final String PREFS_SUPPRESS_OK_MESSAGES = "prefs_suppress_ok_messages";
	/**
	 * EXPORT_AFTER_BUILD and BLOCK_EXPORT_FOR_INCOMPLETE both contain export but sit at different
	 * positions, so neither value is the start of the other.
	 */
	public static final String PREFS_EXPORT_AFTER_BUILD = "prefs_export_after_build";
	public static final String PREFS_BLOCK_EXPORT_FOR_INCOMPLETE = "prefs_block_export_for_incomplete";
	public static final String PREFS_SUPPRESS_VSAM_CONFIRMATION = "prefs_suppress_vsam_confirmation";
	/**
	 * FOREGROUND, BATCH and JOB_CARD use plain suffixes after prefs_.
	 */
	public static final String PREFS_FOREGROUND = "prefs_foreground";
	public static final String PREFS_BATCH = "prefs_batch";
	public static final String PREFS_JOB_CARD = "prefs_job_card";

	/**
	 * Page-7 DB2 keys; the field name and the value match after the prefix.
	 */
	public static final String ARCHDEF_WIZARD_PAGE7_CREATE_DB2_CC_TYPE = "archdef_wizard_page7_create_db2_cc_type";
	/**
	 * Each page-7 value is archdef_wizard_page7_create_db2_ plus a token. CC, LEC, DB2 and HL each
	 * have a TYPE and a NAME key, while DBRM has only TYPE.
	 */
	public static final String ARCHDEF_WIZARD_PAGE7_CREATE_DB2_CC_NAME = "archdef_wizard_page7_create_db2_cc_name";
	public static final String ARCHDEF_WIZARD_PAGE7_CREATE_DB2_LEC_TYPE = "archdef_wizard_page7_create_db2_lec_type";
	public static final String ARCHDEF_WIZARD_PAGE7_CREATE_DB2_LEC_NAME = "archdef_wizard_page7_create_db2_lec_name";
	/**
	 * The DB2 pair repeats db2 because the token follows the create_db2_ prefix, giving
	 * archdef_wizard_page7_create_db2_db2_type.
	 */
	public static final String ARCHDEF_WIZARD_PAGE7_CREATE_DB2_DB2_TYPE = "archdef_wizard_page7_create_db2_db2_type";
	public static final String ARCHDEF_WIZARD_PAGE7_CREATE_DB2_DB2_NAME = "archdef_wizard_page7_create_db2_db2_name";
	public static final String ARCHDEF_WIZARD_PAGE7_CREATE_DB2_HL_TYPE = "archdef_wizard_page7_create_db2_hl_type";
	public static final String ARCHDEF_WIZARD_PAGE7_CREATE_DB2_HL_NAME = "archdef_wizard_page7_create_db2_hl_name";
	public static final String ARCHDEF_WIZARD_PAGE7_CREATE_DB2_DBRM_TYPE = "archdef_wizard_page7_create_db2_dbrm_type";
	/**
	 * LANG, SOURCE_TYPE, PROGRAM_NAME and GROUP close the page-7 keys and are not in type-and-name
	 * pairs.
	 */
	public static final String ARCHDEF_WIZARD_PAGE7_CREATE_DB2_LANG = "archdef_wizard_page7_create_db2_lang";
	public static final String ARCHDEF_WIZARD_PAGE7_CREATE_DB2_SOURCE_TYPE = "archdef_wizard_page7_create_db2_source_type";
	public static final String ARCHDEF_WIZARD_PAGE7_CREATE_DB2_PROGRAM_NAME = "archdef_wizard_page7_create_db2_program_name";
	public static final String ARCHDEF_WIZARD_PAGE7_CREATE_DB2_GROUP = "archdef_wizard_page7_create_db2_group";

	/**
	 * Page-81 keys all share the "archdef_wizard_page81_db2_archdef_cc_" prefix.
	 */
	public static final String ARCHDEF_WIZARD_PAGE81_DB2_ARCHDEF_CC_LISTING_NAME = "archdef_wizard_page81_db2_archdef_cc_listing_name";
	/**
	 * DBRM_CC_NAME and SOURCE_CC_TYPE carry two tokens before their ending. LISTING_ and OBJECT_
	 * each have a NAME and a TYPE key.
	 */
	public static final String ARCHDEF_WIZARD_PAGE81_DB2_ARCHDEF_CC_DBRM_CC_NAME = "archdef_wizard_page81_db2_archdef_cc_dbrm_cc_name";
	public static final String ARCHDEF_WIZARD_PAGE81_DB2_ARCHDEF_CC_LISTING_TYPE = "archdef_wizard_page81_db2_archdef_cc_listing_type";
	public static final String ARCHDEF_WIZARD_PAGE81_DB2_ARCHDEF_CC_OBJECT_TYPE = "archdef_wizard_page81_db2_archdef_cc_object_type";
	public static final String ARCHDEF_WIZARD_PAGE81_DB2_ARCHDEF_CC_OBJECT_NAME = "archdef_wizard_page81_db2_archdef_cc_object_name";
	public static final String ARCHDEF_WIZARD_PAGE81_DB2_ARCHDEF_CC_SOURCE_CC_TYPE = "archdef_wizard_page81_db2_archdef_cc_source_cc_type";

	/**
	 * Page-82 values contain "archde_lec_" exactly as written, and the field names mirror it.
	 */
	public static final String ARCHDEF_WIZARD_PAGE82_ARCHDE_LEC_SOURCE_PROGRAM_OR_ARCHDEF_TYPE_TEXT = "archdef_wizard_page82_archde_lec_source_program_or_archdef_type_text";
	/**
	 * The TEXT and COMBO keys for source_program_or_archdef_type differ only in their last word.
	 * Their values share a long common start, so compare whole values.
	 */
	public static final String ARCHDEF_WIZARD_PAGE82_ARCHDE_LEC_SOURCE_PROGRAM_OR_ARCHDEF_TYPE_COMBO = "archdef_wizard_page82_archde_lec_source_program_or_archdef_type_combo";
	/**
	 * After LKED_LANG come LOAD and LINKMAP, each with a NAME and a TYPE key under
	 * archdef_wizard_page82_archde_lec_.
	 */
	public static final String ARCHDEF_WIZARD_PAGE82_ARCHDE_LEC_LKED_LANG = "archdef_wizard_page82_archde_lec_lked_lang";
	public static final String ARCHDEF_WIZARD_PAGE82_ARCHDE_LEC_LOAD_NAME = "archdef_wizard_page82_archde_lec_load_name";
	public static final String ARCHDEF_WIZARD_PAGE82_ARCHDE_LEC_LOAD_TYPE = "archdef_wizard_page82_archde_lec_load_type";
	public static final String ARCHDEF_WIZARD_PAGE82_ARCHDE_LEC_LINKMAP_NAME = "archdef_wizard_page82_archde_lec_linkmap_name";
	public static final String ARCHDEF_WIZARD_PAGE82_ARCHDE_LEC_LINKMAP_TYPE = "archdef_wizard_page82_archde_lec_linkmap_type";
	/**
	 * A page-4 key placed among the page-8x keys; its value names page4.
	 */
	public static final String ARCHDEF_WIZARD_PAGE4_FINISH_TEXT = "archdef_wizard_page4_finish_text";
	/**
	 * Page-83 keys share the "archdef_wizard_page83_archdef_db2_" prefix.
	 */
	public static final String ARCHDEF_WIZARD_PAGE83_ARCHDEF_DB2_OUTPUT_NAME = "archdef_wizard_page83_archdef_db2_output_name";
	/**
	 * OUTPUT_NAME and OUTPUT_TYPE form a pair. DB2_CLIST_TYPE and DBRM_DB2_NAME stand alone, as
	 * does LANGUAGE.
	 */
	public static final String ARCHDEF_WIZARD_PAGE83_ARCHDEF_DB2_OUTPUT_TYPE = "archdef_wizard_page83_archdef_db2_output_type";
	public static final String ARCHDEF_WIZARD_PAGE83_ARCHDEF_DB2_DB2_CLIST_TYPE = "archdef_wizard_page83_archdef_db2_db2_clist_type";
	public static final String ARCHDEF_WIZARD_PAGE83_ARCHDEF_DB2_DBRM_DB2_NAME = "archdef_wizard_page83_archdef_db2_dbrm_db2_name";
	public static final String ARCHDEF_WIZARD_PAGE83_ARCHDEF_DB2_LANGUAGE = "archdef_wizard_page83_archdef_db2_language";
	/**
	 * Page-84 keys share the "archdef_wizard_page84_archdef_db2_archdef_hl_" prefix.
	 */
	public static final String ARCHDEF_WIZARD_PAGE84_ARCHDEF_DB2_ARCHDEF_HL_CC_NAME = "archdef_wizard_page84_archdef_db2_archdef_hl_cc_name";
	/**
	 * CC, DB2 and LEC each have a NAME and a TYPE key after the hl_ part, six keys in all.
	 */
	public static final String ARCHDEF_WIZARD_PAGE84_ARCHDEF_DB2_ARCHDEF_HL_CC_TYPE = "archdef_wizard_page84_archdef_db2_archdef_hl_cc_type";
	public static final String ARCHDEF_WIZARD_PAGE84_ARCHDEF_DB2_ARCHDEF_HL_DB2_NAME = "archdef_wizard_page84_archdef_db2_archdef_hl_db2_name";
	public static final String ARCHDEF_WIZARD_PAGE84_ARCHDEF_DB2_ARCHDEF_HL_DB2_TYPE = "archdef_wizard_page84_archdef_db2_archdef_hl_db2_type";
	public static final String ARCHDEF_WIZARD_PAGE84_ARCHDEF_DB2_ARCHDEF_HL_LEC_NAME = "archdef_wizard_page84_archdef_db2_archdef_hl_lec_name";
	public static final String ARCHDEF_WIZARD_PAGE84_ARCHDEF_DB2_ARCHDEF_HL_LEC_TYPE = "archdef_wizard_page84_archdef_db2_archdef_hl_lec_type";

	/**
	 * HL archdef create-page keys.
	 */
	public static final String ARCHDEF_WIZARD_PAGE_HL_ARCHDEF_CREATE_VIEW = "archdef_wizard_page_hl_archdef_create_view";
	/**
	 * MEMBERS_TYPES_TABLE and CHANGE_CODE_TABLE are the table keys, and ADD, REMOVE and REMOVE_ALL
	 * are actions. The REMOVE value is the start of the REMOVE_ALL value.
	 */
	public static final String ARCHDEF_WIZARD_PAGE_HL_ARCHDEF_CREATE_MEMBERS_TYPES_TABLE = "archdef_wizard_page_hl_archdef_create_members_types_table";
	public static final String ARCHDEF_WIZARD_PAGE_HL_ARCHDEF_CREATE_REMOVE_ALL = "archdef_wizard_page_hl_archdef_create_remove_all";
	public static final String ARCHDEF_WIZARD_PAGE_HL_ARCHDEF_CREATE_REMOVE = "archdef_wizard_page_hl_archdef_create_remove";
	public static final String ARCHDEF_WIZARD_PAGE_HL_ARCHDEF_CREATE_ADD = "archdef_wizard_page_hl_archdef_create_add";
	public static final String ARCHDEF_WIZARD_PAGE_HL_ARCHDEF_CREATE_CHANGE_CODE_TABLE = "archdef_wizard_page_hl_archdef_create_change_code_table";
	/**
	 * HL archdef main-page keys, without "page" in the value.
	 */
	public static final String ARCHDEF_WIZARD_HL_ARCHDEF_MAIN_SOURCE_TYPE_LIST = "archdef_wizard_hl_archdef_main_source_type_list";
	/**
	 * ARCHDEF_LANG repeats archdef after main_, giving
	 * archdef_wizard_hl_archdef_main_archdef_lang. NAME and TYPE do not.
	 */
	public static final String ARCHDEF_WIZARD_HL_ARCHDEF_MAIN_ARCHDEF_LANG = "archdef_wizard_hl_archdef_main_archdef_lang";
	public static final String ARCHDEF_WIZARD_HL_ARCHDEF_MAIN_NAME = "archdef_wizard_hl_archdef_main_name";
	public static final String ARCHDEF_WIZARD_HL_ARCHDEF_MAIN_TYPE = "archdef_wizard_hl_archdef_main_type";
	/**
	 * Page-0 member selection keys for the migration wizard.
	 */
	public static final String MIGRATION_WIZARD_PAGE0_SELECTION_MEMBERS_REMOVE = "migration_wizard_page0_selection_members_remove";
	public static final String MIGRATION_WIZARD_PAGE0_SELECTION_MEMBERS_ADD = "migration_wizard_page0_selection_members_add";
	/**
	 * The table key repeats members, as in migration_wizard_page0_selection_members_members_table.
	 */
	public static final String MIGRATION_WIZARD_PAGE0_SELECTION_MEMBERS_MEMBERS_TABLE = "migration_wizard_page0_selection_members_members_table";
	/**
	 * The manual, SCLM and system date options are three separate keys.
	 */
	public static final String REMOTE_MIGRATION_DIALOG_MANUAL_DATE = "remote_migration_dialog_manual_date";
	public static final String REMOTE_MIGRATION_DIALOG_SCLM_DATE = "remote_migration_dialog_sclm_date";
	public static final String REMOTE_MIGRATION_DIALOG_SYSTEM_DATE = "remote_migration_dialog_system_date";
	/**
	 * This key stands alone and ends in parameters in both its dialog name and its suffix.
	 */
	public static final String OPTION_PARAMETERS_DIALOG_PARAMETERS = "option_parameters_dialog_parameters";
	/**
	 * The task keys use vsam_create_dialog_. They are distinct from the vsam_maintenance_dialog_
	 * buttons and from VSAM_TASK_LIST's vsam_maint3_ prefix.
	 */
	public static final String VSAM_CREATE_DIALOG_TASK_NAME = "vsam_create_dialog_task_name";
	public static final String VSAM_CREATE_DIALOG_TASK_DESCRIPTION = "vsam_create_dialog_task_description";
	/**
	 * Six maintenance buttons, each vsam_maintenance_dialog_<verb>_button, for new, remove, edit,
	 * run, batch and clone.
	 */
	public static final String VSAM_MAINTENANCE_DIALOG_NEW_BUTTON = "vsam_maintenance_dialog_new_button";
	public static final String VSAM_MAINTENANCE_DIALOG_REMOVE_BUTTON = "vsam_maintenance_dialog_remove_button";
	public static final String VSAM_MAINTENANCE_DIALOG_EDIT_BUTTON = "vsam_maintenance_dialog_edit_button";
	public static final String VSAM_MAINTENANCE_DIALOG_RUN_BUTTON = "vsam_maintenance_dialog_run_button";
	public static final String VSAM_MAINTENANCE_DIALOG_BATCH_BUTTON = "vsam_maintenance_dialog_batch_button";
	public static final String VSAM_MAINTENANCE_DIALOG_CLONE_BUTTON = "vsam_maintenance_dialog_clone_button";
	/**
	 * Subproject keys for the archdef and migrate flows.
	 */
	public static final String ARCHDEF_SUBPROJECT = "archdef_subproject";
	/**
	 * MIGRATE_SUBPROJECT uses migrate_, not the migrate2_ of the migrate keys further up.
	 */
	public static final String MIGRATE_SUBPROJECT = "migrate_subproject";
	/**
	 * The initial-dialog button keys start archdef_initial_dialog_ and end in _button, and their
	 * field names follow the same order of words.
	 */
	public static final String ARCHDEF_INITIAL_DIALOG_UPDATE_BUTTON = "archdef_initial_dialog_update_button";
	/**
	 * The field uses ARCHdEF and the value ends in "archDef_list". Case is part of the key, so
	 * both must be written exactly as they stand.
	 */
	public static final String ARCHDEF_INITIAL_DIALOG_ARCHdEF_LIST = "archdef_initial_dialog_archDef_list";
	public static final String ARCHDEF_INITIAL_DIALOG_MIGRATE_OPTIONS_BUTTON = "archdef_initial_dialog_migrate_options_button";
	public static final String ARCHDEF_INITIAL_DIALOG_COPYCANDIDATE_LIST_BUTTON = "archdef_initial_dialog_copycandidate_list_button";
	public static final String ARCHDEF_INITIAL_DIALOG_GENERATE_BUTTON = "archdef_initial_dialog_generate_button";
	/**
	 * Because _button comes last, NEW_BUTTON's value is not the start of any NEW_AS_ or NEW_FROM_
	 * value. For example, archdef_initial_dialog_new_button and
	 * archdef_initial_dialog_new_as_text_button part after new_.
	 */
	public static final String ARCHDEF_INITIAL_DIALOG_NEW_BUTTON = "archdef_initial_dialog_new_button";
	public static final String ARCHDEF_INITIAL_DIALOG_NEW_AS_TEXT_BUTTON = "archdef_initial_dialog_new_as_text_button";
	public static final String ARCHDEF_INITIAL_DIALOG_NEW_AS_DB2_BUTTON = "archdef_initial_dialog_new_as_db2_button";
	public static final String ARCHDEF_INITIAL_DIALOG_NEW_AS_HL_BUTTON = "archdef_initial_dialog_new_as_hl_button";
	public static final String ARCHDEF_INITIAL_DIALOG_NEW_FROM_LM_BUTTON = "archdef_initial_dialog_new_from_lm_button";
	public static final String ARCHDEF_INITIAL_DIALOG_NEW_FROM_JCL_BUTTON = "archdef_initial_dialog_new_from_jcl_button";
	/**
	 * EDIT, VIEW, EDIT_AS_TEXT and EDIT_AS_HL follow the same pattern. There are edit_as_ variants
	 * for text and hl, but none for db2 as there is among the new_as_ keys.
	 */
	public static final String ARCHDEF_INITIAL_DIALOG_EDIT_BUTTON = "archdef_initial_dialog_edit_button";
	public static final String ARCHDEF_INITIAL_DIALOG_VIEW_BUTTON = "archdef_initial_dialog_view_button";
	public static final String ARCHDEF_INITIAL_DIALOG_EDIT_AS_TEXT_BUTTON = "archdef_initial_dialog_edit_as_text_button";
	public static final String ARCHDEF_INITIAL_DIALOG_EDIT_AS_HL_BUTTON = "archdef_initial_dialog_edit_as_hl_button";
	/**
	 * COPY_CHECK and CREATED_LIST use the short archdef_ prefix with no dialog or wizard part.
	 */
	public static final String ARCHDEF_COPY_CHECK = "archdef_copy_check";
	public static final String ARCHDEF_CREATED_LIST = "archdef_created_list";
	/**
	 * Page 1 has ADD and REMOVE buttons and page 3 has EDIT and REMOVE. The page number in the
	 * value is all that keeps the two REMOVE keys apart.
	 */
	public static final String ARCHDEF_WIZARD_PAGE1_ADD_BUTTON = "archdef_wizard_page1_add_button";
	public static final String ARCHDEF_WIZARD_PAGE1_REMOVE_BUTTON = "archdef_wizard_page1_remove_button";
	public static final String ARCHDEF_WIZARD_PAGE3_EDIT_BUTTON = "archdef_wizard_page3_edit_button";
	public static final String ARCHDEF_WIZARD_PAGE3_REMOVE_BUTTON = "archdef_wizard_page3_remove_button";
	/**
	 * FLMPROJ keys; the table and its buttons share "flmproj_page_".
	 */
	public static final String FLMPROJ_NAME = "flmproj_name";
	/**
	 * NAME and DESCRIPTION sit outside the flmproj_page_ set, directly under flmproj_.
	 */
	public static final String FLMPROJ_DESCRIPTION = "flmproj_description";
	public static final String FLMPROJ_PAGE_TABLE = "flmproj_page_table";
	public static final String FLMPROJ_PAGE_ADD = "flmproj_page_add";
	/**
	 * INSERT is a separate key from ADD, and COMMENTS is stored in the plural.
	 */
	public static final String FLMPROJ_PAGE_INSERT = "flmproj_page_insert";
	public static final String FLMPROJ_PAGE_EDIT = "flmproj_page_edit";
	public static final String FLMPROJ_PAGE_DELETE = "flmproj_page_delete";
	public static final String FLMPROJ_PAGE_COMMENTS = "flmproj_page_comments";
	public static final String FLMPROJ_PAGE_UP = "flmproj_page_up";
	public static final String FLMPROJ_PAGE_DOWN = "flmproj_page_down";
	/**
	 * The violations-table key uses the plural "eac_violations_"; the single-violation dialog keys
	 * use "eac_violation_".
	 */
	public static final String EAC_VIOLATIONS_DIALOG_TABLE = "eac_violations_dialog_table";
	/**
	 * PROGRAMS, PROPERTIES and REASON follow eac_violation_dialog_, singular.
	 */
	public static final String EAC_VIOLATION_DIALOG_PROGRAMS = "eac_violation_dialog_programs";
	public static final String EAC_VIOLATION_DIALOG_PROPERTIES = "eac_violation_dialog_properties";
	public static final String EAC_VIOLATION_DIALOG_REASON = "eac_violation_dialog_reason";
	/**
	 * COND_ACCESS is stored as cond_access. EAC_RACF_DIALOG_CONDITIONAL_ACCESS_CHECKBOX, further
	 * down, spells out conditional, and the two are distinct keys.
	 */
	public static final String EAC_RACF_DIALOG_PROPERTIES = "eac_racf_dialog_properties";
	public static final String EAC_RACF_DIALOG_AUDITING = "eac_racf_dialog_auditing";
	public static final String EAC_RACF_DIALOG_CATEGORIES = "eac_racf_dialog_categories";
	public static final String EAC_RACF_DIALOG_STANDARD_ACCESS = "eac_racf_dialog_standard_access";
	public static final String EAC_RACF_DIALOG_COND_ACCESS = "eac_racf_dialog_cond_access";
	/**
	 * APPTEXT and FUNCTEXT keep their short forms, while DESC and PROGRAM are stored as
	 * "description" and "programs".
	 */
	public static final String EAC_APPLICATION_DIALOG_APPTEXT = "eac_application_dialog_apptext";
	public static final String EAC_APPLICATION_DIALOG_FUNCTEXT = "eac_application_dialog_functext";
	public static final String EAC_APPLICATION_DIALOG_DESC = "eac_application_dialog_description";
	public static final String EAC_APPLICATION_DIALOG_PROGRAM = "eac_application_dialog_programs";
	/**
	 * Clone-profiles dialog keys.
	 */
	public static final String CLONE_PROFILES_DIALOG_CURRENT_TABLE = "clone_profiles_dialog_current_table";
	/**
	 * CLONE_FILTER and CURRENT_FILTER share the filter ending. CURRENT_TABLE and CURRENT_FILTER
	 * share current_.
	 */
	public static final String CLONE_PROFILES_DIALOG_CLONE_FILTER = "clone_profiles_dialog_clone_filter";
	public static final String CLONE_PROFILES_DIALOG_CURRENT_FILTER = "clone_profiles_dialog_current_filter";
	/**
	 * Each create-profile check box and its matching text or combo field is a separate key, with
	 * the check-box key ending in "_check".
	 */
	public static final String CREATE_EAC_PROFILES_DIALOG_RACF_COMBO_CHECK = "create_eac_profiles_dialog_racf_combo_check";
	/**
	 * RACF_COMBO_CHECK pairs with RACF_COMBO and DS_TEXT_CHECK with DS_TEXT. In each pair the
	 * check-box value is the field value plus _check.
	 */
	public static final String CREATE_EAC_PROFILES_DIALOG_DS_TEXT_CHECK = "create_eac_profiles_dialog_ds_text_check";
	public static final String CREATE_EAC_PROFILES_DIALOG_DS_TEXT = "create_eac_profiles_dialog_ds_text";
	public static final String CREATE_EAC_PROFILES_DIALOG_RACF_COMBO = "create_eac_profiles_dialog_racf_combo";
	public static final String ONE_LINE_DIALOG_EAC_RULE_FILE_NAME = "one_line_dialog_eac_rule_file_name";
	public static final String ALLOC_DIALOG_COPYLIB_DATASET_NAME = "alloc_dialog_copylib_dataset_name";
	/**
	 * LANGDEFN_LANG_DEFINITIONS shares the langdefn_ prefix with LANGDEFN_ACTIVE, declared further
	 * down.
	 */
	public static final String LANGDEFN_LANG_DEFINITIONS = "langdefn_lang_definitions";
	public static final String USER_MACROS_PANEL = "user_macros_panel";
	/**
	 * Group-table dialog keys.
	 */
	public static final String GROUP_TABLE_DIALOG_AUTHCODE = "group_table_dialog_authcode";
	/**
	 * ADD_AUTHCODE_BUTTON and REMOVE_GROUP_BUTTON name different objects. This group has no
	 * add-group or remove-authcode key.
	 */
	public static final String GROUP_TABLE_DIALOG_GROUP_TABLE = "group_table_dialog_group_table";
	public static final String GROUP_TABLE_DIALOG_ADD_AUTHCODE_BUTTON = "group_table_dialog_add_authcode_button";
	public static final String GROUP_TABLE_DIALOG_REMOVE_GROUP_BUTTON = "group_table_dialog_remove_group_button";
	/**
	 * These two keys use remote_migration_ without _dialog_, unlike the REMOTE_MIGRATION_DIALOG_
	 * keys.
	 */
	public static final String REMOTE_MIGRATION_CONNECTION_NAME = "remote_migration_connection_name";
	public static final String REMOTE_MIGRATION_PROJECT_COMBO = "remote_migration_project_combo";
	/**
	 * COPYBOOKS_EDITOR_ADD completes the copybooks_editor_ set declared earlier, under the same
	 * prefix.
	 */
	public static final String COPYBOOKS_EDITOR_ADD = "copybooks_editor_add";
	/**
	 * Sandbox settings keys for the edit-project dialog.
	 */
	public static final String EDIT_PROJECT_DIALOG_NEED_SANDBOX = "edit_project_dialog_need_sandbox";
	public static final String EDIT_PROJECT_DIALOG_SANDBOX_HLQ = "edit_project_dialog_sandbox_hlq";
	/**
	 * MULTIPLE_ACTIONS_DIALOG_TABLE stands alone with its own prefix.
	 */
	public static final String MULTIPLE_ACTIONS_DIALOG_TABLE = "multiple_actions_dialog_table";
	/**
	 * Preference keys here use the longer "preferences_" prefix rather than "prefs_".
	 */
	public static final String PREF_DEFAULT_TEMPORARY_DATASETS = "preferences_default_temporary_datasets";
	/**
	 * The temporary keys are datasets and edit_button. The types keys that follow add add, edit
	 * and remove buttons to preferences_default_types.
	 */
	public static final String PREF_DEFAULT_TEMPORARY_EDIT_BUTTON = "preferences_default_temporary_edit_button";
	public static final String PREF_DEFAULT_TYPES_ADD_BUTTON = "preferences_default_types_add_button";
	public static final String PREF_DEFAULT_TYPES_EDIT_BUTTON = "preferences_default_types_edit_button";
	public static final String PREF_DEFAULT_TYPES_REMOVE_BUTTON = "preferences_default_types_remove_button";
	public static final String ARCHDEF_INITIAL_DIALOG_MANAGE_DB2_BUTTON = "archdef_initial_dialog_manage_db2_button";
	/**
	 * PREFS_BREEZE_DATASET ends in breeze_dataset, while USEREXITS_BREEZE_DATASET ends in
	 * breeze_data_set. Their endings differ as well as their prefixes.
	 */
	public static final String PREFS_BREEZE_DATASET = "prefs_breeze_dataset";
	/**
	 * Batch-mode keys for discard, remove-sandbox and release.
	 */
	public static final String DISCARD_CHANGES_BATCH_MODE = "discard_changes_batch_mode";
	/**
	 * Each batch-mode key here ends in _batch_mode, after a different action prefix.
	 */
	public static final String REMOVE_SANDBOX_BATCH_MODE = "remove_sandbox_batch_mode";
	public static final String RELEASE_PROJECT_BATCH_MODE = "release_project_batch_mode";
	/**
	 * Dataset selection dialog keys.
	 */
	public static final String DATASET_SELECTION_DIALOG_DATASET_NAME = "dataset_selection_dialog_dataset_name";
	public static final String DATASET_SELECTION_DIALOG_MEMBER_NAME = "dataset_selection_dialog_member_name";
	public static final String DATASET_SELECTION_DIALOG_BROWSE = "dataset_selection_dialog_browse";
	/**
	 * Type list keys under the plural "types_" prefix.
	 */
	public static final String TYPES_LIST = "types_list";
	/**
	 * TYPES_LIST holds types_list. TYPES_DEFAULT_LIST near the top holds types_default, so the
	 * word list appears in only one of the two values.
	 */
	public static final String TYPES_MANIPULATE_BUTTONS = "types_manipulate_buttons";
	public static final String TYPES_EDIT_BUTTON = "types_edit_button";
	public static final String TYPES_ADD_BUTTON = "types_add_button";
	public static final String TYPES_COMMENT_BUTTON = "types_comment_button";
	public static final String TYPES_VALIDATE_BUTTON = "types_validate_button";
	public static final String TYPES_ALLOCATION_PARAMETERS_BUTTON = "types_allocation_parameters_button";
	/**
	 * The value is "show_in_tabular_form", with no "groups_" prefix.
	 */
	public static final String GROUPS_SHOW_IN_TABULAR_FORM = "show_in_tabular_form";
	/**
	 * GROUPTYPE_MANIPULATE_BUTTONS parallels TYPES_MANIPULATE_BUTTONS under the grouptype_ prefix.
	 */
	public static final String GROUPTYPE_MANIPULATE_BUTTONS = "grouptype_manipulate_buttons";
	/**
	 * The ALLOC and VER_ALLOC fields hold values ending in "_define_button".
	 */
	public static final String GROUPTYPE_DIALOG_ALLOC = "grouptype_dialog_main_alloc_define_button";
	/**
	 * ALLOC's value adds main_ and VER_ALLOC's does not, giving
	 * grouptype_dialog_main_alloc_define_button against grouptype_dialog_ver_alloc_define_button.
	 */
	public static final String GROUPTYPE_DIALOG_VER_ALLOC = "grouptype_dialog_ver_alloc_define_button";
	public static final String GROUPTYPE_ADD_BUTTON = "grouptype_add_button";
	/**
	 * LANGDEFN_ACTIVE and COMMENTS_WINDOW each use the field name lower-cased as the whole value.
	 */
	public static final String LANGDEFN_ACTIVE = "langdefn_active";
	public static final String COMMENTS_WINDOW = "comments_window";
	/**
	 * The field ends in CHECK but the value ends in "_button".
	 */
	public static final String NPROM_DIALOG_NPROM_ACTION_CHECK = "nprom_dialog_nprom_action_button";
	/**
	 * The page button keys follow nprom_page_<verb>_button. Unlike NPROM_PAGE_NPROMTABLE, they
	 * have no _help suffix.
	 */
	public static final String NPROM_PAGE_ADD_BUTTON = "nprom_page_add_button";
	public static final String NPROM_PAGE_COMMENT_BUTTON = "nprom_page_comment_button";
	public static final String NPROM_PAGE_EDIT_BUTTON = "nprom_page_edit_button";
	public static final String NPROM_PAGE_REMOVE_BUTTON = "nprom_page_remove_button";
	/**
	 * Select-dialog keys for groups, types and languages, each split into defined, selected and
	 * manipulation-button keys.
	 */
	public static final String NPROM_DIALOG_GROUPS_SELECT_DIALOG_DEFINED_GROUPS = "nprom_dialog_groups_select_dialog_defined_groups";
	/**
	 * For each of groups, types and langs, nprom_dialog_<kind>_select_dialog_ is followed by
	 * defined_<kind>, selected_<kind> or manipulation_buttons. The plural appears twice in the
	 * first two keys of each set, nine keys in all.
	 */
	public static final String NPROM_DIALOG_GROUPS_SELECT_DIALOG_SELECTED_GROUPS = "nprom_dialog_groups_select_dialog_selected_groups";
	public static final String NPROM_DIALOG_GROUPS_SELECT_DIALOG_MANIPULATION_BUTTONS = "nprom_dialog_groups_select_dialog_manipulation_buttons";
	public static final String NPROM_DIALOG_TYPES_SELECT_DIALOG_DEFINED_TYPES = "nprom_dialog_types_select_dialog_defined_types";
	public static final String NPROM_DIALOG_TYPES_SELECT_DIALOG_SELECTED_TYPES = "nprom_dialog_types_select_dialog_selected_types";
	public static final String NPROM_DIALOG_TYPES_SELECT_DIALOG_MANIPULATION_BUTTONS = "nprom_dialog_types_select_dialog_manipulation_buttons";
	public static final String NPROM_DIALOG_LANGS_SELECT_DIALOG_DEFINED_LANGS = "nprom_dialog_langs_select_dialog_defined_langs";
	public static final String NPROM_DIALOG_LANGS_SELECT_DIALOG_SELECTED_LANGS = "nprom_dialog_langs_select_dialog_selected_langs";
	public static final String NPROM_DIALOG_LANGS_SELECT_DIALOG_MANIPULATION_BUTTONS = "nprom_dialog_langs_select_dialog_manipulation_buttons";
	/**
	 * Filter-dialog text keys; the deployed and editable variants are different strings.
	 */
	public static final String DEPLOYED_PROJECTS_FILTER_DIALOG_FILTER_TEXT = "deployed_projects_filter_dialog_filter_text";
	public static final String EDITABLE_PROJECTS_FILTER_DIALOG_FILTER_TEXT = "editable_projects_filter_dialog_filter_text";
	/**
	 * SOURCE_MEMBER and IS_NEW_PROJECT_ALTERNATE use clone_dialog_. CLONE_DIALOG_PROJECT and
	 * CLONE_DIALOG_ALTERNATE near the top share the same field prefix but hold clone_project_
	 * values.
	 */
	public static final String CLONE_DIALOG_SOURCE_MEMBER = "clone_dialog_source_member";
	public static final String CLONE_DIALOG_IS_NEW_PROJECT_ALTERNATE = "clone_dialog_is_new_project_alternate";
	public static final String ARCHDEF_GROUP_COMBO = "archdef_group_combo";
	/**
	 * New EAC filter and name-field keys.
	 */
	public static final String NEW_EAC_PROFILES_FILTER_DIALOG_FILTER_TEXT = "new_eac_profiles_filter_dialog_filter_text";
	/**
	 * RULE_FILE_DIALOG_NAME_TEXT is the only one of these four keys that does not end in
	 * filter_text. The two RACF filter keys differ only by project_.
	 */
	public static final String NEW_EAC_RULE_FILE_DIALOG_NAME_TEXT = "new_eac_rule_file_dialog_name_text";
	public static final String NEW_EAC_RACF_PROJECT_FILTER_DIALOG_FILTER_TEXT = "new_eac_racf_project_filter_dialog_filter_text";
	public static final String NEW_EAC_RACF_FILTER_DIALOG_FILTER_TEXT = "new_eac_racf_filter_dialog_filter_text";
	/**
	 * EAC RACF dialog keys.
	 */
	public static final String EAC_RACF_DIALOG_PERFORM_SETROPTS_DATASET_REFRESH_CHECK = "eac_racf_dialog_perform_setropts_dataset_refresh_check";
	/**
	 * PROFILE_NAME and the conditional-access check box share eac_racf_dialog_ with the earlier
	 * RACF keys such as EAC_RACF_DIALOG_PROPERTIES.
	 */
	public static final String EAC_RACF_DIALOG_PROFILE_NAME = "eac_racf_dialog_profile_name";
	public static final String EAC_RACF_DIALOG_CONDITIONAL_ACCESS_CHECKBOX = "eac_racf_dialog_conditional_access_checkbox";
	/**
	 * One key for each confirmation dialog; the sandbox compress key differs from the plain
	 * compress key only by its "sandboxes_" prefix.
	 */
	public static final String DEPLOY_PROJECTS_CONFIRMATION_DIALOG = "deploy_projects_confirmation_dialog";
	/**
	 * All eight confirmation keys end in _confirmation_dialog. sandboxes_ is the only prefix that
	 * sits in front of another key's whole value.
	 */
	public static final String COMPRESS_PDS_CONFIRMATION_DIALOG = "compress_pds_confirmation_dialog";
	public static final String RELEASE_PROJECTS_CONFIRMATION_DIALOG = "release_projects_confirmation_dialog";
	public static final String MAKE_PROJECTS_EDITABLE_CONFIRMATION_DIALOG = "make_projects_editable_confirmation_dialog";
	public static final String SANDBOXES_COMPRESS_PDS_CONFIRMATION_DIALOG = "sandboxes_compress_pds_confirmation_dialog";
	public static final String DELETE_PROJECTS_CONFIRMATION_DIALOG = "delete_projects_confirmation_dialog";
	public static final String IMPORT_PROJECTS_CONFIRMATION_DIALOG = "import_projects_confirmation_dialog";
	public static final String DISCARD_CHANGES_CONFIRMATION_DIALOG = "discard_changes_confirmation_dialog";
	/**
	 * The value uses "datset" as written.
	 */
	public static final String ARCHDEF_CANDIDATES_DATSET_MEMBER = "archdef_candidates_datset_member";
	/**
	 * BROWSE and VIEW button keys share archdef_candidates_ with the member key above.
	 */
	public static final String ARCHDEF_CANDIDATES_BROWSE_BUTTON = "archdef_candidates_browse_button";
	public static final String ARCHDEF_CANDIDATES_VIEW_BUTTON = "archdef_candidates_view_button";
	public static final String PREFS_EAC_SUPPORT_MODE = "prefs_eac_support_mode";
	/**
	 * Filter options combo key for the deployed projects dialog.
	 */
	public static final String DEPLOYED_PROJECTS_FILTER_DIALOG_OPTIONS_COMBO = "deployed_projects_filter_dialog_options_combo";
	/**
	 * Migrated-dataset dialog keys.
	 */
	public static final String MIGRATED_DATASET_DIALOG_DATASETS_LIST = "migrated_dataset_dialog_datasets_list";
	/**
	 * RECALL_BUTTON and DATASETS_LIST share migrated_dataset_dialog_. The radio-button key after
	 * them uses migrate_, like MIGRATE_SUBPROJECT.
	 */
	public static final String MIGRATED_DATASET_DIALOG_RECALL_BUTTON = "migrated_dataset_dialog_recall_button";
	public static final String MIGRATE_DATE_AND_TIME_RADIO_BUTTONS = "migrate_date_and_time_radio_buttons";
	/**
	 * These three keys use userexits_ without modules_dialog_, so they are distinct from the
	 * modules dialog button keys.
	 */
	public static final String USEREXITS_MANIPULATION_BUTTONS = "userexits_manipulation_buttons";
	public static final String USEREXITS_EDIT_BUTTON = "userexits_edit_button";
	public static final String USEREXITS_WRAPPER_BUTTON = "userexits_wrapper_button";
	/**
	 * Auth-code and auth-group button keys for the group dialog.
	 */
	public static final String GROUP_DIALOG_ADD_AUTHCODE_BUTTON = "group_dialog_add_authcode_button";
	/**
	 * The group dialog has add keys for authcode and authgroup but a remove key only for authcode.
	 */
	public static final String GROUP_DIALOG_ADD_AUTHGROUP_BUTTON = "group_dialog_add_authgroup_button";
	public static final String GROUP_DIALOG_REMOVE_AUTHCODE_BUTTON = "group_dialog_remove_authcode_button";
	/**
	 * Copy-candidate button keys.
	 */
	public static final String ARCHDEF_COPY_CANDIDATE_NEW = "archdef_copy_candidate_new";
	/**
	 * NEW, REMOVE and VIEW share archdef_copy_candidate_ and have no _button ending.
	 */
	public static final String ARCHDEF_COPY_CANDIDATE_REMOVE = "archdef_copy_candidate_remove";
	public static final String ARCHDEF_COPY_CANDIDATE_VIEW = "archdef_copy_candidate_view";
	/**
	 * Delete-dialog check boxes; group, type and group/type each have their own confirmation-off
	 * key.
	 */
	public static final String GROUP_TYPE_DELETE_DIALOG_DELETE_DATA_CHECK = "group_type_delete_dialog_delete_data_check";
	/**
	 * Seven check keys under three prefixes: group_type_delete_dialog_, group_delete_dialog_ and
	 * type_delete_dialog_. group_type_ has an underscore between the words, unlike the grouptype_
	 * keys.
	 */
	public static final String GROUP_TYPE_DELETE_DIALOG_CONFIRMATION_OFF_CHECK = "group_type_delete_dialog_confirmation_off_check";
	public static final String GROUP_DELETE_DIALOG_WITH_PROMOTED_CHECK = "group_delete_dialog_with_promoted_check";
	public static final String GROUP_DELETE_DIALOG_INCLUDE_DATA_CHECK = "group_delete_dialog_include_data_check";
	public static final String GROUP_DELETE_DIALOG_CONFIRMATION_OFF_CHECK = "group_delete_dialog_confirmation_off_check";
	public static final String TYPE_DELETE_DIALOG_INCLUDE_DATA_CHECK = "type_delete_dialog_include_data_check";
	public static final String TYPE_DELETE_DIALOG_CONFIRMATION_OFF_CHECK = "type_delete_dialog_confirmation_off_check";
	/**
	 * Field names use AUTH_ and the values use the full "authorizations_".
	 */
	public static final String AUTH_GROUP = "authorizations_group";
	/**
	 * Each singular value is the start of its list value: authorizations_group begins
	 * authorizations_groups_list, and authorizations_code begins authorizations_codes_list.
	 */
	public static final String AUTH_GROUPS_LIST = "authorizations_groups_list";
	public static final String AUTH_ADD_GROUP = "authorizations_add_group";
	public static final String AUTH_REMOVE_GROUP = "authorizations_remove_group";
	public static final String AUTH_COMMENT_GROUP = "authorizations_comment_group";
	public static final String AUTH_CODE = "authorizations_code";
	public static final String AUTH_CODES_LIST = "authorizations_codes_list";
	public static final String AUTH_ADD_CODE = "authorizations_add_code";
	public static final String AUTH_REMOVE_CODE = "authorizations_remove_code";
	/**
	 * EAC profile keys; DESC is stored as "description".
	 */
	public static final String EAC_PROFILE_DESC = "eac_profile_description";
	/**
	 * APP and USERS keep their field words under eac_profile_.
	 */
	public static final String EAC_PROFILE_APP = "eac_profile_app";
	public static final String EAC_PROFILE_USERS = "eac_profile_users";
	
	
	/**
	 * Page-0 wizard keys. CREATE_SCRATCH is stored as "create_from_scratch", and CREATE_AS_IS ends
	 * in "_check".
	 */
	public static final String LDW_PAGE0_CREATE_FROM_DS = "ldw_page0_create_from_ds";
	/**
	 * CREATE_FROM_DS and CREATE_FROM_JCL match their fields after the ldw_page0_ prefix.
	 */
	public static final String LDW_PAGE0_CREATE_FROM_JCL = "ldw_page0_create_from_jcl";
	public static final String LDW_PAGE0_CREATE_SCRATCH = "ldw_page0_create_from_scratch";
	public static final String LDW_PAGE0_DATASET_TEXT = "ldw_page0_dataset_text";
	public static final String LDW_PAGE0_CREATE_AS_IS = "ldw_page0_create_as_is_check";
	
	/**
	 * Page-1 keys. Most field suffixes are abbreviations of longer value words, for example
	 * BUFSIZE becomes "buffersize" and DEPPRCS becomes "rebuild_dependents", so trace them by
	 * value.
	 */
	public static final String LDW_PAGE1_LANGUAGE = "ldw_page1_language";
	/**
	 * DEFAULTCRF becomes default_cref, DEFAULTSRC becomes default_source and MEMBERLIMIT becomes
	 * member_limit, each with an underscore the field lacks.
	 */
	public static final String LDW_PAGE1_COPYBOOK = "ldw_page1_copybook";
	public static final String LDW_PAGE1_DESCRIPTION = "ldw_page1_description";
	public static final String LDW_PAGE1_VERSION = "ldw_page1_version";
	public static final String LDW_PAGE1_BUFSIZE = "ldw_page1_buffersize";
	public static final String LDW_PAGE1_MEMBERLIMIT = "ldw_page1_member_limit";
	public static final String LDW_PAGE1_DEFAULTCRF = "ldw_page1_default_cref";
	public static final String LDW_PAGE1_DEFAULTSRC = "ldw_page1_default_source";
	/**
	 * The value uses "ckeck_syslib" as written.
	 */
	public static final String LDW_PAGE1_CHKSYSLIB = "ldw_page1_ckeck_syslib";
	/**
	 * ARCH becomes archdef_member, COMPOOL becomes compool_output, ALLOCSYSLIB becomes
	 * allocate_syslib and CANEDIT becomes editable_members.
	 */
	public static final String LDW_PAGE1_ARCH = "ldw_page1_archdef_member";
	public static final String LDW_PAGE1_SCOPE = "ldw_page1_scope";
	public static final String LDW_PAGE1_COMPOOL = "ldw_page1_compool_output";
	public static final String LDW_PAGE1_ALLOCSYSLIB = "ldw_page1_allocate_syslib";
	public static final String LDW_PAGE1_CANEDIT = "ldw_page1_editable_members";
	public static final String LDW_PAGE1_DEPPRCS = "ldw_page1_rebuild_dependents";
	/**
	 * ENCODING ends in _check and REBUILD becomes rebuild_groups. ADD, EDIT and REMOVE get
	 * _rebuild appended, while COMMENT is stored as ldw_page1_comment.
	 */
	public static final String LDW_PAGE1_ENCODING = "ldw_page1_encoding_check";
	public static final String LDW_PAGE1_REBUILD = "ldw_page1_rebuild_groups";
	public static final String LDW_PAGE1_ADD = "ldw_page1_add_rebuild";
	public static final String LDW_PAGE1_EDIT = "ldw_page1_edit_rebuild";
	public static final String LDW_PAGE1_REMOVE = "ldw_page1_remove_rebuild";
	public static final String LDW_PAGE1_COMMENT = "ldw_page1_comment";
	
	/**
	 * These LDW_PAGE2_ fields hold values starting ldw_page3_. The LDW_PAGE2_FLMINCLS_ and
	 * LDW_PAGE2_FLMSYSLIB_ fields further down hold ldw_page2_ values, so trace these keys by
	 * value.
	 */
	public static final String LDW_PAGE2_SUMMARY = "ldw_page3_summary";
	public static final String LDW_PAGE2_UP = "ldw_page3_up";
	public static final String LDW_PAGE2_DOWN = "ldw_page3_down";
	public static final String LDW_PAGE2_ADD = "ldw_page3_add";
	public static final String LDW_PAGE2_EDIT = "ldw_page3_edit";
	public static final String LDW_PAGE2_REMOVE = "ldw_page3_remove";
	public static final String LDW_PAGE2_COMMENT = "ldw_page3_comment";

	/**
	 * Rebuild dialog keys; the values add "_dialog_", which the field names leave out.
	 */
	public static final String FLMRBLD_SOURCE_TABLE = "flmrbld_dialog_source_table";
	/**
	 * ADDALL and REMOVEALL are one word in the value, unlike DB2_MANAGE_ADD_ALL's add_all.
	 * flmrbld_dialog_add is the start of flmrbld_dialog_addall.
	 */
	public static final String FLMRBLD_TARGET_TABLE = "flmrbld_dialog_target_table";
	public static final String FLMRBLD_ADD = "flmrbld_dialog_add";
	public static final String FLMRBLD_ADDALL = "flmrbld_dialog_addall";
	public static final String FLMRBLD_REMOVE = "flmrbld_dialog_remove";
	public static final String FLMRBLD_REMOVEALL = "flmrbld_dialog_removeall";

	/**
	 * Include-set keys for page 2, with one key each for the list and its buttons.
	 */
	public static final String LDW_PAGE2_FLMINCLS = "ldw_page2_flmincls";
	/**
	 * UP, DOWN, ADD, EDIT and REMOVE each append their verb to ldw_page2_flmincls.
	 */
	public static final String LDW_PAGE2_FLMINCLS_UP = "ldw_page2_flmincls_up";
	public static final String LDW_PAGE2_FLMINCLS_DOWN = "ldw_page2_flmincls_down";
	public static final String LDW_PAGE2_FLMINCLS_ADD = "ldw_page2_flmincls_add";
	public static final String LDW_PAGE2_FLMINCLS_EDIT = "ldw_page2_flmincls_edit";
	public static final String LDW_PAGE2_FLMINCLS_REMOVE = "ldw_page2_flmincls_remove";
	/**
	 * The field ends in COMMENT, but the value ends in "comments", plural.
	 */
	public static final String LDW_PAGE2_FLMINCLS_COMMENT = "ldw_page2_flmincls_comments";

	/**
	 * Values spell "flmsyslb", not the "FLMSYSLIB" of the field names.
	 */
	public static final String LDW_PAGE2_FLMSYSLIB = "ldw_page2_flmsyslb";
	public static final String LDW_PAGE2_FLMSYSLIB_UP = "ldw_page2_flmsyslb_up";
	public static final String LDW_PAGE2_FLMSYSLIB_DOWN = "ldw_page2_flmsyslb_down";
	public static final String LDW_PAGE2_FLMSYSLIB_ADD = "ldw_page2_flmsyslb_add";
	public static final String LDW_PAGE2_FLMSYSLIB_EDIT = "ldw_page2_flmsyslb_edit";
	public static final String LDW_PAGE2_FLMSYSLIB_REMOVE = "ldw_page2_flmsyslb_remove";
	/**
	 * This key also ends in comments, plural, matching LDW_PAGE2_FLMINCLS_COMMENT.
	 */
	public static final String LDW_PAGE2_FLMSYSLIB_COMMENT = "ldw_page2_flmsyslb_comments";
	
	/**
	 * Include-set dialog keys.
	 */
	public static final String FLMINCLS_NAME = "flmincls_name";
	/**
	 * TYPES and CROSSLANG follow flmincls_ with the field suffix as written.
	 */
	public static final String FLMINCLS_TYPES = "flmincls_types";
	public static final String FLMINCLS_CROSSLANG = "flmincls_crosslang";
	
	/**
	 * System-library dialog keys.
	 */
	public static final String FLMSYSLB_DSN = "flmsyslb_dsn";
	/**
	 * INCLUDES and VOLSER follow flmsyslb_ with the field suffix as written.
	 */
	public static final String FLMSYSLB_INCLUDES = "flmsyslb_includes";
	public static final String FLMSYSLB_VOLSER = "flmsyslb_volser";
	
	/**
	 * Translator keys. PARAM_ORDER is stored as "porder", and MAX_GOOD_RC is a separate key from
	 * GOODRC.
	 */
	public static final String FLMTRNSL_CALLNAME = "flmtrnsl_callname";
	public static final String FLMTRNSL_FUNCTION = "flmtrnsl_function";
	public static final String FLMTRNSL_CALLMETHOD = "flmtrnsl_callmethod";
	public static final String FLMTRNSL_COMPILE = "flmtrnsl_compile";
	public static final String FLMTRNSL_STEPLABEL = "flmtrnsl_steplabel";
	/**
	 * GOODRC is joined as goodrc, while MAX_GOOD_RC keeps its underscores as max_good_rc.
	 */
	public static final String FLMTRNSL_GOODRC = "flmtrnsl_goodrc";
	public static final String FLMTRNSL_PARAM_ORDER = "flmtrnsl_porder";
	/**
	 * PARAM_KEYWD keeps param_keywd as written, while PARAM_ORDER above does not.
	 */
	public static final String FLMTRNSL_PARAM_KEYWD = "flmtrnsl_param_keywd";
	public static final String FLMTRNSL_TASKLIB = "flmtrnsl_tasklib";
	public static final String FLMTRNSL_PDSDATA = "flmtrnsl_pdsdata";
	public static final String FLMTRNSL_OPTIONS = "flmtrnsl_options";
	public static final String FLMTRNSL_DATASET_NAME = "flmtrnsl_dataset_name";
	/**
	 * NOSAVE_EXTERNAL and INPUT_LIST keep their underscores in the value.
	 */
	public static final String FLMTRNSL_NOSAVE_EXTERNAL = "flmtrnsl_nosave_external";
	public static final String FLMTRNSL_INPUT_LIST = "flmtrnsl_input_list";
	public static final String FLMTRNSL_MAX_GOOD_RC = "flmtrnsl_max_good_rc";
	public static final String FLMTRNSL_OPTFLAG = "flmtrnsl_optflag";
	public static final String FLMTRNSL_VERSION = "flmtrnsl_version";
	
	/**
	 * The ALLOCS field holds "alloctable".
	 */
	public static final String FLMTRNSL_FLMALLOC_ALLOCS = "flmtrnsl_flmalloc_alloctable";
	/**
	 * The allocation-table buttons follow flmtrnsl_flmalloc_<verb> for up, down, add, edit and
	 * remove.
	 */
	public static final String FLMTRNSL_FLMALLOC_UP = "flmtrnsl_flmalloc_up";
	public static final String FLMTRNSL_FLMALLOC_DOWN = "flmtrnsl_flmalloc_down";
	public static final String FLMTRNSL_FLMALLOC_ADD = "flmtrnsl_flmalloc_add";
	public static final String FLMTRNSL_FLMALLOC_EDIT = "flmtrnsl_flmalloc_edit";
	public static final String FLMTRNSL_FLMALLOC_REMOVE = "flmtrnsl_flmalloc_remove";

	/**
	 * Option-set keys for the translator.
	 */
	public static final String FLMTRNSL_FLMTOPTS_GROUPS = "flmtrnsl_flmtopts_groups";
	public static final String FLMTRNSL_FLMTOPTS_OPTIONSETS = "flmtrnsl_flmtopts_optionsets";
	public static final String FLMTRNSL_FLMTOPTS_ADD = "flmtrnsl_flmtopts_add";
	public static final String FLMTRNSL_FLMTOPTS_REMOVE = "flmtrnsl_flmtopts_remove";
	/**
	 * APPEND and REPLACE, and ALL, INCLUDE and EXCLUDE, are separate keys. FLMTCOND below has its
	 * own ALL, INCLUDE and EXCLUDE keys, which only the flmtopts_ and flmtcond_ parts tell apart.
	 */
	public static final String FLMTRNSL_FLMTOPTS_APPEND = "flmtrnsl_flmtopts_append";
	public static final String FLMTRNSL_FLMTOPTS_REPLACE = "flmtrnsl_flmtopts_replace";
	public static final String FLMTRNSL_FLMTOPTS_ALL = "flmtrnsl_flmtopts_all";
	public static final String FLMTRNSL_FLMTOPTS_INCLUDE = "flmtrnsl_flmtopts_include";
	public static final String FLMTRNSL_FLMTOPTS_EXCLUDE = "flmtrnsl_flmtopts_exclude";
	public static final String FLMTRNSL_FLMTOPTS_OPTIONS = "flmtrnsl_flmtopts_options";

	/**
	 * Condition keys for the translator. RELATION and RELATIONS are two different strings.
	 */
	public static final String FLMTRNSL_FLMTCOND_ALL = "flmtrnsl_flmtcond_all";
	public static final String FLMTRNSL_FLMTCOND_INCLUDE = "flmtrnsl_flmtcond_include";
	public static final String FLMTRNSL_FLMTCOND_EXCLUDE = "flmtrnsl_flmtcond_exclude";
	/**
	 * TRANSLATOR, RETURNCODE and ACTION are single words in both field and value.
	 */
	public static final String FLMTRNSL_FLMTCOND_TRANSLATOR = "flmtrnsl_flmtcond_translator";
	public static final String FLMTRNSL_FLMTCOND_RELATION = "flmtrnsl_flmtcond_relation";
	public static final String FLMTRNSL_FLMTCOND_RETURNCODE = "flmtrnsl_flmtcond_returncode";
	public static final String FLMTRNSL_FLMTCOND_RELATIONS = "flmtrnsl_flmtcond_relations";
	public static final String FLMTRNSL_FLMTCOND_GROUPS = "flmtrnsl_flmtcond_groups";
	public static final String FLMTRNSL_FLMTCOND_ADD = "flmtrnsl_flmtcond_add";
	public static final String FLMTRNSL_FLMTCOND_REMOVE = "flmtrnsl_flmtcond_remove";
	public static final String FLMTRNSL_FLMTCOND_ACTION = "flmtrnsl_flmtcond_action";
	
	/**
	 * Allocation keys. NOSAVERC is stored as "nosavrc", without the "e".
	 */
	public static final String FLMALLOC_IOTYPE = "flmalloc_iotype";
	/**
	 * KEYWORD_REF is stored as keyword_ref, while JCL2LDML_NEW_ALLOCATION_KEYREF uses keyref. The
	 * two spellings belong to different keys.
	 */
	public static final String FLMALLOC_KEYWORD_REF = "flmalloc_keyword_ref";
	public static final String FLMALLOC_DDNAME = "flmalloc_ddname";
	public static final String FLMALLOC_DISPOSITION = "flmalloc_disposition";
	public static final String FLMALLOC_DEFAULT_TYPE = "flmalloc_default_type";
	public static final String FLMALLOC_DEFAULT_MEMBER = "flmalloc_default_member";
	/**
	 * RECORD_FORMAT and RECORD_LENGTH spell out what other blocks store as recfm and lrecl.
	 * BLKSIZE stays short.
	 */
	public static final String FLMALLOC_RECORD_FORMAT = "flmalloc_record_format";
	public static final String FLMALLOC_BLKSIZE = "flmalloc_blksize";
	public static final String FLMALLOC_RECORD_LENGTH = "flmalloc_record_length";
	public static final String FLMALLOC_NUMBER_RECS = "flmalloc_number_recs";
	public static final String FLMALLOC_DIR_BLOCKS = "flmalloc_dir_blocks";
	public static final String FLMALLOC_INCLS = "flmalloc_incls";
	public static final String FLMALLOC_CATALOG = "flmalloc_catalog";
	public static final String FLMALLOC_LANGUAGE = "flmalloc_language";
	public static final String FLMALLOC_PRINT = "flmalloc_print";
	/**
	 * DINIT, MALLOC and ALLCDEL are stored lower-cased as written, and so are VIO and DSNTYPE.
	 */
	public static final String FLMALLOC_DINIT = "flmalloc_dinit";
	public static final String FLMALLOC_MALLOC = "flmalloc_malloc";
	public static final String FLMALLOC_ALLCDEL = "flmalloc_allcdel";
	public static final String FLMALLOC_VIO = "flmalloc_vio";
	public static final String FLMALLOC_DSNTYPE = "flmalloc_dsntype";
	public static final String FLMALLOC_NOSAVERC = "flmalloc_nosavrc";
	public static final String FLMALLOC_MEMBER = "flmalloc_member";
	public static final String FLMALLOC_HFS_PATH_OPTIONS = "flmalloc_hfs_path_options";
	public static final String FLMALLOC_ENCODING = "flmalloc_encoding";
	
	/**
	 * Copy-library table and button keys for the allocation dialog.
	 */
	public static final String FLMALLOC_COPYLIB_TABLE = "flmalloc_copylib_table";
	/**
	 * ADD, EDIT and REMOVE share the flmalloc_ prefix with the allocation fields above, so
	 * flmalloc_add sits beside flmalloc_iotype with no table part in the value.
	 */
	public static final String FLMALLOC_ADD = "flmalloc_add";
	public static final String FLMALLOC_EDIT = "flmalloc_edit";
	public static final String FLMALLOC_REMOVE = "flmalloc_remove";
	
	/**
	 * The COPYNAME and DSN fields hold "name" and "dataset_name".
	 */
	public static final String FLMCPYLB_COPYNAME = "flmcpylb_name";
	/**
	 * VOLUME keeps its word, giving flmcpylb_volume, where FLMSYSLB_VOLSER uses volser.
	 */
	public static final String FLMCPYLB_DSN = "flmcpylb_dataset_name";
	public static final String FLMCPYLB_VOLUME = "flmcpylb_volume";
	
	/**
	 * Each value is path_options_ plus the lower-cased field suffix, and the order is not
	 * alphabetical. FILEDATADEXT holds path_options_filedatatext, with a t where the field has a
	 * d.
	 */
	public static final String PATH_OPTIONS_MSIRWXU = "path_options_msirwxu";
	public static final String PATH_OPTIONS_MSIWOTH = "path_options_msiwoth";
	public static final String PATH_OPTIONS_MSISUID = "path_options_msisuid";
	public static final String PATH_OPTIONS_MSIRUSR = "path_options_msirusr";
	public static final String PATH_OPTIONS_MSIXUSR = "path_options_msixusr";
	public static final String PATH_OPTIONS_MSIRGRP = "path_options_msirgrp";
	public static final String PATH_OPTIONS_MSIWUSR = "path_options_msiwusr";
	public static final String PATH_OPTIONS_MSISGID = "path_options_msisgid";
	public static final String PATH_OPTIONS_MSIWGRP = "path_options_msiwgrp";
	public static final String PATH_OPTIONS_MSIROTH = "path_options_msiroth";
	public static final String PATH_OPTIONS_MSIRWXG = "path_options_msirwxg";
	public static final String PATH_OPTIONS_MSIXGRP = "path_options_msixgrp";
	public static final String PATH_OPTIONS_MSIXOTH = "path_options_msixoth";
	public static final String PATH_OPTIONS_MSIRWXO = "path_options_msirwxo";
	public static final String PATH_OPTIONS_FILEDATABINARY = "path_options_filedatabinary";
	public static final String PATH_OPTIONS_FILEDATADEXT = "path_options_filedatatext";

	/**
	 * Path disposition, status and access keys, one key per option.
	 */
	public static final String PATH_OPTIONS_NORM_DELETE = "path_options_norm_delete";
	/**
	 * NORM_ and ABNORM_ pairs each have keep and delete keys. NONORMDISP and NOABNORMDISP below
	 * are one word each.
	 */
	public static final String PATH_OPTIONS_ABNORM_KEEP = "path_options_abnorm_keep";
	public static final String PATH_OPTIONS_ABNORM_DELETE = "path_options_abnorm_delete";
	public static final String PATH_OPTIONS_NORM_KEEP = "path_options_norm_keep";
	public static final String PATH_OPTIONS_FILEDATANO = "path_options_filedatano";
	/**
	 * Each status key is path_options_status_ plus the suffix lower-cased, as in ononblock.
	 */
	public static final String PATH_OPTIONS_STATUS_OSYNC = "path_options_status_osync";
	public static final String PATH_OPTIONS_STATUS_OEXCL = "path_options_status_oexcl";
	public static final String PATH_OPTIONS_STATUS_OCREAT = "path_options_status_ocreat";
	public static final String PATH_OPTIONS_STATUS_OTRUNC = "path_options_status_otrunc";
	public static final String PATH_OPTIONS_STATUS_ONONBLOCK = "path_options_status_ononblock";
	public static final String PATH_OPTIONS_STATUS_ONOCTTY = "path_options_status_onoctty";
	public static final String PATH_OPTIONS_STATUS_OAPPEND = "path_options_status_oappend";
	/**
	 * ORDONLY, OWRONLY and ORDWR share path_options_access_. NOACCESS below leaves out the access_
	 * part.
	 */
	public static final String PATH_OPTIONS_ACCESS_ORDONLY = "path_options_access_ordonly";
	public static final String PATH_OPTIONS_ACCESS_OWRONLY = "path_options_access_owronly";
	public static final String PATH_OPTIONS_ACCESS_ORDWR = "path_options_access_ordwr";
	public static final String PATH_OPTIONS_NOABNORMDISP = "path_options_noabnormdisp";
	public static final String PATH_OPTIONS_NONORMDISP = "path_options_nonormdisp";
	public static final String PATH_OPTIONS_NOACCESS = "path_options_noaccess";
	
	/**
	 * PDW_ fields expand to the full "project_definition_wizard_" prefix in their values.
	 */
	public static final String PDW_PAGE0_PROJECT_NAME = "project_definition_wizard_page0_project_name";
	/**
	 * USE_ALTERNATE and ALTERNATE_NAME are separate keys under project_definition_wizard_page0_.
	 */
	public static final String PDW_PAGE0_USE_ALTERNATE = "project_definition_wizard_page0_use_alternate";
	public static final String PDW_PAGE0_ALTERNATE_NAME = "project_definition_wizard_page0_alternate_name";
	public static final String PDW_PAGE0_SOURCE_MEMBER = "project_definition_wizard_page0_source_member";
	public static final String PDW_PAGE0_PDSE = "project_definition_wizard_page0_pdse";
	public static final String PDW_PAGE0_PDS = "project_definition_wizard_page0_pdse";
	/**
	 * The value ends in the plural "languages".
	 */
	public static final String PDW_PAGE0_LANGUAGE = "project_definition_wizard_page0_languages"; 
	/**
	 * CODEPAGE, DBCS and RECALL keep their field suffixes in the value.
	 */
	public static final String PDW_PAGE0_CODEPAGE = "project_definition_wizard_page0_codepage";
	public static final String PDW_PAGE0_DBCS = "project_definition_wizard_page0_dbcs";
	public static final String PDW_PAGE0_RECALL = "project_definition_wizard_page0_recall";
	
	/**
	 * The three table keys keep "page1" in the value, but the button keys drop it and use
	 * "project_definition_wizard_button_".
	 */
	public static final String PDW_PAGE1_DEFAULT_TABLE = "project_definition_wizard_page1_default_table";
	public static final String PDW_PAGE1_USER_TABLE = "project_definition_wizard_page1_user_table";
	public static final String PDW_PAGE1_SYSLIBS_TABLE = "project_definition_wizard_page1_syslibs_table";
	public static final String PDW_PAGE1_BUTTON_DCB_INFO = "project_definition_wizard_button_dcb_info";
	public static final String PDW_PAGE1_BUTTON_BROWSE = "project_definition_wizard_button_browse";
	public static final String PDW_PAGE1_BUTTON_ADD = "project_definition_wizard_button_add";
	public static final String PDW_PAGE1_BUTTON_REMOVE = "project_definition_wizard_button_remove";
	public static final String PDW_PAGE1_BUTTON_PROFILE = "project_definition_wizard_button_profile";
	
	/**
	 * The results table is the only page-3 key here and keeps page3 in its value.
	 */
	public static final String PDW_PAGE3_RESULTS_TABLE = "project_definition_wizard_page3_results_table";
	
	/**
	 * UPTL_ and UPT_ fields expand to "user_projdefs_types_list_" and "user_projdefs_type_".
	 */
	public static final String UPTL_TABLE = "user_projdefs_types_list_table";
	/**
	 * Each button value inserts button_ before the verb: user_projdefs_types_list_button_add,
	 * _edit and _remove.
	 */
	public static final String UPTL_BUTTON_ADD = "user_projdefs_types_list_button_add";
	public static final String UPTL_BUTTON_EDIT = "user_projdefs_types_list_button_edit";
	public static final String UPTL_BUTTON_REMOVE = "user_projdefs_types_list_button_remove";
	
	public static final String UPT_NAME = "user_projdefs_type_name";
	/**
	 * DESC is stored as description and ALLOCATION as allocation_parameters.
	 */
	public static final String UPT_DESC = "user_projdefs_type_description";
	public static final String UPT_ALLOCATION = "user_projdefs_type_allocation_parameters";
	
	/**
	 * Keys for the coinciding-definitions table and its view and selection buttons.
	 */
	public static final String COINCIDE_PROJDEFS_TABLE = "coincide_projdefs_table";
	/**
	 * VIEW, SELECT_ALL and DESELECT_ALL get button_ inserted in the value, so the values read
	 * coincide_projdefs_button_view and so on. The table key has no button_.
	 */
	public static final String COINCIDE_PROJDEFS_VIEW = "coincide_projdefs_button_view";
	public static final String COINCIDE_PROJDEFS_SELECT_ALL = "coincide_projdefs_button_select_all";
	public static final String COINCIDE_PROJDEFS_DESELECT_ALL = "coincide_projdefs_button_deselect_all";
	
	/**
	 * Compare-allocation keys. BLKSIZE is stored as "blocksize"; the other suffixes match their
	 * fields.
	 */
	public static final String COMPARE_ALLOCATION_TYPE_NAME = "compare_allocation_type_name";
	public static final String COMPARE_ALLOCATION_DESCRIPTION = "compare_allocation_description";
	public static final String COMPARE_ALLOCATION_DEVICETYPE = "compare_allocation_devicetype";
	/**
	 * The tab before = in these declarations changes nothing about the value.
	 */
	public static final String COMPARE_ALLOCATION_BLKSIZE	= "compare_allocation_blocksize";
	public static final String COMPARE_ALLOCATION_LRECL	= "compare_allocation_lrecl";
	public static final String COMPARE_ALLOCATION_RECFM	= "compare_allocation_recfm";
	public static final String COMPARE_ALLOCATION_DIRBLOCKS	= "compare_allocation_dirblocks";
	public static final String COMPARE_ALLOCATION_UNITS	= "compare_allocation_units";
	public static final String COMPARE_ALLOCATION_PRIMARY	= "compare_allocation_primary";
	public static final String COMPARE_ALLOCATION_SECONDARY	= "compare_allocation_secondary";
	/**
	 * STORAGECLASS, MANAGEMENTCLASS, VOLUME and DSTYPE keep their field words under
	 * compare_allocation_, matching the suffixes used in the PDS dialog keys.
	 */
	public static final String COMPARE_ALLOCATION_STORAGECLASS= "compare_allocation_storageclass";
	public static final String COMPARE_ALLOCATION_MANAGEMENTCLASS	= "compare_allocation_managementclass";
	public static final String COMPARE_ALLOCATION_VOLUME	= "compare_allocation_volume";
	public static final String COMPARE_ALLOCATION_DSTYPE	= "compare_allocation_dstype";
	
	

}
