package com.bramemex.auz.core.validator;

import com.bramemex.auz.core.ext.ServerResult;
import com.bramemex.auz.core.parser.AUZManager;
import com.bramemex.auz.core.parser.Flmalloc;
import com.bramemex.auz.core.parser.Flmatver;
import com.bramemex.auz.core.parser.Flmcntrl;
import com.bramemex.auz.core.parser.FlmControl;
import com.bramemex.auz.core.parser.Flmcpylb;
import com.bramemex.auz.core.parser.Flmgroup;
import com.bramemex.auz.core.parser.Flmincls;
import com.bramemex.auz.core.parser.Flmlangl;
import com.bramemex.auz.core.parser.Flmnoprom;
import com.bramemex.auz.core.parser.Flmproj;
import com.bramemex.auz.core.parser.Flmsyslb;
import com.bramemex.auz.core.parser.Flmtopts;
import com.bramemex.auz.core.parser.Flmtrnsl;
import com.bramemex.auz.core.parser.Flmtype;
import com.bramemex.auz.core.parser.UserExitExtended;
import com.bramemex.auz.core.parser.UserExitModule;
import com.bramemex.auz.core.utils.DataSet;
import com.bramemex.auz.core.utils.ParserUtil;
import com.bramemex.auz.core.utils.ProjectDescription;

import java.util.Arrays;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.regex.Pattern;

/**
 * Checks the statements of a project definition before an editor page or dialog takes them: the
 * form of names and values, the keywords a statement requires, and the references between
 * statements (groups, types and languages of the open project). Each check returns null when the
 * value is valid, otherwise a ServerResult with the message (a message number and its inserts,
 * localized by the caller) and the name of the field in error.
 */
public class AUZValidator {

    /** %1 is required */
    static final String MSG_REQUIRED = "AUZ901"; //$NON-NLS-1$
    /** %2 is not a valid value for %1 */
    static final String MSG_INVALID = "AUZ902"; //$NON-NLS-1$
    /** %1 %2 is already defined */
    static final String MSG_DUPLICATE = "AUZ903"; //$NON-NLS-1$
    /** %1 %2 is not defined in the project */
    static final String MSG_UNDEFINED = "AUZ904"; //$NON-NLS-1$
    /** group %1 would promote into itself */
    static final String MSG_PROMOTE_LOOP = "AUZ905"; //$NON-NLS-1$
    /** %1 requires %2 */
    static final String MSG_REQUIRES = "AUZ906"; //$NON-NLS-1$

    private static final Set<String> IO_TYPES = new HashSet<String>(Arrays.asList(
            "A", "I", "L", "N", "O", "P", "S", "U", "W")); //$NON-NLS-1$ //$NON-NLS-2$ //$NON-NLS-3$ //$NON-NLS-4$ //$NON-NLS-5$ //$NON-NLS-6$ //$NON-NLS-7$ //$NON-NLS-8$ //$NON-NLS-9$
    private static final Set<String> INVOCATION_METHODS = new HashSet<String>(Arrays.asList(
            "LINK", "ATTACH", "TSOLNK", "ISPLNK")); //$NON-NLS-1$ //$NON-NLS-2$ //$NON-NLS-3$ //$NON-NLS-4$
    private static final Set<String> SCOPES = new HashSet<String>(Arrays.asList(
            "NORMAL", "LIMITED", "SUBUNIT", "EXTENDED")); //$NON-NLS-1$ //$NON-NLS-2$ //$NON-NLS-3$ //$NON-NLS-4$
    private static final Set<String> CHKSYSLB_CHOICES = new HashSet<String>(Arrays.asList(
            "PARSE", "BUILD", "IGNORE")); //$NON-NLS-1$ //$NON-NLS-2$ //$NON-NLS-3$
    private static final Pattern JOB_CARD = Pattern.compile("//[A-Z#$@][A-Z0-9#$@]{0,7} +JOB( .*)?"); //$NON-NLS-1$

    private AUZManager manager;

    /**
     * @param manager
     *            the open project the references are checked against; null checks each statement
     *            on its own
     */
    public AUZValidator(AUZManager manager) {
        this.manager = manager;
    }

    // ------------------------------------------------------------------------
    // helpers

    static ServerResult error(String field, String messageId, String... inserts) {
        StringBuilder sb = new StringBuilder(messageId);
        for (int i = 0; i < inserts.length; i++) {
            sb.append(' ').append(inserts[i] == null ? "" : inserts[i].replace(' ', '_')); //$NON-NLS-1$
        }
        return new ServerResult(sb.toString(), field);
    }

    static String str(Object o) {
        return o == null ? null : o.toString().trim();
    }

    static boolean isEmpty(Object o) {
        return o == null || o.toString().trim().length() == 0;
    }

