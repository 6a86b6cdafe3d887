package com.bramemex.auz.core.parser;

import com.bramemex.auz.core.comm.drivers.IAUZInputDataDriver;
import com.bramemex.auz.core.comm.drivers.IAUZOutputDataDriver;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

/**
 * FLMGROUP: a group of the project hierarchy. The name is the label; AC, KEY, PROMOTE, BKGRP,
 * ALTC and RESTORE are its operands. The position and zoom of the group in the editor's diagram
 * are kept beside the source.
 */
public class Flmgroup extends AUZObject {

    public static final String AC = "AC"; //$NON-NLS-1$
    public static final String KEY = "KEY"; //$NON-NLS-1$
    public static final String PROMOTE = "PROMOTE"; //$NON-NLS-1$
    public static final String BKGRP = "BKGRP"; //$NON-NLS-1$
    public static final String ALTC = "ALTC"; //$NON-NLS-1$
    public static final String RESTORE = "RESTORE"; //$NON-NLS-1$

    /** The authorization codes once asked for, null while AC is the only copy. */
    private List<String> authCodes;
    private Integer xLocation;
    private Integer yLocation;
    private int zoom;

    public Flmgroup() {
        this(null);
    }

    public Flmgroup(CopyBook parentCopybook) {
        super(parentCopybook);
    }

    public Flmgroup(CopyBook parentCopybook, String name) {
        super(parentCopybook);
        setName(name);
    }

    public String getMacroName() {
        return "FLMGROUP"; //$NON-NLS-1$
    }

    public String getName() {
        return label;
    }

    public void setName(String name) {
        setLabel(name);
    }

    /**
     * The live list of authorization codes; it is written into AC with the statement.
     */
    public List getAuthCodes() {
        if (authCodes == null) {
            authCodes = getList(AC);
        }
        return authCodes;
    }

    public void setAuthCodes(List authCodes) {
        this.authCodes = new ArrayList<String>(authCodes);
    }

    public void addAuthCode(String authCode) {
        if (!getAuthCodes().contains(authCode)) {
            authCodes.add(authCode);
        }
    }

    protected void syncParams() {
        if (authCodes != null) {
            setList(AC, authCodes);
        }
    }

    public Object clone() {
        Flmgroup copy = (Flmgroup) super.clone();
        if (authCodes != null) {
            copy.authCodes = new ArrayList<String>(authCodes);
        }
        return copy;
    }

    public Boolean getKey() {
        return getBoolean(KEY);
    }

    public void setKey(Boolean key) {
        setBoolean(KEY, key);
    }

    public boolean isKey() {
        return isTrue(getKey());
    }

    public String getPromoteGroup() {
        return getString(PROMOTE);
    }

    public void setPromoteGroup(String group) {
        setString(PROMOTE, emptyToNull(group));
    }

    public String getBackoutGroup() {
        return getString(BKGRP);
    }

    public void setBackoutGroup(String group) {
        setString(BKGRP, emptyToNull(group));
    }

    /**
     * The alternate control (FLMALTC) the group uses.
     */
    public String getOptions() {
        return getString(ALTC);
    }

    public void setOptions(String options) {
        setString(ALTC, emptyToNull(options));
    }

    public Boolean getRestore() {
        return getBoolean(RESTORE);
    }

    public void setRestore(Boolean restore) {
        setBoolean(RESTORE, restore);
    }

    public boolean isMemberRestore() {
        return isTrue(getRestore());
    }

    public Integer getXLocation() {
        return xLocation;
    }

    public void setXLocation(Integer xLocation) {
        this.xLocation = xLocation;
    }

    public Integer getYLocation() {
        return yLocation;
    }

    public void setYLocation(Integer yLocation) {
        this.yLocation = yLocation;
    }

    public int getZoom() {
        return zoom;
    }

    public void setZoom(int zoom) {
        this.zoom = zoom;
    }

    public void readExternal(IAUZInputDataDriver input) throws IOException {
        super.readExternal(input);
        authCodes = null;
        xLocation = input.readInteger("xLocation"); //$NON-NLS-1$
        yLocation = input.readInteger("yLocation"); //$NON-NLS-1$
        Integer z = input.readInteger("zoom"); //$NON-NLS-1$
        zoom = z == null ? 0 : z.intValue();
    }

    public void writeExternal(IAUZOutputDataDriver output) throws IOException {
        super.writeExternal(output);
        output.writeInteger("xLocation", xLocation); //$NON-NLS-1$
        output.writeInteger("yLocation", yLocation); //$NON-NLS-1$
        output.writeInteger("zoom", Integer.valueOf(zoom)); //$NON-NLS-1$
    }
}
