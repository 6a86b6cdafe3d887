package com.bramemex.auz.core.parser;

/**
 * FLMSYSLB: a system library searched for includes: the data set name (positional operand), its
 * volume (VOL) and the include set it belongs to (INCLS).
 */
public class Flmsyslb extends AUZObject {

    public static final String VOL = "VOL"; //$NON-NLS-1$
    public static final String INCLS = "INCLS"; //$NON-NLS-1$

    public Flmsyslb() {
        this(null);
    }

    public Flmsyslb(CopyBook parentCopybook) {
        super(parentCopybook);
    }

    public String getMacroName() {
        return "FLMSYSLB"; //$NON-NLS-1$
    }

    public String getDatasetName() {
        return getString(NAMELESS);
    }

    public void setDatasetName(String name) {
        setString(NAMELESS, emptyToNull(name));
    }

    public String getVolser() {
        return getString(VOL);
    }

    public void setVolser(String volser) {
        setString(VOL, emptyToNull(volser));
    }

    public String getInclude() {
        return getString(INCLS);
    }

    public void setInclude(String include) {
        setString(INCLS, emptyToNull(include));
    }
}
