/*
 * Extends ArchDefOptions with the target data set and the migration settings (language,
 * authorization code, change code and mode). The parent's serialization is wrapped between these
 * values. readExternal and writeExternal both handle dataset, then the seven parent keys through
 * super, then the four migration keys. The parent's order therefore cannot change without changing
 * this class.
 */
package com.bramemex.auz.core.utils;

import com.bramemex.auz.core.comm.drivers.IAUZInputDataDriver;
import com.bramemex.auz.core.comm.drivers.IAUZOutputDataDriver;

import java.io.IOException;

/**
 * The options of an architecture definition to create and migrate: the data set it is
 * written into (empty for the project's own), travelling ahead of the options, and the
 * language, authorization code, change code and mode of the migration.
 */
public class ArchDefParams extends ArchDefOptions {

    private String dataset;
    /**
     * This field is separate from ArchDefOptions' linkedEditorLangID, and both are written, under
     * the keys archdefLang and linkedEditorLangID.
     */
    private String archdefLang;
    private String authCode;
    private String changeCode;
    private String mode;

    public ArchDefParams() {
    }

    /**
     * Uses the short parent constructor, so kind is 0 and linkedEditorLangID, sclmOutputType and
     * sclmListType are null.
     */
    public ArchDefParams(String dataset, String group, String type, String archdefName, String archdefLang, String authCode, String changeCode, String mode) {
        super(group, type, archdefName);
        this.dataset = dataset;
        this.archdefLang = archdefLang;
        this.authCode = authCode;
        this.changeCode = changeCode;
        this.mode = mode;
    }

    public ArchDefParams(String dataset, String group, String type, String archdefName, int kind, String linkedEditorLangID, String sclmOutputType, String sclmListType, String archdefLang, String authCode, String changeCode, String mode) {
        super(group, type, archdefName, kind, linkedEditorLangID, sclmOutputType, sclmListType);
        this.dataset = dataset;
        this.archdefLang = archdefLang;
        this.authCode = authCode;
        this.changeCode = changeCode;
        this.mode = mode;
    }

    public String getDataset() {
        return dataset;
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

    /**
     * dataset must be read before super.readExternal because writeExternal writes it before the
     * parent's keys. Moving either call alone breaks the pairing.
     */
    public void readExternal(IAUZInputDataDriver input) throws IOException {
        dataset = input.readString("dataset"); //$NON-NLS-1$
        super.readExternal(input);
        archdefLang = input.readString("archdefLang"); //$NON-NLS-1$
        authCode = input.readString("authCode"); //$NON-NLS-1$
        changeCode = input.readString("changeCode"); //$NON-NLS-1$
        mode = input.readString("mode"); //$NON-NLS-1$
    }

    public void writeExternal(IAUZOutputDataDriver output) throws IOException {
        output.writeString("dataset", dataset); //$NON-NLS-1$
        super.writeExternal(output);
        output.writeString("archdefLang", archdefLang); //$NON-NLS-1$
        output.writeString("authCode", authCode); //$NON-NLS-1$
        output.writeString("changeCode", changeCode); //$NON-NLS-1$
        output.writeString("mode", mode); //$NON-NLS-1$
    }
}
