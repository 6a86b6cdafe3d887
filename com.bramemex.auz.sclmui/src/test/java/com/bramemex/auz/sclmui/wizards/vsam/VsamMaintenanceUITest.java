package com.bramemex.auz.sclmui.wizards.vsam;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.bramemex.auz.sclmui.UI;
import com.bramemex.auz.sclmui.rsewrappers.HostFixture;
import com.bramemex.auz.sclmui.utils.DetailsDialog;

import java.nio.file.Files;
import java.util.Arrays;
import java.util.stream.Stream;

import org.eclipse.swt.widgets.Button;
import org.eclipse.swt.widgets.Shell;
import org.junit.jupiter.api.Test;

/**
 * VSAM maintenance of deployed DEMO: a new task is stored, run in batch (which
 * leaves a report) and removed; a bad task name is refused and the product's task cannot be removed.
 */
class VsamMaintenanceUITest {

	@Test
	void newTaskRunsInBatchAndIsRemovedButTheProductTaskStays() throws Exception {
		try (HostFixture f = new HostFixture().connect()) {
			UI.menu(f.subsystem, UI.deployed(f, "DEMO"), "VSAM"); //$NON-NLS-1$ //$NON-NLS-2$
			Shell s = UI.waitForShell(VsamMaintenanceDialog.class);
			assertFalse(removable(s));
			UI.pressLater(s, "New"); //$NON-NLS-1$
			Shell add = UI.waitForShell(VsamCreateNewDialog.class);
			UI.setField(add, 1, "My task"); //$NON-NLS-1$
			UI.press(add, "OK"); //$NON-NLS-1$
			assertTrue(UI.texts(add).contains("Enter a task name."), UI.texts(add)); //$NON-NLS-1$
			UI.setField(add, 0, "MYTASK"); //$NON-NLS-1$
			UI.press(add, "OK"); //$NON-NLS-1$
			UI.press(UI.waitForShell(VsamEditDialog.class), "OK"); //$NON-NLS-1$
			UI.waitFor(() -> UI.rows(s, 0).size() == 2, () -> UI.rows(s, 0) + " " + UI.texts(s));
			assertEquals(Arrays.asList("*||BACKUP|Back up the accounting file", "|DEMO.DEMO.VSAMTASK|MYTASK|My task"), UI.rows(s, 0)); //$NON-NLS-1$ //$NON-NLS-2$
			UI.select(s, 0, 1);
			UI.check(s, "In batch", true); //$NON-NLS-1$
			UI.pressLater(s, "Run"); //$NON-NLS-1$
			// The new task does no REPRO: the run warns.
			String ran = UI.answer(DetailsDialog.class, "OK"); //$NON-NLS-1$
			assertTrue(ran.contains("AUZ851W MYTASK"), ran); //$NON-NLS-1$
			assertTrue(removable(s));
			UI.press(s, "Remove"); //$NON-NLS-1$
			assertEquals(1, UI.rows(s, 0).size());
			UI.press(s, "Close"); //$NON-NLS-1$
			HostFixture.joinJobs();
			try (Stream<java.nio.file.Path> reports = Files.list(f.data.resolve("auz/users/AUZUSER/reports"))) { //$NON-NLS-1$
				assertTrue(reports.anyMatch(p -> p.getFileName().toString().contains("VSAM_MYTASK"))); //$NON-NLS-1$
			}
		}
	}

	private static boolean removable(Shell s) {
		return UI.sync(() -> {
			for (Button b : UI.controls(s, Button.class)) {
				if (b.getText().equals("Remove")) { //$NON-NLS-1$
					return b.isEnabled();
				}
			}
			return false;
		});
	}
}
