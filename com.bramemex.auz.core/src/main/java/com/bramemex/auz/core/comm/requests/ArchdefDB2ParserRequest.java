/*
 * Serialises, after the qualifiers, twelve string fields that describe one program for the DB2
 * archdef lookup. These are a group, four name/type pairs (cc, lec, db2, hl), the program name,
 * and the source and DBRM types. Each field moves through the driver under a key equal to its own
 * name, and readExternal reads the fields in exactly the order that writeExternal writes them.
 */
package com.bramemex.auz.core.comm.requests;

import com.bramemex.auz.core.comm.drivers.IAUZInputDataDriver;
import com.bramemex.auz.core.comm.drivers.IAUZOutputDataDriver;

import java.io.IOException;

/**
 * Asks for the texts of the existing DB2 archdefs of a program.
 */
public class ArchdefDB2ParserRequest extends QualifiedRequest {

    /**
     * Any of these fields may be null. The output driver accepts null for every value, so a null
     * field is sent as a null value.
     */
    private String group;
    private String ccName;
    private String ccType;
    private String lecName;
    private String lecType;
    private String db2Name;
    private String db2Type;
    private String hlName;
    private String hlType;
    private String programName;
    private String sourceType;
    private String dbrmType;

    private ArchdefDB2ParserRequest() {
        // For reading.
    }

    /**
     * All fourteen parameters are Strings, so swapping two arguments still compiles. The order is:
     * the qualifiers, the group, then the name before the type for cc, lec, db2 and hl, then the
     * program, the source type and the DBRM type.
     */
    public ArchdefDB2ParserRequest(String primaryQualifier, String secondaryQualifier, String group,
            String ccName, String ccType, String lecName, String lecType, String db2Name, String db2Type,
            String hlName, String hlType, String programName, String sourceType, String dbrmType) {
        super(primaryQualifier, secondaryQualifier);
        this.group = group;
        this.ccName = ccName;
        this.ccType = ccType;
        this.lecName = lecName;
        this.lecType = lecType;
        this.db2Name = db2Name;
        this.db2Type = db2Type;
        this.hlName = hlName;
        this.hlType = hlType;
        this.programName = programName;
        this.sourceType = sourceType;
        this.dbrmType = dbrmType;
    }

    public String getGroup() {
        return group;
    }

    public String getCcName() {
        return ccName;
    }

    public String getCcType() {
        return ccType;
    }

    public String getLecName() {
        return lecName;
    }

    public String getLecType() {
        return lecType;
    }

    public String getDb2Name() {
        return db2Name;
    }

    public String getDb2Type() {
        return db2Type;
    }

    public String getHlName() {
        return hlName;
    }

    public String getHlType() {
        return hlType;
    }

    public String getProgramName() {
        return programName;
    }

    public String getSourceType() {
        return sourceType;
    }

    public String getDbrmType() {
        return dbrmType;
    }

    /**
     * Superclass fields come first, then the twelve strings in the same order as writeExternal.
     * Moving any one line on only one side would break the in-order pairing of keys and values.
     */
    public void readExternal(IAUZInputDataDriver input) throws IOException {
        super.readExternal(input);
        group = input.readString("group");
        ccName = input.readString("ccName");
        ccType = input.readString("ccType");
        lecName = input.readString("lecName");
        lecType = input.readString("lecType");
        db2Name = input.readString("db2Name");
        db2Type = input.readString("db2Type");
        hlName = input.readString("hlName");
        hlType = input.readString("hlType");
        programName = input.readString("programName");
        sourceType = input.readString("sourceType");
        dbrmType = input.readString("dbrmType");
    }

    /**
     * These keys must match the keys in readExternal character for character, because the reader
     * fetches each value by its key.
     */
    public void writeExternal(IAUZOutputDataDriver output) throws IOException {
        super.writeExternal(output);
        output.writeString("group", group);
        output.writeString("ccName", ccName);
        output.writeString("ccType", ccType);
        output.writeString("lecName", lecName);
        output.writeString("lecType", lecType);
        output.writeString("db2Name", db2Name);
        output.writeString("db2Type", db2Type);
        output.writeString("hlName", hlName);
        output.writeString("hlType", hlType);
        output.writeString("programName", programName);
        output.writeString("sourceType", sourceType);
        output.writeString("dbrmType", dbrmType);
    }
}
