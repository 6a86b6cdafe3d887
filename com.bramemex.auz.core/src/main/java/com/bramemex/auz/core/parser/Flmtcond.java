package com.bramemex.auz.core.parser;

import java.util.ArrayList;
import java.util.List;

/**
 * FLMTCOND: when the translator after it runs. ACTION (e.g. SKIP) is taken when a WHEN relation
 * holds, e.g. WHEN=((ASM,GT,4)), for all groups, the listed groups (GROUPS) or all but the listed
 * ones (EXGROUPS); the list goes under the criteria's keyword when the statement is written.
 */
public class Flmtcond extends AUZObject {

    public static final String ACTION = "ACTION"; //$NON-NLS-1$
    public static final String WHEN = "WHEN"; //$NON-NLS-1$

    /** The criteria chosen in an editor, null while it is the one the operands give. */
    private Integer groupCriteria;

    public Flmtcond() {
        this(null);
    }

    public Flmtcond(CopyBook parentCopybook) {
        super(parentCopybook);
    }

    public String getMacroName() {
        return "FLMTCOND"; //$NON-NLS-1$
    }

    public String getAction() {
        return getString(ACTION);
    }

    public void setAction(String action) {
        setString(ACTION, emptyToNull(action));
    }

    public int getGroupCriteria() {
        return Flmtopts.groupCriteria(this, groupCriteria);
    }

    public void setGroupCriteria(int criteria) {
        groupCriteria = Integer.valueOf(criteria);
    }

    protected void syncParams() {
        Flmtopts.writeGroupCriteria(this, getGroupCriteria());
    }

    /** The groups as comma separated text; null for all groups. */
    public String getGroupsAsString() {
        String keyword = getParam(Flmtopts.EXGROUPS) != null ? Flmtopts.EXGROUPS : Flmtopts.GROUPS;
        return getListAsString(keyword);
    }

    /** Sets the groups, comma separated; the criteria decides how they are written. */
    public void setGroups(String groups) {
        if (groupCriteria == null && getParam(Flmtopts.EXGROUPS) != null) {
            groupCriteria = Integer.valueOf(getGroupCriteria());
        }
        setParam(Flmtopts.EXGROUPS, null);
        setListFromString(Flmtopts.GROUPS, groups);
    }

    /**
     * The WHEN relations, a new list each time.
     */
    public List getRelationsList() {
        List<Relation> relations = new ArrayList<Relation>();
        for (String item : AUZObjectGenerator.splitOperands(stripParentheses(getParam(WHEN)))) {
            Relation relation = Relation.parse(item);
            if (relation != null) {
                relations.add(relation);
            }
        }
        return relations;
    }

    public void addRelation(Relation relation) {
        List<String> items = new ArrayList<String>();
        for (Object o : getRelationsList()) {
            items.add(o.toString());
        }
        items.add(relation.toString());
        setParam(WHEN, "(" + join(items, ",") + ")"); //$NON-NLS-1$ //$NON-NLS-2$ //$NON-NLS-3$
    }

    public void clearRelationList() {
        setParam(WHEN, null);
    }

    /** "((A,GT,4),(B,LT,8))" gives "(A,GT,4),(B,LT,8)"; a single "(A,GT,4)" stays as it is. */
    private static String stripParentheses(String when) {
        if (when == null) {
            return ""; //$NON-NLS-1$
        }
        if (when.startsWith("((") && when.endsWith("))")) { //$NON-NLS-1$ //$NON-NLS-2$
            return when.substring(1, when.length() - 1);
        }
        return when;
    }
}
