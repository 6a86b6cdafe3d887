package com.bramemex.auz.sclmui.wizards.archdef5;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.bramemex.auz.sclmui.UI;
import com.bramemex.auz.sclmui.dialogs.DB2manageDialog;
import com.bramemex.auz.sclmui.rsewrappers.HostFixture;
import com.bramemex.auz.sclmui.utils.DetailsDialog;
import com.bramemex.auz.sclmui.utils.FileSelectionDialog;

import java.nio.file.Files;
import java.nio.file.Path;
import java.util.Arrays;
import java.util.stream.Stream;

import org.eclipse.jface.wizard.WizardDialog;
import org.eclipse.swt.SWT;
import org.eclipse.swt.custom.StyledText;
import org.eclipse.swt.widgets.Button;
import org.eclipse.swt.widgets.Combo;
import org.eclipse.swt.widgets.List;
import org.eclipse.swt.widgets.Shell;
import org.junit.jupiter.api.Test;

/**
 * Jobs 6.2 (4.6.7), 6.2a-6.2e: Architecture definitions of a deployed project: the archdefs of a
 * group and type are listed and one is edited as text (Edit waits for a selection); a new text
 * archdef needs a name and is stored with COPY cards; a new high-level archdef starts empty; one
 * made from link-edit JCL includes its object; a new DB2 archdef stores its four definitions; DB2
 * manage adds a group to the bind CLIST.
 */
class ArchdefUITest {

	@Test
	void listsTheArchdefsOfAGroupAndTypeAndSavesOneEditedAsText() throws Exception {
		try (HostFixture f = new HostFixture().connect()) {
			Shell s = open(f);
			UI.choose(s, 0, "PROD"); //$NON-NLS-1$
			UI.choose(s, 1, "ARCHDEF"); //$NON-NLS-1$
			UI.press(s, "Update"); //$NON-NLS-1$
			assertEquals(Arrays.asList("DEMO.PROD.ARCHDEF(HELLO)"), items(s)); //$NON-NLS-1$
			assertFalse(enabled(s, "Edit")); //$NON-NLS-1$
			UI.sync(() -> {
				List list = UI.controls(s, List.class).get(0);
				list.setSelection(0);
				list.notifyListeners(SWT.Selection, null);
				return null;
			});
			UI.check(s, "Edit as text", true); //$NON-NLS-1$
			UI.pressLater(s, "Edit"); //$NON-NLS-1$
			Shell edit = UI.waitForShell(ArchdefMemberViewDialog.class);
			UI.sync(() -> {
				StyledText text = UI.controls(edit, StyledText.class).get(0);
				text.setText(text.getText() + "\n* CHANGED BY TEST"); //$NON-NLS-1$
				return null;
			});
			UI.press(edit, "OK"); //$NON-NLS-1$
			UI.press(s, "Close"); //$NON-NLS-1$
			HostFixture.joinJobs();
			assertTrue(new String(Files.readAllBytes(f.data.resolve("datasets/DEMO.PROD.ARCHDEF/HELLO"))).contains("* CHANGED BY TEST")); //$NON-NLS-1$ //$NON-NLS-2$
		}
	}

	@Test
	void newTextArchdefIsSavedWithCopyStatementsAndNeedsAName() throws Exception {
		try (HostFixture f = new HostFixture().connect()) {
			Shell s = open(f);
			UI.choose(s, 0, "PROD"); //$NON-NLS-1$
			UI.choose(s, 1, "ARCHDEF"); //$NON-NLS-1$
			UI.check(s, "New as text", true); //$NON-NLS-1$
			UI.pressLater(s, "New"); //$NON-NLS-1$
			Shell w = UI.waitForShell(WizardDialog.class);
			UI.sync(() -> {
				UI.controls(w, StyledText.class).get(0).setText("INCL     HELLO    ARCHDEF\n"); //$NON-NLS-1$
				return null;
			});
			UI.check(w, "Copy", true); //$NON-NLS-1$
			UI.press(w, "Next >"); //$NON-NLS-1$
			assertTrue(UI.texts(w).contains("The name is not valid."), UI.texts(w)); //$NON-NLS-1$
			UI.setField(w, 0, "NEWAD"); //$NON-NLS-1$
			UI.press(w, "Next >"); //$NON-NLS-1$
			UI.choose(w, 1, "COBOL"); //$NON-NLS-1$
			UI.press(w, "Finish"); //$NON-NLS-1$
			UI.waitFor(() -> items(s).contains("DEMO.PROD.ARCHDEF(NEWAD)"), () -> items(s)); //$NON-NLS-1$
			UI.press(s, "Close"); //$NON-NLS-1$
			HostFixture.joinJobs();
			String stored = new String(Files.readAllBytes(f.data.resolve("datasets/DEMO.PROD.ARCHDEF/NEWAD"))); //$NON-NLS-1$
			assertTrue(stored.contains("COPY     HELLO"), stored); //$NON-NLS-1$
		}
	}

