package com.bramemex.auz.core.comm.drivers;

import java.util.Arrays;
import java.util.Collections;
import java.util.List;

/**
 * A key split into its field name and its signatures: "name", or "name@SIG1@SIG2". A null key
 * (a value that is the whole stream, as in preferences) has a null name.
 */
public class ParsedKey {

	public static final char SIGNATURE_SEPARATOR = '@';

	private final String key;
	private final List signatures;

	private ParsedKey(String key, List signatures) {
		this.key = key;
		this.signatures = signatures;
	}

	public static ParsedKey parseKey(String text) {
		if (text == null || text.indexOf(SIGNATURE_SEPARATOR) < 0) {
			return new ParsedKey(text, Collections.EMPTY_LIST);
		}
		String[] parts = text.split(String.valueOf(SIGNATURE_SEPARATOR));
		return new ParsedKey(parts[0], Arrays.asList(parts).subList(1, parts.length));
	}

	/**
	 * The bare field name.
	 */
	public String getKey() {
		return key;
	}

	public boolean containsSignature(String signature) {
		return signatures.contains(signature);
	}

	public String toString() {
		return key;
	}
}
