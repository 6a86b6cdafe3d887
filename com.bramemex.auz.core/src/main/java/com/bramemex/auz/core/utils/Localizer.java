package com.bramemex.auz.core.utils;

import com.bramemex.auz.core.comm.IAUZMultiExternalizable;
import com.bramemex.auz.core.comm.drivers.IAUZInputDataDriver;
import com.bramemex.auz.core.comm.drivers.IAUZOutputDataDriver;

import java.io.IOException;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * The host's message catalogue, delivered with LocalizerMessage. A message to localize is a
 * message id with its inserts, separated by blanks ("AUZ440 CODE1"). Its catalogue text holds
 * %1, %2, ... where the inserts go (the last one takes the rest of the message; a text without
 * places is followed by the inserts), and the catalogue gives the severity of the message:
 * 0 information, 1 warning, 2 error. A localized message reads "AUZ440E text": the id with the
 * severity letter, then the text. Text that is no message id, or whose id the catalogue lacks,
 * stays as it is. The stub, used while the host has given no catalogue, knows no message.
 */
public class Localizer implements IAUZMultiExternalizable {

    private static final Pattern MESSAGE = Pattern.compile("\\s*(AUZ\\d+)(?:\\s+(.*))?", Pattern.DOTALL); //$NON-NLS-1$
    /** A message id, localized or not: the id, the severity letter of a localized one, the rest. */
    private static final Pattern ANY_MESSAGE = Pattern.compile("\\s*(AUZ\\d+)([IWE])?(?:\\s.*)?", Pattern.DOTALL); //$NON-NLS-1$
    private static final String SEVERITY_LETTERS = "IWE"; //$NON-NLS-1$

    private final Map<String, String> texts = new LinkedHashMap<String, String>();
    private final Map<String, Integer> severities = new LinkedHashMap<String, Integer>();
    private boolean stub;

    /** An empty catalogue, to be filled with addMessage. */
    public Localizer() {
    }

    /** The fallback catalogue for when the host gives none. */
    public static Localizer getStub() {
        Localizer localizer = new Localizer();
        localizer.stub = true;
        return localizer;
    }

    public boolean isStub() {
        return stub;
    }

    /** Adds the text and severity of a message id to the catalogue. */
    public void addMessage(String id, int severity, String text) {
        texts.put(id, text);
        severities.put(id, Integer.valueOf(severity));
    }

    /** A message id with its inserts, as localize reads it. */
    public static String notlocalizedMessageToString(String id, String[] inserts) {
        StringBuilder sb = new StringBuilder(id);
        for (int i = 0; inserts != null && i < inserts.length; i++) {
            sb.append(' ').append(inserts[i]);
        }
        return sb.toString();
    }

    /**
     * The severity of the message (localized or not): 0 for no message, 2 for one the catalogue
     * does not know.
     */
    public int getSeverity(String message) {
        if (message == null) {
            return 0;
        }
        Matcher m = ANY_MESSAGE.matcher(message);
        if (!m.matches()) {
            return 2;
        }
        Integer severity = severities.get(m.group(1));
        if (severity != null) {
            return severity.intValue();
        }
        return (m.group(2) != null) ? SEVERITY_LETTERS.indexOf(m.group(2)) : 2;
    }

    /** The message in the catalogue's words; see the class comment. */
    public String localize(String message) {
        if (message == null) {
            return null;
        }
        Matcher m = MESSAGE.matcher(message);
        if (!m.matches() || !texts.containsKey(m.group(1))) {
            return message;
        }
        String id = m.group(1);
        String text = ParserUtil.asNonNullString(texts.get(id));
        int count = 0;
        while (text.indexOf("%" + (count + 1)) >= 0) { //$NON-NLS-1$
            count++;
        }
        List<String> inserts = new ArrayList<String>();
        String rest = (m.group(2) == null) ? "" : m.group(2).trim(); //$NON-NLS-1$
        while (inserts.size() < count - 1 && rest.length() > 0) {
            String[] split = rest.split("\\s+", 2); //$NON-NLS-1$
            inserts.add(split[0]);
            rest = (split.length > 1) ? split[1] : ""; //$NON-NLS-1$
        }
        inserts.add(rest);
        // From the highest number down, so that %1 does not take the start of %10.
        for (int i = count; i >= 1; i--) {
            text = text.replace("%" + i, (i <= inserts.size()) ? inserts.get(i - 1) : ""); //$NON-NLS-1$ //$NON-NLS-2$
        }
        if (count == 0 && rest.length() > 0) {
            // A text without places keeps the inserts after it.
            text = text + ' ' + rest;
        }
        int severity = getSeverity(id);
        char letter = (severity >= 0 && severity < SEVERITY_LETTERS.length()) ? SEVERITY_LETTERS.charAt(severity) : 'E';
        return id + letter + ' ' + text;
    }

    /** Localizes the verdict and every record of the report in place; returns the verdict. */
    public String localize(Report report) {
        if (report == null) {
            return null;
        }
        localize(report.getRootRecord());
        return report.getVerdict();
    }

    private void localize(Report.ReportRecord record) {
        record.setMessage(localize(record.getMessage()));
        for (Iterator it = record.getSubRecords().iterator(); it.hasNext();) {
            localize((Report.ReportRecord) it.next());
        }
    }

    public void readExternal(IAUZInputDataDriver input) throws IOException {
        List ids = input.readStringsList("ids"); //$NON-NLS-1$
        List messageTexts = input.readStringsList("texts"); //$NON-NLS-1$
        List messageSeverities = input.readIntegerList("severities"); //$NON-NLS-1$
        stub = Boolean.TRUE.equals(input.readBoolean("stub")); //$NON-NLS-1$
        texts.clear();
        severities.clear();
        for (int i = 0; ids != null && i < ids.size(); i++) {
            addMessage((String) ids.get(i), ((Integer) messageSeverities.get(i)).intValue(), (String) messageTexts.get(i));
        }
    }

    public void writeExternal(IAUZOutputDataDriver output) throws IOException {
        output.writeStringsList("ids", new ArrayList<String>(texts.keySet())); //$NON-NLS-1$
        output.writeStringsList("texts", new ArrayList<String>(texts.values())); //$NON-NLS-1$
        output.writeIntegerList("severities", new ArrayList<Integer>(severities.values())); //$NON-NLS-1$
        output.writeBoolean("stub", Boolean.valueOf(stub)); //$NON-NLS-1$
    }
}
