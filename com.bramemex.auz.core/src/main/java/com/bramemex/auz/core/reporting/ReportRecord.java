package com.bramemex.auz.core.reporting;

/**
 * A record of a Report as a flat list entry: its depth (1 under the root), text and severity.
 */
public class ReportRecord {

    private final int level;
    private final String message;
    private final Severity severity;

    public ReportRecord(int level, String message, Severity severity) {
        this.level = level;
        this.message = message;
        this.severity = severity;
    }

    public int getLevel() {
        return level;
    }

    public String getMessage() {
        return message;
    }

    public Severity getSeverity() {
        return severity;
    }
}
