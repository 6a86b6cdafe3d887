package com.bramemex.auz.core.comm.drivers;

import com.bramemex.auz.core.comm.IAUZMultiExternalizable;

import java.io.IOException;
import java.util.List;

/**
 * Reads the values an IAUZOutputDataDriver wrote, by key and in the same order. A key is a field
 * name, optionally followed by signatures (see ParsedKey).
 */
public interface IAUZInputDataDriver {

	String readString(String key) throws IOException;

	Boolean readBoolean(String key) throws IOException;

	Integer readInteger(String key) throws IOException;

	byte[] readByteArray(String key) throws IOException;

	IAUZMultiExternalizable readObject(String key) throws IOException;

	List readObjectList(String key) throws IOException;

	List readStringsList(String key) throws IOException;

	List readBooleanList(String key) throws IOException;

	List readIntegerList(String key) throws IOException;

	void close() throws IOException;
}
