package com.bramemex.auz.core.comm.drivers;

import com.bramemex.auz.core.comm.AUZOutputStream;
import com.bramemex.auz.core.comm.CommDescriptors;
import com.bramemex.auz.core.comm.IAUZMultiExternalizable;

import java.io.IOException;
import java.io.OutputStream;
import java.util.Iterator;
import java.util.List;

/**
 * Writes values in order, without their keys. Each value starts with a one-byte tag; an object
 * is its wire name, its fields and an END tag, a list its size and its tagged items.
 */
public class AUZOutputBinaryDriver extends AbstractDriver {

	static final int NULL = 0;
	static final int STRING = 1;
	static final int BOOLEAN = 2;
	static final int INTEGER = 3;
	static final int BYTES = 4;
	static final int OBJECT = 5;
	static final int LIST = 6;
	static final int END = 7;

	private final AUZOutputStream output;

	public AUZOutputBinaryDriver(OutputStream output) {
		this.output = (output instanceof AUZOutputStream) ? (AUZOutputStream) output : new AUZOutputStream(output);
	}

	public void flush() throws IOException {
		output.flush();
	}

	/**
	 * Flushes and closes the underlying stream.
	 */
	public void close() throws IOException {
		output.close();
	}

	protected boolean keyFits(ParsedKey key) {
		return true;
	}

	protected void beforeReadParam(ParsedKey key) throws IOException {
		throw new IOException("Output driver cannot read"); //$NON-NLS-1$
	}

	protected void beforeWriteParam(ParsedKey key) throws IOException {
		// Keys are not written.
	}

	private void write(Object value) throws IOException {
		if (value == null) {
			output.writeByte(NULL);
		} else if (value instanceof String) {
			output.writeByte(STRING);
			output.writeString((String) value);
		} else if (value instanceof Boolean) {
			output.writeByte(BOOLEAN);
			output.writeBoolean(((Boolean) value).booleanValue());
		} else if (value instanceof Integer) {
			output.writeByte(INTEGER);
			output.writeInt(((Integer) value).intValue());
		} else if (value instanceof byte[]) {
			output.writeByte(BYTES);
			output.writeByteArray((byte[]) value);
		} else if (value instanceof IAUZMultiExternalizable) {
			output.writeByte(OBJECT);
			output.writeString(CommDescriptors.getName(value.getClass()));
			((IAUZMultiExternalizable) value).writeExternal(this);
			output.writeByte(END);
		} else if (value instanceof List) {
			List list = (List) value;
			output.writeByte(LIST);
			output.writeInt(list.size());
			for (Iterator it = list.iterator(); it.hasNext();) {
				write(it.next());
			}
		} else {
			throw new IOException("Cannot write " + value.getClass().getName()); //$NON-NLS-1$
		}
	}

	protected String readString(ParsedKey key) throws IOException {
		return null;
	}

	protected Boolean readBoolean(ParsedKey key) throws IOException {
		return null;
	}

	protected Integer readInteger(ParsedKey key) throws IOException {
		return null;
	}

	protected byte[] readByteArray(ParsedKey key) throws IOException {
		return null;
	}

	protected IAUZMultiExternalizable readObject(ParsedKey key) throws IOException {
		return null;
	}

	protected List readObjectList(ParsedKey key) throws IOException {
		return null;
	}

	protected List readStringsList(ParsedKey key) throws IOException {
		return null;
	}

	protected List readBooleanList(ParsedKey key) throws IOException {
		return null;
	}

	protected List readIntegerList(ParsedKey key) throws IOException {
		return null;
	}

	protected void writeString(ParsedKey key, String value) throws IOException {
		write(value);
	}

	protected void writeBoolean(ParsedKey key, Boolean value) throws IOException {
		write(value);
	}

	protected void writeInteger(ParsedKey key, Integer value) throws IOException {
		write(value);
	}

	protected void writeByteArray(ParsedKey key, byte[] value) throws IOException {
		write(value);
	}

	protected void writeObject(ParsedKey key, IAUZMultiExternalizable value) throws IOException {
		write(value);
	}

	protected void writeObjectList(ParsedKey key, List value) throws IOException {
		write(value);
	}

	protected void writeStringsList(ParsedKey key, List value) throws IOException {
		write(value);
	}

	protected void writeBooleanList(ParsedKey key, List value) throws IOException {
		write(value);
	}

	protected void writeIntegerList(ParsedKey key, List value) throws IOException {
		write(value);
	}
}
