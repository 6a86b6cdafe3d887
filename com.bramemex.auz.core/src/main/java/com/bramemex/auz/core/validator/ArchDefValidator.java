package com.bramemex.auz.core.validator;

import com.bramemex.auz.core.comm.responses.MigrateOptionsResponse;
import com.bramemex.auz.core.ext.ServerResult;
import com.bramemex.auz.core.utils.ArchDefDB2Params;
import com.bramemex.auz.core.utils.ArchDefOptions;
import com.bramemex.auz.core.utils.ArchDefParams;
import com.bramemex.auz.core.utils.ArchdefDB2Bind;
import com.bramemex.auz.core.utils.ArchdefDB2CC;
import com.bramemex.auz.core.utils.ArchdefDB2HL;
import com.bramemex.auz.core.utils.ArchdefDB2LEC;

import java.util.Arrays;
import java.util.List;

/**
 * Checks what the architecture definition wizards ask for: member names of the new definitions,
 * the types they name (which must be types of the project, as the migrate options of the project
 * list them), languages, authorization codes of the group, change codes and migration modes. Each
 * check returns null when valid, otherwise the message and the name of the field in error.
 */
public class ArchDefValidator {

    private static final List<String> MODES = Arrays.asList("", "C", "U", "F"); //$NON-NLS-1$ //$NON-NLS-2$ //$NON-NLS-3$ //$NON-NLS-4$

    private MigrateOptionsResponse migrateOptions;

    public ArchDefValidator(MigrateOptionsResponse migrateOptions) {
        this.migrateOptions = migrateOptions;
    }

    private static ServerResult check(String value, int type, boolean mandatory, String field) {
        return AUZValidator.check(value, type, mandatory, field);
    }

    /** A member name of a new definition; "=" stands for the names of the source members. */
    private static ServerResult checkName(String name, boolean mandatory, String field) {
        return "=".equals(AUZValidator.str(name)) ? null : check(name, 330, mandatory, field); //$NON-NLS-1$
    }

    /** A type must be one of the project's types. */
    private ServerResult checkType(String type, boolean mandatory, String field) {
        ServerResult r = check(type, 200, mandatory, field);
        if (r == null && !AUZValidator.isEmpty(type) && migrateOptions != null
                && migrateOptions.getAllTypes() != null
                && !Arrays.asList(migrateOptions.getAllTypes()).contains(type.trim())) {
            r = AUZValidator.error(field, AUZValidator.MSG_UNDEFINED, "FLMTYPE", type.trim()); //$NON-NLS-1$
        }
        return r;
    }

    private ServerResult checkTypes(List types, String field) {
        if (types == null || types.isEmpty()) {
            return AUZValidator.error(field, AUZValidator.MSG_REQUIRED, "FLMTYPE"); //$NON-NLS-1$
        }
        ServerResult r = null;
        for (int i = 0; r == null && i < types.size(); i++) {
            r = checkType(AUZValidator.str(types.get(i)), true, field);
        }
        return r;
    }

    /**
     * Language, authorization code (one the group has, when the project lists them), change code,
     * mode and subproject of the definitions to migrate.
     */
    public ServerResult isArchDefMigrationParametersValid(String lang, String langField, boolean langOptional,
            String authCode, String authCodeField, String changeCode, String changeCodeField, String mode,
            String modeField, String subproject, String subprojectField, boolean subprojectOptional, String group,
            boolean checkSubproject) {
        ServerResult r = check(lang, 222, !langOptional, langField);
        if (r == null) {
            r = check(authCode, 229, false, authCodeField);
        }
        if (r == null && !AUZValidator.isEmpty(authCode) && migrateOptions != null && group != null) {
            String[] codes = migrateOptions.getAuthCodesForGroup(group);
            if (codes != null && codes.length > 0 && !Arrays.asList(codes).contains(authCode.trim())) {
                r = AUZValidator.error(authCodeField, AUZValidator.MSG_UNDEFINED, authCodeField, authCode.trim());
            }
        }
        if (r == null) {
            r = check(changeCode, 331, false, changeCodeField);
        }
        if (r == null && !MODES.contains(mode == null ? "" : mode.trim())) { //$NON-NLS-1$
            r = AUZValidator.error(modeField, AUZValidator.MSG_INVALID, modeField, mode.trim());
        }
        if (r == null && checkSubproject && migrateOptions != null && migrateOptions.getFlmprojNames() != null
                && migrateOptions.getFlmprojNames().length > 0) {
            if (AUZValidator.isEmpty(subproject)) {
                r = subprojectOptional ? null : AUZValidator.error(subprojectField, AUZValidator.MSG_REQUIRED, subprojectField);
            } else if (!Arrays.asList(migrateOptions.getFlmprojNames()).contains(subproject.trim())) {
                r = AUZValidator.error(subprojectField, AUZValidator.MSG_UNDEFINED, "FLMPROJ", subproject.trim()); //$NON-NLS-1$
            }
        }
        return r;
    }

