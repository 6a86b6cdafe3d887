/*
 * Holds the linkage edit definition of a DB2 program (what it includes, the linkage editor
 * language, the load module and the link map) plus a create flag. It serializes them through the
 * data drivers as eight keys in one order. srcPgmORarchdefName and srcPgmORarchdefType name either
 * a source program or another definition. The class stores both as plain strings and does not
 * record which of the two they are. The create flag is a Boolean wrapper: it is null until
 * setCreate or readExternal assigns it, is written unchanged, and is collapsed to a primitive only
 * by isCreate.
 */
package com.bramemex.auz.core.utils;

import com.bramemex.auz.core.comm.IAUZMultiExternalizable;
import com.bramemex.auz.core.comm.drivers.IAUZInputDataDriver;
import com.bramemex.auz.core.comm.drivers.IAUZOutputDataDriver;

import java.io.IOException;

/**
 * The linkage edit definition of a DB2 program: the source program or definition it
 * includes, the linkage editor language, the load module and the link map; create tells
 * whether the wizard creates it.
 */
public class ArchdefDB2LEC implements IAUZMultiExternalizable {

    /**
     * The name and type together identify the included member. Either one can be set alone, and
     * nothing here checks that they belong together.
     */
    private String srcPgmORarchdefName;
    private String srcPgmORarchdefType;
    private String linkageEditorLanguage;
    private String loadModuleName;
    private String loadModuleType;
    private String linkMapName;
    private String linkMapType;
    /**
     * Neither constructor assigns this field, so a new object starts with null.
     */
    private Boolean create;

    public ArchdefDB2LEC() {
    }

    /**
     * The seven arguments cover every field except create.
     */
    public ArchdefDB2LEC(String srcPgmORarchdefName, String srcPgmORarchdefType, String linkageEditorLanguage, String loadModuleName, String loadModuleType, String linkMapName, String linkMapType) {
        this.srcPgmORarchdefName = srcPgmORarchdefName;
        this.srcPgmORarchdefType = srcPgmORarchdefType;
        this.linkageEditorLanguage = linkageEditorLanguage;
        this.loadModuleName = loadModuleName;
        this.loadModuleType = loadModuleType;
        this.linkMapName = linkMapName;
        this.linkMapType = linkMapType;
    }

    public String getSrcPgmORarchdefName() {
        return srcPgmORarchdefName;
    }

    public void setSrcPgmORarchdefName(String srcPgmORarchdefName) {
        this.srcPgmORarchdefName = srcPgmORarchdefName;
    }

    public String getSrcPgmORarchdefType() {
        return srcPgmORarchdefType;
    }

    public void setSrcPgmORarchdefType(String srcPgmORarchdefType) {
        this.srcPgmORarchdefType = srcPgmORarchdefType;
    }

    public String getLinkageEditorLanguage() {
        return linkageEditorLanguage;
    }

    public void setLinkageEditorLanguage(String linkageEditorLanguage) {
        this.linkageEditorLanguage = linkageEditorLanguage;
    }

    public String getLoadModuleName() {
        return loadModuleName;
    }

    public void setLoadModuleName(String loadModuleName) {
        this.loadModuleName = loadModuleName;
    }

    public String getLoadModuleType() {
        return loadModuleType;
    }

    public void setLoadModuleType(String loadModuleType) {
        this.loadModuleType = loadModuleType;
    }

    public String getLinkMapName() {
        return linkMapName;
    }

    public void setLinkMapName(String linkMapName) {
        this.linkMapName = linkMapName;
    }

    public String getLinkMapType() {
        return linkMapType;
    }

    public void setLinkMapType(String linkMapType) {
        this.linkMapType = linkMapType;
    }

    public void setCreate(Boolean create) {
        this.create = create;
    }

    /**
     * Delegates to ParserUtil.getBooleanValue and returns a primitive, so callers never see null.
     * What an unset flag means is decided there.
     */
    public boolean isCreate() {
        return ParserUtil.getBooleanValue(create);
    }

    /**
     * The order and keys match writeExternal one for one. Add any new field to both methods at the
     * same place, or the two fall out of step.
     */
    public void readExternal(IAUZInputDataDriver input) throws IOException {
        srcPgmORarchdefName = input.readString("srcPgmORarchdefName"); //$NON-NLS-1$
        srcPgmORarchdefType = input.readString("srcPgmORarchdefType"); //$NON-NLS-1$
        linkageEditorLanguage = input.readString("linkageEditorLanguage"); //$NON-NLS-1$
        loadModuleName = input.readString("loadModuleName"); //$NON-NLS-1$
        loadModuleType = input.readString("loadModuleType"); //$NON-NLS-1$
        linkMapName = input.readString("linkMapName"); //$NON-NLS-1$
        linkMapType = input.readString("linkMapType"); //$NON-NLS-1$
        // No default is applied, so a null from readBoolean stays null in create.
        create = input.readBoolean("create"); //$NON-NLS-1$
    }

    public void writeExternal(IAUZOutputDataDriver output) throws IOException {
        output.writeString("srcPgmORarchdefName", srcPgmORarchdefName); //$NON-NLS-1$
        output.writeString("srcPgmORarchdefType", srcPgmORarchdefType); //$NON-NLS-1$
        output.writeString("linkageEditorLanguage", linkageEditorLanguage); //$NON-NLS-1$
        output.writeString("loadModuleName", loadModuleName); //$NON-NLS-1$
        output.writeString("loadModuleType", loadModuleType); //$NON-NLS-1$
        output.writeString("linkMapName", linkMapName); //$NON-NLS-1$
        output.writeString("linkMapType", linkMapType); //$NON-NLS-1$
        // Writes the raw wrapper, null included, so an unset flag is passed on as unset.
        output.writeBoolean("create", create); //$NON-NLS-1$
    }
}
