package com.bramemex.auz.core.parser;

import com.bramemex.auz.core.comm.IAUZMultiExternalizable;
import com.bramemex.auz.core.comm.drivers.IAUZInputDataDriver;
import com.bramemex.auz.core.comm.drivers.IAUZOutputDataDriver;

import java.io.IOException;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * One statement of an SCLM project definition: a macro call such as FLMGROUP, a COPY statement or
 * a comment line. The operands are kept as their source text under the macro's keyword names, in
 * source order; a positional operand is kept under the key "" (the second one under "#2", and so
 * on). The label is kept apart. Each object has an id that is unique in the running program, so
 * an edited clone can replace its original by id.
 */
public abstract class AUZObject implements IAUZMultiExternalizable, Cloneable {

    /** Key of the first positional (nameless) operand. */
    public static final String NAMELESS = ""; //$NON-NLS-1$

    private static int lastId = 0;

    protected int id;
    protected String label;
    protected Map<String, String> params = new LinkedHashMap<String, String>();
    protected CopyBook parentCopybook;
    protected boolean generated;

    protected AUZObject(CopyBook parentCopybook) {
        this.parentCopybook = parentCopybook;
        this.id = nextId();
    }

    private static synchronized int nextId() {
        return ++lastId;
    }

    /** Ids read from the host must not be handed out again here. */
    private static synchronized void reserveId(int used) {
        if (used > lastId) {
            lastId = used;
        }
    }

    /**
     * The operator of the statement, e.g. "FLMGROUP".
     */
    public abstract String getMacroName();

    public int getId() {
        return id;
    }

    public String getLabel() {
        return label;
    }

    public void setLabel(String label) {
        this.label = emptyToNull(label);
    }

    /**
     * The COPY member that holds this statement, null for the main member.
     */
    public CopyBook getParentCopybook() {
        return parentCopybook;
    }

    public void setParentCopybook(CopyBook parentCopybook) {
        this.parentCopybook = parentCopybook;
    }

    public boolean isGenerated() {
        return generated;
    }

    public void setGenerated(boolean generated) {
        this.generated = generated;
    }

    // ------------------------------------------------------------------------
    // Operands

    /**
     * The source text of an operand, e.g. "(A,B)" or "'COBOL COMPILE'"; null when absent.
     */
    public String getParam(String keyword) {
        return params.get(keyword);
    }

    /**
     * Sets the source text of an operand; null or "" removes it.
     */
    public void setParam(String keyword, String sourceText) {
        if (sourceText == null || sourceText.length() == 0) {
            params.remove(keyword);
        } else {
            params.put(keyword, sourceText);
        }
    }

    /**
     * Moves an operand to another keyword, keeping its place among the operands.
     */
    protected void renameParam(String from, String to) {
        if (!params.containsKey(from)) {
            return;
        }
        Map<String, String> renamed = new LinkedHashMap<String, String>();
        for (Map.Entry<String, String> e : params.entrySet()) {
            renamed.put(e.getKey().equals(from) ? to : e.getKey(), e.getValue());
        }
        params = renamed;
    }

    /** An operand's value with quotes removed. */
    protected String getString(String keyword) {
        return unquote(params.get(keyword));
    }

    /** Sets a value, quoting it when it holds blanks, commas, quotes or parentheses. */
    protected void setString(String keyword, String value) {
        setParam(keyword, quote(value));
    }

    protected Integer getInteger(String keyword) {
        String value = getString(keyword);
        if (value == null) {
            return null;
        }
        try {
            return Integer.valueOf(value.trim());
        } catch (NumberFormatException e) {
            return null;
        }
    }

    protected void setInteger(String keyword, Object value) {
        setParam(keyword, value == null ? null : value.toString().trim());
    }

    /**
     * Y, YES (and their lower case) are true, N and NO false, anything else or absent is null.
     */
    protected Boolean getBoolean(String keyword) {
        String value = getString(keyword);
        if (value == null) {
            return null;
        }
        value = value.toUpperCase();
        if (value.equals("Y") || value.equals("YES")) { //$NON-NLS-1$ //$NON-NLS-2$
            return Boolean.TRUE;
        }
        if (value.equals("N") || value.equals("NO")) { //$NON-NLS-1$ //$NON-NLS-2$
            return Boolean.FALSE;
        }
        return null;
    }

