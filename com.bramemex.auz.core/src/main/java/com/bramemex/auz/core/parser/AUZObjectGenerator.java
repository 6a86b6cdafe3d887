package com.bramemex.auz.core.parser;

import com.bramemex.auz.core.utils.AUZParsingException;

import java.util.ArrayList;
import java.util.List;

/**
 * Reads assembler macro source into AUZObjects and writes them back.
 * <p>
 * Source rules: a line with '*' (or ".*") in column 1 is a comment; the label starts in column 1,
 * the operator and the operands follow, each after blanks; the operands end at the first blank
 * outside quotes (the rest of the line is a remark). A non-blank character in column 72 continues
 * the statement on the next line in column 16. Columns 73 to 80 are sequence numbers and are
 * ignored.
 */
public class AUZObjectGenerator {

    /** Last column of statement text. */
    static final int END_COLUMN = 71;
    /** Column (1-based) where continuation lines start. */
    static final int CONTINUE_COLUMN = 16;
    /** Column (1-based) of the operator when the label is shorter. */
    static final int OPERATOR_COLUMN = 10;

    /**
     * Parses the first statement of the text into its object, e.g. " COPY MEMBER" into a CopyBook
     * or "DEV FLMGROUP KEY=Y" into a Flmgroup. Operators the model has no class for give a
     * MacroStatement; a text with only comments gives its first comment line.
     */
    public static AUZObject getInstanceFromSource(String source) throws AUZParsingException {
        List<AUZObject> objects = parse(source, null);
        return objects.isEmpty() ? null : objects.get(0);
    }

    /**
     * Parses every statement of a member. The objects get the given parent copybook (null for the
     * main member). Blank lines are kept as empty comment lines, so the text can be written back.
     */
    public static List<AUZObject> parse(String source, CopyBook parent) throws AUZParsingException {
        List<AUZObject> result = new ArrayList<AUZObject>();
        if (source == null) {
            return result;
        }
        String[] lines = source.replace("\r\n", "\n").split("\n", -1); //$NON-NLS-1$ //$NON-NLS-2$ //$NON-NLS-3$
        int count = lines.length;
        // a final line break does not start another line
        if (count > 0 && lines[count - 1].length() == 0) {
            count--;
        }
        int i = 0;
        while (i < count) {
            String line = lines[i];
            if (line.startsWith("*") || line.startsWith(".*")) { //$NON-NLS-1$ //$NON-NLS-2$
                result.add(new CommentContainer(parent, line));
                i++;
                continue;
            }
            if (line.trim().length() == 0) {
                result.add(new CommentContainer(parent, "")); //$NON-NLS-1$
                i++;
                continue;
            }
            int first = i;
            StringBuilder statement = new StringBuilder(statementPart(line, 0));
            boolean inQuotes = quotesOpen(splitFields(statementPart(line, 0))[2]);
            while (isContinued(lines[i])) {
                i++;
                if (i >= count) {
                    throw new AUZParsingException("Continuation expected after line " + (first + 1)); //$NON-NLS-1$
                }
                String next = statementPart(lines[i], CONTINUE_COLUMN - 1);
                if (!inQuotes) {
                    // the continued operand field ended at a blank after a comma
                    statement = new StringBuilder(cutAtRemark(statement.toString()));
                    next = next.trim();
                }
                statement.append(next);
                inQuotes = quotesOpen(splitFields(statement.toString())[2]);
            }
            i++;
            AUZObject object = createObject(statement.toString(), parent, first + 1);
            if (object.getMacroName().equals("MACRO")) { //$NON-NLS-1$
                i = readMacroDefinition(lines, first, i, count, parent, result);
            } else {
                result.add(object);
            }
        }
        return result;
    }

    /**
     * Keeps the lines from MACRO to MEND as one UserMacroDefinition; returns the line after MEND.
     */
    private static int readMacroDefinition(String[] lines, int first, int i, int count, CopyBook parent,
            List<AUZObject> result) throws AUZParsingException {
        StringBuilder text = new StringBuilder(lines[first]).append('\n');
        String prototype = null;
        while (i < count) {
            String line = lines[i++];
            text.append(line).append('\n');
            if (line.startsWith("*") || line.startsWith(".*") || line.trim().length() == 0) { //$NON-NLS-1$ //$NON-NLS-2$
                continue;
            }
            String operator = splitFields(statementPart(line, 0))[1].toUpperCase();
            if (prototype == null) {
                prototype = operator;
            } else if (operator.equals("MEND")) { //$NON-NLS-1$
                result.add(new UserMacroDefinition(parent, text.toString(), prototype));
                return i;
            }
        }
        throw new AUZParsingException("MEND missing for the macro in line " + (first + 1)); //$NON-NLS-1$
    }

