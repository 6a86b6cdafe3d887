package com.bramemex.auz.core.utils;

import com.bramemex.auz.core.parser.Flmgroup;

/**
 * A row of the groups table: a group with its level in the promotion hierarchy and the index
 * of the authorization code of the group that the row shows.
 */
public class FlmgroupExt {

    private final Flmgroup group;
    private final int level;
    private final int acIndex;

    public FlmgroupExt(Flmgroup group, int level, int acIndex) {
        this.group = group;
        this.level = level;
        this.acIndex = acIndex;
    }

    public Flmgroup getGroup() {
        return group;
    }

    public int getLevel() {
        return level;
    }

    public int getAcIndex() {
        return acIndex;
    }
}