    /**
     * Checks a value against a ValueValidator type; field is also the name shown in the message.
     */
    static ServerResult check(Object value, int type, boolean mandatory, String field) {
        int rc = ValueValidator.isValid(str(value), type, mandatory);
        if (rc == ValueValidator.MISSING) {
            return error(field, MSG_REQUIRED, field);
        }
        if (rc != ValueValidator.VALID) {
            return error(field, MSG_INVALID, field, str(value));
        }
        return null;
    }

    private Map groups() {
        return manager == null ? null : manager.getGroupValues();
    }

    private Map types() {
        return manager == null ? null : manager.getTypesValues();
    }

    /** A reference to a group, type or language must name one the project defines. */
    private static ServerResult checkReference(String name, Map defined, String field, String what) {
        if (defined != null && !isEmpty(name) && !"*".equals(name.trim()) && !defined.containsKey(name.trim())) { //$NON-NLS-1$
            return error(field, MSG_UNDEFINED, what, name.trim());
        }
        return null;
    }

    // ------------------------------------------------------------------------
    // project level

    /**
     * @return true when one of the projects is an alternate project whose alternate name equals
     *         the sandbox high level qualifier
     */
    public static boolean isAlternateProjectNameEqualsSandboxHLQ(String sandboxHlq, Object[] descriptions) {
        if (sandboxHlq == null || descriptions == null) {
            return false;
        }
        for (int i = 0; i < descriptions.length; i++) {
            ProjectDescription pd = (ProjectDescription) descriptions[i];
            if (AUZManager.isProjectAlternate(pd.getPrimaryQualifier(), pd.getSecondaryQualifier())
                    && sandboxHlq.trim().equalsIgnoreCase(pd.getSecondaryQualifier())) {
                return true;
            }
        }
        return false;
    }

    /**
     * A project filter: a project name, optionally followed by "." and an alternate name; '*' and
     * '%' are allowed.
     */
    public static boolean isProjectNameValid(String name) {
        return ValueValidator.isValid(name, 320, true) == ValueValidator.VALID;
    }

    public static ServerResult isBreezeDataSetValid(String datasetName, boolean mandatory) {
        return check(datasetName, 336, mandatory, ParserUtil.PARAM_DSNAME);
    }

    /**
     * The first job card line: "//jobname JOB ...".
     */
    public static ServerResult isJobCardTextValid(String line) {
        if (isEmpty(line)) {
            return error("jobcard", MSG_REQUIRED, "JOB"); //$NON-NLS-1$ //$NON-NLS-2$
        }
        if (line.length() > 72 || !JOB_CARD.matcher(line.trim().toUpperCase()).matches()) {
            return error("jobcard", MSG_INVALID, "JOB", line.trim()); //$NON-NLS-1$ //$NON-NLS-2$
        }
        return null;
    }

    /**
     * DB2 bind defaults, keyed SUBSYS, OWNER, ACTION, VALIDATE, ISOLATION, EXPLAIN, QUALIFIER; all are
     * optional, but a given value must be of its form.
     */
    public static ServerResult isDB2DefaultParametersValid(Map parameters) {
        String subsys = str(parameters.get("SUBSYS")); //$NON-NLS-1$
        if (!isEmpty(subsys) && (subsys.length() > 4 || ValueValidator.isValid(subsys, 222, false) != 0)) {
            return error("db2-subsys", MSG_INVALID, "SUBSYS", subsys); //$NON-NLS-1$ //$NON-NLS-2$
        }
        String[][] choices = { { "ACTION", "db2-action", "REPLACE", "ADD" }, //$NON-NLS-1$ //$NON-NLS-2$ //$NON-NLS-3$ //$NON-NLS-4$
                { "VALIDATE", "db2-validation", "RUN", "BIND" }, //$NON-NLS-1$ //$NON-NLS-2$ //$NON-NLS-3$ //$NON-NLS-4$
                { "ISOLATION", "db2-isolation", "RR", "RS", "CS", "UR", "NC" }, //$NON-NLS-1$ //$NON-NLS-2$ //$NON-NLS-3$ //$NON-NLS-4$ //$NON-NLS-5$ //$NON-NLS-6$ //$NON-NLS-7$
                { "EXPLAIN", "db2-explain", "YES", "NO" } }; //$NON-NLS-1$ //$NON-NLS-2$ //$NON-NLS-3$ //$NON-NLS-4$
        ServerResult r = check(parameters.get("OWNER"), 222, false, "db2-owner"); //$NON-NLS-1$ //$NON-NLS-2$
        for (int i = 0; r == null && i < choices.length; i++) {
            String value = str(parameters.get(choices[i][0]));
            if (!isEmpty(value) && !Arrays.asList(choices[i]).subList(2, choices[i].length).contains(value)) {
                r = error(choices[i][1], MSG_INVALID, choices[i][0], value);
            }
        }
        return r != null ? r : check(parameters.get("QUALIFIER"), 222, false, "db2-qualifier"); //$NON-NLS-1$ //$NON-NLS-2$
    }

