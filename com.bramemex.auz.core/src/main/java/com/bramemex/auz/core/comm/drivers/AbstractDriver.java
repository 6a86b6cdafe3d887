/*
 * Gives every driver one keyed entry point per value type, each a thin wrapper that turns the
 * string key into a ParsedKey and hands it to the protected typed method of the same name. The
 * nine reads share forRead and the nine writes share forWrite, so key parsing, the skip test and
 * the per-key preparation happen in one place for all types. A subclass supplies keyFits, the two
 * before hooks and the eighteen typed methods, and the public methods keep no state of their own.
 */
package com.bramemex.auz.core.comm.drivers;

import com.bramemex.auz.core.comm.IAUZMultiExternalizable;

import java.io.IOException;
import java.util.List;

/**
 * Base of every driver. The public keyed methods parse the key, skip it when keyFits says so (a
 * skipped read returns null), call beforeReadParam or beforeWriteParam and then the typed method
 * a subclass implements.
 */
public abstract class AbstractDriver implements IAUZInputDataDriver, IAUZOutputDataDriver {

	/**
	 * A null result here means either a skipped key or a stored null, and the caller cannot tell
	 * the two apart; every keyed read below behaves the same way.
	 */
	public String readString(String key) throws IOException {
		ParsedKey parsedKey = forRead(key);
		return (parsedKey == null) ? null : readString(parsedKey);
	}

	/**
	 * When the key is skipped, the value is dropped without an error, so the writer gets no sign
	 * that nothing was written; every keyed write below works the same way.
	 */
	public void writeString(String key, String value) throws IOException {
		ParsedKey parsedKey = forWrite(key);
		if (parsedKey != null) {
			writeString(parsedKey, value);
		}
	}

	public Boolean readBoolean(String key) throws IOException {
		ParsedKey parsedKey = forRead(key);
		return (parsedKey == null) ? null : readBoolean(parsedKey);
	}

	public void writeBoolean(String key, Boolean value) throws IOException {
		ParsedKey parsedKey = forWrite(key);
		if (parsedKey != null) {
			writeBoolean(parsedKey, value);
		}
	}

	public Integer readInteger(String key) throws IOException {
		ParsedKey parsedKey = forRead(key);
		return (parsedKey == null) ? null : readInteger(parsedKey);
	}

	public void writeInteger(String key, Integer value) throws IOException {
		ParsedKey parsedKey = forWrite(key);
		if (parsedKey != null) {
			writeInteger(parsedKey, value);
		}
	}

	public byte[] readByteArray(String key) throws IOException {
		ParsedKey parsedKey = forRead(key);
		return (parsedKey == null) ? null : readByteArray(parsedKey);
	}

	public void writeByteArray(String key, byte[] value) throws IOException {
		ParsedKey parsedKey = forWrite(key);
		if (parsedKey != null) {
			writeByteArray(parsedKey, value);
		}
	}

	public IAUZMultiExternalizable readObject(String key) throws IOException {
		ParsedKey parsedKey = forRead(key);
		return (parsedKey == null) ? null : readObject(parsedKey);
	}

	public void writeObject(String key, IAUZMultiExternalizable value) throws IOException {
		ParsedKey parsedKey = forWrite(key);
		if (parsedKey != null) {
			writeObject(parsedKey, value);
		}
	}

	/**
	 * The four list reads differ only in which protected method they call. The element type of the
	 * returned raw List is whatever that method produced.
	 */
	public List readObjectList(String key) throws IOException {
		ParsedKey parsedKey = forRead(key);
		return (parsedKey == null) ? null : readObjectList(parsedKey);
	}

	public void writeObjectList(String key, List value) throws IOException {
		ParsedKey parsedKey = forWrite(key);
		if (parsedKey != null) {
			writeObjectList(parsedKey, value);
		}
	}

	public List readStringsList(String key) throws IOException {
		ParsedKey parsedKey = forRead(key);
		return (parsedKey == null) ? null : readStringsList(parsedKey);
	}