    private ServerResult checkLinkEdit(String name, String lang, String outputType, String listType) {
        ServerResult r = checkName(name, true, "archdefName"); //$NON-NLS-1$
        if (r == null) {
            r = check(lang, 222, true, "linkedEditorLangID"); //$NON-NLS-1$
        }
        if (r == null) {
            r = checkType(outputType, true, "sclmOutputType"); //$NON-NLS-1$
        }
        return r != null ? r : checkType(listType, false, "sclmListType"); //$NON-NLS-1$
    }

    /**
     * A new linkage edit definition from scratch.
     */
    public ServerResult isArchDefCreateSpecificationValid(ArchDefParams params) {
        ServerResult r = checkLinkEdit(params.getArchdefName(), params.getLinkedEditorLangID(),
                params.getSclmOutputType(), params.getSclmListType());
        return r != null ? r : isArchDefMigrationParametersValid(params.getArchdefLang(), "archdefLang", false, //$NON-NLS-1$
                params.getAuthCode(), "authCode", params.getChangeCode(), "changeCode", params.getMode(), "mode", //$NON-NLS-1$ //$NON-NLS-2$ //$NON-NLS-3$
                null, "subproject", true, params.getGroup(), false); //$NON-NLS-1$
    }

    /**
     * A new linkage edit definition from the members of the source types.
     */
    public ServerResult isArchDefCreateSpecificationValid(ArchDefParams params, List sourceTypes) {
        ServerResult r = isArchDefCreateSpecificationValid(params);
        return r != null ? r : checkTypes(sourceTypes, "sourceTypes"); //$NON-NLS-1$
    }

    public ServerResult isArchDefCreateSpecificationValid(ArchDefOptions options, List sourceTypes,
            boolean checkName) {
        ServerResult r = checkLinkEdit(checkName ? options.getArchdefName() : "=", options.getLinkedEditorLangID(), //$NON-NLS-1$
                options.getSclmOutputType(), options.getSclmListType());
        return r != null ? r : checkTypes(sourceTypes, "sourceTypes"); //$NON-NLS-1$
    }

    /**
     * A high level definition: its name and the source types it includes.
     */
    public ServerResult isArchDefHLParametersValid(ArchDefOptions options, List sourceTypes) {
        ServerResult r = checkName(options.getArchdefName(), true, "hl_archdefName"); //$NON-NLS-1$
        return r != null ? r : checkTypes(sourceTypes, "hl_sourceTypes"); //$NON-NLS-1$
    }

    /**
     * @param mode
     *            "E" to edit an existing high level definition, "C" to create one
     */
    public ServerResult isArchDefHLParametersValid(Object mode, ArchDefParams params, List sourceTypes) {
        ServerResult r = checkName(params.getArchdefName(), true, "hl_archdefName"); //$NON-NLS-1$
        if (r == null && !"E".equals(mode)) { //$NON-NLS-1$
            r = isArchDefMigrationParametersValid(params.getArchdefLang(), "hl_archdefLang", false, //$NON-NLS-1$
                    params.getAuthCode(), "hl_authCode", params.getChangeCode(), "hl_changeCode", params.getMode(), //$NON-NLS-1$ //$NON-NLS-2$
                    "hl_mode", null, "hl_subproject", true, params.getGroup(), false); //$NON-NLS-1$ //$NON-NLS-2$
        }
        return r != null ? r : checkTypes(sourceTypes, "hl_sourceTypes"); //$NON-NLS-1$
    }