    /**
     * FLMPROJ: a project name that no other FLMPROJ of the list (but the edited one) has.
     */
    public ServerResult isFlmprojValid(Flmproj flmproj, List flmprojs, int editIndex) {
        ServerResult r = check(flmproj.getName(), 341, true, "name"); //$NON-NLS-1$
        for (int i = 0; r == null && flmprojs != null && i < flmprojs.size(); i++) {
            if (i != editIndex && flmproj.getName().trim().equals(((Flmproj) flmprojs.get(i)).getName())) {
                r = error("name", MSG_DUPLICATE, "FLMPROJ", flmproj.getName().trim()); //$NON-NLS-1$ //$NON-NLS-2$
            }
        }
        return r;
    }

    // ------------------------------------------------------------------------
    // groups and types

    public ServerResult isNewGroupNameValid(String name) {
        ServerResult r = check(name, 245, true, "name"); //$NON-NLS-1$
        if (r == null && groups() != null && groups().containsKey(name.trim())) {
            r = error("name", MSG_DUPLICATE, "FLMGROUP", name.trim()); //$NON-NLS-1$ //$NON-NLS-2$
        }
        return r;
    }

    /**
     * FLMGROUP: promote and backout groups defined and not the group itself, no promotion loop, a
     * non-key group promotes somewhere, valid authorization codes (at least one).
     */
    public ServerResult isGroupValid(Flmgroup group, boolean isNew) {
        String name = str(group.getName());
        Map groups = groups();
        ServerResult r = isNew ? isNewGroupNameValid(name) : check(name, 245, true, "name"); //$NON-NLS-1$
        if (r != null) {
            return r;
        }
        String promote = str(group.getPromoteGroup());
        if (isEmpty(promote)) {
            if (!group.isKey()) {
                return error(ParserUtil.PARAM_KEY, MSG_REQUIRES, "KEY=N", "PROMOTE"); //$NON-NLS-1$ //$NON-NLS-2$
            }
        } else {
            r = check(promote, 245, true, ParserUtil.PARAM_PROMOTE);
            if (r == null) {
                r = checkReference(promote, groups, ParserUtil.PARAM_PROMOTE, "FLMGROUP"); //$NON-NLS-1$
            }
            if (r != null) {
                return r;
            }
            // follow the promotion path; it must end without coming back to this group
            Set<String> seen = new HashSet<String>();
            String next = promote;
            while (next != null && seen.add(next)) {
                if (next.equals(name)) {
                    return error(ParserUtil.PARAM_PROMOTE, MSG_PROMOTE_LOOP, name);
                }
                Flmgroup g = groups == null ? null : (Flmgroup) groups.get(next);
                next = g == null || isEmpty(g.getPromoteGroup()) ? null : str(g.getPromoteGroup());
            }
        }
        String backout = str(group.getBackoutGroup());
        if (!isEmpty(backout)) {
            if (backout.equals(name)) {
                return error(ParserUtil.PARAM_BKGRP, MSG_INVALID, ParserUtil.PARAM_BKGRP, backout);
            }
            r = check(backout, 245, true, ParserUtil.PARAM_BKGRP);
            if (r == null) {
                r = checkReference(backout, groups, ParserUtil.PARAM_BKGRP, "FLMGROUP"); //$NON-NLS-1$
            }
            if (r != null) {
                return r;
            }
        }
        List codes = group.getAuthCodes();
        if (codes == null || codes.isEmpty()) {
            return error(ParserUtil.PARAM_AC, MSG_REQUIRED, ParserUtil.PARAM_AC);
        }
        for (Iterator it = codes.iterator(); r == null && it.hasNext();) {
            r = check(it.next(), 229, true, ParserUtil.PARAM_AC);
        }
        return r;
    }

    /**
     * FLMTYPE: a valid new name, an EXTEND type that is defined and is not the type itself, and
     * (when asked) a valid allocation.
     */
    public ServerResult isTypeValid(Flmtype type, boolean isNew, Map definedTypes, boolean checkAllocation) {
        String name = str(type.getName());
        ServerResult r = check(name, 200, true, "name"); //$NON-NLS-1$
        if (r == null && isNew && definedTypes != null && definedTypes.containsKey(name)) {
            r = error("name", MSG_DUPLICATE, "FLMTYPE", name); //$NON-NLS-1$ //$NON-NLS-2$
        }
        String extend = str(type.getExtend());
        if (r == null && !isEmpty(extend)) {
            r = check(extend, 201, true, ParserUtil.PARAM_EXTEND);
            if (r == null && extend.equals(name)) {
                r = error(ParserUtil.PARAM_EXTEND, MSG_INVALID, ParserUtil.PARAM_EXTEND, extend);
            }
            if (r == null) {
                r = checkReference(extend, definedTypes, ParserUtil.PARAM_EXTEND, "FLMTYPE"); //$NON-NLS-1$
            }
        }
        if (r == null) {
            r = check(type.getNumOfRecords(), 202, false, "recnum"); //$NON-NLS-1$
        }
        if (r == null) {
            r = check(type.getNumOfMembers(), 203, false, "num-of-members"); //$NON-NLS-1$
        }
        if (r == null) {
            r = check(type.getReuseDays(), 204, false, ParserUtil.PARAM_REUSE_DAYS);
        }
        if (r == null && checkAllocation && type.getAllocation() != null) {
            ServerResult allocation = new ServerResult();
            if (!new AUZObjectValidator().checkPDSAllocations(type.getAllocation(), allocation, true, true)) {
                r = allocation;
            }
        }
        return r;
    }

