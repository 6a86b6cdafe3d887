package com.bramemex.auz.core.utils;

import com.bramemex.auz.core.comm.IAUZMultiExternalizable;
import com.bramemex.auz.core.comm.drivers.AUZInputBinaryDriver;
import com.bramemex.auz.core.comm.drivers.AUZOutputBinaryDriver;
import com.bramemex.auz.core.parser.CommentContainer;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.Reader;
import java.io.Writer;
import java.text.ParsePosition;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collection;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.regex.Pattern;

import javax.xml.parsers.DocumentBuilderFactory;
import javax.xml.transform.OutputKeys;
import javax.xml.transform.Transformer;
import javax.xml.transform.TransformerFactory;
import javax.xml.transform.dom.DOMSource;
import javax.xml.transform.stream.StreamResult;

import org.w3c.dom.Document;
import org.xml.sax.InputSource;

/**
 * Helpers shared by the project model, the editor and the dialogs: list and text conversions,
 * data set names, PDML documents, and the names under which validators report a faulty field.
 */
public class ParserUtil {

    /** Field names a ServerResult reports for an allocation (see AllocationPDS, AllocationVSAM). */
    public static final String ELEMENT_DATASET_PRIMARY = "primary"; //$NON-NLS-1$
    public static final String ELEMENT_DATASET_SECONDARY = "secondary"; //$NON-NLS-1$
    public static final String ELEMENT_DATASET_UNITS = "units"; //$NON-NLS-1$
    public static final String ELEMENT_DATASET_PDS_BLKSIZE = "blksize"; //$NON-NLS-1$

    /** The label in front of a macro, and a positional (keyword-less) macro parameter. */
    public static final String MACRONAME = "(name)"; //$NON-NLS-1$
    public static final String NAMELESS_PARAM = "(nameless)"; //$NON-NLS-1$