	public void writeStringsList(String key, List value) throws IOException {
		ParsedKey parsedKey = forWrite(key);
		if (parsedKey != null) {
			writeStringsList(parsedKey, value);
		}
	}

	public List readBooleanList(String key) throws IOException {
		ParsedKey parsedKey = forRead(key);
		return (parsedKey == null) ? null : readBooleanList(parsedKey);
	}

	public void writeBooleanList(String key, List value) throws IOException {
		ParsedKey parsedKey = forWrite(key);
		if (parsedKey != null) {
			writeBooleanList(parsedKey, value);
		}
	}

	public List readIntegerList(String key) throws IOException {
		ParsedKey parsedKey = forRead(key);
		return (parsedKey == null) ? null : readIntegerList(parsedKey);
	}

	public void writeIntegerList(String key, List value) throws IOException {
		ParsedKey parsedKey = forWrite(key);
		if (parsedKey != null) {
			writeIntegerList(parsedKey, value);
		}
	}

	/** The parsed key, after beforeReadParam; null when the key is skipped. */
	private ParsedKey forRead(String key) throws IOException {
		// For example, "state@ONLINE_DATA" parses to the name "state" with the single signature
		// ONLINE_DATA, while null or a key without '@' gives an empty signature list.
		ParsedKey parsedKey = ParsedKey.parseKey(key);
		// The skip test runs before beforeReadParam, so the hook only ever sees keys that will
		// actually be read.
		if (!keyFits(parsedKey)) {
			return null;
		}
		beforeReadParam(parsedKey);
		return parsedKey;
	}

	/** The parsed key, after beforeWriteParam; null when the key is skipped. */
	private ParsedKey forWrite(String key) throws IOException {
		// The steps are the same as in forRead, but the hook called is beforeWriteParam, so a
		// subclass can prepare reads and writes differently.
		ParsedKey parsedKey = ParsedKey.parseKey(key);
		if (!keyFits(parsedKey)) {
			return null;
		}
		beforeWriteParam(parsedKey);
		return parsedKey;
	}

	/**
	 * Decides from the field name and the signatures whether the key is handled at all. Returning
	 * false makes keyed reads yield null and keyed writes do nothing.
	 */
	protected abstract boolean keyFits(ParsedKey key);

	/**
	 * Called once for each keyed read that is not skipped, after parsing and before the typed
	 * read, with the same ParsedKey that the typed read then receives.
	 */
	protected abstract void beforeReadParam(ParsedKey key) throws IOException;

	protected abstract void beforeWriteParam(ParsedKey key) throws IOException;

	/**
	 * Each typed hook receives a key that has already passed keyFits and its before hook, so
	 * implementations need not repeat those checks.
	 */
	protected abstract String readString(ParsedKey key) throws IOException;

	protected abstract void writeString(ParsedKey key, String value) throws IOException;

	protected abstract Boolean readBoolean(ParsedKey key) throws IOException;

	protected abstract void writeBoolean(ParsedKey key, Boolean value) throws IOException;

	protected abstract Integer readInteger(ParsedKey key) throws IOException;

	protected abstract void writeInteger(ParsedKey key, Integer value) throws IOException;

	protected abstract byte[] readByteArray(ParsedKey key) throws IOException;

	protected abstract void writeByteArray(ParsedKey key, byte[] value) throws IOException;

	protected abstract IAUZMultiExternalizable readObject(ParsedKey key) throws IOException;

	protected abstract void writeObject(ParsedKey key, IAUZMultiExternalizable value) throws IOException;

	protected abstract List readObjectList(ParsedKey key) throws IOException;

	protected abstract void writeObjectList(ParsedKey key, List value) throws IOException;

	protected abstract List readStringsList(ParsedKey key) throws IOException;

	protected abstract void writeStringsList(ParsedKey key, List value) throws IOException;

	protected abstract List readBooleanList(ParsedKey key) throws IOException;

	protected abstract void writeBooleanList(ParsedKey key, List value) throws IOException;

	protected abstract List readIntegerList(ParsedKey key) throws IOException;

	protected abstract void writeIntegerList(ParsedKey key, List value) throws IOException;
}