    /**
     * FLMATVER: a defined group and type, a version count when versioning, and the allocations
     * that are not allocated yet; errors on the version allocation carry the field name with "1".
     */
    public ServerResult isGroupTypeValid(Flmatver atver, boolean allocatedMain, boolean allocatedVersion) {
        ServerResult r = checkReference(str(atver.getGroupName()), groups(), "name", "FLMGROUP"); //$NON-NLS-1$ //$NON-NLS-2$
        if (r == null) {
            r = checkReference(str(atver.getTypeName()), types(), "name", "FLMTYPE"); //$NON-NLS-1$ //$NON-NLS-2$
        }
        boolean versioned = Boolean.TRUE.equals(atver.getVersioned());
        if (r == null && versioned) {
            r = check(atver.getNumOfVersions(), 261, false, ParserUtil.PARAM_VERCOUNT);
            if (r == null && !isEmpty(atver.getNumOfVersions()) && Integer.parseInt(str(atver.getNumOfVersions())) < 1) {
                r = error(ParserUtil.PARAM_VERCOUNT, MSG_INVALID, ParserUtil.PARAM_VERCOUNT, str(atver.getNumOfVersions()));
            }
        }
        if (r == null && !versioned && Boolean.TRUE.equals(atver.getAudited())) {
            r = error("audit", MSG_REQUIRES, "AUDIT", ParserUtil.PARAM_VERSION); //$NON-NLS-1$ //$NON-NLS-2$
        }
        if (r == null && !allocatedMain && atver.getMainAllocation() != null) {
            ServerResult main = new ServerResult();
            if (!new AUZObjectValidator().checkPDSAllocations(atver.getMainAllocation(), main, true, true)) {
                r = main;
            }
        }
        if (r == null && versioned && !allocatedVersion && atver.getVersionAllocation() != null) {
            ServerResult version = new ServerResult();
            if (!new AUZObjectValidator().checkPDSAllocations(atver.getVersionAllocation(), version, true, true)) {
                r = new ServerResult(str(version.getErrorMessage()), version.getErrorFieldName() + "1"); //$NON-NLS-1$
            }
        }
        return r;
    }

    /**
     * FLMNPROM: the groups, types and languages it names are defined in the project.
     */
    public ServerResult isFLMNPROMValid(Flmnoprom noprom) {
        ServerResult r = checkNames(noprom.getGroupList(), 245, groups(), "GROUPS", "FLMGROUP"); //$NON-NLS-1$ //$NON-NLS-2$
        if (r == null) {
            r = checkNames(noprom.getTypeList(), 200, types(), "TYPES", "FLMTYPE"); //$NON-NLS-1$ //$NON-NLS-2$
        }
        if (r == null) {
            r = checkNames(noprom.getLangList(), 222, manager == null ? null : manager.getActiveLangDefValues(),
                    "LANGS", "FLMLANGL"); //$NON-NLS-1$ //$NON-NLS-2$
        }
        return r;
    }

    private static ServerResult checkNames(List names, int type, Map defined, String field, String what) {
        ServerResult r = null;
        for (int i = 0; r == null && names != null && i < names.size(); i++) {
            String name = str(names.get(i));
            if (!"*".equals(name)) { //$NON-NLS-1$
                r = check(name, type, false, field);
                if (r == null) {
                    r = checkReference(name, defined, field, what);
                }
            }
        }
        return r;
    }

    // ------------------------------------------------------------------------
    // control data sets

    /**
     * FLMCNTRL: the control data sets must be valid names, and a data set of a function the SCLM
     * version lacks must not be given.
     */
    public ServerResult isControlDatasetsValid(Flmcntrl control, boolean nopromAvailable, boolean controlAvailable,
            boolean crossDependencyAvailable, boolean securityAvailable, boolean checkExistence, boolean checkNames) {
        ServerResult r = isAltControlDatasetsValid(control, false, crossDependencyAvailable, securityAvailable,
                checkExistence, checkNames);
        if (r == null) {
            r = checkDataset(control.getNopromDataset(), 5, nopromAvailable, false);
        }
        if (r == null) {
            r = checkDataset(control.getControlDataset(), 6, controlAvailable, false);
        }
        if (r == null) {
            r = check(control.getAdminId(), 215, false, "adminid"); //$NON-NLS-1$
        }
        return r;
    }

