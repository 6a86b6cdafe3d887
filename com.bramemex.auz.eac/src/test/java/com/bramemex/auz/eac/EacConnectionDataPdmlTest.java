/*
 * Checks that EAC connection data survives a round trip through PDML text. The test builds data
 * with one rule file holding one profile filter, plus one RACF filter and one project filter. It
 * writes that data as an object list, serialises the document to a string, parses it back and
 * compares the connection name and every list.
 */
package com.bramemex.auz.eac;

import static org.junit.jupiter.api.Assertions.assertArrayEquals;
import static org.junit.jupiter.api.Assertions.assertEquals;

import com.bramemex.auz.core.comm.drivers.AUZInputPdmlDriver;
import com.bramemex.auz.core.comm.drivers.AUZOutputPdmlDriver;
import com.bramemex.auz.core.utils.ParserUtil;

import java.io.StringReader;
import java.io.StringWriter;
import java.util.Arrays;
import java.util.List;

import org.junit.jupiter.api.Test;

/**
 * The connection data goes through the same PDML steps as EacPlugin.saveConnectionData and
 * loadConnectionData.
 */
class EacConnectionDataPdmlTest {

	@Test
	void connectionDataSurvivesItsPdmlText() throws Exception {
		// The plug-in class registers the wire names when it loads.
		Class.forName(EacPlugin.class.getName());
		EacConnectionData data = new EacConnectionData();
		data.createEacRuleFileData("RULES1").addEacProfileFilter("SYS1.**");
		data.addRacfFilter("SCLM.*");
		data.addRacfProjectFilter("PROJ1");

		AUZOutputPdmlDriver output = new AUZOutputPdmlDriver();
		// The data is wrapped with its connection name in the same entry type that is read back
		// below.
		output.writeObjectList("entries", Arrays.asList(new EacPlugin.ConnectionDataEntry("zos1", data)));
		output.flush();
		StringWriter writer = new StringWriter();
		// The test goes through real text, not just the in-memory document, so it also proves the
		// written text parses again.
		ParserUtil.writeDocument(output.getDocument(), writer, true);
		List entries = new AUZInputPdmlDriver(ParserUtil.getDocument(new StringReader(writer.toString())))
			.readObjectList("entries");

		// Only the first entry is checked, because the list holds the single entry written above.
		EacPlugin.ConnectionDataEntry entry = (EacPlugin.ConnectionDataEntry) entries.get(0);
		assertEquals("zos1", entry.connectionName);
		assertArrayEquals(new String[] { "RULES1" }, entry.data.getRuleFileNames());
		assertArrayEquals(new String[] { "SYS1.**" }, entry.data.getRuleFileData("RULES1").getEacProfileFilterNames());
		assertArrayEquals(new String[] { "SCLM.*" }, entry.data.getRacfFilters());
		assertArrayEquals(new String[] { "PROJ1" }, entry.data.getRacfProjectsFilters());
	}
}