    /** Macro keywords, as field names of a ServerResult. */
    public static final String PARAM_AC = "AC"; //$NON-NLS-1$
    public static final String PARAM_ALCSYSLB = "ALCSYSLB"; //$NON-NLS-1$
    public static final String PARAM_ALLCDEL = "ALLCDEL"; //$NON-NLS-1$
    public static final String PARAM_ALTC_OPTION = "ALTC"; //$NON-NLS-1$
    public static final String PARAM_ARCH = "ARCH"; //$NON-NLS-1$
    public static final String PARAM_BACKUP = "BACKUP"; //$NON-NLS-1$
    public static final String PARAM_BKGRP = "BKGRP"; //$NON-NLS-1$
    public static final String PARAM_BLKSIZE = "BLKSIZE"; //$NON-NLS-1$
    public static final String PARAM_BUFSIZE = "BUFSIZE"; //$NON-NLS-1$
    public static final String PARAM_CALLMETH = "CALLMETH"; //$NON-NLS-1$
    public static final String PARAM_CALLNAM = "CALLNAM"; //$NON-NLS-1$
    public static final String PARAM_CANEDIT = "CANEDIT"; //$NON-NLS-1$
    public static final String PARAM_CHKSYSLB = "CHKSYSLB"; //$NON-NLS-1$
    public static final String PARAM_COMPILE = "COMPILE"; //$NON-NLS-1$
    public static final String PARAM_COMPOOL = "COMPOOL"; //$NON-NLS-1$
    public static final String PARAM_DDNAME = "DDNAME"; //$NON-NLS-1$
    public static final String PARAM_DEPPRCS = "DEPPRCS"; //$NON-NLS-1$
    public static final String PARAM_DFLTCRF = "DFLTCRF"; //$NON-NLS-1$
    public static final String PARAM_DFLTMEM = "DFLTMEM"; //$NON-NLS-1$
    public static final String PARAM_DFLTSRF = "DFLTSRF"; //$NON-NLS-1$
    public static final String PARAM_DFLTTYP = "DFLTTYP"; //$NON-NLS-1$
    public static final String PARAM_DIRBLOCKS = "DIRBLKS"; //$NON-NLS-1$
    public static final String PARAM_DISP = "DISP"; //$NON-NLS-1$
    public static final String PARAM_DSNAME = "DSNAME"; //$NON-NLS-1$
    public static final String PARAM_DSNTYPE = "DSNTYPE"; //$NON-NLS-1$
    public static final String PARAM_ENCODE = "ENCODE"; //$NON-NLS-1$
    public static final String PARAM_EXTEND = "EXTEND"; //$NON-NLS-1$
    public static final String PARAM_FILEDAT = "FILEDAT"; //$NON-NLS-1$
    public static final String PARAM_FLMTRNSL_OPTIONS = "FLMTRNSL.OPTIONS"; //$NON-NLS-1$
    public static final String PARAM_FLMTRNSL_VERSION = "FLMTRNSL.VERSION"; //$NON-NLS-1$
    public static final String PARAM_FUNCTN = "FUNCTN"; //$NON-NLS-1$
    public static final String PARAM_GOODRC = "GOODRC"; //$NON-NLS-1$
    public static final String PARAM_INCLS = "INCLS"; //$NON-NLS-1$
    public static final String PARAM_IOTYPE = "IOTYPE"; //$NON-NLS-1$
    public static final String PARAM_ISAPACK = "ISAPACK"; //$NON-NLS-1$
    public static final String PARAM_KEY = "KEY"; //$NON-NLS-1$
    public static final String PARAM_KEYREF = "KEYREF"; //$NON-NLS-1$
    public static final String PARAM_LANG = "LANG"; //$NON-NLS-1$
    public static final String PARAM_LRECL = "LRECL"; //$NON-NLS-1$
    public static final String PARAM_MBRLMT = "MBRLMT"; //$NON-NLS-1$
    public static final String PARAM_MBRRC = "MBRRC"; //$NON-NLS-1$
    public static final String PARAM_MEMBER = "MEMBER"; //$NON-NLS-1$
    public static final String PARAM_NOSAVRC = "NOSAVRC"; //$NON-NLS-1$
    public static final String PARAM_NOSVEXT = "NOSVEXT"; //$NON-NLS-1$
    public static final String PARAM_OPTFLAG = "OPTFLAG"; //$NON-NLS-1$
    public static final String PARAM_OPTIONS = "OPTIONS"; //$NON-NLS-1$
    public static final String PARAM_PACKFILE = "PACKFILE"; //$NON-NLS-1$
    public static final String PARAM_PARMKWD = "PARMKWD"; //$NON-NLS-1$
    public static final String PARAM_PATHDSP = "PATHDSP"; //$NON-NLS-1$
    public static final String PARAM_PATHMDE = "PATHMDE"; //$NON-NLS-1$
    public static final String PARAM_PATHOPT = "PATHOPT"; //$NON-NLS-1$
    public static final String PARAM_PDSDATA = "PDSDATA"; //$NON-NLS-1$
    public static final String PARAM_PORDER = "PORDER"; //$NON-NLS-1$
    public static final String PARAM_PRINT = "PRINT"; //$NON-NLS-1$
    public static final String PARAM_PROMOTE = "PROMOTE"; //$NON-NLS-1$
    public static final String PARAM_RECFM = "RECFM"; //$NON-NLS-1$
    public static final String PARAM_RECNUM = "RECNUM"; //$NON-NLS-1$
    public static final String PARAM_REUSE_DAYS = "REUSEDAYS"; //$NON-NLS-1$
    public static final String PARAM_SCOPE = "SCOPE"; //$NON-NLS-1$
    public static final String PARAM_SEQNUM = "SEQNUM"; //$NON-NLS-1$
    public static final String PARAM_TASKLIB = "TASKLIB"; //$NON-NLS-1$
    public static final String PARAM_VERCOUNT = "VERCOUNT"; //$NON-NLS-1$
    public static final String PARAM_VERPDS = "VERPDS"; //$NON-NLS-1$
    public static final String PARAM_VERSION = "VERSION"; //$NON-NLS-1$
    public static final String PARAM_VOL = "VOL"; //$NON-NLS-1$