    /**
     * FLMALTC (and the shared part of FLMCNTRL): a name (for a new one), a primary accounting data
     * set, valid data set names; the secondary data sets need their primary.
     */
    public ServerResult isAltControlDatasetsValid(FlmControl control, boolean isNew, boolean crossDependencyAvailable,
            boolean securityAvailable, boolean checkExistence, boolean checkNames) {
        ServerResult r = null;
        if (isNew && !(control instanceof Flmcntrl)) {
            r = check(control.getName(), 246, true, "name"); //$NON-NLS-1$
        }
        if (r == null) {
            r = checkDataset(control.getPrimAccountingDataset(), 0, true, true);
        }
        if (r == null) {
            r = checkDataset(control.getSecAccountingDataset(), 1, true, false);
        }
        if (r == null) {
            r = checkDataset(control.getExpAccountingDataset(), 2, true, false);
        }
        if (r == null) {
            r = checkDataset(control.getPrimAuditingDataset(), 3, true, false);
        }
        if (r == null) {
            r = checkDataset(control.getSecAuditingDataset(), 4, true, false);
        }
        if (r == null && isName(control.getSecAuditingDataset()) && !isName(control.getPrimAuditingDataset())) {
            r = new ServerResult(MSG_REQUIRES + " SECONDARY PRIMARY", "", 3); //$NON-NLS-1$ //$NON-NLS-2$
        }
        if (r == null && isName(control.getSecAccountingDataset()) && !isName(control.getPrimAccountingDataset())) {
            r = new ServerResult(MSG_REQUIRES + " SECONDARY PRIMARY", "", 0); //$NON-NLS-1$ //$NON-NLS-2$
        }
        if (r == null && control.getCrossDependencyFile() != null && !crossDependencyAvailable) {
            r = new ServerResult(MSG_INVALID + " XDEP " + control.getCrossDependencyFile().getName(), "", 7); //$NON-NLS-1$ //$NON-NLS-2$
        }
        if (r == null) {
            r = check(control.getVersionPds(), 255, false, ParserUtil.PARAM_VERPDS);
        }
        if (r == null) {
            r = check(control.getVersionsCount(), 256, false, ParserUtil.PARAM_VERCOUNT);
        }
        if (r == null) {
            r = check(control.getDatasetMask(), 249, false, ParserUtil.PARAM_DSNAME);
        }
        return r;
    }

    private static boolean isName(DataSet ds) {
        return ds != null && !isEmpty(ds.getName());
    }

    private static ServerResult checkDataset(DataSet ds, int id, boolean available, boolean mandatory) {
        if (!isName(ds)) {
            return mandatory ? new ServerResult(MSG_REQUIRED + " DSN", ParserUtil.PARAM_DSNAME, id) : null; //$NON-NLS-1$
        }
        if (!available) {
            return new ServerResult(MSG_INVALID + " DSN " + ds.getName().trim(), ParserUtil.PARAM_DSNAME, id); //$NON-NLS-1$
        }
        if (ValueValidator.isValid(ds.getName(), 250, true) != ValueValidator.VALID) {
            return new ServerResult(MSG_INVALID + " DSN " + ds.getName().trim(), ParserUtil.PARAM_DSNAME, id); //$NON-NLS-1$
        }
        return null;
    }

    // ------------------------------------------------------------------------
    // user exits

    public ServerResult isUserExitValid(UserExitModule module) {
        ServerResult r = check(module.getModuleName(), 264, true, "name"); //$NON-NLS-1$
        String method = str(module.getInvocationMethod());
        if (r == null && !isEmpty(method) && !INVOCATION_METHODS.contains(method)) {
            r = error("cm", MSG_INVALID, "CM", method); //$NON-NLS-1$ //$NON-NLS-2$
        }
        if (r == null) {
            r = check(module.getLoadDataset(), 267, false, "lds"); //$NON-NLS-1$
        }
        return r;
    }

    /**
     * A user exit wrapper has at least one module, each of them valid.
     */
    public ServerResult isUserExitWrapperValid(UserExitExtended exit) {
        List modules = exit.getModules();
        if (modules == null || modules.isEmpty()) {
            return error("name", MSG_REQUIRED, "MODULE"); //$NON-NLS-1$ //$NON-NLS-2$
        }
        ServerResult r = null;
        for (Iterator it = modules.iterator(); r == null && it.hasNext();) {
            r = isUserExitValid((UserExitModule) it.next());
        }
        return r;
    }

    // ------------------------------------------------------------------------
    // languages

    /**
     * @return true when the project already defines a language of the same name
     */
    public boolean isLangdefDuplicate(Flmlangl langl) {
        Map langs = manager == null ? null : manager.getActiveLangDefValues();
        return langs != null && langl.getLang() != null && langs.containsKey(langl.getLang().trim());
    }

