package com.bramemex.auz.core.utils;

import com.bramemex.auz.core.comm.IAUZMultiExternalizable;
import com.bramemex.auz.core.comm.drivers.IAUZInputDataDriver;
import com.bramemex.auz.core.comm.drivers.IAUZOutputDataDriver;

import java.io.IOException;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.LinkedList;
import java.util.List;

/**
 * The outcome of a job as a tree of records. The root record holds the verdict (a message id
 * with its inserts, see Localizer) and the severity of the whole report: 0 information,
 * 1 warning, 2 error. Records are printed under the current record; startSubRecord goes down into
 * the last printed record, endSubRecord goes back up. A record raises the severity of the records
 * above it, the root included, to its own.
 */
public class Report implements IAUZMultiExternalizable {

    private ReportRecord root = new ReportRecord(null, 0);
    /** The current record and the records above it, the root last. */
    private LinkedList<ReportRecord> path = new LinkedList<ReportRecord>();

    public Report() {
        path.add(root);
    }

    /** A new report for a job's results. */
    public static Report newReport() {
        return new Report();
    }

    /** A new report made on this side for a failure, without a verdict yet. */
    public static Report newStub() {
        return new Report();
    }

    public String getVerdict() {
        return root.getMessage();
    }

    public void setVerdict(String verdict) {
        root.setMessage(verdict);
    }

    public void setSeverity(int severity) {
        root.severity = severity;
    }

    public ReportRecord getRootRecord() {
        return root;
    }

    public void println(String message) {
        println(message, 0);
    }

    public void println(String message, int severity) {
        path.getFirst().subRecords.add(new ReportRecord(message, severity));
        for (Iterator<ReportRecord> it = path.iterator(); it.hasNext();) {
            ReportRecord record = it.next();
            record.severity = Math.max(record.severity, severity);
        }
    }

    /** Later records go under the last printed one (an empty one when none was printed). */
    public void startSubRecord() {
        List<ReportRecord> records = path.getFirst().subRecords;
        if (records.isEmpty()) {
            records.add(new ReportRecord("", 0)); //$NON-NLS-1$
        }
        path.addFirst(records.get(records.size() - 1));
    }

    /** Later records go back to the level above. */
    public void endSubRecord() {
        if (path.size() > 1) {
            path.removeFirst();
        }
    }

    /** The verdict, then each record on a line, indented by its depth. */
    public String toString() {
        StringBuilder sb = new StringBuilder(ParserUtil.asNonNullString(getVerdict())).append('\n');
        appendRecords(sb, root, "    "); //$NON-NLS-1$
        return sb.toString();
    }

    private static void appendRecords(StringBuilder sb, ReportRecord parent, String indent) {
        for (Iterator<ReportRecord> it = parent.subRecords.iterator(); it.hasNext();) {
            ReportRecord record = it.next();
            sb.append(indent).append(ParserUtil.asNonNullString(record.getMessage())).append('\n');
            appendRecords(sb, record, indent + "    "); //$NON-NLS-1$
        }
    }

    public void readExternal(IAUZInputDataDriver input) throws IOException {
        root = (ReportRecord) input.readObject("root"); //$NON-NLS-1$
        if (root == null) {
            root = new ReportRecord(null, 0);
        }
        path.clear();
        path.add(root);
    }

    public void writeExternal(IAUZOutputDataDriver output) throws IOException {
        output.writeObject("root", root); //$NON-NLS-1$
    }

    /** One line of a report with the records under it. */
    public static class ReportRecord implements IAUZMultiExternalizable {

        private String message;
        private int severity;
        private List<ReportRecord> subRecords = new ArrayList<ReportRecord>();

        public ReportRecord() {
        }

        public ReportRecord(String message, int severity) {
            this.message = message;
            this.severity = severity;
        }

        public String getMessage() {
            return message;
        }

        void setMessage(String message) {
            this.message = message;
        }

        public int getSeverity() {
            return severity;
        }

        public List getSubRecords() {
            return subRecords;
        }

        public void readExternal(IAUZInputDataDriver input) throws IOException {
            message = input.readString("message"); //$NON-NLS-1$
            Integer s = input.readInteger("severity"); //$NON-NLS-1$
            severity = (s == null) ? 0 : s.intValue();
            List read = input.readObjectList("subRecords"); //$NON-NLS-1$
            subRecords = (read == null) ? new ArrayList<ReportRecord>() : new ArrayList<ReportRecord>(read);
        }

        public void writeExternal(IAUZOutputDataDriver output) throws IOException {
            output.writeString("message", message); //$NON-NLS-1$
            output.writeInteger("severity", Integer.valueOf(severity)); //$NON-NLS-1$
            output.writeObjectList("subRecords", subRecords); //$NON-NLS-1$
        }
    }
}