    /** Writes Y or N, or removes the operand for null. */
    protected void setBoolean(String keyword, Boolean value) {
        setParam(keyword, value == null ? null : (value.booleanValue() ? "Y" : "N")); //$NON-NLS-1$ //$NON-NLS-2$
    }

    /** Writes YES or NO, or removes the operand for null. */
    protected void setYesNo(String keyword, Boolean value) {
        setParam(keyword, value == null ? null : (value.booleanValue() ? "YES" : "NO")); //$NON-NLS-1$ //$NON-NLS-2$
    }

    protected static boolean isTrue(Boolean value) {
        return value != null && value.booleanValue();
    }

    /**
     * The items of a list operand: "(A,B)" gives A and B, "A" gives A; empty when absent.
     */
    protected List<String> getList(String keyword) {
        return splitList(params.get(keyword));
    }

    /**
     * Writes a list operand: one item as it is, several in parentheses; an empty list removes it.
     */
    protected void setList(String keyword, List values) {
        List<String> items = new ArrayList<String>();
        if (values != null) {
            for (Iterator it = values.iterator(); it.hasNext();) {
                Object item = it.next();
                if (item != null && item.toString().trim().length() > 0) {
                    items.add(quote(item.toString().trim()));
                }
            }
        }
        if (items.equals(getList(keyword))) {
            // The operand holds these items already, in the form the source gave them.
            return;
        }
        if (items.isEmpty()) {
            setParam(keyword, null);
        } else if (items.size() == 1) {
            setParam(keyword, items.get(0));
        } else {
            setParam(keyword, "(" + join(items, ",") + ")"); //$NON-NLS-1$ //$NON-NLS-2$ //$NON-NLS-3$
        }
    }

    /** A list operand as comma separated text, e.g. "A,B"; null when absent. */
    protected String getListAsString(String keyword) {
        List<String> items = getList(keyword);
        return items.isEmpty() ? null : join(items, ","); //$NON-NLS-1$
    }

    /** Writes a comma separated text, e.g. "A,B", as a list operand. */
    protected void setListFromString(String keyword, String commaList) {
        List<String> items = new ArrayList<String>();
        if (commaList != null) {
            String[] parts = commaList.split(","); //$NON-NLS-1$
            for (int i = 0; i < parts.length; i++) {
                items.add(parts[i]);
            }
        }
        setList(keyword, items);
    }

    // ------------------------------------------------------------------------
    // Source text helpers

    static String emptyToNull(String s) {
        return (s == null || s.trim().length() == 0) ? null : s;
    }

    /**
     * 'A B' gives A B and 'IT''S' gives IT'S; other text is returned as it is.
     */
    public static String unquote(String s) {
        if (s != null && s.length() >= 2 && s.charAt(0) == '\'' && s.charAt(s.length() - 1) == '\'') {
            return s.substring(1, s.length() - 1).replace("''", "'"); //$NON-NLS-1$ //$NON-NLS-2$
        }
        return s;
    }

    /**
     * Quotes a value that cannot stand bare as an operand (blanks, quotes, unbalanced
     * parentheses, or a comma or '=' outside parentheses); null and "" give null.
     */
    public static String quote(String s) {
        if (s == null || s.length() == 0) {
            return null;
        }
        boolean plain = true;
        int depth = 0;
        for (int i = 0; i < s.length() && plain; i++) {
            char c = s.charAt(i);
            if (c == '(') {
                depth++;
            } else if (c == ')') {
                depth--;
                plain = depth >= 0;
            } else if (c == ' ' || c == '\'' || (depth == 0 && (c == ',' || c == '='))) {
                plain = false;
            }
        }
        return plain && depth == 0 ? s : "'" + s.replace("'", "''") + "'"; //$NON-NLS-1$ //$NON-NLS-2$ //$NON-NLS-3$ //$NON-NLS-4$
    }