    /**
     * FLMLANGL: a valid language name, unique for a new definition, a version, valid DFLTCRF and
     * DFLTSRF names, a SCOPE and CHKSYSLB of their choices, and a valid COPY member name.
     */
    public ServerResult isLangdefValid(Flmlangl langl, String copybook, boolean isNew) {
        ServerResult r = check(langl.getLang(), 222, true, ParserUtil.PARAM_LANG);
        if (r == null && isNew && isLangdefDuplicate(langl)) {
            r = error(ParserUtil.PARAM_LANG, MSG_DUPLICATE, "FLMLANGL", langl.getLang().trim()); //$NON-NLS-1$
        }
        if (r == null) {
            r = check(Flmlangl.unquote(langl.getParam(ParserUtil.PARAM_VERSION)), 321, false, ParserUtil.PARAM_VERSION);
        }
        String[] typeKeys = { ParserUtil.PARAM_DFLTCRF, ParserUtil.PARAM_DFLTSRF };
        for (int i = 0; r == null && i < typeKeys.length; i++) {
            String value = Flmlangl.unquote(langl.getParam(typeKeys[i]));
            r = check(value, 274, false, typeKeys[i]);
        }
        if (r == null) {
            r = checkChoice(langl.getParam(ParserUtil.PARAM_SCOPE), ParserUtil.PARAM_SCOPE, SCOPES);
        }
        if (r == null) {
            r = checkChoice(langl.getParam(ParserUtil.PARAM_CHKSYSLB), ParserUtil.PARAM_CHKSYSLB, CHKSYSLB_CHOICES);
        }
        if (r == null) {
            r = check(copybook, 271, false, ParserUtil.PARAM_MEMBER);
        }
        return r;
    }

    private static ServerResult checkChoice(String value, String field, Set<String> choices) {
        if (!isEmpty(value) && !choices.contains(value.trim().toUpperCase())) {
            return error(field, MSG_INVALID, field, value.trim());
        }
        return null;
    }

    /**
     * FLMINCLS for a new entry: a valid name not yet in the list.
     */
    public ServerResult isFLMINCLSValid(Flmincls incls, List list, boolean isNew) {
        return isFLMINCLSValid(incls, list, -1);
    }

    /**
     * FLMINCLS: a valid name (empty for the default include set) that no other entry of the list
     * (but the edited one) has, and types that are defined in the project.
     */
    public ServerResult isFLMINCLSValid(Flmincls incls, List list, int editIndex) {
        String name = str(incls.getName());
        ServerResult r = check(name, 278, false, "name"); //$NON-NLS-1$
        for (int i = 0; r == null && list != null && i < list.size(); i++) {
            String other = str(((Flmincls) list.get(i)).getName());
            if (i != editIndex && (isEmpty(name) ? isEmpty(other) : name.equals(other))) {
                r = error("name", MSG_DUPLICATE, "FLMINCLS", name); //$NON-NLS-1$ //$NON-NLS-2$
            }
        }
        if (r == null) {
            r = checkNames(incls.getTypes() == null ? null : Arrays.asList(incls.getTypes().split(",")), 200, types(), //$NON-NLS-1$
                    "types", "FLMTYPE"); //$NON-NLS-1$ //$NON-NLS-2$
        }
        return r;
    }

    /**
     * FLMSYSLB: a data set name, a volume serial, and an include set that the language defines.
     */
    public ServerResult isFLMSYSLBValid(Flmsyslb syslb, List inclsList) {
        ServerResult r = check(syslb.getDatasetName(), 280, true, ParserUtil.NAMELESS_PARAM);
        if (r == null) {
            r = check(syslb.getVolser(), 282, false, ParserUtil.PARAM_VOL);
        }
        String include = str(syslb.getInclude());
        if (r == null && !isEmpty(include)) {
            r = check(include, 281, false, ParserUtil.PARAM_INCLS);
            boolean found = inclsList == null;
            for (int i = 0; r == null && !found && i < inclsList.size(); i++) {
                found = include.equals(str(((Flmincls) inclsList.get(i)).getName()));
            }
            if (r == null && !found) {
                r = error(ParserUtil.PARAM_INCLS, MSG_UNDEFINED, "FLMINCLS", include); //$NON-NLS-1$
            }
        }
        return r;
    }

    // ------------------------------------------------------------------------
    // translators

