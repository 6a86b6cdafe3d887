/*
 * Exercises the menu entries of the SCLM subsystem node: Edit defaults and the JCL and PORDER
 * table editors. Each test opens a dialog through UI.menu on f.root, changes it, closes it with OK
 * or Cancel, then opens it again to see what the host kept. An action that opens a modal dialog is
 * pressed with pressLater or fired through asyncExec, so the test thread can go on to
 * waitForShell. After each close, HostFixture.joinJobs waits for the save before the next read.
 * firstColumn reads the first table of a table dialog and closes it with Cancel.
 */
package com.bramemex.auz.sclmui.actions;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.bramemex.auz.sclmui.UI;
import com.bramemex.auz.sclmui.dialogs.Jcl2ldmlEditorDialog;
import com.bramemex.auz.sclmui.dialogs.Jcl2ldmlNewAllocationDialog;
import com.bramemex.auz.sclmui.dialogs.Jcl2ldmlNewLangDialog;
import com.bramemex.auz.sclmui.dialogs.PorderNewCompileDialog;
import com.bramemex.auz.sclmui.dialogs.PorderTableDialog;
import com.bramemex.auz.sclmui.dialogs.ProjdefTypeDialog;
import com.bramemex.auz.sclmui.preferences.PreferencesDialog;
import com.bramemex.auz.sclmui.preferences.RunModeComposite;
import com.bramemex.auz.sclmui.preferences.UserProjdefsComposite;
import com.bramemex.auz.sclmui.rsewrappers.HostFixture;
import com.bramemex.auz.sclmui.utils.DetailsDialog;

import java.nio.file.Files;
import java.nio.file.Path;
import java.util.Arrays;

import org.eclipse.swt.SWT;
import org.eclipse.swt.custom.CTabFolder;
import org.eclipse.swt.widgets.Button;
import org.eclipse.swt.widgets.Event;
import org.eclipse.swt.widgets.Shell;
import org.eclipse.swt.widgets.Table;
import org.eclipse.swt.widgets.TableColumn;
import org.eclipse.swt.widgets.Text;
import org.eclipse.ui.PlatformUI;
import org.junit.jupiter.api.Test;

/**
 * The SCLM subsystem node's Edit defaults, Edit JCL table and Edit PORDER table.
 */
class SubsystemMenuUITest {

	@Test
	void defaultsAreSavedOnTheHostAndRestoredFromTheProduct() throws Exception {
		try (HostFixture f = new HostFixture().connect()) {
			Shell s = openDefaults(f);
			// Switching the run mode to batch without a job card makes the first OK fail.
			UI.check(s, "Foreground mode", false); //$NON-NLS-1$
			UI.check(s, "Batch mode", true); //$NON-NLS-1$
			// OK is pressed later because it opens a modal Error shell, which the next line waits
			// for and closes.
			UI.pressLater(s, "OK"); //$NON-NLS-1$
			// Batch mode without a job card: the error is shown and the dialog stays open.
			UI.press(UI.waitForShell("Error"), "OK"); //$NON-NLS-1$ //$NON-NLS-2$
			UI.sync(() -> {
				// The first Text inside the run mode composite takes the job card, so the second
				// OK succeeds and saves.
				UI.controls(UI.controls(s, RunModeComposite.class).get(0), Text.class).get(0).setText("//AUZJOB JOB 1"); //$NON-NLS-1$
				return null;
			});
			UI.press(s, "OK"); //$NON-NLS-1$
			HostFixture.joinJobs();
			// Reopening the dialog reads the saved defaults back from the host, so Batch mode must
			// now be checked.
			Shell again = openDefaults(f);
			assertTrue(UI.checked(again, "Batch mode")); //$NON-NLS-1$
			UI.sync(() -> {
				// Selects the tab at index 2 before Restore defaults; the check that follows shows
				// Batch mode cleared.
				UI.controls(again, CTabFolder.class).get(0).setSelection(2);
				return null;
			});
			UI.press(again, "Restore defaults"); //$NON-NLS-1$
			assertFalse(UI.checked(again, "Batch mode")); //$NON-NLS-1$
			// Cancel closes the dialog without saving the restored values.
			UI.press(again, "Cancel"); //$NON-NLS-1$
			HostFixture.joinJobs();
		}
	}

