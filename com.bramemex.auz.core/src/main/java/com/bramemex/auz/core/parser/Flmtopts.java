package com.bramemex.auz.core.parser;

import java.util.List;

/**
 * FLMTOPTS: options for the translator before it (OPTIONS), appended to or replacing its own
 * (APPEND=Y/N), for all groups, the listed groups (GROUPS) or all but the listed ones (EXGROUPS).
 * The group list and the criteria are set apart; the list goes under the criteria's keyword
 * when the statement is written.
 */
public class Flmtopts extends AUZObject {

    public static final String OPTIONS = "OPTIONS"; //$NON-NLS-1$
    public static final String APPEND = "APPEND"; //$NON-NLS-1$
    public static final String GROUPS = "GROUPS"; //$NON-NLS-1$
    public static final String EXGROUPS = "EXGROUPS"; //$NON-NLS-1$

    /** Group criteria: all groups, the listed groups, all but the listed groups. */
    public static final int ALL_GROUPS = 0;
    public static final int INCLUDE_GROUPS = 1;
    public static final int EXCLUDE_GROUPS = 2;

    /** The criteria chosen in an editor, null while it is the one the operands give. */
    private Integer groupCriteria;

    public Flmtopts() {
        this(null);
    }

    public Flmtopts(CopyBook parentCopybook) {
        super(parentCopybook);
    }

    public String getMacroName() {
        return "FLMTOPTS"; //$NON-NLS-1$
    }

    public String getOptions() {
        return getString(OPTIONS);
    }

    public void setOptions(String options) {
        setString(OPTIONS, emptyToNull(options));
    }

    public boolean getAppend() {
        return isTrue(getBoolean(APPEND));
    }

    public void setAppend(boolean append) {
        setBoolean(APPEND, Boolean.valueOf(append));
    }

    public int getGroupCriteria() {
        return groupCriteria(this, groupCriteria);
    }

    public void setGroupCriteria(int criteria) {
        groupCriteria = Integer.valueOf(criteria);
    }

    public List getGroups() {
        return getList(getParam(EXGROUPS) != null ? EXGROUPS : GROUPS);
    }

    public void setGroups(List groups) {
        String key = getParam(EXGROUPS) != null ? EXGROUPS : GROUPS;
        setParam(EXGROUPS.equals(key) ? GROUPS : EXGROUPS, null);
        setList(key, groups);
    }

    protected void syncParams() {
        writeGroupCriteria(this, getGroupCriteria());
    }

    /**
     * The criteria set on the object, else the one its operands give: EXGROUPS excludes, GROUPS
     * includes, neither means all groups.
     */
    static int groupCriteria(AUZObject o, Integer set) {
        if (set != null) {
            return set.intValue();
        }
        if (o.getParam(EXGROUPS) != null) {
            return EXCLUDE_GROUPS;
        }
        return o.getParam(GROUPS) != null ? INCLUDE_GROUPS : ALL_GROUPS;
    }

    /**
     * Puts the group list under the keyword of the criteria, in its place; for all groups it is
     * dropped.
     */
    static void writeGroupCriteria(AUZObject o, int criteria) {
        if (criteria == INCLUDE_GROUPS) {
            o.renameParam(EXGROUPS, GROUPS);
        } else if (criteria == EXCLUDE_GROUPS) {
            o.renameParam(GROUPS, EXGROUPS);
        } else {
            o.setParam(GROUPS, null);
            o.setParam(EXGROUPS, null);
        }
    }
}