    /**
     * Splits "(A,B,'C,D')" into A, B and C,D (quotes removed); "A" gives A; null gives none.
     */
    public static List<String> splitList(String s) {
        List<String> items = new ArrayList<String>();
        if (s == null || s.length() == 0) {
            return items;
        }
        if (s.charAt(0) == '(' && s.charAt(s.length() - 1) == ')') {
            s = s.substring(1, s.length() - 1);
        }
        for (String part : AUZObjectGenerator.splitOperands(s)) {
            if (part.length() > 0) {
                items.add(unquote(part));
            }
        }
        return items;
    }

    static String join(List<String> items, String separator) {
        StringBuilder sb = new StringBuilder();
        for (int i = 0; i < items.size(); i++) {
            if (i > 0) {
                sb.append(separator);
            }
            sb.append(items.get(i));
        }
        return sb.toString();
    }

    /**
     * The operand field: the operands in their source order, a positional one as its value and the
     * others as KEY=VALUE, comma separated.
     */
    public String getOperandsText() {
        syncParams();
        List<String> operands = new ArrayList<String>();
        for (Map.Entry<String, String> e : params.entrySet()) {
            if (isPositional(e.getKey())) {
                operands.add(e.getValue());
            } else {
                operands.add(e.getKey() + "=" + e.getValue()); //$NON-NLS-1$
            }
        }
        return join(operands, ","); //$NON-NLS-1$
    }

    /**
     * Brings the operands up to date with values kept in objects of their own (such as data
     * sets); called before the operands are written or sent.
     */
    protected void syncParams() {
    }

    static boolean isPositional(String key) {
        return key.length() == 0 || key.charAt(0) == '#';
    }

    /**
     * The statement as assembler source lines, with continuation in column 72.
     */
    public String toSource() {
        return AUZObjectGenerator.formatStatement(label, getMacroName(), getOperandsText());
    }

    public String toString() {
        return toSource();
    }

    // ------------------------------------------------------------------------
    // Copy and transfer

    /**
     * A copy with the same id; the operands are copied, so editing the copy leaves this unchanged.
     */
    public Object clone() {
        try {
            AUZObject copy = (AUZObject) super.clone();
            copy.params = new LinkedHashMap<String, String>(params);
            return copy;
        } catch (CloneNotSupportedException e) {
            throw new IllegalStateException(e);
        }
    }

    /**
     * A copy with a new id, to be added beside this object.
     */
    public AUZObject cloneWithNewId() {
        AUZObject copy = (AUZObject) clone();
        copy.id = nextId();
        return copy;
    }

    public void readExternal(IAUZInputDataDriver input) throws IOException {
        Integer readId = input.readInteger("id"); //$NON-NLS-1$
        if (readId != null) {
            id = readId.intValue();
            reserveId(id);
        }
        label = input.readString("label"); //$NON-NLS-1$
        params = new LinkedHashMap<String, String>();
        List keys = input.readStringsList("keywords"); //$NON-NLS-1$
        List values = input.readStringsList("values"); //$NON-NLS-1$
        if (keys != null && values != null) {
            for (int i = 0; i < keys.size() && i < values.size(); i++) {
                params.put((String) keys.get(i), (String) values.get(i));
            }
        }
        parentCopybook = (CopyBook) input.readObject("parentCopybook"); //$NON-NLS-1$
        generated = Boolean.TRUE.equals(input.readBoolean("generated")); //$NON-NLS-1$
    }

    public void writeExternal(IAUZOutputDataDriver output) throws IOException {
        syncParams();
        output.writeInteger("id", Integer.valueOf(id)); //$NON-NLS-1$
        output.writeString("label", label); //$NON-NLS-1$
        output.writeStringsList("keywords", new ArrayList<String>(params.keySet())); //$NON-NLS-1$
        output.writeStringsList("values", new ArrayList<String>(params.values())); //$NON-NLS-1$
        output.writeObject("parentCopybook", parentCopybook); //$NON-NLS-1$
        output.writeBoolean("generated", Boolean.valueOf(generated)); //$NON-NLS-1$
    }
}
