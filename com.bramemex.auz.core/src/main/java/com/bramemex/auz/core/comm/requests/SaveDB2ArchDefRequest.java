/*
 * Bundles several archdef texts for one program, with their names and types, into one message. It
 * also carries the group, the codes and lists sent with them, the subproject and the
 * QualifiedRequest qualifiers. There are pairs ccName/ccType, lecName/lecType, bindName/bindType
 * and hlName/hlType, each with a text list of the same prefix, plus db2Text, programName, dbrmName
 * and clistType. The full constructor sets every field, and the shorter one delegates to it with
 * dbrmName null. readExternal and writeExternal move the fields by key in one matching order,
 * after the superclass part.
 */
package com.bramemex.auz.core.comm.requests;

import com.bramemex.auz.core.comm.drivers.IAUZInputDataDriver;
import com.bramemex.auz.core.comm.drivers.IAUZOutputDataDriver;

import java.io.IOException;
import java.util.List;

/**
 * Writes the DB2 archdefs of a program into a project and migrates them.
 */
public class SaveDB2ArchDefRequest extends QualifiedRequest {

    /**
     * group and the codes and lists after it use the same names as the fields
     * SaveAndMigrateArchdefMemberRequest sends for a single member.
     */
    private String group;
    private String authCode;
    private String language;
    private String changeCode;
    private String mode;
    private String accList;
    private String dsnList;
    /**
     * Name and type pairs; each pair goes with the text list of the same prefix further down.
     */
    private String ccName;
    private String ccType;
    private String lecName;
    private String lecType;
    private String bindName;
    private String bindType;
    private String hlName;
    private String hlType;
    /**
     * programName and dbrmName have no text list of their own, and db2Text is the one text list
     * without a name and type pair.
     */
    private String programName;
    private String dbrmName;
    private String clistType;
    /**
     * The five text lists are kept as the caller passed them, not copied, and sent with
     * writeStringsList.
     */
    private List ccText;
    private List lecText;
    private List bindText;
    private List db2Text;
    private List hlText;
    private String subProject;

    private SaveDB2ArchDefRequest() {
        // For reading.
    }

    public SaveDB2ArchDefRequest(String primaryQualifier, String secondaryQualifier, String group,
            String authCode, String language, String changeCode, String mode, String accList, String dsnList,
            String ccName, String ccType, String lecName, String lecType, String bindName, String bindType,
            String hlName, String hlType, String programName, String dbrmName, String clistType, List ccText,
            List lecText, List bindText, List db2Text, List hlText, String subProject) {
        // Stores each argument as is, with no check, so a null in any of them is kept and later
        // written.
        super(primaryQualifier, secondaryQualifier);
        this.group = group;
        this.authCode = authCode;
        this.language = language;
        this.changeCode = changeCode;
        this.mode = mode;
        this.accList = accList;
        this.dsnList = dsnList;
        this.ccName = ccName;
        this.ccType = ccType;
        this.lecName = lecName;
        this.lecType = lecType;
        this.bindName = bindName;
        this.bindType = bindType;
        this.hlName = hlName;
        this.hlType = hlType;
        this.programName = programName;
        this.dbrmName = dbrmName;
        this.clistType = clistType;
        this.ccText = ccText;
        this.lecText = lecText;
        this.bindText = bindText;
        this.db2Text = db2Text;
        this.hlText = hlText;
        this.subProject = subProject;
    }

    /**
     * Differs from the full constructor only by having no dbrmName parameter between programName
     * and clistType; it forwards null there. These parameters are long positional runs of Strings
     * and raw Lists, so swapping two of them still compiles; check the order against the fields
     * when editing either constructor.
     */
    public SaveDB2ArchDefRequest(String primaryQualifier, String secondaryQualifier, String group, String authCode,
            String language, String changeCode, String mode, String accList, String dsnList, String ccName,
            String ccType, String lecName, String lecType, String bindName, String bindType, String hlName,
            String hlType, String programName, String clistType, List ccText, List lecText, List bindText,
            List db2Text, List hlText, String subProject) {
        this(primaryQualifier, secondaryQualifier, group, authCode, language, changeCode, mode, accList, dsnList,
                ccName, ccType, lecName, lecType, bindName, bindType, hlName, hlType, programName, null, clistType,
                ccText, lecText, bindText, db2Text, hlText, subProject);
    }

