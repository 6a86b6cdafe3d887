/*
 * Turns values into a tagged byte stream that AUZInputBinaryDriver reads back in the same order.
 * write picks a tag from the runtime type of each value. An object is written by calling its own
 * writeExternal with this same driver, so its fields land inline between its OBJECT tag and its
 * END tag.
 */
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
public class AUZOutputBinaryDriver extends AbstractValueDriver {

	/**
	 * AUZInputBinaryDriver switches on these tag values, so changing one makes bytes written
	 * earlier unreadable.
	 */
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
		// An AUZOutputStream that is passed in is used as it is, not wrapped again.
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

	protected void write(ParsedKey key, Object value) throws IOException {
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
			// END lets the reader skip the fields of this object that its readExternal did not
			// read.
			output.writeByte(END);
		} else if (value instanceof List) {
			List list = (List) value;
			output.writeByte(LIST);
			output.writeInt(list.size());
			for (Iterator it = list.iterator(); it.hasNext();) {
				// Items reuse the list's key and get their own tags. For example, ["a", null]
				// becomes LIST, 2, STRING "a", NULL.
				write(key, it.next());
			}
		} else {
			// Any other type, such as Long, fails here before a tag is written for it.
			throw new IOException("Cannot write " + value.getClass().getName()); //$NON-NLS-1$
		}
	}
}
