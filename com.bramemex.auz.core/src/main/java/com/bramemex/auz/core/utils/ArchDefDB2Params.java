/*
 * Carries the general settings for a DB2 program's set of architecture definitions as plain
 * strings: the group, program, source type, language, DBRM type, and the name and type of four
 * related definitions. The group comes only from the one-argument constructor or from
 * readExternal. All other fields are filled together by setGeneralParameters. readExternal and
 * writeExternal move all thirteen fields by key in the same order, with group first.
 */
package com.bramemex.auz.core.utils;

import com.bramemex.auz.core.comm.IAUZMultiExternalizable;
import com.bramemex.auz.core.comm.drivers.IAUZInputDataDriver;
import com.bramemex.auz.core.comm.drivers.IAUZOutputDataDriver;

import java.io.IOException;

/**
 * The first page of the DB2 architecture definitions: the group, the program with its
 * source type and language, the DBRM type, and the name and type of the high level, DB2 bind,
 * linkage edit and compile definitions.
 */
public class ArchDefDB2Params implements IAUZMultiExternalizable {

    private String group;
    private String programName;
    private String sourceType;
    /**
     * This field is optional; the eleven-argument setGeneralParameters leaves it null.
     */
    private String archdefLang;
    private String dbrmType;
    private String hlName;
    private String hlType;
    private String db2Name;
    private String db2Type;
    private String lecName;
    private String lecType;
    private String ccName;
    private String ccType;

    /**
     * Leaves every field null until readExternal or setGeneralParameters fills it.
     */
    public ArchDefDB2Params() {
    }

    /**
     * No setter exists for the group, so this constructor and readExternal are the only places it
     * is assigned.
     */
    public ArchDefDB2Params(String group) {
        this.group = group;
    }

    public String getGroup() {
        return group;
    }

    public String getProgramName() {
        return programName;
    }

    public String getSourceType() {
        return sourceType;
    }

    public String getArchdefLang() {
        return archdefLang;
    }

    public String getDbrmType() {
        return dbrmType;
    }

    public String getHlName() {
        return hlName;
    }

    public String getHlType() {
        return hlType;
    }

    public String getDb2Name() {
        return db2Name;
    }

    public String getDb2Type() {
        return db2Type;
    }

    public String getLecName() {
        return lecName;
    }

    public String getLecType() {
        return lecType;
    }

    public String getCcName() {
        return ccName;
    }

    public String getCcType() {
        return ccType;
    }

    /**
     * Delegates to the twelve-argument overload with archdefLang set to null, so a call through
     * this form also clears any language set earlier. For example, after the longer form stores a
     * language, calling this version makes getArchdefLang return null.
     */
    public void setGeneralParameters(String programName, String sourceType, String dbrmType, String hlName,
            String hlType, String db2Name, String db2Type, String lecName, String lecType, String ccName, String ccType) {
        setGeneralParameters(programName, sourceType, null, dbrmType, hlName, hlType, db2Name, db2Type, lecName, lecType,
                ccName, ccType);
    }

    /**
     * Overwrites all twelve fields other than group in one call. Nothing is validated, and a null
     * argument simply clears its field.
     */
    public void setGeneralParameters(String programName, String sourceType, String archdefLang, String dbrmType,
            String hlName, String hlType, String db2Name, String db2Type, String lecName, String lecType, String ccName,
            String ccType) {
        this.programName = programName;
        this.sourceType = sourceType;
        this.archdefLang = archdefLang;
        this.dbrmType = dbrmType;
        this.hlName = hlName;
        this.hlType = hlType;
        this.db2Name = db2Name;
        this.db2Type = db2Type;
        this.lecName = lecName;
        this.lecType = lecType;
        this.ccName = ccName;
        this.ccType = ccType;
    }

    /**
     * The keys and their order match writeExternal one for one. A field added to the class needs a
     * line in both methods at the same position, or the two sides fall out of step.
     */
    public void readExternal(IAUZInputDataDriver input) throws IOException {
        group = input.readString("group"); //$NON-NLS-1$
        programName = input.readString("programName"); //$NON-NLS-1$
        sourceType = input.readString("sourceType"); //$NON-NLS-1$
        archdefLang = input.readString("archdefLang"); //$NON-NLS-1$
        dbrmType = input.readString("dbrmType"); //$NON-NLS-1$
        hlName = input.readString("hlName"); //$NON-NLS-1$
        hlType = input.readString("hlType"); //$NON-NLS-1$
        db2Name = input.readString("db2Name"); //$NON-NLS-1$
        db2Type = input.readString("db2Type"); //$NON-NLS-1$
        lecName = input.readString("lecName"); //$NON-NLS-1$
        lecType = input.readString("lecType"); //$NON-NLS-1$
        ccName = input.readString("ccName"); //$NON-NLS-1$
        ccType = input.readString("ccType"); //$NON-NLS-1$
    }

    public void writeExternal(IAUZOutputDataDriver output) throws IOException {
        output.writeString("group", group); //$NON-NLS-1$
        output.writeString("programName", programName); //$NON-NLS-1$
        output.writeString("sourceType", sourceType); //$NON-NLS-1$
        output.writeString("archdefLang", archdefLang); //$NON-NLS-1$
        output.writeString("dbrmType", dbrmType); //$NON-NLS-1$
        output.writeString("hlName", hlName); //$NON-NLS-1$
        output.writeString("hlType", hlType); //$NON-NLS-1$
        output.writeString("db2Name", db2Name); //$NON-NLS-1$
        output.writeString("db2Type", db2Type); //$NON-NLS-1$
        output.writeString("lecName", lecName); //$NON-NLS-1$
        output.writeString("lecType", lecType); //$NON-NLS-1$
        output.writeString("ccName", ccName); //$NON-NLS-1$
        output.writeString("ccType", ccType); //$NON-NLS-1$
    }
}
