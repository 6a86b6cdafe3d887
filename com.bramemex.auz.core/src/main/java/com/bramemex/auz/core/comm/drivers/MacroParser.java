package com.bramemex.auz.core.comm.drivers;

import java.util.StringTokenizer;

/**
 * Reads the parts of an SCLM project definition macro statement, written in assembler form:
 * an optional label starting in column 1, the operator, then the operands.
 */
public class MacroParser {

	private MacroParser() {
	}

	/**
	 * The operator of the statement's first line, such as FLMALLOC, or an empty string if there
	 * is none.
	 */
	public static String getOperatorName(String macroText) {
		if (macroText == null) {
			return ""; //$NON-NLS-1$
		}
		String line = macroText;
		int end = line.indexOf('\n');
		if (end >= 0) {
			line = line.substring(0, end);
		}
		StringTokenizer tokens = new StringTokenizer(line);
		if (line.length() > 0 && !Character.isWhitespace(line.charAt(0)) && tokens.hasMoreTokens()) {
			// The first word is a label.
			tokens.nextToken();
		}
		return tokens.hasMoreTokens() ? tokens.nextToken() : ""; //$NON-NLS-1$
	}
}