	@Test
	void jclTableKeepsANewProgramAndRefusesADuplicate() throws Exception {
		try (HostFixture f = new HostFixture().connect()) {
			Shell s = openTable(f, "Edit JCL table", Jcl2ldmlEditorDialog.class); //$NON-NLS-1$
			// Add opens a modal dialog, so it is pressed later.
			UI.pressLater(s, "Add"); //$NON-NLS-1$
			Shell add = UI.waitForShell(Jcl2ldmlNewLangDialog.class);
			// IGYCRCTL is already in the table, so OK keeps the dialog open and shows an error; a
			// new name is then typed into the same dialog.
			UI.setText(add, 0, "IGYCRCTL"); //$NON-NLS-1$
			UI.press(add, "OK"); //$NON-NLS-1$
			assertTrue(UI.texts(add).contains("The program is already in the table.")); //$NON-NLS-1$
			UI.setText(add, 0, "IEWL"); //$NON-NLS-1$
			UI.press(add, "OK"); //$NON-NLS-1$
			UI.press(s, "OK"); //$NON-NLS-1$
			HostFixture.joinJobs();
			// Only OK on the table dialog saves; the reopened dialog reads the table back from the
			// host.
			assertTrue(firstColumn(openTable(f, "Edit JCL table", Jcl2ldmlEditorDialog.class)).contains("IEWL")); //$NON-NLS-1$ //$NON-NLS-2$
		}
	}

	@Test
	void jclTableShowsAnAllocationThatDdSubstitutionLeavesWithoutPosition() throws Exception {
		try (HostFixture f = new HostFixture().connect()) {
			Shell s = openTable(f, "Edit JCL table", Jcl2ldmlEditorDialog.class); //$NON-NLS-1$
			// Selects the first program, IGYCRCTL as the check below shows, so that Add adds an
			// allocation to it.
			UI.select(s, 0, 0);
			// The second Add is the one of the allocations.
			Button addAllocation = UI.sync(() -> UI.controls(s, Button.class).stream().filter(b -> b.getText().equals("Add")).reduce((a, b) -> b).get()); //$NON-NLS-1$
			// The button's Selection listeners are fired asynchronously because the handler opens
			// a modal dialog.
			PlatformUI.getWorkbench().getDisplay().asyncExec(() -> addAllocation.notifyListeners(SWT.Selection, null));
			Shell add = UI.waitForShell(Jcl2ldmlNewAllocationDialog.class);
			UI.setField(add, 0, "SYSLIN"); //$NON-NLS-1$
			UI.choose(add, 1, "I"); //$NON-NLS-1$
			UI.press(add, "OK"); //$NON-NLS-1$
			// Clicking the cell in column 2 and then selecting the program again redraws its
			// allocations, and the allocation table at index 1 must still show the one added row.
			UI.click(s, 0, 2);
			UI.select(s, 0, 0);
			assertTrue(UI.texts(s).contains("Program IGYCRCTL"), UI.texts(s)); //$NON-NLS-1$
			assertEquals(1, UI.rows(s, 1).size());
			UI.press(s, "Cancel"); //$NON-NLS-1$
		}
	}

	@Test
	void porderTableKeepsANewTranslatorOnlyOnOk() throws Exception {
		try (HostFixture f = new HostFixture().connect()) {
			Shell s = openTable(f, "Edit PORDER table", PorderTableDialog.class); //$NON-NLS-1$
			addTranslator(s);
			UI.press(s, "Cancel"); //$NON-NLS-1$
			HostFixture.joinJobs();
			// After Cancel the reopened table still holds only IGYCRCTL.
			assertEquals("IGYCRCTL", firstColumn(openTable(f, "Edit PORDER table", PorderTableDialog.class))); //$NON-NLS-1$ //$NON-NLS-2$
			s = openTable(f, "Edit PORDER table", PorderTableDialog.class); //$NON-NLS-1$
			addTranslator(s);
			UI.press(s, "OK"); //$NON-NLS-1$
			HostFixture.joinJobs();
			// After OK the new translator ASMA90 follows IGYCRCTL.
			assertEquals("IGYCRCTL,ASMA90", firstColumn(openTable(f, "Edit PORDER table", PorderTableDialog.class))); //$NON-NLS-1$ //$NON-NLS-2$
		}
	}