    private static boolean isContinued(String line) {
        return line.length() >= END_COLUMN + 1 && line.charAt(END_COLUMN) != ' ';
    }

    /** Columns from..71 of a line, trailing blanks kept only inside quotes. */
    private static String statementPart(String line, int from) {
        if (line.length() <= from) {
            return ""; //$NON-NLS-1$
        }
        return line.substring(from, Math.min(line.length(), END_COLUMN));
    }

    private static boolean quotesOpen(String text) {
        boolean open = false;
        for (int i = 0; i < text.length(); i++) {
            if (text.charAt(i) == '\'') {
                open = !open;
            }
        }
        return open;
    }

    /** Removes a remark: everything after the operand field of a (joined) statement text. */
    private static String cutAtRemark(String statement) {
        String[] fields = splitFields(statement);
        StringBuilder sb = new StringBuilder();
        sb.append(fields[0]).append(' ').append(fields[1]).append(' ').append(fields[2]);
        return sb.toString();
    }

    /**
     * Label, operator and operand field of a statement (the label is "" when column 1 is blank).
     */
    private static String[] splitFields(String statement) {
        int pos = 0;
        int len = statement.length();
        String label = ""; //$NON-NLS-1$
        if (len > 0 && statement.charAt(0) != ' ') {
            while (pos < len && statement.charAt(pos) != ' ') {
                pos++;
            }
            label = statement.substring(0, pos);
        }
        while (pos < len && statement.charAt(pos) == ' ') {
            pos++;
        }
        int start = pos;
        while (pos < len && statement.charAt(pos) != ' ') {
            pos++;
        }
        String operator = statement.substring(start, pos);
        while (pos < len && statement.charAt(pos) == ' ') {
            pos++;
        }
        start = pos;
        boolean quoted = false;
        while (pos < len) {
            char c = statement.charAt(pos);
            if (c == '\'') {
                quoted = !quoted;
            } else if (c == ' ' && !quoted) {
                break;
            }
            pos++;
        }
        return new String[] { label, operator, statement.substring(start, pos) };
    }

    private static AUZObject createObject(String statement, CopyBook parent, int lineNumber)
            throws AUZParsingException {
        String[] fields = splitFields(statement);
        String operator = fields[1].toUpperCase();
        if (operator.length() == 0) {
            throw new AUZParsingException("Missing operator in line " + lineNumber); //$NON-NLS-1$
        }
        AUZObject object = newObject(operator, parent);
        object.setLabel(fields[0]);
        int positional = 0;
        for (String operand : splitOperands(fields[2])) {
            if (operand.length() == 0) {
                continue;
            }
            int eq = keywordEnd(operand);
            if (eq > 0) {
                object.params.put(operand.substring(0, eq).toUpperCase(), operand.substring(eq + 1));
            } else {
                positional++;
                object.params.put(positional == 1 ? AUZObject.NAMELESS : "#" + positional, operand); //$NON-NLS-1$
            }
        }
        if (quotesOpen(fields[2])) {
            throw new AUZParsingException("Unbalanced quotes in line " + lineNumber); //$NON-NLS-1$
        }
        return object;
    }

    /** Position of '=' after a keyword name (letters and digits), or -1 for a positional operand. */
    private static int keywordEnd(String operand) {
        for (int i = 0; i < operand.length(); i++) {
            char c = operand.charAt(i);
            if (c == '=') {
                return i;
            }
            if (!Character.isLetterOrDigit(c) && c != '@' && c != '#' && c != '$' && c != '_') {
                return -1;
            }
        }
        return -1;
    }

