package com.bramemex.auz.core.parser;

/**
 * FLMINCLS: an include set, named by the label, with the types searched for its includes (TYPES)
 * and whether includes may come from other languages (CROSSLNG).
 */
public class Flmincls extends AUZObject {

    public static final String TYPES = "TYPES"; //$NON-NLS-1$
    public static final String CROSSLNG = "CROSSLNG"; //$NON-NLS-1$

    public Flmincls() {
        this(null);
    }

    public Flmincls(CopyBook parentCopybook) {
        super(parentCopybook);
    }

    public String getMacroName() {
        return "FLMINCLS"; //$NON-NLS-1$
    }

    public String getName() {
        return label;
    }

    public void setName(String name) {
        setLabel(name);
    }

    /** The types as comma separated text, e.g. "COPY,MACRO". */
    public String getTypes() {
        return getListAsString(TYPES);
    }

    public void setTypes(String types) {
        setListFromString(TYPES, types);
    }

    public boolean isCrosslang() {
        return isTrue(getBoolean(CROSSLNG));
    }

    public void setCrosslang(Boolean crossLang) {
        setBoolean(CROSSLNG, crossLang);
    }
}