    /**
     * The user exits of FLMCNTRL by exit keyword. Each value holds the keywords of the exit
     * module, its load data set, its call method and its options, then the title shown in the
     * user exit table.
     */
    public static final Map exitIdsMap = new LinkedHashMap();

    /** Exit keyword by table title, and by the name of the breeze module that serves the exit. */
    public static final Map searchMap = new LinkedHashMap();

    static {
        addExit("CCVFY", "Change code verification", null); //$NON-NLS-1$ //$NON-NLS-2$
        addExit("BLDEXT1", "Build notification", "BLDNTF"); //$NON-NLS-1$ //$NON-NLS-2$ //$NON-NLS-3$
        addExit("PRMEXT1", "Promote verification", "PRMVFY"); //$NON-NLS-1$ //$NON-NLS-2$ //$NON-NLS-3$
        addExit("PRMEXT2", "Promote copy", "PRMCOPY"); //$NON-NLS-1$ //$NON-NLS-2$ //$NON-NLS-3$
        addExit("PRMEXT3", "Promote purge", "PRMPURGE"); //$NON-NLS-1$ //$NON-NLS-2$ //$NON-NLS-3$
        addExit("DELEXT1", "Delete initial", null); //$NON-NLS-1$ //$NON-NLS-2$
        addExit("DELEXT2", "Delete verification", null); //$NON-NLS-1$ //$NON-NLS-2$
        addExit("DELEXT3", "Delete notification", null); //$NON-NLS-1$ //$NON-NLS-2$
        addExit("SAVEXT1", "Save notification", null); //$NON-NLS-1$ //$NON-NLS-2$
    }

    private static void addExit(String id, String title, String breezeModule) {
        exitIdsMap.put(id, new String[] { id, id + "DS", id + "CM", id + "OP", title }); //$NON-NLS-1$ //$NON-NLS-2$ //$NON-NLS-3$
        searchMap.put(title, id);
        if (breezeModule != null) {
            searchMap.put(breezeModule, id);
        }
    }

    private static final String[] NO_STRINGS = new String[0];

    /** True when both are null or equal. */
    public static boolean areObjectsEqual(Object a, Object b) {
        return (a == null) ? b == null : a.equals(b);
    }

    /** The items joined by commas; asList(String) splits the text back. */
    public static String asCommaSeparatedString(Collection items) {
        return join(items, ","); //$NON-NLS-1$
    }

    /** The items joined by line ends. */
    public static String asNewLineSeparatedString(Collection items) {
        return join(items, "\n"); //$NON-NLS-1$
    }

    private static String join(Collection items, String separator) {
        StringBuilder sb = new StringBuilder();
        if (items != null) {
            for (Iterator it = items.iterator(); it.hasNext();) {
                sb.append(asNonNullString(it.next()));
                if (it.hasNext()) {
                    sb.append(separator);
                }
            }
        }
        return sb.toString();
    }

    /**
     * Comma separated text as a list; empty items stay (",C,U" gives "", "C", "U"), but null or
     * empty text gives an empty list.
     */
    public static List<String> asList(String commaSeparated) {
        if (commaSeparated == null || commaSeparated.length() == 0) {
            return new ArrayList<String>();
        }
        return new ArrayList<String>(Arrays.asList(commaSeparated.split(",", -1))); //$NON-NLS-1$
    }

    /** A new modifiable list of the items; null gives an empty list. */
    public static <T> List<T> asList(T[] items) {
        return (items == null) ? new ArrayList<T>() : new ArrayList<T>(Arrays.asList(items));
    }

