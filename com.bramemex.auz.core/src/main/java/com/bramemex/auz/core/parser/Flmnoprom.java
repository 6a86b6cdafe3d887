package com.bramemex.auz.core.parser;

import java.util.List;

/**
 * FLMNOPROM: members of the given groups, types and languages (GROUP, TYPE, LANG lists) that are
 * not promoted (NOPROM=Y) or are promoted again (NOPROM=N).
 */
public class Flmnoprom extends AUZObject {

    public static final String GROUP = "GROUP"; //$NON-NLS-1$
    public static final String TYPE = "TYPE"; //$NON-NLS-1$
    public static final String LANG = "LANG"; //$NON-NLS-1$
    public static final String NOPROM = "NOPROM"; //$NON-NLS-1$

    public Flmnoprom() {
        this(null);
    }

    public Flmnoprom(CopyBook parentCopybook) {
        super(parentCopybook);
    }

    public String getMacroName() {
        return "FLMNOPROM"; //$NON-NLS-1$
    }

    public List getGroupList() {
        return getList(GROUP);
    }

    public void setGroupList(List groups) {
        setList(GROUP, groups);
    }

    /** The groups as comma separated text. */
    public String getGroupValues() {
        return valuesText(GROUP);
    }

    public void setGroupValues(String groups) {
        setListFromString(GROUP, groups);
    }

    public List getTypeList() {
        return getList(TYPE);
    }

    public void setTypeList(List types) {
        setList(TYPE, types);
    }

    public String getTypeValues() {
        return valuesText(TYPE);
    }

    public void setTypeValues(String types) {
        setListFromString(TYPE, types);
    }

    public List getLangList() {
        return getList(LANG);
    }

    public void setLangList(List langs) {
        setList(LANG, langs);
    }

    public String getLangValues() {
        return valuesText(LANG);
    }

    public void setLangValues(String langs) {
        setListFromString(LANG, langs);
    }

    /** The values of a list operand as comma separated text; "" when there are none. */
    private String valuesText(String keyword) {
        String text = getListAsString(keyword);
        return text == null ? "" : text; //$NON-NLS-1$
    }

    public Boolean getNoPromote() {
        return getBoolean(NOPROM);
    }

    public void setNoPromote(Boolean noPromote) {
        setBoolean(NOPROM, noPromote);
    }
}
