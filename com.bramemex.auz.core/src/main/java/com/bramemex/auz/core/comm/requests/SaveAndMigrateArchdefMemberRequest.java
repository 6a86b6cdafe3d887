/*
 * Holds what one archdef member write needs: the target group, type and member, the codes and
 * lists sent with it, the member text as a list of strings, the migrate flag and the subproject,
 * plus the qualifiers from QualifiedRequest. The full constructor sets every field, and the
 * shorter one delegates to it. readExternal and writeExternal carry the fields by key in one
 * matching order, superclass part first.
 */
package com.bramemex.auz.core.comm.requests;

import com.bramemex.auz.core.comm.drivers.IAUZInputDataDriver;
import com.bramemex.auz.core.comm.drivers.IAUZOutputDataDriver;

import java.io.IOException;
import java.util.List;

/**
 * Writes an archdef member into a project and, when migrate is set (as by
 * default), migrates it.
 */
public class SaveAndMigrateArchdefMemberRequest extends QualifiedRequest {

    private String group;
    private String type;
    private String member;
    private String authCode;
    private String language;
    private String changeCode;
    private String mode;
    private String accList;
    private String dsnList;
    /**
     * Lines of the member, stored by reference exactly as the caller passed them and sent with
     * writeStringsList.
     */
    private List text;
    private boolean migrate;
    private String subProject;

    private SaveAndMigrateArchdefMemberRequest() {
        // For reading.
    }

    public SaveAndMigrateArchdefMemberRequest(String primaryQualifier, String secondaryQualifier, String group,
            String type, String member, String authCode, String language, String changeCode, String mode,
            String accList, String dsnList, List text, boolean migrate, String subProject) {
        super(primaryQualifier, secondaryQualifier);
        this.group = group;
        this.type = type;
        this.member = member;
        this.authCode = authCode;
        this.language = language;
        this.changeCode = changeCode;
        this.mode = mode;
        this.accList = accList;
        this.dsnList = dsnList;
        this.text = text;
        this.migrate = migrate;
        this.subProject = subProject;
    }

    /**
     * Same as the full constructor but without the migrate parameter; it forwards true for migrate
     * and passes every other argument through unchanged.
     */
    public SaveAndMigrateArchdefMemberRequest(String primaryQualifier, String secondaryQualifier, String group,
            String type, String member, String authCode, String language, String changeCode, String mode,
            String accList, String dsnList, List text, String subProject) {
        this(primaryQualifier, secondaryQualifier, group, type, member, authCode, language, changeCode, mode,
                accList, dsnList, text, true, subProject);
    }

    public String getGroup() {
        return group;
    }

    public String getType() {
        return type;
    }

    public String getMember() {
        return member;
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

    public List getText() {
        return text;
    }

    public boolean isMigrate() {
        return migrate;
    }

    public String getSubProject() {
        return subProject;
    }

    /**
     * Fills the fields of an instance made by the private constructor; the superclass reads its
     * qualifiers before this class reads its own keys.
     */
    public void readExternal(IAUZInputDataDriver input) throws IOException {
        super.readExternal(input);
        group = input.readString("group");
        type = input.readString("type");
        member = input.readString("member");
        authCode = input.readString("authCode");
        language = input.readString("language");
        changeCode = input.readString("changeCode");
        mode = input.readString("mode");
        accList = input.readString("accList");
        dsnList = input.readString("dsnList");
        text = input.readStringsList("text");
        // readBoolean hands back an object, and Boolean.TRUE.equals turns a null or FALSE from the
        // driver into false instead of failing on unboxing.
        migrate = Boolean.TRUE.equals(input.readBoolean("migrate"));
        subProject = input.readString("subProject");
    }

    /**
     * Writes each field under the key readExternal expects, so a field added here needs the
     * matching read there.
     */
    public void writeExternal(IAUZOutputDataDriver output) throws IOException {
        super.writeExternal(output);
        output.writeString("group", group);
        output.writeString("type", type);
        output.writeString("member", member);
        output.writeString("authCode", authCode);
        output.writeString("language", language);
        output.writeString("changeCode", changeCode);
        output.writeString("mode", mode);
        output.writeString("accList", accList);
        output.writeString("dsnList", dsnList);
        output.writeStringsList("text", text);
        // The primitive is boxed before writing, mirroring the Boolean object that readExternal
        // gets back.
        output.writeBoolean("migrate", Boolean.valueOf(migrate));
        output.writeString("subProject", subProject);
    }
}