	@Test
	void aTableSaveThatFailsOnTheHostIsReported() throws Exception {
		try (HostFixture f = new HostFixture().connect()) {
			// Each row holds a menu entry, its dialog class and the path of the stored table in
			// the host data.
			for (Object[] table : new Object[][] { { "Edit JCL table", Jcl2ldmlEditorDialog.class, "auz/jcltable.pdml" }, //$NON-NLS-1$ //$NON-NLS-2$
					{ "Edit PORDER table", PorderTableDialog.class, "auz/porder.pdml" } }) { //$NON-NLS-1$ //$NON-NLS-2$
				Shell s = openTable(f, (String) table[0], (Class<?>) table[1]);
				// A folder in the table's place makes the host's write fail.
				Path stored = f.data.resolve((String) table[2]);
				Files.delete(stored);
				Files.createDirectory(stored);
				UI.press(s, "OK"); //$NON-NLS-1$
				// The host's failure is shown in a details dialog whose text must not be empty.
				assertTrue(UI.answer(DetailsDialog.class, "OK").length() > 0); //$NON-NLS-1$
				HostFixture.joinJobs();
			}
		}
	}

	@Test
	void aUserTypeRemovedFromTheSortedTableIsTheOneSelected() throws Exception {
		try (HostFixture f = new HostFixture().connect()) {
			Shell s = openDefaults(f);
			// The composite is fetched once on the UI thread; the later presses, selects and row
			// reads are scoped to it.
			UserProjdefsComposite types = UI.sync(() -> UI.controls(s, UserProjdefsComposite.class).get(0));
			for (String type : new String[] { "AAA", "BBB" }) { //$NON-NLS-1$ //$NON-NLS-2$
				// New... opens a modal dialog, so it is pressed later.
				UI.pressLater(types, "New..."); //$NON-NLS-1$
				Shell dialog = UI.waitForShell(ProjdefTypeDialog.class);
				UI.setField(dialog, 0, type);
				UI.press(dialog, "OK"); //$NON-NLS-1$
			}
			// Two clicks on the Type header sort the rows descending, against the order they were added.
			UI.sync(() -> {
				// The Type column is the first column of the composite's first table.
				TableColumn column = UI.controls(types, Table.class).get(0).getColumn(0);
				column.notifyListeners(SWT.Selection, new Event());
				column.notifyListeners(SWT.Selection, new Event());
				return null;
			});
			// Rows come back as cell texts joined by "|"; the second cell is empty here.
			assertEquals(Arrays.asList("BBB|", "AAA|"), UI.rows(types, 0)); //$NON-NLS-1$ //$NON-NLS-2$
			// Row 0 of the sorted view is BBB, so Remove must take out BBB and not the first type
			// added.
			UI.select(types, 0, 0);
			UI.press(types, "Remove"); //$NON-NLS-1$
			assertEquals(Arrays.asList("AAA|"), UI.rows(types, 0)); //$NON-NLS-1$
			// Cancel leaves the host's user types unchanged.
			UI.press(s, "Cancel"); //$NON-NLS-1$
			HostFixture.joinJobs();
		}
	}

	private static Shell openDefaults(HostFixture f) throws Exception {
		UI.menu(f.subsystem, f.root, "Edit defaults"); //$NON-NLS-1$
		return UI.waitForShell(PreferencesDialog.class);
	}

	/** Opens the table dialog from the subsystem node's menu. */
	private static Shell openTable(HostFixture f, String entry, Class<?> dialog) throws Exception {
		UI.menu(f.subsystem, f.root, entry);
		return UI.waitForShell(dialog);
	}

	private static void addTranslator(Shell s) throws Exception {
		UI.pressLater(s, "Add"); //$NON-NLS-1$
		Shell add = UI.waitForShell(PorderNewCompileDialog.class);
		UI.setText(add, 0, "ASMA90"); //$NON-NLS-1$
		UI.press(add, "OK"); //$NON-NLS-1$
	}

	/** The first column of the dialog's first table, closing the dialog. */
	private static String firstColumn(Shell s) throws Exception {
		StringBuilder names = new StringBuilder();
		for (String row : UI.rows(s, 0)) {
			// The "|" is escaped because split takes a regular expression; the comma is added only
			// between names, so one row gives just its name.
			names.append(names.length() == 0 ? "" : ",").append(row.split("\\|")[0]); //$NON-NLS-1$ //$NON-NLS-2$ //$NON-NLS-3$
		}
		UI.press(s, "Cancel"); //$NON-NLS-1$
		HostFixture.joinJobs();
		return names.toString();
	}
}
