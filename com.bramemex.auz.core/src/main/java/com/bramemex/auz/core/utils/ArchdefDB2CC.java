/*
 * Holds the compile definition of a DB2 program (the source type and the object, DBRM and listing
 * members and types) plus a create flag. It serializes them through the data drivers as seven keys
 * in one order. The setters and getters only store and return values; nothing is checked. The
 * create flag is a Boolean wrapper that is null until setCreate or readExternal assigns it, is
 * written as it is, and becomes a primitive only in isCreate.
 */
package com.bramemex.auz.core.utils;

import com.bramemex.auz.core.comm.IAUZMultiExternalizable;
import com.bramemex.auz.core.comm.drivers.IAUZInputDataDriver;
import com.bramemex.auz.core.comm.drivers.IAUZOutputDataDriver;

import java.io.IOException;

/**
 * The compile definition of a DB2 program: source type, object member and type, DBRM
 * member, listing member and type; create tells whether the wizard creates it.
 */
public class ArchdefDB2CC implements IAUZMultiExternalizable {

    private String sourceProgramType;
    private String objectName;
    private String objectTypeName;
    private String dbrmName;
    private String listingName;
    private String listingType;
    /**
     * This field is a wrapper field that the six-argument constructor does not set, so it starts
     * as null.
     */
    private Boolean create;

    public ArchdefDB2CC() {
    }

    /**
     * Sets every field except create.
     */
    public ArchdefDB2CC(String sourceProgramType, String objectName, String objectTypeName, String dbrmName, String listingName, String listingType) {
        this.sourceProgramType = sourceProgramType;
        this.objectName = objectName;
        this.objectTypeName = objectTypeName;
        this.dbrmName = dbrmName;
        this.listingName = listingName;
        this.listingType = listingType;
    }

    public String getSourceProgramType() {
        return sourceProgramType;
    }

    public void setSourceProgramType(String sourceProgramType) {
        this.sourceProgramType = sourceProgramType;
    }

    public String getObjectName() {
        return objectName;
    }

    public void setObjectName(String objectName) {
        this.objectName = objectName;
    }

    public String getObjectTypeName() {
        return objectTypeName;
    }

    public void setObjectTypeName(String objectTypeName) {
        this.objectTypeName = objectTypeName;
    }

    public String getDbrmName() {
        return dbrmName;
    }

    public void setDbrmName(String dbrmName) {
        this.dbrmName = dbrmName;
    }

    public String getListingName() {
        return listingName;
    }

    public void setListingName(String listingName) {
        this.listingName = listingName;
    }

    public String getListingType() {
        return listingType;
    }

    public void setListingType(String listingType) {
        this.listingType = listingType;
    }

    public void setCreate(Boolean create) {
        this.create = create;
    }

    /**
     * Collapses the wrapper through ParserUtil.getBooleanValue, and this is the only method that
     * reads the flag for callers.
     */
    public boolean isCreate() {
        return ParserUtil.getBooleanValue(create);
    }

    /**
     * Reads the same seven keys in the same order as writeExternal. A key added to one method
     * belongs in the other at the same position.
     */
    public void readExternal(IAUZInputDataDriver input) throws IOException {
        sourceProgramType = input.readString("sourceProgramType"); //$NON-NLS-1$
        objectName = input.readString("objectName"); //$NON-NLS-1$
        objectTypeName = input.readString("objectTypeName"); //$NON-NLS-1$
        dbrmName = input.readString("dbrmName"); //$NON-NLS-1$
        listingName = input.readString("listingName"); //$NON-NLS-1$
        listingType = input.readString("listingType"); //$NON-NLS-1$
        // Keeps the Boolean as read, null included, with no default applied.
        create = input.readBoolean("create"); //$NON-NLS-1$
    }

    public void writeExternal(IAUZOutputDataDriver output) throws IOException {
        output.writeString("sourceProgramType", sourceProgramType); //$NON-NLS-1$
        output.writeString("objectName", objectName); //$NON-NLS-1$
        output.writeString("objectTypeName", objectTypeName); //$NON-NLS-1$
        output.writeString("dbrmName", dbrmName); //$NON-NLS-1$
        output.writeString("listingName", listingName); //$NON-NLS-1$
        output.writeString("listingType", listingType); //$NON-NLS-1$
        // Writes the wrapper unchanged, so a null flag reaches writeBoolean as null.
        output.writeBoolean("create", create); //$NON-NLS-1$
    }
}