    /**
     * FLMTRNSL: a compile name and a function; call name, DSNAME, TASKLIB and version of their
     * form; a known call method, a parse order 0-3, a PARM keyword.
     */
    public ServerResult isTranslatorValid(Flmtrnsl trnsl) {
        ServerResult r = check(trnsl.getCompile(), 286, true, ParserUtil.PARAM_COMPILE);
        if (r == null && isEmpty(trnsl.getFunction())) {
            r = error(ParserUtil.PARAM_FUNCTN, MSG_REQUIRED, ParserUtil.PARAM_FUNCTN);
        }
        if (r == null) {
            r = check(trnsl.getCallName(), 284, false, ParserUtil.PARAM_CALLNAM);
        }
        if (r == null) {
            r = check(trnsl.getDsname(), 292, false, ParserUtil.PARAM_DSNAME);
        }
        if (r == null) {
            r = check(trnsl.getGoodReturnCode(), 287, false, ParserUtil.PARAM_GOODRC);
        }
        if (r == null) {
            r = check(trnsl.getTasklib(), 290, false, ParserUtil.PARAM_TASKLIB);
        }
        if (r == null) {
            r = check(trnsl.getVersion(), 321, false, ParserUtil.PARAM_FLMTRNSL_VERSION);
        }
        if (r == null && !isEmpty(trnsl.getCallMeth()) && !INVOCATION_METHODS.contains(trnsl.getCallMeth().trim())) {
            r = error(ParserUtil.PARAM_CALLMETH, MSG_INVALID, ParserUtil.PARAM_CALLMETH, trnsl.getCallMeth().trim());
        }
        if (r == null && trnsl.getPorder() != null && (trnsl.getPorder().intValue() < 0 || trnsl.getPorder().intValue() > 3)) {
            r = error(ParserUtil.PARAM_PORDER, MSG_INVALID, ParserUtil.PARAM_PORDER, trnsl.getPorder().toString());
        }
        if (r == null && !isEmpty(trnsl.getParmKeyword()) && !trnsl.getParmKeyword().trim().matches("PARM[1-9]?")) { //$NON-NLS-1$
            r = error(ParserUtil.PARAM_PARMKWD, MSG_INVALID, ParserUtil.PARAM_PARMKWD, trnsl.getParmKeyword().trim());
        }
        return r;
    }

    /**
     * A parse-order entry: a compile name and a call name, the pair not yet in the table.
     */
    public ServerResult isTranslatorCompileAndCallnameValid(String compile, String callname, Map porder,
            boolean isNew) {
        ServerResult r = check(compile, 286, true, ParserUtil.PARAM_COMPILE);
        if (r == null) {
            r = check(callname, 284, false, ParserUtil.PARAM_CALLNAM);
        }
        if (r == null && isNew && porder != null && porder.containsKey(compile.trim())) {
            r = error(ParserUtil.PARAM_COMPILE, MSG_DUPLICATE, ParserUtil.PARAM_COMPILE, compile.trim());
        }
        return r;
    }

    public ServerResult isTranslatorFLMTOPTSValid(Flmtopts topts) {
        if (isEmpty(topts.getOptions())) {
            return error(ParserUtil.PARAM_OPTIONS, MSG_REQUIRED, ParserUtil.PARAM_OPTIONS);
        }
        return checkNames(topts.getGroups(), 245, groups(), ParserUtil.PARAM_OPTIONS, "FLMGROUP"); //$NON-NLS-1$
    }

    /**
     * FLMCPYLB: a data set name (or, for a DD name entry, a DD name) and a volume serial.
     */
    public ServerResult isTranslatorFLMCPYLBValid(Flmcpylb cpylb, boolean ddNameEntry, boolean malloc) {
        ServerResult r = ddNameEntry ? check(cpylb.getName(), 218, true, "name") //$NON-NLS-1$
                : check(cpylb.getDatasetName(), 313, true, ParserUtil.PARAM_DSNAME);
        if (r == null) {
            r = check(cpylb.getVolser(), 314, false, ParserUtil.PARAM_VOL);
        }
        return r;
    }

    /**
     * FLMALLOC of a translator: IOTYPE and the keywords it requires (KEYREF for O and P, DDNAME for
     * S, a member or default type for I), DCB values that fit together.
     */
    public ServerResult isTranslatorFLMALLOCValid(Flmalloc alloc, Object translator, boolean checkDcb,
            boolean hfsAvailable, List cpylbs) {
        ServerResult r = checkIoType(alloc, hfsAvailable);
        if (r == null && "S".equals(alloc.getIoType())) { //$NON-NLS-1$
            r = check(alloc.getDdName(), 218, true, ParserUtil.PARAM_DDNAME);
        }
        if (r == null) {
            r = check(alloc.getDdName(), 218, false, ParserUtil.PARAM_DDNAME);
        }
        if (r == null) {
            r = check(alloc.getLang(), 222, false, ParserUtil.PARAM_LANG);
        }
        if (r == null) {
            r = check(alloc.getMember(), 223, false, ParserUtil.PARAM_MEMBER);
        }
        if (r == null) {
            r = check(alloc.getDefaultType(), 200, false, ParserUtil.PARAM_DFLTTYP);
        }
        if (r == null) {
            r = check(alloc.getDefaultMember(), 219, false, ParserUtil.PARAM_DFLTMEM);
        }
        if (r == null) {
            r = check(alloc.getNosavrc(), 224, false, ParserUtil.PARAM_NOSAVRC);
        }
        if (r == null && !hfsAvailable && !isEmpty(alloc.getPathOptions())) {
            r = error(ParserUtil.PARAM_PATHOPT, MSG_INVALID, ParserUtil.PARAM_PATHOPT, alloc.getPathOptions());
        }
        if (r == null && checkDcb) {
            r = checkDcb(alloc.getRecfm(), alloc.getLrecl(), alloc.getBlksize());
        }
        return r;
    }

