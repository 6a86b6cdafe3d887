package com.bramemex.auz.core.utils;

import com.bramemex.auz.core.comm.IAUZMultiExternalizable;
import com.bramemex.auz.core.comm.drivers.IAUZInputDataDriver;
import com.bramemex.auz.core.comm.drivers.IAUZOutputDataDriver;

import java.io.IOException;

/**
 * The parameters of an architecture definition to create and migrate: the data set it is
 * written into (empty for the project's own), group, type and name, the kind, the linkage
 * editor language, output and listing types, and the language, authorization code, change code
 * and mode of the migration.
 */
public class ArchDefParams implements IAUZMultiExternalizable {

    private String dataset;
    private String group;
    private String type;
    private String archdefName;
    private int kind;
    private String linkedEditorLangID;
    private String sclmOutputType;
    private String sclmListType;
    private String archdefLang;
    private String authCode;
    private String changeCode;
    private String mode;

    public ArchDefParams() {
    }

    public ArchDefParams(String dataset, String group, String type, String archdefName, String archdefLang, String authCode, String changeCode, String mode) {
        this.dataset = dataset;
        this.group = group;
        this.type = type;
        this.archdefName = archdefName;
        this.archdefLang = archdefLang;
        this.authCode = authCode;
        this.changeCode = changeCode;
        this.mode = mode;
    }

    public ArchDefParams(String dataset, String group, String type, String archdefName, int kind, String linkedEditorLangID, String sclmOutputType, String sclmListType, String archdefLang, String authCode, String changeCode, String mode) {
        this.dataset = dataset;
        this.group = group;
        this.type = type;
        this.archdefName = archdefName;
        this.kind = kind;
        this.linkedEditorLangID = linkedEditorLangID;
        this.sclmOutputType = sclmOutputType;
        this.sclmListType = sclmListType;
        this.archdefLang = archdefLang;
        this.authCode = authCode;
        this.changeCode = changeCode;
        this.mode = mode;
    }

    public String getDataset() {
        return dataset;
    }

    public String getGroup() {
        return group;
    }

    public String getType() {
        return type;
    }

    public String getArchdefName() {
        return archdefName;
    }

    public int getKind() {
        return kind;
    }

    public String getLinkedEditorLangID() {
        return linkedEditorLangID;
    }

    public String getSclmOutputType() {
        return sclmOutputType;
    }

    public String getSclmListType() {
        return sclmListType;
    }

    public String getArchdefLang() {
        return archdefLang;
    }

    public String getAuthCode() {
        return authCode;
    }

    public String getChangeCode() {
        return changeCode;
    }

    public String getMode() {
        return mode;
    }

    public void readExternal(IAUZInputDataDriver input) throws IOException {
        dataset = input.readString("dataset"); //$NON-NLS-1$
        group = input.readString("group"); //$NON-NLS-1$
        type = input.readString("type"); //$NON-NLS-1$
        archdefName = input.readString("archdefName"); //$NON-NLS-1$
        kind = intValue(input.readInteger("kind")); //$NON-NLS-1$
        linkedEditorLangID = input.readString("linkedEditorLangID"); //$NON-NLS-1$
        sclmOutputType = input.readString("sclmOutputType"); //$NON-NLS-1$
        sclmListType = input.readString("sclmListType"); //$NON-NLS-1$
        archdefLang = input.readString("archdefLang"); //$NON-NLS-1$
        authCode = input.readString("authCode"); //$NON-NLS-1$
        changeCode = input.readString("changeCode"); //$NON-NLS-1$
        mode = input.readString("mode"); //$NON-NLS-1$
    }

    public void writeExternal(IAUZOutputDataDriver output) throws IOException {
        output.writeString("dataset", dataset); //$NON-NLS-1$
        output.writeString("group", group); //$NON-NLS-1$
        output.writeString("type", type); //$NON-NLS-1$
        output.writeString("archdefName", archdefName); //$NON-NLS-1$
        output.writeInteger("kind", Integer.valueOf(kind)); //$NON-NLS-1$
        output.writeString("linkedEditorLangID", linkedEditorLangID); //$NON-NLS-1$
        output.writeString("sclmOutputType", sclmOutputType); //$NON-NLS-1$
        output.writeString("sclmListType", sclmListType); //$NON-NLS-1$
        output.writeString("archdefLang", archdefLang); //$NON-NLS-1$
        output.writeString("authCode", authCode); //$NON-NLS-1$
        output.writeString("changeCode", changeCode); //$NON-NLS-1$
        output.writeString("mode", mode); //$NON-NLS-1$
    }

    private static int intValue(Integer value) {
        return (value == null) ? 0 : value.intValue();
    }
}
