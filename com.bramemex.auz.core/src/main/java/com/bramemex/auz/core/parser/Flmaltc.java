package com.bramemex.auz.core.parser;

/**
 * FLMALTC: an alternate control, named by its label, that groups refer to with ALTC.
 */
public class Flmaltc extends FlmControl {

    public Flmaltc() {
        this(null);
    }

    public Flmaltc(CopyBook parentCopybook) {
        super(parentCopybook);
    }

    public String getMacroName() {
        return "FLMALTC"; //$NON-NLS-1$
    }
}
