/*
 * Holds the settings of a DB2 bind definition plus a create flag, and moves them through the data
 * drivers as six keys in one order. The flag is a Boolean wrapper. It stays null until setCreate
 * or readExternal assigns it, is written as it is, and is collapsed to a primitive only by
 * isCreate.
 */
package com.bramemex.auz.core.utils;

import com.bramemex.auz.core.comm.IAUZMultiExternalizable;
import com.bramemex.auz.core.comm.drivers.IAUZInputDataDriver;
import com.bramemex.auz.core.comm.drivers.IAUZOutputDataDriver;

import java.io.IOException;

/**
 * The DB2 bind definition of a DB2 program: the DB2 CLIST type, the DBRM member, the
 * output member and type and the language; create tells whether the wizard creates it.
 */
public class ArchdefDB2Bind implements IAUZMultiExternalizable {

    private String db2ClistType;
    private String dbrmName;
    private String outputName;
    private String outputType;
    private String language;
    /**
     * This field is a wrapper, so it can be null, true or false, and both constructors leave it
     * null.
     */
    private Boolean create;

    public ArchdefDB2Bind() {
    }

    /**
     * Leaves create null, so for a new object isCreate returns whatever ParserUtil.getBooleanValue
     * gives for null.
     */
    public ArchdefDB2Bind(String db2ClistType, String dbrmName, String outputName, String outputType, String language) {
        this.db2ClistType = db2ClistType;
        this.dbrmName = dbrmName;
        this.outputName = outputName;
        this.outputType = outputType;
        this.language = language;
    }

    public String getDb2ClistType() {
        return db2ClistType;
    }

    public void setDb2ClistType(String db2ClistType) {
        this.db2ClistType = db2ClistType;
    }

    public String getDbrmName() {
        return dbrmName;
    }

    public void setDbrmName(String dbrmName) {
        this.dbrmName = dbrmName;
    }

    public String getOutputName() {
        return outputName;
    }

    public void setOutputName(String outputName) {
        this.outputName = outputName;
    }

    public String getOutputType() {
        return outputType;
    }

    public void setOutputType(String outputType) {
        this.outputType = outputType;
    }

    public String getLanguage() {
        return language;
    }

    public void setLanguage(String language) {
        this.language = language;
    }

    public void setCreate(Boolean create) {
        this.create = create;
    }

    /**
     * Converts the wrapper through ParserUtil.getBooleanValue, and no getter exposes the raw
     * value, null included.
     */
    public boolean isCreate() {
        return ParserUtil.getBooleanValue(create);
    }

    public void readExternal(IAUZInputDataDriver input) throws IOException {
        db2ClistType = input.readString("db2ClistType"); //$NON-NLS-1$
        dbrmName = input.readString("dbrmName"); //$NON-NLS-1$
        outputName = input.readString("outputName"); //$NON-NLS-1$
        outputType = input.readString("outputType"); //$NON-NLS-1$
        language = input.readString("language"); //$NON-NLS-1$
        // Stores the Boolean exactly as read, with no default, so a null result leaves create
        // unset.
        create = input.readBoolean("create"); //$NON-NLS-1$
    }

    public void writeExternal(IAUZOutputDataDriver output) throws IOException {
        output.writeString("db2ClistType", db2ClistType); //$NON-NLS-1$
        output.writeString("dbrmName", dbrmName); //$NON-NLS-1$
        output.writeString("outputName", outputName); //$NON-NLS-1$
        output.writeString("outputType", outputType); //$NON-NLS-1$
        output.writeString("language", language); //$NON-NLS-1$
        // Passes the wrapper unchanged, null included, matching the raw read in readExternal.
        output.writeBoolean("create", create); //$NON-NLS-1$
    }
}
