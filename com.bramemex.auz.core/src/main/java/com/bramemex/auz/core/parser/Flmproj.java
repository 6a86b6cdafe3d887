package com.bramemex.auz.core.parser;

/**
 * FLMPROJ: a project entry, its name the label and its description DESC.
 */
public class Flmproj extends AUZObject {

    public static final String DESC = "DESC"; //$NON-NLS-1$

    public Flmproj() {
        this(null);
    }

    public Flmproj(CopyBook parentCopybook) {
        super(parentCopybook);
    }

    public String getMacroName() {
        return "FLMPROJ"; //$NON-NLS-1$
    }

    public String getName() {
        return label;
    }

    public void setName(String name) {
        setLabel(name);
    }

    public String getDescription() {
        return getString(DESC);
    }

    public void setDescription(String description) {
        setString(DESC, emptyToNull(description));
    }
}
