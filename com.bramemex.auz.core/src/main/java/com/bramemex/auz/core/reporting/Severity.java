package com.bramemex.auz.core.reporting;

/**
 * The severity of a report record, with the label a text report shows.
 */
public enum Severity {

    UNDEFINED("-"), INFORMATION("I"), WARNING("W"), ERROR("E"); //$NON-NLS-1$ //$NON-NLS-2$ //$NON-NLS-3$ //$NON-NLS-4$

    private final String label;

    private Severity(String label) {
        this.label = label;
    }

    public String getLabel() {
        return label;
    }

    /** 0, 1 and 2 as in core.utils.Report; anything else is UNDEFINED. */
    public static Severity valueOf(int severity) {
        switch (severity) {
        case 0:
            return INFORMATION;
        case 1:
            return WARNING;
        case 2:
            return ERROR;
        default:
            return UNDEFINED;
        }
    }
}