    public String getGroup() {
        return group;
    }

    public String getAuthCode() {
        return authCode;
    }

    public String getLanguage() {
        return language;
    }

    public String getChangeCode() {
        return changeCode;
    }

    public String getMode() {
        return mode;
    }

    public String getAccList() {
        return accList;
    }

    public String getDsnList() {
        return dsnList;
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

    public String getBindName() {
        return bindName;
    }

    public String getBindType() {
        return bindType;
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

    public String getDbrmName() {
        return dbrmName;
    }

    public String getClistType() {
        return clistType;
    }

    public List getCcText() {
        return ccText;
    }

    public List getLecText() {
        return lecText;
    }

    public List getBindText() {
        return bindText;
    }

    public List getDb2Text() {
        return db2Text;
    }

    public List getHlText() {
        return hlText;
    }

    public String getSubProject() {
        return subProject;
    }

    /**
     * Rebuilds an instance made by the private constructor: the superclass qualifiers first, then
     * every string by key, then the five text lists, then subProject, the same sequence
     * writeExternal uses.
     */
    public void readExternal(IAUZInputDataDriver input) throws IOException {
        super.readExternal(input);
        group = input.readString("group");
        authCode = input.readString("authCode");
        language = input.readString("language");
        changeCode = input.readString("changeCode");
        mode = input.readString("mode");
        accList = input.readString("accList");
        dsnList = input.readString("dsnList");
        ccName = input.readString("ccName");
        ccType = input.readString("ccType");
        lecName = input.readString("lecName");
        lecType = input.readString("lecType");
        bindName = input.readString("bindName");
        bindType = input.readString("bindType");
        hlName = input.readString("hlName");
        hlType = input.readString("hlType");
        programName = input.readString("programName");
        // dbrmName is read like every other string; a sender that used the shorter constructor
        // leaves it null.
        dbrmName = input.readString("dbrmName");
        clistType = input.readString("clistType");
        ccText = input.readStringsList("ccText");
        lecText = input.readStringsList("lecText");
        bindText = input.readStringsList("bindText");
        db2Text = input.readStringsList("db2Text");
        hlText = input.readStringsList("hlText");
        subProject = input.readString("subProject");
    }

    /**
     * Writes the fields under the keys readExternal looks for; a new field must be added to both
     * methods, to the full constructor and, if it needs a default, to the shorter one.
     */
    public void writeExternal(IAUZOutputDataDriver output) throws IOException {
        super.writeExternal(output);
        output.writeString("group", group);
        output.writeString("authCode", authCode);
        output.writeString("language", language);
        output.writeString("changeCode", changeCode);
        output.writeString("mode", mode);
        output.writeString("accList", accList);
        output.writeString("dsnList", dsnList);
        output.writeString("ccName", ccName);
        output.writeString("ccType", ccType);
        output.writeString("lecName", lecName);
        output.writeString("lecType", lecType);
        output.writeString("bindName", bindName);
        output.writeString("bindType", bindType);
        output.writeString("hlName", hlName);
        output.writeString("hlType", hlType);
        output.writeString("programName", programName);
        output.writeString("dbrmName", dbrmName);
        output.writeString("clistType", clistType);
        output.writeStringsList("ccText", ccText);
        output.writeStringsList("lecText", lecText);
        output.writeStringsList("bindText", bindText);
        output.writeStringsList("db2Text", db2Text);
        output.writeStringsList("hlText", hlText);
        output.writeString("subProject", subProject);
    }
}
