package com.bramemex.auz.core.comm.drivers;

import com.bramemex.auz.core.comm.IAUZMultiExternalizable;

import java.io.IOException;
import java.util.List;

/**
 * Base of the binary and PDML drivers and the comparator: every key fits, and each typed read or write goes to the
 * one read or write of the driver. An input driver cannot write, an output driver cannot read.
 */
public abstract class AbstractValueDriver extends AbstractDriver {

	protected boolean keyFits(ParsedKey key) {
		return true;
	}

	protected void beforeReadParam(ParsedKey key) throws IOException {
		// Nothing to prepare.
	}

	protected void beforeWriteParam(ParsedKey key) throws IOException {
		// Nothing to prepare.
	}

	/**
	 * The next value of the key, which is of the type asked for or null.
	 */
	protected Object read(ParsedKey key, Class type) throws IOException {
		throw new IOException("Output driver cannot read"); //$NON-NLS-1$
	}

	protected void write(ParsedKey key, Object value) throws IOException {
		throw new IOException("Input driver cannot write"); //$NON-NLS-1$
	}

	protected String readString(ParsedKey key) throws IOException {
		return (String) read(key, String.class);
	}

	protected Boolean readBoolean(ParsedKey key) throws IOException {
		return (Boolean) read(key, Boolean.class);
	}

	protected Integer readInteger(ParsedKey key) throws IOException {
		return (Integer) read(key, Integer.class);
	}

	protected byte[] readByteArray(ParsedKey key) throws IOException {
		return (byte[]) read(key, byte[].class);
	}

	protected IAUZMultiExternalizable readObject(ParsedKey key) throws IOException {
		return (IAUZMultiExternalizable) read(key, IAUZMultiExternalizable.class);
	}

	protected List readObjectList(ParsedKey key) throws IOException {
		return (List) read(key, List.class);
	}

	protected List readStringsList(ParsedKey key) throws IOException {
		return (List) read(key, List.class);
	}

	protected List readBooleanList(ParsedKey key) throws IOException {
		return (List) read(key, List.class);
	}

	protected List readIntegerList(ParsedKey key) throws IOException {
		return (List) read(key, List.class);
	}

	protected void writeString(ParsedKey key, String value) throws IOException {
		write(key, value);
	}

	protected void writeBoolean(ParsedKey key, Boolean value) throws IOException {
		write(key, value);
	}

	protected void writeInteger(ParsedKey key, Integer value) throws IOException {
		write(key, value);
	}

	protected void writeByteArray(ParsedKey key, byte[] value) throws IOException {
		write(key, value);
	}

	protected void writeObject(ParsedKey key, IAUZMultiExternalizable value) throws IOException {
		write(key, value);
	}

	protected void writeObjectList(ParsedKey key, List value) throws IOException {
		write(key, value);
	}

	protected void writeStringsList(ParsedKey key, List value) throws IOException {
		write(key, value);
	}

	protected void writeBooleanList(ParsedKey key, List value) throws IOException {
		write(key, value);
	}

	protected void writeIntegerList(ParsedKey key, List value) throws IOException {
		write(key, value);
	}
}
