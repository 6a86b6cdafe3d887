/*
 * Holds one WHEN condition as a translator name, a relation and a return code. parse builds it
 * from text and toString writes it back in parenthesised form. Externalization stores the three
 * fields by key.
 */
package com.bramemex.auz.core.parser;

import com.bramemex.auz.core.comm.IAUZMultiExternalizable;
import com.bramemex.auz.core.comm.drivers.IAUZInputDataDriver;
import com.bramemex.auz.core.comm.drivers.IAUZOutputDataDriver;

import java.io.IOException;

/**
 * One condition of FLMTCOND WHEN: the return code of a translator compared with a value, written
 * (translator,relation,code), e.g. (ASM,GT,4).
 */
public class Relation implements IAUZMultiExternalizable {

    private String translName;
    private String relationType;
    /**
     * Boxed; when it is unset, toString prints "null" in the third position.
     */
    private Integer whenReturnCode;

    public Relation() {
    }

    public String getTranslName() {
        return translName;
    }

    public void setTranslName(String translName) {
        this.translName = translName;
    }

    public String getRelationType() {
        return relationType;
    }

    public void setRelationType(String relationType) {
        this.relationType = relationType;
    }

    public Integer getWhenReturnCode() {
        return whenReturnCode;
    }

    public void setWhenReturnCode(Integer whenReturnCode) {
        this.whenReturnCode = whenReturnCode;
    }

    public String toString() {
        // For example, translName ASM, relationType GT and whenReturnCode 4 give "(ASM,GT,4)".
        return "(" + translName + "," + relationType + "," + whenReturnCode + ")"; //$NON-NLS-1$ //$NON-NLS-2$ //$NON-NLS-3$ //$NON-NLS-4$
    }

    /**
     * Reads "(ASM,GT,4)" or "ASM,GT,4"; null when it does not have three parts.
     */
    static Relation parse(String text) {
        java.util.List<String> parts = AUZObject.splitList(text);
        // Exactly three parts are required; for example, "ASM,GT" yields two and returns null.
        if (parts.size() != 3) {
            return null;
        }
        Relation relation = new Relation();
        relation.translName = parts.get(0);
        relation.relationType = parts.get(1);
        try {
            // Only the third part is trimmed here, and the first two are stored exactly as
            // splitList returned them. For "ASM,GT,x" the NumberFormatException leads to null, so
            // a caller gets the same null for a bad shape and for a bad number.
            relation.whenReturnCode = Integer.valueOf(parts.get(2).trim());
        } catch (NumberFormatException e) {
            return null;
        }
        return relation;
    }

    /**
     * These keys must match the ones in writeExternal.
     */
    public void readExternal(IAUZInputDataDriver input) throws IOException {
        translName = input.readString("translName"); //$NON-NLS-1$
        relationType = input.readString("relationType"); //$NON-NLS-1$
        whenReturnCode = input.readInteger("whenReturnCode"); //$NON-NLS-1$
    }

    public void writeExternal(IAUZOutputDataDriver output) throws IOException {
        output.writeString("translName", translName); //$NON-NLS-1$
        output.writeString("relationType", relationType); //$NON-NLS-1$
        output.writeInteger("whenReturnCode", whenReturnCode); //$NON-NLS-1$
    }
}
