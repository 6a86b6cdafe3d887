/*
 * Holds the high level definition of a DB2 program as three name and type pairs (compile, DB2 bind
 * and linkage edit) plus a create flag, and serializes them through the data drivers as seven
 * keys. The pairs are plain strings. This class neither checks them nor links them to the objects
 * that describe those definitions. The create flag is a Boolean wrapper that is null until
 * assigned, is written unchanged, and is turned into a primitive only by isCreate.
 */
package com.bramemex.auz.core.utils;

import com.bramemex.auz.core.comm.IAUZMultiExternalizable;
import com.bramemex.auz.core.comm.drivers.IAUZInputDataDriver;
import com.bramemex.auz.core.comm.drivers.IAUZOutputDataDriver;

import java.io.IOException;

/**
 * The high level definition of a DB2 program: names and types of the compile, DB2 bind
 * and linkage edit definitions it includes; create tells whether the wizard creates it.
 */
public class ArchdefDB2HL implements IAUZMultiExternalizable {

    /**
     * ccArchdefName with ccArchdefType, and likewise for the other two pairs, names one definition
     * each. A name without its type, or a type without its name, is accepted unchecked.
     */
    private String ccArchdefName;
    private String ccArchdefType;
    private String db2BindArchdefName;
    private String db2BindArchdefType;
    private String lecArchdefName;
    private String lecArchdefType;
    /**
     * This field is null on a new object from either constructor, since neither assigns it.
     */
    private Boolean create;

    public ArchdefDB2HL() {
    }

    public ArchdefDB2HL(String ccArchdefName, String ccArchdefType, String db2BindArchdefName, String db2BindArchdefType, String lecArchdefName, String lecArchdefType) {
        this.ccArchdefName = ccArchdefName;
        this.ccArchdefType = ccArchdefType;
        this.db2BindArchdefName = db2BindArchdefName;
        this.db2BindArchdefType = db2BindArchdefType;
        this.lecArchdefName = lecArchdefName;
        this.lecArchdefType = lecArchdefType;
    }

    public String getCcArchdefName() {
        return ccArchdefName;
    }

    public void setCcArchdefName(String ccArchdefName) {
        this.ccArchdefName = ccArchdefName;
    }

    public String getCcArchdefType() {
        return ccArchdefType;
    }

    public void setCcArchdefType(String ccArchdefType) {
        this.ccArchdefType = ccArchdefType;
    }

    public String getDb2BindArchdefName() {
        return db2BindArchdefName;
    }

    public void setDb2BindArchdefName(String db2BindArchdefName) {
        this.db2BindArchdefName = db2BindArchdefName;
    }

    public String getDb2BindArchdefType() {
        return db2BindArchdefType;
    }

    public void setDb2BindArchdefType(String db2BindArchdefType) {
        this.db2BindArchdefType = db2BindArchdefType;
    }

    public String getLecArchdefName() {
        return lecArchdefName;
    }

    public void setLecArchdefName(String lecArchdefName) {
        this.lecArchdefName = lecArchdefName;
    }

    public String getLecArchdefType() {
        return lecArchdefType;
    }

    public void setLecArchdefType(String lecArchdefType) {
        this.lecArchdefType = lecArchdefType;
    }

    public void setCreate(Boolean create) {
        this.create = create;
    }

    /**
     * For an unset flag the result is whatever ParserUtil.getBooleanValue gives for null, and the
     * raw wrapper has no getter.
     */
    public boolean isCreate() {
        return ParserUtil.getBooleanValue(create);
    }

    /**
     * Reads the seven keys in writeExternal's order. create is read last, as a wrapper, with no
     * default applied.
     */
    public void readExternal(IAUZInputDataDriver input) throws IOException {
        ccArchdefName = input.readString("ccArchdefName"); //$NON-NLS-1$
        ccArchdefType = input.readString("ccArchdefType"); //$NON-NLS-1$
        db2BindArchdefName = input.readString("db2BindArchdefName"); //$NON-NLS-1$
        db2BindArchdefType = input.readString("db2BindArchdefType"); //$NON-NLS-1$
        lecArchdefName = input.readString("lecArchdefName"); //$NON-NLS-1$
        lecArchdefType = input.readString("lecArchdefType"); //$NON-NLS-1$
        create = input.readBoolean("create"); //$NON-NLS-1$
    }

    public void writeExternal(IAUZOutputDataDriver output) throws IOException {
        output.writeString("ccArchdefName", ccArchdefName); //$NON-NLS-1$
        output.writeString("ccArchdefType", ccArchdefType); //$NON-NLS-1$
        output.writeString("db2BindArchdefName", db2BindArchdefName); //$NON-NLS-1$
        output.writeString("db2BindArchdefType", db2BindArchdefType); //$NON-NLS-1$
        output.writeString("lecArchdefName", lecArchdefName); //$NON-NLS-1$
        output.writeString("lecArchdefType", lecArchdefType); //$NON-NLS-1$
        // Writes the wrapper as it stands, null included, mirroring readExternal.
        output.writeBoolean("create", create); //$NON-NLS-1$
    }
}