	@Test
	void newHighLevelArchdefStartsEmptyAndIsStored() throws Exception {
		try (HostFixture f = new HostFixture().connect()) {
			Shell s = open(f);
			UI.choose(s, 0, "PROD"); //$NON-NLS-1$
			UI.choose(s, 1, "ARCHDEF"); //$NON-NLS-1$
			UI.check(s, "New as text", false); //$NON-NLS-1$
			UI.check(s, "New as HL", true); //$NON-NLS-1$
			UI.pressLater(s, "New"); //$NON-NLS-1$
			Shell w = UI.waitForShell(WizardDialog.class);
			UI.setField(w, 2, "NEWHL"); //$NON-NLS-1$
			selectSource(w);
			UI.press(w, "Next >"); //$NON-NLS-1$
			assertEquals(Arrays.asList(), UI.rows(w, 0));
			assertEquals(Arrays.asList(), UI.rows(w, 1));
			UI.press(w, "Next >"); //$NON-NLS-1$
			UI.press(w, "Next >"); //$NON-NLS-1$
			UI.choose(w, 1, "COBOL"); //$NON-NLS-1$
			UI.press(w, "Finish"); //$NON-NLS-1$
			UI.waitFor(() -> items(s).contains("DEMO.PROD.ARCHDEF(NEWHL)"), () -> items(s)); //$NON-NLS-1$
			UI.press(s, "Close"); //$NON-NLS-1$
			HostFixture.joinJobs();
			assertTrue(Files.exists(f.data.resolve("datasets/DEMO.PROD.ARCHDEF/NEWHL"))); //$NON-NLS-1$
		}
	}

	@Test
	void newArchdefFromJclIncludesTheLinkedObject() throws Exception {
		try (HostFixture f = new HostFixture().connect()) {
			Shell s = open(f);
			UI.choose(s, 0, "DEV1"); //$NON-NLS-1$
			UI.choose(s, 1, "ARCHDEF"); //$NON-NLS-1$
			UI.check(s, "New as text", false); //$NON-NLS-1$
			UI.check(s, "New from JCL", true); //$NON-NLS-1$
			UI.pressLater(s, "New"); //$NON-NLS-1$
			Shell w = UI.waitForShell(WizardDialog.class);
			UI.pressLater(w, "Add"); //$NON-NLS-1$
			UI.pickMember(UI.waitForShell(FileSelectionDialog.class), "DEMO.JCL", "LINKHELO"); //$NON-NLS-1$ //$NON-NLS-2$
			UI.press(w, "Next >"); //$NON-NLS-1$
			UI.choose(w, 1, "COBOL"); //$NON-NLS-1$
			UI.choose(w, 2, "LOAD"); //$NON-NLS-1$
			selectSource(w);
			UI.pressLater(w, "Next >"); //$NON-NLS-1$
			UI.answer(DetailsDialog.class, "OK"); //$NON-NLS-1$
			UI.waitFor(() -> UI.sync(() -> ((WizardDialog) w.getData()).getCurrentPage() instanceof PageArchdefText));
			UI.press(w, "Next >"); //$NON-NLS-1$
			UI.choose(w, UI.sync(() -> UI.controls(w, Combo.class).size()) - 3, "COBOL"); //$NON-NLS-1$
			UI.press(w, "Finish"); //$NON-NLS-1$
			UI.waitFor(() -> items(s).contains("DEMO.DEV1.ARCHDEF(HELLO)"), () -> items(s)); //$NON-NLS-1$
			UI.press(s, "Close"); //$NON-NLS-1$
			HostFixture.joinJobs();
			String stored = new String(Files.readAllBytes(f.data.resolve("datasets/DEMO.DEV1.ARCHDEF/HELLO"))); //$NON-NLS-1$
			assertTrue(stored.matches("(?s).*INCLD +HELLO.*"), stored); //$NON-NLS-1$
		}
	}