    /**
     * FLMALLOC of a JCL conversion: with DD substitution a DD position (unique), otherwise a DD name
     * (unique); IOTYPE and KEYREF as for a translator; DCB values that fit together.
     */
    public ServerResult isJcl2pdmlFLMALLOCValid(Flmalloc alloc, Map allocations, Boolean ddSubstitution,
            boolean isNew) {
        ServerResult r;
        if (Boolean.TRUE.equals(ddSubstitution)) {
            r = check(alloc.getDdPosition(), 221, true, "ddposition"); //$NON-NLS-1$
            for (Iterator it = allocations == null ? null : allocations.values().iterator(); r == null && it != null
                    && it.hasNext();) {
                Flmalloc other = (Flmalloc) it.next();
                if (other != alloc && str(alloc.getDdPosition()).equals(str(other.getDdPosition()))
                        && (isNew || (str(alloc.getDdName()) == null ? str(other.getDdName()) != null
                                : !str(alloc.getDdName()).equals(str(other.getDdName()))))) {
                    r = error("ddposition", MSG_DUPLICATE, "DDPOSITION", str(alloc.getDdPosition())); //$NON-NLS-1$ //$NON-NLS-2$
                }
            }
        } else {
            r = check(alloc.getDdName(), 218, true, ParserUtil.PARAM_DDNAME);
            if (r == null && isNew && allocations != null && allocations.containsKey(alloc.getDdName().trim())) {
                r = error(ParserUtil.PARAM_DDNAME, MSG_DUPLICATE, ParserUtil.PARAM_DDNAME, alloc.getDdName().trim());
            }
        }
        if (r == null) {
            r = checkIoType(alloc, false);
        }
        if (r == null) {
            r = check(alloc.getDefaultType(), 311, false, ParserUtil.PARAM_DFLTTYP);
        }
        if (r == null) {
            r = check(alloc.getNumRecs(), 202, false, ParserUtil.PARAM_RECNUM);
        }
        if (r == null) {
            r = check(alloc.getDirBlocks(), 220, false, ParserUtil.PARAM_DIRBLOCKS);
        }
        if (r == null) {
            r = checkDcb(alloc.getRecfm(), alloc.getLrecl(), alloc.getBlksize());
        }
        return r;
    }

    /**
     * @param hfs
     *            whether IOTYPE=H (a z/OS UNIX file) is available
     */
    private static ServerResult checkIoType(Flmalloc alloc, boolean hfs) {
        String ioType = str(alloc.getIoType());
        if (isEmpty(ioType)) {
            return error(ParserUtil.PARAM_IOTYPE, MSG_REQUIRED, ParserUtil.PARAM_IOTYPE);
        }
        if (!IO_TYPES.contains(ioType) && !(hfs && ioType.equals("H"))) { //$NON-NLS-1$
            return error(ParserUtil.PARAM_IOTYPE, MSG_INVALID, ParserUtil.PARAM_IOTYPE, ioType);
        }
        if ((ioType.equals("O") || ioType.equals("P")) && isEmpty(alloc.getKeyref())) { //$NON-NLS-1$ //$NON-NLS-2$
            return error(ParserUtil.PARAM_KEYREF, MSG_REQUIRES, "IOTYPE=" + ioType, ParserUtil.PARAM_KEYREF); //$NON-NLS-1$
        }
        return null;
    }

    /**
     * RECFM, LRECL and BLKSIZE: with fixed records BLKSIZE is a multiple of LRECL, with variable
     * records BLKSIZE holds LRECL plus the 4 byte block descriptor.
     */
    static ServerResult checkDcb(String recfm, Object lrecl, Object blksize) {
        ServerResult r = check(lrecl, 209, false, ParserUtil.PARAM_LRECL);
        if (r == null) {
            r = check(blksize, 210, false, ParserUtil.PARAM_BLKSIZE);
        }
        if (r != null || isEmpty(recfm) || isEmpty(lrecl) || isEmpty(blksize)) {
            return r;
        }
        int l = Integer.parseInt(str(lrecl));
        int b = Integer.parseInt(str(blksize));
        String f = recfm.trim().toUpperCase();
        if (b > 32760 || (f.startsWith("F") && (l == 0 || b % l != 0)) || (f.startsWith("V") && b < l + 4)) { //$NON-NLS-1$ //$NON-NLS-2$
            return error(ParserUtil.PARAM_BLKSIZE, MSG_INVALID, ParserUtil.PARAM_BLKSIZE, str(blksize));
        }
        return null;
    }
}
