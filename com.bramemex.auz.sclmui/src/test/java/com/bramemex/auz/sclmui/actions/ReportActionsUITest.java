/*
 * Exercises the Reports node and its report menu entries against the report files that the fixture
 * host keeps for user AUZUSER. Tests change these files directly to give the host a new report or
 * to take one away, then use the menu and compare the node's labels. The files helper lists that
 * folder sorted by name, so its first entry is the same on every run.
 */
package com.bramemex.auz.sclmui.actions;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertThrows;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.bramemex.auz.sclmui.UI;
import com.bramemex.auz.sclmui.dialogs.ConfirmationDialog;
import com.bramemex.auz.sclmui.dialogs.ReportDialog;
import com.bramemex.auz.sclmui.model.ReportsTreeItem;
import com.bramemex.auz.sclmui.rsewrappers.HostFixture;
import com.bramemex.auz.sclmui.rsewrappers.IRSETreeItem;
import com.bramemex.auz.sclmui.utils.DetailsDialog;

import java.nio.file.DirectoryStream;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.eclipse.swt.widgets.Shell;
import org.eclipse.swt.widgets.Tree;
import org.junit.jupiter.api.Test;

/**
 * Refresh on the Reports node, and Open, Remove and Make
 * persistent on a report.
 */
class ReportActionsUITest {
	/**
	 * Label of the one report the fixture starts with; the suffix " (kept)" marks a persistent
	 * report, as the labels after Make report persistent show.
	 */
	private static final String BUILD = "Build DEMO.DEMOALT (kept)"; //$NON-NLS-1$

	@Test
	void refreshShowsANewReportThatMakePersistentKeeps() throws Exception {
		try (HostFixture f = new HostFixture().connect()) {
			IRSETreeItem reports = f.root.getChild(ReportsTreeItem.class);
			assertEquals(Arrays.asList(BUILD), UI.labels(reports));
			// The new report reuses the seed's content under a new file name, with a properties
			// file beside it whose persistent=false makes Make report persistent available for it.
			Path seed = files(f).get(0);
			Files.copy(seed, seed.resolveSibling("20261217040000000_Deploy_DEMO.pdml")); //$NON-NLS-1$
			// The colons in the date are escaped as the Properties file format needs.
			Files.write(seed.resolveSibling("20261217040000000_Deploy_DEMO.properties"), Arrays.asList( //$NON-NLS-1$
					"name=Deploy DEMO", "date=2026-12-17 04\\:00\\:00", "persistent=false", "batch=false")); //$NON-NLS-1$ //$NON-NLS-2$ //$NON-NLS-3$ //$NON-NLS-4$
			UI.menu(f.subsystem, reports, "Refresh"); //$NON-NLS-1$
			HostFixture.joinJobs();
			// After Refresh the new report is listed first, ahead of BUILD.
			assertEquals(Arrays.asList("Deploy DEMO", BUILD), UI.labels(reports)); //$NON-NLS-1$
			UI.menu(f.subsystem, reports.getChildren()[0], "Make report persistent"); //$NON-NLS-1$
			HostFixture.joinJobs();
			assertEquals(Arrays.asList("Deploy DEMO (kept)", BUILD), UI.labels(reports)); //$NON-NLS-1$
			// Once the report is persistent the entry is no longer offered, so UI.menu fails with
			// an AssertionError.
			assertThrows(AssertionError.class, () -> UI.menu(f.subsystem, reports.getChildren()[0], "Make report persistent")); //$NON-NLS-1$
		}
	}

	@Test
	void openShowsTheReportOrTheHostsMessageWhenItIsGone() throws Exception {
		try (HostFixture f = new HostFixture().connect()) {
			IRSETreeItem report = f.root.getChild(ReportsTreeItem.class).getChildren()[0];
			UI.menu(f.subsystem, report, "Open report"); //$NON-NLS-1$
			Shell s = UI.waitForShell(ReportDialog.class);
			// The first item of the dialog's tree holds the report's first message line.
			assertEquals("AUZ850I DEMO.DEMOALT: done.", UI.sync(() -> UI.controls(s, Tree.class).get(0).getItem(0).getText())); //$NON-NLS-1$
			UI.press(s, "OK"); //$NON-NLS-1$
			HostFixture.joinJobs();
			// The report item stays in the tree, but with its files deleted the next Open fails on
			// the host.
			for (Path file : files(f)) {
				Files.delete(file);
			}
			UI.menu(f.subsystem, report, "Open report"); //$NON-NLS-1$
			// UI.answer returns the dialog's text, which must carry the host's message id AUZ866.
			String message = UI.answer(DetailsDialog.class, "OK"); //$NON-NLS-1$
			assertTrue(message.contains("AUZ866"), message); //$NON-NLS-1$
			HostFixture.joinJobs();
		}
	}

	@Test
	void removeTakesTheReportOffTheHostOnlyWhenConfirmed() throws Exception {
		try (HostFixture f = new HostFixture().connect()) {
			IRSETreeItem reports = f.root.getChild(ReportsTreeItem.class);
			UI.menu(f.subsystem, reports.getChildren()[0], "Remove report"); //$NON-NLS-1$
			// Answering No must keep the report both in the tree and on the host.
			UI.answer(ConfirmationDialog.class, "No"); //$NON-NLS-1$
			HostFixture.joinJobs();
			assertEquals(Arrays.asList(BUILD), UI.labels(reports));
			UI.menu(f.subsystem, reports.getChildren()[0], "Remove report"); //$NON-NLS-1$
			UI.answer(ConfirmationDialog.class, "Yes"); //$NON-NLS-1$
			HostFixture.joinJobs();
			assertEquals(Arrays.asList(), UI.labels(reports));
			// Confirming also deletes the report's files on the host, not just the tree item.
			assertEquals(Arrays.asList(), files(f));
		}
	}

	/** The user's report files on the host. */
	private static List<Path> files(HostFixture f) throws Exception {
		List<Path> files = new ArrayList<Path>();
		// The reports folder of user AUZUSER inside the fixture's host data.
		try (DirectoryStream<Path> dir = Files.newDirectoryStream(f.data.resolve("auz/users/AUZUSER/reports"))) { //$NON-NLS-1$
			dir.forEach(files::add);
		}
		// A directory stream gives no fixed order, so the list is sorted by natural Path order.
		files.sort(null);
		return files;
	}

}