    /**
     * The object for an operator; the label and operands are filled in by the caller.
     */
    static AUZObject newObject(String operator, CopyBook parent) {
        if (operator.equals("FLMGROUP")) { //$NON-NLS-1$
            return new Flmgroup(parent);
        } else if (operator.equals("FLMTYPE")) { //$NON-NLS-1$
            return new Flmtype(parent);
        } else if (operator.equals("FLMAGRP")) { //$NON-NLS-1$
            return new AuthGroup(parent);
        } else if (operator.equals("FLMATVER")) { //$NON-NLS-1$
            return new Flmatver(parent);
        } else if (operator.equals("FLMCNTRL")) { //$NON-NLS-1$
            return new Flmcntrl(parent);
        } else if (operator.equals("FLMALTC")) { //$NON-NLS-1$
            return new Flmaltc(parent);
        } else if (operator.equals("FLMLANGL")) { //$NON-NLS-1$
            return new Flmlangl(parent);
        } else if (operator.equals("FLMTRNSL")) { //$NON-NLS-1$
            return new Flmtrnsl(parent);
        } else if (operator.equals("FLMALLOC")) { //$NON-NLS-1$
            return new Flmalloc(parent);
        } else if (operator.equals("FLMSYSLB")) { //$NON-NLS-1$
            return new Flmsyslb(parent);
        } else if (operator.equals("FLMINCLS")) { //$NON-NLS-1$
            return new Flmincls(parent);
        } else if (operator.equals("FLMCPYLB")) { //$NON-NLS-1$
            return new Flmcpylb(parent);
        } else if (operator.equals("FLMTOPTS")) { //$NON-NLS-1$
            return new Flmtopts(parent);
        } else if (operator.equals("FLMTCOND")) { //$NON-NLS-1$
            return new Flmtcond(parent);
        } else if (operator.equals("FLMLRBLD")) { //$NON-NLS-1$
            return new Flmlrbld(parent);
        } else if (operator.equals("FLMNOPROM")) { //$NON-NLS-1$
            return new Flmnoprom(parent);
        } else if (operator.equals("FLMPROJ")) { //$NON-NLS-1$
            return new Flmproj(parent);
        } else if (operator.equals("COPY")) { //$NON-NLS-1$
            return new CopyBook(parent);
        }
        return new MacroStatement(parent, operator);
    }

    /**
     * Splits an operand field at the commas outside quotes and parentheses.
     */
    public static List<String> splitOperands(String field) {
        List<String> operands = new ArrayList<String>();
        int depth = 0;
        boolean quoted = false;
        StringBuilder current = new StringBuilder();
        for (int i = 0; i < field.length(); i++) {
            char c = field.charAt(i);
            if (c == '\'') {
                quoted = !quoted;
            } else if (!quoted && c == '(') {
                depth++;
            } else if (!quoted && c == ')') {
                depth--;
            } else if (!quoted && depth == 0 && c == ',') {
                operands.add(current.toString());
                current.setLength(0);
                continue;
            }
            current.append(c);
        }
        operands.add(current.toString());
        return operands;
    }

    /**
     * Writes a statement: the label in column 1, the operator in column 10 (or one blank after a
     * longer label), the operands after one blank. Lines longer than column 71 are broken after a
     * comma (or, inside a long quoted value, at column 71) with 'X' in column 72 and continue in
     * column 16.
     */
    public static String formatStatement(String label, String operator, String operands) {
        StringBuilder line = new StringBuilder();
        line.append(label == null ? "" : label); //$NON-NLS-1$
        pad(line, OPERATOR_COLUMN - 1);
        if (line.length() > 0 && line.charAt(line.length() - 1) != ' ') {
            line.append(' ');
        }
        line.append(operator);
        if (operands == null || operands.length() == 0) {
            return line.toString() + "\n"; //$NON-NLS-1$
        }
        line.append(' ');
        StringBuilder out = new StringBuilder();
        List<String> parts = splitOperands(operands);
        int lineStart = line.length();
        for (int p = 0; p < parts.size(); p++) {
            String piece = parts.get(p) + (p < parts.size() - 1 ? "," : ""); //$NON-NLS-1$ //$NON-NLS-2$
            if (line.length() + piece.length() > END_COLUMN && line.length() > lineStart) {
                continueLine(out, line);
                lineStart = line.length();
            }
            // a piece longer than a whole line is cut at column 71 and continued in column 16
            while (line.length() + piece.length() > END_COLUMN) {
                int room = END_COLUMN - line.length();
                line.append(piece, 0, room);
                piece = piece.substring(room);
                continueLine(out, line);
            }
            line.append(piece);
        }
        out.append(line).append('\n');
        return out.toString();
    }

    private static void continueLine(StringBuilder out, StringBuilder line) {
        pad(line, END_COLUMN);
        out.append(line).append('X').append('\n');
        line.setLength(0);
        pad(line, CONTINUE_COLUMN - 1);
    }

    private static void pad(StringBuilder sb, int length) {
        while (sb.length() < length) {
            sb.append(' ');
        }
    }

    /**
     * Writes objects as source text, one statement after the other.
     */
    public static String generate(List objects) {
        StringBuilder sb = new StringBuilder();
        for (Object o : objects) {
            sb.append(((AUZObject) o).toSource());
        }
        return sb.toString();
    }
}
