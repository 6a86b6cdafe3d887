/*
 * Holds the options of a linkage edit architecture definition and serializes them through the data
 * drivers as seven keys in one fixed order. kind is kept as a primitive int, so readExternal
 * converts a null Integer to 0 through intValue, and writeExternal boxes it again. ArchDefParams
 * extends this class and places its own keys around these.
 */
package com.bramemex.auz.core.utils;

import com.bramemex.auz.core.comm.IAUZMultiExternalizable;
import com.bramemex.auz.core.comm.drivers.IAUZInputDataDriver;
import com.bramemex.auz.core.comm.drivers.IAUZOutputDataDriver;

import java.io.IOException;

/**
 * The options of a linkage edit architecture definition to create: group, type and name,
 * then the kind (as in ArchDefParams), the linkage editor language and the output and listing
 * types.
 */
public class ArchDefOptions implements IAUZMultiExternalizable {

    private String group;
    private String type;
    private String archdefName;
    /**
     * This field is a primitive int, so it is 0 both on a new object and when readInteger returns
     * null, and 0 cannot be told apart from a missing value.
     */
    private int kind;
    private String linkedEditorLangID;
    private String sclmOutputType;
    private String sclmListType;

    public ArchDefOptions() {
    }

    /**
     * This is the short form used by ArchDefParams' eight-argument constructor. kind stays 0, and
     * the language, output and listing types stay null.
     */
    public ArchDefOptions(String group, String type, String archdefName) {
        this.group = group;
        this.type = type;
        this.archdefName = archdefName;
    }

    public ArchDefOptions(String group, String type, String archdefName, int kind, String linkedEditorLangID, String sclmOutputType, String sclmListType) {
        this.group = group;
        this.type = type;
        this.archdefName = archdefName;
        this.kind = kind;
        this.linkedEditorLangID = linkedEditorLangID;
        this.sclmOutputType = sclmOutputType;
        this.sclmListType = sclmListType;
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

    public void readExternal(IAUZInputDataDriver input) throws IOException {
        group = input.readString("group"); //$NON-NLS-1$
        type = input.readString("type"); //$NON-NLS-1$
        archdefName = input.readString("archdefName"); //$NON-NLS-1$
        // intValue guards the unboxing, so a null from readInteger gives kind 0 instead of a
        // NullPointerException.
        kind = intValue(input.readInteger("kind")); //$NON-NLS-1$
        linkedEditorLangID = input.readString("linkedEditorLangID"); //$NON-NLS-1$
        sclmOutputType = input.readString("sclmOutputType"); //$NON-NLS-1$
        sclmListType = input.readString("sclmListType"); //$NON-NLS-1$
    }

    public void writeExternal(IAUZOutputDataDriver output) throws IOException {
        output.writeString("group", group); //$NON-NLS-1$
        output.writeString("type", type); //$NON-NLS-1$
        output.writeString("archdefName", archdefName); //$NON-NLS-1$
        output.writeInteger("kind", Integer.valueOf(kind)); //$NON-NLS-1$
        output.writeString("linkedEditorLangID", linkedEditorLangID); //$NON-NLS-1$
        output.writeString("sclmOutputType", sclmOutputType); //$NON-NLS-1$
        output.writeString("sclmListType", sclmListType); //$NON-NLS-1$
    }

    /**
     * Unboxes without failing on null: null gives 0, and any other value gives its int, for
     * example Integer 3 gives 3.
     */
    private static int intValue(Integer value) {
        return (value == null) ? 0 : value.intValue();
    }
}
