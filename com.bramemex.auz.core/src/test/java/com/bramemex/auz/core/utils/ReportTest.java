/*
 * Checks the record tree of a report. startSubRecord and endSubRecord nest printed lines,
 * severities rise to the parents, toString indents four blanks per level, and getRecords flattens
 * the tree with levels. A cloned stub report keeps its text and severity.
 */
package com.bramemex.auz.core.utils;

import static org.junit.jupiter.api.Assertions.assertEquals;

import com.bramemex.auz.core.reporting.ReportRecord;
import com.bramemex.auz.core.reporting.Severity;

import java.util.ArrayList;
import java.util.List;

import org.junit.jupiter.api.Test;

class ReportTest {

    @Test
    void recordsNestAndRaiseTheSeverityAboveThem() {
        com.bramemex.auz.core.reporting.Report report = new com.bramemex.auz.core.reporting.Report();
        report.setVerdict("AUZ656");
        report.println("file A");
        report.startSubRecord();
        report.println("read error", 2);
        report.endSubRecord();
        report.println("file B", 1);

        Report.ReportRecord root = report.getRootRecord();
        // The read error at severity 2 raises file A and the root to 2, while file B keeps its own
        // 1.
        assertEquals(2, root.getSeverity());
        List top = root.getSubRecords();
        assertEquals(2, ((Report.ReportRecord) top.get(0)).getSeverity());
        assertEquals(1, ((Report.ReportRecord) top.get(1)).getSeverity());
        assertEquals("AUZ656\n    file A\n        read error\n    file B\n", report.toString());

        // the flat form gives each record its depth
        ArrayList records = report.getRecords();
        assertEquals(3, records.size());
        // records.get(1) is the read error, the only record at level 2, and severity 2 maps to
        // ERROR.
        assertEquals(2, ((ReportRecord) records.get(1)).getLevel());
        assertEquals(Severity.ERROR, ((ReportRecord) records.get(1)).getSeverity());
        assertEquals(2, com.bramemex.auz.core.reporting.Report.getMaxLevel(records));
    }

    @Test
    void reportSurvivesTheWire() {
        Report report = Report.newStub();
        report.println("AUZ745 A.B");
        report.setSeverity(2);
        Report copy = (Report) ParserUtil.clone(report);
        assertEquals(report.toString(), copy.toString());
        assertEquals(2, copy.getRootRecord().getSeverity());
    }
}
