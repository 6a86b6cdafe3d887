package com.bramemex.auz.core.parser;

/**
 * FLMCPYLB: a library concatenated to the allocation before it, named by the label: a data set
 * name (positional operand) with its volume (VOL), or a path under a tag keyword (such as HFS=).
 */
public class Flmcpylb extends AUZObject {

    public static final String VOL = "VOL"; //$NON-NLS-1$

    public Flmcpylb() {
        this(null);
    }

    public Flmcpylb(CopyBook parentCopybook) {
        super(parentCopybook);
    }

    public String getMacroName() {
        return "FLMCPYLB"; //$NON-NLS-1$
    }

    public String getName() {
        return label;
    }

    public void setName(String name) {
        setLabel(name);
    }

    /** The keyword the name stands under: "" for the positional operand, else e.g. HFS. */
    private String nameKeyword() {
        for (String key : params.keySet()) {
            if (!key.equals(VOL)) {
                return key;
            }
        }
        return NAMELESS;
    }

    public String getDatasetName() {
        return getString(nameKeyword());
    }

    public void setDatasetName(String name) {
        setString(nameKeyword(), emptyToNull(name));
    }

    /**
     * Moves the name under the given keyword, e.g. "hfs" gives HFS=name.
     */
    public void setDsnTagName(String tag) {
        String name = getDatasetName();
        setParam(nameKeyword(), null);
        setString(tag.trim().toUpperCase(), name);
    }

    public String getVolser() {
        return getString(VOL);
    }

    public void setVolser(String volser) {
        setString(VOL, emptyToNull(volser));
    }
}
