package com.bramemex.auz.core.parser;

import java.util.List;

/**
 * FLMLRBLD: the groups whose members are rebuilt when the language definition changes (GROUPS).
 */
public class Flmlrbld extends AUZObject {

    public static final String GROUPS = "GROUPS"; //$NON-NLS-1$

    public Flmlrbld() {
        this(null);
    }

    public Flmlrbld(CopyBook parentCopybook) {
        super(parentCopybook);
    }

    public String getMacroName() {
        return "FLMLRBLD"; //$NON-NLS-1$
    }

    public String[] getGroups() {
        List<String> groups = getList(GROUPS);
        return groups.toArray(new String[groups.size()]);
    }

    /** The groups as comma separated text, e.g. "DEV1,INT". */
    public String getGroupsAsString() {
        return getListAsString(GROUPS);
    }

    public void setGroups(String groups) {
        setListFromString(GROUPS, groups);
    }
}