	@Test
	void newDb2ArchdefStoresTheFourDefinitions() throws Exception {
		try (HostFixture f = new HostFixture().connect()) {
			Shell s = open(f, "DEMO.DEMOALT"); //$NON-NLS-1$
			UI.choose(s, 0, "DEV1"); //$NON-NLS-1$
			UI.check(s, "New as text", false); //$NON-NLS-1$
			UI.check(s, "New as DB", true); //$NON-NLS-1$
			UI.pressLater(s, "New"); //$NON-NLS-1$
			Shell w = UI.waitForShell(WizardDialog.class);
			String[] names = { "PGM", "PGMHL", "PGMDB", "PGMLE", "PGMCC" }; //$NON-NLS-1$ //$NON-NLS-2$ //$NON-NLS-3$ //$NON-NLS-4$ //$NON-NLS-5$
			for (int i = 0; i < names.length; i++) {
				UI.setField(w, i + 1, names[i]);
			}
			for (int i = 0; i < 12 && !UI.sync(() -> ((WizardDialog) w.getData()).getCurrentPage() instanceof PageMigrateOptions); i++) {
				UI.sync(() -> {
					for (Combo c : UI.controls(w, Combo.class)) {
						if (c.isEnabled() && c.getText().isEmpty() && c.getItemCount() > 0) {
							c.select(c.getItem(0).isEmpty() ? 1 : 0);
						}
					}
					return null;
				});
				UI.press(w, "Next >"); //$NON-NLS-1$
			}
			UI.choose(w, UI.sync(() -> UI.controls(w, Combo.class).size()) - 3, "COBOL"); //$NON-NLS-1$
			UI.pressLater(w, "Finish"); //$NON-NLS-1$
			UI.waitFor(() -> UI.sync(() -> w.isDisposed()));
			UI.press(s, "Close"); //$NON-NLS-1$
			HostFixture.joinJobs();
			for (String name : Arrays.asList(names).subList(1, names.length)) {
				assertTrue(Files.exists(f.data.resolve("datasets/DEMO.DEV1.SOURCE/" + name)), name); //$NON-NLS-1$
			}
		}
	}

	@Test
	void db2ManageAddsAGroupToTheBindClist() throws Exception {
		try (HostFixture f = new HostFixture().connect()) {
			Shell s = open(f, "DEMO.DEMOALT"); //$NON-NLS-1$
			UI.pressLater(s, "DB2 manage"); //$NON-NLS-1$
			Shell db2 = UI.waitForShell(DB2manageDialog.class);
			UI.sync(() -> {
				List groups = UI.controls(db2, List.class).get(0);
				groups.setSelection(groups.indexOf("DEV1")); //$NON-NLS-1$
				return null;
			});
			UI.press(db2, ">"); //$NON-NLS-1$
			UI.press(db2, "OK"); //$NON-NLS-1$
			UI.press(s, "Close"); //$NON-NLS-1$
			HostFixture.joinJobs();
			StringBuilder clists = new StringBuilder();
			try (Stream<Path> members = Files.list(f.data.resolve("datasets/DEMO.PROJDEFS.CLIST"))) { //$NON-NLS-1$
				for (Path member : (Iterable<Path>) members::iterator) {
					clists.append(new String(Files.readAllBytes(member)));
				}
			}
			assertTrue(clists.toString().contains("WHEN (GROUP = 'DEV1')"), clists.toString()); //$NON-NLS-1$
		}
	}

	static Shell open(HostFixture f) throws Exception {
		return open(f, "DEMO"); //$NON-NLS-1$
	}

	static Shell open(HostFixture f, String project) throws Exception {
		UI.menu(f.subsystem, UI.deployed(f, project), "Architecture definitions"); //$NON-NLS-1$
		return UI.waitForShell(ArchdefInitialDialog.class);
	}

	private static void selectSource(Shell w) {
		UI.sync(() -> {
			List types = UI.controls(w, List.class).get(0);
			types.setSelection(types.indexOf("SOURCE")); //$NON-NLS-1$
			return null;
		});
	}

	private static java.util.List<String> items(Shell s) {
		return UI.sync(() -> Arrays.asList(UI.controls(s, List.class).get(0).getItems()));
	}

	private static boolean enabled(Shell s, String label) {
		return UI.sync(() -> {
			for (Button b : UI.controls(s, Button.class)) {
				if (b.getText().equals(label) && (b.getStyle() & SWT.PUSH) != 0) {
					return b.isEnabled();
				}
			}
			throw new AssertionError(label);
		});
	}
}
