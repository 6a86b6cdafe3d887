/*
 * Checks that an object list written by the binary driver, through a stream that encodes bytes as
 * text, reads back through the matching decoding reader. Filter is a small externalizable record
 * whose string, Boolean list and byte array go through the driver calls by key.
 */
package com.bramemex.auz.core.utils;

import static org.junit.jupiter.api.Assertions.assertArrayEquals;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNull;

import com.bramemex.auz.core.comm.IAUZMultiExternalizable;
import com.bramemex.auz.core.comm.drivers.AUZInputBinaryDriver;
import com.bramemex.auz.core.comm.drivers.AUZOutputBinaryDriver;
import com.bramemex.auz.core.comm.drivers.IAUZInputDataDriver;
import com.bramemex.auz.core.comm.drivers.IAUZOutputDataDriver;

import java.io.IOException;
import java.io.StringReader;
import java.io.StringWriter;
import java.util.Arrays;
import java.util.List;

import org.junit.jupiter.api.Test;

class TextBinaryAdaptersTest {

	/**
	 * readExternal reads the three fields in the same order writeExternal writes them, so keep the
	 * two in step when adding a field.
	 */
	static class Filter implements IAUZMultiExternalizable {
		String name;
		List flags;
		byte[] data;

		private Filter() {
		}

		Filter(String name, List flags, byte[] data) {
			this.name = name;
			this.flags = flags;
			this.data = data;
		}

		public void readExternal(IAUZInputDataDriver input) throws IOException {
			name = input.readString("name");
			flags = input.readBooleanList("flags");
			data = input.readByteArray("data");
		}

		public void writeExternal(IAUZOutputDataDriver output) throws IOException {
			output.writeString("name", name);
			output.writeBooleanList("flags", flags);
			output.writeByteArray("data", data);
		}
	}

	/**
	 * The way SclmSubsystem keeps object lists in a preference: the binary driver over Base64
	 * text, with a null key.
	 */
	@Test
	void objectListSurvivesPreferenceText() throws IOException {
		StringWriter text = new StringWriter();
		AUZOutputBinaryDriver output = new AUZOutputBinaryDriver(new TextBinaryAdapters.BinaryToTextEncodingOutputStream(text));
		// The list holds a null Boolean, the bytes 0 and -1, and a null element, so each of these
		// must come through the text form.
		output.writeObjectList(null, Arrays.asList(new Filter("SCLM.*", Arrays.asList(Boolean.TRUE, null), new byte[] { 0, -1 }), null));
		// Closing the output before reading makes sure everything written has reached the
		// StringWriter.
		output.close();

		AUZInputBinaryDriver input = new AUZInputBinaryDriver(new TextBinaryAdapters.TextToBinaryDecodingInputStream(
			new StringReader(text.toString())));
		List list = input.readObjectList(null);
		input.close();

		Filter filter = (Filter) list.get(0);
		assertEquals("SCLM.*", filter.name);
		assertEquals(Arrays.asList(Boolean.TRUE, null), filter.flags);
		assertArrayEquals(new byte[] { 0, -1 }, filter.data);
		assertNull(list.get(1));
	}
}
