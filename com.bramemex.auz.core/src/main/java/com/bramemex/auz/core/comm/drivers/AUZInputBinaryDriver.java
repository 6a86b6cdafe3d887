package com.bramemex.auz.core.comm.drivers;

import com.bramemex.auz.core.comm.AUZInputStream;
import com.bramemex.auz.core.comm.CommDescriptors;
import com.bramemex.auz.core.comm.IAUZMultiExternalizable;

import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.List;

/**
 * Reads what AUZOutputBinaryDriver wrote, in the same order; keys are ignored. A value of another
 * type than the one asked for throws an IOException. Fields an object wrote but did not read
 * back are skipped at its END tag.
 */
public class AUZInputBinaryDriver extends AbstractValueDriver {

	private final AUZInputStream input;

	public AUZInputBinaryDriver(InputStream input) {
		this.input = (input instanceof AUZInputStream) ? (AUZInputStream) input : new AUZInputStream(input);
	}

	public void flush() throws IOException {
		// Nothing buffered.
	}

	public void close() throws IOException {
		input.close();
	}

	protected Object read(ParsedKey key, Class type) throws IOException {
		Object value = readValue(input.readByte());
		if (value != null && !type.isInstance(value)) {
			throw new IOException("Expected " + type.getName() + " for " + key + ", found " //$NON-NLS-1$ //$NON-NLS-2$ //$NON-NLS-3$
				+ value.getClass().getName());
		}
		return value;
	}

	private Object readValue(int tag) throws IOException {
		switch (tag) {
		case AUZOutputBinaryDriver.NULL:
			return null;
		case AUZOutputBinaryDriver.STRING:
			return input.readString();
		case AUZOutputBinaryDriver.BOOLEAN:
			return Boolean.valueOf(input.readBoolean());
		case AUZOutputBinaryDriver.INTEGER:
			return Integer.valueOf(input.readInt());
		case AUZOutputBinaryDriver.BYTES:
			return input.readByteArray();
		case AUZOutputBinaryDriver.OBJECT:
			IAUZMultiExternalizable object = CommDescriptors.newInstance(input.readString());
			object.readExternal(this);
			for (int next = input.readByte(); next != AUZOutputBinaryDriver.END; next = input.readByte()) {
				readValue(next);
			}
			return object;
		case AUZOutputBinaryDriver.LIST:
			int size = input.readInt();
			List list = new ArrayList(size);
			for (int i = 0; i < size; i++) {
				list.add(readValue(input.readByte()));
			}
			return list;
		default:
			throw new IOException("Unexpected tag " + tag); //$NON-NLS-1$
		}
	}
}
