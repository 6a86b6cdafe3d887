package com.bramemex.auz.core.comm.drivers;

import static org.junit.jupiter.api.Assertions.assertEquals;

import com.bramemex.auz.core.comm.CommDescriptors;
import com.bramemex.auz.core.comm.IAUZMultiExternalizable;
import com.bramemex.auz.core.utils.ParserUtil;

import java.io.IOException;
import java.io.StringReader;
import java.io.StringWriter;
import java.util.Arrays;
import java.util.List;

import org.junit.jupiter.api.Test;

class PdmlDriversTest {

	/**
	 * Like the connection data entries of the EAC plug-in: registered under a chosen name, with
	 * no constructor without parameters.
	 */
	static class Entry implements IAUZMultiExternalizable {
		String name;
		Entry data;
		List filters;

		Entry(String name, Entry data, List filters) {
			this.name = name;
			this.data = data;
			this.filters = filters;
		}

		public void readExternal(IAUZInputDataDriver input) throws IOException {
			name = input.readString("name");
			data = (Entry) input.readObject("data");
			filters = input.readStringsList("filters@" + KeySignatures.ONLINE_DATA);
		}

		public void writeExternal(IAUZOutputDataDriver output) throws IOException {
			output.writeString("name", name);
			output.writeObject("data", data);
			output.writeStringsList("filters@" + KeySignatures.ONLINE_DATA, filters);
		}
	}

	@Test
	void registeredObjectsSurviveIndentedPdmlText() throws IOException {
		CommDescriptors.registerMultiExternalizableClass("Plugin.Entry", Entry.class);
		AUZOutputPdmlDriver output = new AUZOutputPdmlDriver();
		output.writeObjectList("entries", Arrays.asList(new Entry("host", new Entry(" a  b ", null, Arrays.asList("", "X.**")), null)));
		output.flush();
		StringWriter text = new StringWriter();
		ParserUtil.writeDocument(output.getDocument(), text, true);

		List entries = new AUZInputPdmlDriver(ParserUtil.getDocument(new StringReader(text.toString())))
			.readObjectList("entries");

		Entry entry = (Entry) entries.get(0);
		assertEquals("host", entry.name);
		assertEquals(null, entry.filters);
		assertEquals(" a  b ", entry.data.name);
		assertEquals(Arrays.asList("", "X.**"), entry.data.filters);
	}
}