    /**
     * The first DB2 page: the program, the DBRM type, and a name and type for each of the four
     * definitions (high level, DB2 bind, linkage edit, compile) that differ from each other.
     */
    public ServerResult isArchDefDB2CreateNewParametersValid(ArchDefDB2Params p) {
        ServerResult r = check(p.getProgramName(), 330, true, "program"); //$NON-NLS-1$
        String[][] parts = { { p.getDbrmType(), "DBRMtype", null, null }, //$NON-NLS-1$
                { p.getHlType(), "HLarchdefType", p.getHlName(), "HLarchdefName" }, //$NON-NLS-1$ //$NON-NLS-2$
                { p.getDb2Type(), "DB2archdefType", p.getDb2Name(), "DB2archdefName" }, //$NON-NLS-1$ //$NON-NLS-2$
                { p.getLecType(), "LECarchdefType", p.getLecName(), "LECarchdefName" }, //$NON-NLS-1$ //$NON-NLS-2$
                { p.getCcType(), "CCarchdefType", p.getCcName(), "CCarchdefName" } }; //$NON-NLS-1$ //$NON-NLS-2$
        for (int i = 0; r == null && i < parts.length; i++) {
            if (parts[i][2] != null || parts[i][3] != null) {
                r = checkName(parts[i][2], true, parts[i][3]);
            }
            if (r == null) {
                r = checkType(parts[i][0], true, parts[i][1]);
            }
            // two definitions may not be the same member of the same type
            for (int j = 1; r == null && i > 1 && j < i; j++) {
                if (parts[i][2].trim().equals(parts[j][2].trim()) && parts[i][0].trim().equals(parts[j][0].trim())) {
                    r = AUZValidator.error(parts[i][3], AUZValidator.MSG_DUPLICATE, parts[i][0].trim(), parts[i][2].trim());
                }
            }
        }
        return r != null ? r : check(p.getArchdefLang(), 222, false, "archdefLang"); //$NON-NLS-1$
    }

    /** (value, field) of a member name, then of its type, and so on; a null field is skipped. */
    private ServerResult checkNamesAndTypes(String[][] namesAndTypes) {
        ServerResult r = null;
        for (int i = 0; r == null && i < namesAndTypes.length; i++) {
            if (namesAndTypes[i][1] == null) {
                continue; // a name without a type of its own
            }
            r = i % 2 == 0 ? checkName(namesAndTypes[i][0], true, namesAndTypes[i][1])
                    : checkType(namesAndTypes[i][0], true, namesAndTypes[i][1]);
        }
        return r;
    }

    public ServerResult isArchDefDB2_CC_ParametersValid(ArchdefDB2CC cc) {
        ServerResult r = checkType(cc.getSourceProgramType(), true, "sourceProgramType"); //$NON-NLS-1$
        return r != null ? r : checkNamesAndTypes(new String[][] { { cc.getObjectName(), "objectName" }, //$NON-NLS-1$
                { cc.getObjectTypeName(), "objectTypeName" }, { cc.getDbrmName(), "dbrmName" }, //$NON-NLS-1$ //$NON-NLS-2$
                { null, null }, { cc.getListingName(), "listingName" }, { cc.getListingType(), "listingType" } }); //$NON-NLS-1$ //$NON-NLS-2$
    }

    public ServerResult isArchDefDB2_LEC_ParametersValid(ArchdefDB2LEC lec) {
        ServerResult r = check(lec.getLinkageEditorLanguage(), 222, true, "linkageEditorLanguage"); //$NON-NLS-1$
        return r != null ? r : checkNamesAndTypes(new String[][] {
                { lec.getSrcPgmORarchdefName(), "srcPgmORarchdefName" }, //$NON-NLS-1$
                { lec.getSrcPgmORarchdefType(), "srcPgmORarchdefType" }, //$NON-NLS-1$
                { lec.getLoadModuleName(), "loadModuleName" }, { lec.getLoadModuleType(), "loadModuleType" }, //$NON-NLS-1$ //$NON-NLS-2$
                { lec.getLinkMapName(), "linkMapName" }, { lec.getLinkMapType(), "linkMapType" } }); //$NON-NLS-1$ //$NON-NLS-2$
    }

    public ServerResult isArchDefDB2_DB2_ParametersValid(ArchdefDB2Bind bind) {
        ServerResult r = check(bind.getLanguage(), 222, true, "db2ClistLang"); //$NON-NLS-1$
        if (r == null) {
            r = checkType(bind.getDb2ClistType(), true, "db2ClistType"); //$NON-NLS-1$
        }
        return r != null ? r : checkNamesAndTypes(new String[][] { { bind.getDbrmName(), "dbrmName1" }, //$NON-NLS-1$
                { null, null }, { bind.getOutputName(), "outputName" }, { bind.getOutputType(), "outputType" } }); //$NON-NLS-1$ //$NON-NLS-2$
    }

    public ServerResult isArchDefDB2_HL_ParametersValid(ArchdefDB2HL hl) {
        return checkNamesAndTypes(new String[][] { { hl.getCcArchdefName(), "ccArchdefName" }, //$NON-NLS-1$
                { hl.getCcArchdefType(), "ccArchdefType" }, //$NON-NLS-1$
                { hl.getDb2BindArchdefName(), "db2BindArchdefName" }, //$NON-NLS-1$
                { hl.getDb2BindArchdefType(), "db2BindArchdefType" }, //$NON-NLS-1$
                { hl.getLecArchdefName(), "lecArchdefName" }, { hl.getLecArchdefType(), "lecArchdefType" } }); //$NON-NLS-1$ //$NON-NLS-2$
    }
}
