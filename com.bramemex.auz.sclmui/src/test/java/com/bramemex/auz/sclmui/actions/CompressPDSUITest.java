package com.bramemex.auz.sclmui.actions;

import static org.junit.jupiter.api.Assertions.assertTrue;

import com.bramemex.auz.sclmui.UI;
import com.bramemex.auz.sclmui.dialogs.CompressPDSDataSetsDialog;
import com.bramemex.auz.sclmui.rsewrappers.HostFixture;

import java.nio.file.Files;
import java.nio.file.Path;
import java.util.stream.Collectors;
import java.util.stream.Stream;

import org.eclipse.swt.widgets.Shell;
import org.junit.jupiter.api.Test;

/**
 * Compress PDS on deployed DEMO in batch without recall: the report kept under Reports
 * lists the compressed data sets and the migrated one that was left out.
 */
class CompressPDSUITest {

	@Test
	void compressesTheProjectsDataSetsAndSkipsAMigratedOne() throws Exception {
		try (HostFixture f = new HostFixture().connect()) {
			UI.menu(f.subsystem, UI.deployed(f, "DEMO"), "Compress PDS"); //$NON-NLS-1$ //$NON-NLS-2$
			Shell s = UI.waitForShell(CompressPDSDataSetsDialog.class);
			UI.check(s, "Recall migrated data sets", false); //$NON-NLS-1$
			UI.check(s, "Batch mode", true); //$NON-NLS-1$
			UI.press(s, "OK"); //$NON-NLS-1$
			HostFixture.joinJobs();
			String report;
			try (Stream<Path> reports = Files.list(f.data.resolve("auz/users/AUZUSER/reports"))) { //$NON-NLS-1$
				report = reports.filter(p -> p.getFileName().toString().contains("Compress")).map(p -> { //$NON-NLS-1$
					try {
						return new String(Files.readAllBytes(p));
					} catch (java.io.IOException e) {
						throw new java.io.UncheckedIOException(e);
					}
				}).collect(Collectors.joining());
			}
			assertTrue(report.contains("AUZ943 DEMO.INT.OBJ") && report.contains("AUZ942 DEMO.DEV1.SOURCE"), report); //$NON-NLS-1$ //$NON-NLS-2$
		}
	}
}