    /** A new modifiable list of the items; null gives an empty list. */
    public static <T> List<T> asList(Collection<T> items) {
        return (items == null) ? new ArrayList<T>() : new ArrayList<T>(items);
    }

    public static String asNonNullString(Object o) {
        return (o == null) ? "" : o.toString(); //$NON-NLS-1$
    }

    public static String asNonNullString(String s, String whenNull) {
        return (s == null) ? whenNull : s;
    }

    /**
     * A name filter as a regular expression: '*' stands for any text, '%' and '?' for one
     * character, everything else for itself. An empty filter matches every name.
     */
    public static String asRegexp(String filter) {
        if (filter == null || filter.trim().length() == 0) {
            return ".*"; //$NON-NLS-1$
        }
        StringBuilder sb = new StringBuilder();
        StringBuilder literal = new StringBuilder();
        String text = filter.trim();
        for (int i = 0; i < text.length(); i++) {
            char c = text.charAt(i);
            if (c == '*' || c == '%' || c == '?') {
                if (literal.length() > 0) {
                    sb.append(Pattern.quote(literal.toString()));
                    literal.setLength(0);
                }
                sb.append(c == '*' ? ".*" : "."); //$NON-NLS-1$ //$NON-NLS-2$
            } else {
                literal.append(c);
            }
        }
        if (literal.length() > 0) {
            sb.append(Pattern.quote(literal.toString()));
        }
        return sb.toString();
    }

    /** The items as texts, in their order; null gives an empty array. */
    public static String[] asStringArray(Collection items) {
        if (items == null) {
            return NO_STRINGS;
        }
        String[] result = new String[items.size()];
        int i = 0;
        for (Iterator it = items.iterator(); it.hasNext(); i++) {
            Object item = it.next();
            result[i] = (item == null) ? null : item.toString();
        }
        return result;
    }

    public static void assert0(boolean condition, String message) {
        if (!condition) {
            throw new IllegalStateException(message);
        }
    }

    public static String booleanToYesNo(boolean value) {
        return value ? "YES" : "NO"; //$NON-NLS-1$ //$NON-NLS-2$
    }

    /** A deep copy, made by writing the object through the binary driver and reading it back. */
    public static Object clone(IAUZMultiExternalizable object) {
        if (object == null) {
            return null;
        }
        try {
            ByteArrayOutputStream bytes = new ByteArrayOutputStream();
            AUZOutputBinaryDriver output = new AUZOutputBinaryDriver(bytes);
            output.writeObject(null, object);
            output.flush();
            return new AUZInputBinaryDriver(new ByteArrayInputStream(bytes.toByteArray())).readObject(null);
        } catch (IOException e) {
            throw new IllegalStateException("Cannot copy " + object.getClass().getName() + ": " + e.getMessage(), e); //$NON-NLS-1$ //$NON-NLS-2$
        }
    }

    /** The names (getName()) of the objects, in their order. */
    public static List collectNames(List objects) {
        List names = new ArrayList();
        if (objects != null) {
            for (Iterator it = objects.iterator(); it.hasNext();) {
                Object o = it.next();
                try {
                    names.add(o.getClass().getMethod("getName").invoke(o)); //$NON-NLS-1$
                } catch (Exception e) {
                    throw new IllegalArgumentException("No name in " + o, e); //$NON-NLS-1$
                }
            }
        }
        return names;
    }

    /** "A.B.C(MEM)" gives "A.B.C"; a name without member is returned trimmed. */
    public static String extractDatasetName(String dsn) {
        if (dsn == null) {
            return null;
        }
        String text = dsn.trim();
        int open = text.indexOf('(');
        return (open < 0) ? text : text.substring(0, open).trim();
    }

