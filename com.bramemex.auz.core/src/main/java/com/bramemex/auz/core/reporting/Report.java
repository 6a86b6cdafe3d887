package com.bramemex.auz.core.reporting;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

/**
 * The report of core.utils.Report read as a flat list of records with their depth. Inside this
 * class ReportRecord names the inherited core.utils.Report.ReportRecord.
 */
public class Report extends com.bramemex.auz.core.utils.Report {

    public String getReportMessage() {
        return getVerdict();
    }

    public Severity getReportSeverity() {
        return Severity.valueOf(getRootRecord().getSeverity());
    }

    /** Drops the records that have neither text nor records under them. */
    public void clean() {
        clean(getRootRecord());
    }

    private static boolean clean(ReportRecord record) {
        for (Iterator it = record.getSubRecords().iterator(); it.hasNext();) {
            if (clean((ReportRecord) it.next())) {
                it.remove();
            }
        }
        return record.getMessage() == null && record.getSubRecords().isEmpty();
    }

    /** Every record below the root, depth first, as ReportRecords. */
    public ArrayList getRecords() {
        ArrayList<com.bramemex.auz.core.reporting.ReportRecord> records = new ArrayList<com.bramemex.auz.core.reporting.ReportRecord>();
        addRecords(records, getRootRecord(), 1);
        return records;
    }

    private static void addRecords(List<com.bramemex.auz.core.reporting.ReportRecord> records, ReportRecord parent, int level) {
        for (Iterator it = parent.getSubRecords().iterator(); it.hasNext();) {
            ReportRecord record = (ReportRecord) it.next();
            records.add(new com.bramemex.auz.core.reporting.ReportRecord(level, record.getMessage(), Severity.valueOf(record.getSeverity())));
            addRecords(records, record, level + 1);
        }
    }

    /** The deepest level among the records, 0 for none. */
    public static int getMaxLevel(ArrayList records) {
        int max = 0;
        for (Iterator it = records.iterator(); it.hasNext();) {
            max = Math.max(max, ((com.bramemex.auz.core.reporting.ReportRecord) it.next()).getLevel());
        }
        return max;
    }
}
