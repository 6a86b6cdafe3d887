/*
 * Declares the write side of a driver: one keyed write per value type, plus flush and close to end
 * the output. AbstractDriver implements this interface together with IAUZInputDataDriver.
 */
package com.bramemex.auz.core.comm.drivers;

import com.bramemex.auz.core.comm.IAUZMultiExternalizable;

import java.io.IOException;
import java.util.List;

/**
 * Writes keyed values; null is a valid value for each of them.
 */
public interface IAUZOutputDataDriver {

	void writeString(String key, String value) throws IOException;

	void writeBoolean(String key, Boolean value) throws IOException;

	void writeInteger(String key, Integer value) throws IOException;

	void writeByteArray(String key, byte[] value) throws IOException;

	void writeObject(String key, IAUZMultiExternalizable value) throws IOException;

	/**
	 * All four list writes take a raw List. In AbstractValueDriver they all reach the same write
	 * call, so the element type is carried only by the list contents.
	 */
	void writeObjectList(String key, List value) throws IOException;

	void writeStringsList(String key, List value) throws IOException;

	void writeBooleanList(String key, List value) throws IOException;

	void writeIntegerList(String key, List value) throws IOException;

	void flush() throws IOException;

	void close() throws IOException;
}