    /** "A.B.C(MEM)" gives "MEM"; null when the name has no member. */
    public static String extractMemberName(String dsn) {
        if (dsn == null) {
            return null;
        }
        int open = dsn.indexOf('(');
        if (open < 0) {
            return null;
        }
        int close = dsn.indexOf(')', open);
        String member = dsn.substring(open + 1, (close < 0) ? dsn.length() : close).trim();
        return (member.length() == 0) ? null : member;
    }

    /** "A.B.C" and "MEM" give "A.B.C(MEM)"; without member the data set name alone. */
    public static String getDsn(String dataset, String member) {
        if (member == null || member.trim().length() == 0) {
            return dataset;
        }
        return dataset + '(' + member.trim() + ')';
    }

    /** Text typed in a multi-line field as one macro value: each line end becomes a blank. */
    public static String fixString(String text, String lineDelimiter) {
        if (text == null) {
            return null;
        }
        String result = text;
        if (lineDelimiter != null && lineDelimiter.length() > 0) {
            result = result.replace(lineDelimiter, " "); //$NON-NLS-1$
        }
        return result.replace('\r', ' ').replace('\n', ' ');
    }

    /** False for null. */
    public static boolean getBooleanValue(Boolean value) {
        return value != null && value.booleanValue();
    }

    /** Parses XML text, such as a PDML document. */
    public static Document getDocument(Reader reader) throws IOException {
        try {
            return DocumentBuilderFactory.newInstance().newDocumentBuilder().parse(new InputSource(reader));
        } catch (IOException e) {
            throw e;
        } catch (Exception e) {
            throw new IOException("Cannot read the document: " + e.getMessage(), e); //$NON-NLS-1$
        }
    }

    /** Writes a document as XML text, indented when asked. */
    public static void writeDocument(Document document, Writer writer, boolean indent) throws IOException {
        try {
            Transformer transformer = TransformerFactory.newInstance().newTransformer();
            transformer.setOutputProperty(OutputKeys.ENCODING, "UTF-8"); //$NON-NLS-1$
            if (indent) {
                transformer.setOutputProperty(OutputKeys.INDENT, "yes"); //$NON-NLS-1$
                transformer.setOutputProperty("{http://xml.apache.org/xslt}indent-amount", "2"); //$NON-NLS-1$ //$NON-NLS-2$
            }
            transformer.transform(new DOMSource(document), new StreamResult(writer));
            writer.flush();
        } catch (IOException e) {
            throw e;
        } catch (Exception e) {
            throw new IOException("Cannot write the document: " + e.getMessage(), e); //$NON-NLS-1$
        }
    }

    /** The keys of the map as texts, in the map's order. */
    public static String[] getKeyStrings(Map map) {
        return (map == null) ? NO_STRINGS : asStringArray(map.keySet());
    }

    /** The keys of the map as texts, sorted. */
    public static String[] getKeysSorted(Map map) {
        return getStringValuesSorted((map == null) ? null : map.keySet());
    }

    /** The items as texts, in their order. */
    public static String[] getStringValues(Collection items) {
        return asStringArray(items);
    }

    /** The items as texts, sorted. */
    public static String[] getStringValuesSorted(Collection items) {
        String[] result = asStringArray(items);
        Arrays.sort(result, new java.util.Comparator<String>() {
            public int compare(String a, String b) {
                return asNonNullString(a).compareTo(asNonNullString(b));
            }
        });
        return result;
    }

    /** A date as yyyy/MM/dd. */
    public static boolean isValidDate(String text) {
        return matchesFormat(text, "yyyy/MM/dd"); //$NON-NLS-1$
    }

    /** A time as HH:mm:ss. */
    public static boolean isValidTime(String text) {
        return matchesFormat(text, "HH:mm:ss"); //$NON-NLS-1$
    }

    private static boolean matchesFormat(String text, String pattern) {
        if (text == null || text.length() != pattern.length()) {
            return false;
        }
        SimpleDateFormat format = new SimpleDateFormat(pattern);
        format.setLenient(false);
        ParsePosition position = new ParsePosition(0);
        return format.parse(text, position) != null && position.getIndex() == text.length();
    }

    /** The number in the text, or null when it holds none. */
    public static Integer toIntValue(String text) {
        try {
            return (text == null) ? null : Integer.valueOf(text.trim());
        } catch (NumberFormatException e) {
            return null;
        }
    }

    /**
     * Splits at each delimiter; empty items between delimiters and at the start stay, empty items
     * at the end are dropped. Null gives an empty array.
     */
    public static String[] tokenize(String text, String delimiter) {
        if (text == null) {
            return NO_STRINGS;
        }
        return text.split(Pattern.quote(delimiter));
    }

    /** Splits at each delimiter and keeps the non-empty items, trimmed. */
    public static String[] tokenizeNonStrict(String text, String delimiter) {
        List<String> result = new ArrayList<String>();
        String[] parts = tokenize(text, delimiter);
        for (int i = 0; i < parts.length; i++) {
            String part = parts[i].trim();
            if (part.length() > 0) {
                result.add(part);
            }
        }
        return result.toArray(new String[result.size()]);
    }

    /**
     * Choices of a yes-or-no RACF option. NO comes first: an editor shows an unset option as the
     * first choice, and an option nobody set is off.
     */
    public static class BooleanChoices {

        private static final String[] CHOICES = { "NO", "YES" }; //$NON-NLS-1$ //$NON-NLS-2$

        public static String[] getChoices() {
            return CHOICES.clone();
        }
    }

    /**
     * Comments of a project definition: the CommentContainer lines standing in the list of a
     * project's objects in front of the object they describe.
     */
    public static class CommentsUtil {

        private static final char COMMENT_MARK = '*';

        /** The comment lines right in front of the object. */
        public static List getComments(List objects, Object object) {
            int index = indexOf(objects, object);
            int first = firstCommentIndex(objects, index);
            return new ArrayList(objects.subList(first, index));
        }

        /** Replaces the comment lines right in front of the object by the given ones. */
        public static void setComments(List objects, Object object, List comments) {
            int index = indexOf(objects, object);
            int first = firstCommentIndex(objects, index);
            objects.subList(first, index).clear();
            if (comments != null) {
                objects.addAll(first, comments);
            }
        }

        /** The text of the comment lines, one line each, without the comment mark. */
        public static String asCommentString(List comments) {
            StringBuilder sb = new StringBuilder();
            if (comments != null) {
                for (Iterator it = comments.iterator(); it.hasNext();) {
                    String line = asNonNullString(((CommentContainer) it.next()).getText());
                    sb.append((line.length() > 0 && line.charAt(0) == COMMENT_MARK) ? line.substring(1) : line);
                    if (it.hasNext()) {
                        sb.append('\n');
                    }
                }
            }
            return sb.toString();
        }

        /** Each line of the text as a comment line; a line end at the end starts no further line. */
        public static List asCommentContainersList(String text) {
            List comments = new ArrayList();
            if (text != null) {
                String[] lines = text.replace("\r", "").split("\n", -1); //$NON-NLS-1$ //$NON-NLS-2$ //$NON-NLS-3$
                // When the text ends with a line end, the empty last piece is not a line.
                int count = (lines[lines.length - 1].length() == 0) ? lines.length - 1 : lines.length;
                for (int i = 0; i < count; i++) {
                    comments.add(new CommentContainer(COMMENT_MARK + lines[i]));
                }
            }
            return comments;
        }

        private static int indexOf(List objects, Object object) {
            for (int i = 0; i < objects.size(); i++) {
                if (objects.get(i) == object) {
                    return i;
                }
            }
            throw new IllegalArgumentException("Object is not in the project: " + object); //$NON-NLS-1$
        }

        private static int firstCommentIndex(List objects, int index) {
            int first = index;
            while (first > 0 && objects.get(first - 1) instanceof CommentContainer) {
                first--;
            }
            return first;
        }
    }
}
