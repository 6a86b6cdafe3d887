package com.bramemex.auz.sclmui.wizards.archdef5;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.bramemex.auz.sclmui.UI;
import com.bramemex.auz.sclmui.dialogs.DB2defaultDialog;
import com.bramemex.auz.sclmui.dialogs.DB2manageDialog;
import com.bramemex.auz.sclmui.dialogs.EditRemoteFileDialog;
import com.bramemex.auz.sclmui.rsewrappers.HostFixture;
import com.bramemex.auz.sclmui.utils.DetailsDialog;
import com.bramemex.auz.sclmui.utils.FileSelectionDialog;

import java.nio.file.Files;
import java.nio.file.Path;
import java.util.Arrays;
import java.util.Comparator;
import java.util.stream.Collectors;
import java.util.stream.Stream;

import org.eclipse.jface.dialogs.MessageDialog;
import org.eclipse.jface.wizard.IWizardPage;
import org.eclipse.jface.wizard.WizardDialog;
import org.eclipse.swt.SWT;
import org.eclipse.swt.custom.StyledText;
import org.eclipse.swt.widgets.Button;
import org.eclipse.swt.widgets.Combo;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.List;
import org.eclipse.swt.widgets.Shell;
import org.eclipse.swt.widgets.Table;
import org.eclipse.swt.widgets.Text;
import org.junit.jupiter.api.Test;

/**
 * Architecture definitions of a deployed project: the archdefs of a
 * group and type are listed and one is edited as text (Edit waits for a selection), with the
 * migrate options set before; the candidate list takes a member found by type, shows it and keeps
 * it for the project; a new text archdef is typed in its editor, needs a name and is stored with
 * COPY cards; a new high-level archdef starts empty; one edited as high level still takes the mouse
 * after its replace question and adds and removes change codes; one made from link-edit JCL
 * includes its object and takes the name typed for it, two from load modules of the seed their
 * CSECTs, each reported by its name; a new DB2 archdef stores its four definitions, or fails and
 * stays open when its bind CLIST type has no data set in the group; DB2 manage adds groups with the
 * defaults set, edits the bind CLIST, keeping the text after the groups, and deletes a group.
 */
class ArchdefUITest {
	/** Program, HL, DB2 bind, LEC and CC names of the new DB2 archdef. */
	private static final String[] DB2_NAMES = { "PGM", "PGMHL", "PGMDB", "PGMLE", "PGMCC" }; //$NON-NLS-1$ //$NON-NLS-2$ //$NON-NLS-3$ //$NON-NLS-4$ //$NON-NLS-5$

	@Test
	void listsTheArchdefsOfAGroupAndTypeAndSavesOneEditedAsText() throws Exception {
		try (HostFixture f = new HostFixture().connect()) {
			Shell s = open(f);
			UI.choose(s, 0, "PROD"); //$NON-NLS-1$
			UI.choose(s, 1, "ARCHDEF"); //$NON-NLS-1$
			UI.press(s, "Update"); //$NON-NLS-1$
			assertEquals(Arrays.asList("DEMO.PROD.ARCHDEF(HELLO)"), items(s)); //$NON-NLS-1$
			assertFalse(enabled(s, "Edit")); //$NON-NLS-1$
			pick(s, "DEMO.PROD.ARCHDEF(HELLO)"); //$NON-NLS-1$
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
				StyledText text = UI.controls(w, StyledText.class).get(0);
				assertTrue(text.getEditable(), "the archdef is typed here"); //$NON-NLS-1$
				text.setText("INCL     HELLO    ARCHDEF\n"); //$NON-NLS-1$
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
	void editAsHighLevelTakesTheMouseAfterTheReplaceQuestionAndAddsAndRemovesChangeCodes() throws Exception {
		try (HostFixture f = new HostFixture().connect()) {
			Shell s = open(f);
			UI.choose(s, 0, "PROD"); //$NON-NLS-1$
			UI.choose(s, 1, "ARCHDEF"); //$NON-NLS-1$
			UI.press(s, "Update"); //$NON-NLS-1$
			pick(s, "DEMO.PROD.ARCHDEF(HELLO)"); //$NON-NLS-1$
			UI.check(s, "Edit as text", false); //$NON-NLS-1$
			UI.check(s, "Edit as HL", true); //$NON-NLS-1$
			UI.pressLater(s, "Edit"); //$NON-NLS-1$
			Shell w = UI.waitForShell(WizardDialog.class);
			selectSource(w);
			UI.press(w, "Next >"); //$NON-NLS-1$
			UI.press(w, "< Back"); //$NON-NLS-1$
			UI.pressLater(w, "Next >"); //$NON-NLS-1$
			UI.answer(MessageDialog.class, "Yes"); //$NON-NLS-1$
			UI.waitFor(() -> UI.sync(() -> ((WizardDialog) w.getData()).getCurrentPage() instanceof PageHLArchdef2Create));
			Table codes = UI.sync(() -> UI.controls((Composite) ((WizardDialog) w.getData()).getCurrentPage().getControl(), Table.class).get(0));
			for (String code : new String[] { "CC1", "CC2" }) { //$NON-NLS-1$ //$NON-NLS-2$
				// Each new row is opened for typing, so the user sees it; Enter keeps the code.
				UI.clickOnScreen(w, "Add"); //$NON-NLS-1$
				UI.waitFor(() -> UI.sync(() -> UI.controls(codes, Text.class).stream().anyMatch(Text::isVisible)), () -> UI.rows(w, 0));
				UI.sync(() -> {
					Text editor = UI.controls(codes, Text.class).get(0);
					editor.setText(code);
					editor.notifyListeners(SWT.DefaultSelection, null);
					return null;
				});
			}
			UI.select(w, 0, 0);
			UI.press(w, "Remove"); //$NON-NLS-1$
			assertEquals(Arrays.asList("CC2"), UI.rows(w, 0)); //$NON-NLS-1$
			UI.press(w, "Next >"); //$NON-NLS-1$
			UI.press(w, "Next >"); //$NON-NLS-1$
			UI.choose(w, 1, "COBOL"); //$NON-NLS-1$
			UI.press(w, "Finish"); //$NON-NLS-1$
			UI.press(s, "Close"); //$NON-NLS-1$
			HostFixture.joinJobs();
			String stored = new String(Files.readAllBytes(f.data.resolve("datasets/DEMO.PROD.ARCHDEF/HELLO"))); //$NON-NLS-1$
			assertTrue(stored.matches("(?s).*CCODE +CC2.*") && !stored.contains("CC1"), stored); //$NON-NLS-1$ //$NON-NLS-2$
		}
	}

	@Test
	void newArchdefFromJclIsNamedAsTypedAndIncludesTheLinkedObject() throws Exception {
		try (HostFixture f = new HostFixture().connect()) {
			newFrom(f, "New from JCL", "DEMO.JCL", new String[] { "LINKHELO" }, new String[] { "JHELLO" }); //$NON-NLS-1$ //$NON-NLS-2$ //$NON-NLS-3$ //$NON-NLS-4$
			String stored = new String(Files.readAllBytes(f.data.resolve("datasets/DEMO.DEV1.ARCHDEF/JHELLO"))); //$NON-NLS-1$
			assertTrue(stored.matches("(?s).*INCLD +HELLO.*LOAD +HELLO.*"), stored); //$NON-NLS-1$
		}
	}

	@Test
	void newArchdefsFromTwoLoadModulesIncludeTheirCsectsAndEachIsReportedByItsName() throws Exception {
		try (HostFixture f = new HostFixture().connect()) {
			// The seed's DEV1 load library, whose attributes name the CSECTs, holds the modules HELLO and GREET.
			String said = newFrom(f, "New from load modules", "DEMO.DEV1.LOAD", new String[] { "HELLO", "GREET" }, new String[] { "HELLO", "GRT2" }); //$NON-NLS-1$ //$NON-NLS-2$ //$NON-NLS-3$ //$NON-NLS-4$ //$NON-NLS-5$ //$NON-NLS-6$
			assertTrue(said.contains("The architecture definition GRT2 was generated") && !said.contains("null"), said); //$NON-NLS-1$ //$NON-NLS-2$
			String stored = new String(Files.readAllBytes(f.data.resolve("datasets/DEMO.DEV1.ARCHDEF/HELLO"))); //$NON-NLS-1$
			assertTrue(stored.matches("(?s).*INCLD +HELLO.*INCLD +CEESTART.*"), stored); //$NON-NLS-1$
			stored = new String(Files.readAllBytes(f.data.resolve("datasets/DEMO.DEV1.ARCHDEF/GRT2"))); //$NON-NLS-1$
			assertTrue(stored.matches("(?s).*LOAD +GREET.*"), stored); //$NON-NLS-1$
		}
	}

	@Test
	void candidateListTakesAMemberFoundByTypeAndKeepsItForTheProject() throws Exception {
		try (HostFixture f = new HostFixture().connect()) {
			Shell s = open(f);
			UI.pressLater(s, "Copy candidate list"); //$NON-NLS-1$
			Shell c = UI.waitForShell(ArchdefCandidatesListDialog.class);
			UI.pressLater(c, "New"); //$NON-NLS-1$
			Shell n = UI.waitForShell(NewCandidateSelection.class);
			UI.choose(n, 0, "PROD"); //$NON-NLS-1$
			pick(n, "SOURCE"); //$NON-NLS-1$
			UI.press(n, "Browse"); //$NON-NLS-1$
			UI.select(n, 0, 0);
			UI.press(n, "OK"); //$NON-NLS-1$
			assertEquals(Arrays.asList("DEMO.PROD.SOURCE(HELLO)"), items(c)); //$NON-NLS-1$
			pick(c, "DEMO.PROD.SOURCE(HELLO)"); //$NON-NLS-1$
			UI.pressLater(c, "View"); //$NON-NLS-1$
			UI.press(UI.waitForShell(ArchdefMemberViewDialog.class), "Close"); //$NON-NLS-1$
			UI.press(c, "OK"); //$NON-NLS-1$
			UI.pressLater(s, "Copy candidate list"); //$NON-NLS-1$
			Shell again = UI.waitForShell(ArchdefCandidatesListDialog.class);
			assertEquals(Arrays.asList("DEMO.PROD.SOURCE(HELLO)"), items(again)); //$NON-NLS-1$
			UI.press(again, "Cancel"); //$NON-NLS-1$
			UI.press(s, "Close"); //$NON-NLS-1$
			HostFixture.joinJobs();
		}
	}

	@Test
	void migrateOptionsGoWithTheSavedArchdef() throws Exception {
		try (HostFixture f = new HostFixture().connect()) {
			Shell s = open(f);
			UI.choose(s, 0, "PROD"); //$NON-NLS-1$
			UI.choose(s, 1, "ARCHDEF"); //$NON-NLS-1$
			UI.press(s, "Update"); //$NON-NLS-1$
			UI.pressLater(s, "Migrate options"); //$NON-NLS-1$
			Shell o = UI.waitForShell(ArchdefMigrateOptionsDialog.class);
			UI.sync(() -> {
				UI.controls(o, Combo.class).get(1).setText("ARCHDEF"); //$NON-NLS-1$
				return null;
			});
			UI.setField(o, 0, "CHG42"); //$NON-NLS-1$
			UI.press(o, "OK"); //$NON-NLS-1$
			assertTrue(UI.sync(() -> o.isDisposed()));
			pick(s, "DEMO.PROD.ARCHDEF(HELLO)"); //$NON-NLS-1$
			UI.pressLater(s, "Edit"); //$NON-NLS-1$
			UI.press(UI.waitForShell(ArchdefMemberViewDialog.class), "OK"); //$NON-NLS-1$
			UI.press(s, "Close"); //$NON-NLS-1$
			HostFixture.joinJobs();
			String accounting = new String(Files.readAllBytes(f.data.resolve("auz/accounting/DEMO.DEMO.properties"))); //$NON-NLS-1$
			assertTrue(accounting.contains("HELLO@PROD.ARCHDEF=ARCHDEF,P,CHG42,"), accounting); //$NON-NLS-1$
		}
	}

	@Test
	void newDb2ArchdefStoresTheFourDefinitions() throws Exception {
		try (HostFixture f = new HostFixture().connect()) {
			Shell s = open(f, "DEMO.DEMOALT"); //$NON-NLS-1$
			Shell w = newDb2Archdef(s, "SOURCE"); //$NON-NLS-1$
			UI.waitFor(() -> UI.sync(() -> w.isDisposed()));
			UI.press(s, "Close"); //$NON-NLS-1$
			HostFixture.joinJobs();
			for (String name : Arrays.asList(DB2_NAMES).subList(1, DB2_NAMES.length)) {
				assertTrue(Files.exists(f.data.resolve("datasets/DEMO.DEV1.SOURCE/" + name)), name); //$NON-NLS-1$
			}
		}
	}

	@Test
	void db2ArchdefWhoseBindClistTypeHasNoDataSetInTheGroupFailsAndTheWizardStaysOpen() throws Exception {
		try (HostFixture f = new HostFixture().connect()) {
			// LOAD stays a type of the project through PROD, but DEV1 has no LOAD data set.
			Files.delete(f.data.resolve("attrs/DEMO.DEV1.LOAD.properties")); //$NON-NLS-1$
			try (Stream<Path> load = Files.walk(f.data.resolve("datasets/DEMO.DEV1.LOAD"))) { //$NON-NLS-1$
				load.sorted(Comparator.reverseOrder()).forEach(p -> p.toFile().delete());
			}
			Shell s = open(f, "DEMO.DEMOALT"); //$NON-NLS-1$
			Shell w = newDb2Archdef(s, "LOAD"); //$NON-NLS-1$
			String said = UI.answer(DetailsDialog.class, "OK"); //$NON-NLS-1$
			assertTrue(said.contains("DEMO.DEMOALT: failed."), said); //$NON-NLS-1$
			assertFalse(UI.sync(() -> w.isDisposed()));
			UI.press(w, "Cancel"); //$NON-NLS-1$
			UI.press(s, "Close"); //$NON-NLS-1$
			HostFixture.joinJobs();
		}
	}

	@Test
	void db2ManageAddsGroupsWithTheDefaultsEditsTheClistAndDeletesAGroup() throws Exception {
		try (HostFixture f = new HostFixture().connect()) {
			Shell s = open(f, "DEMO.DEMOALT"); //$NON-NLS-1$
			UI.pressLater(s, "DB2 manage"); //$NON-NLS-1$
			Shell db2 = UI.waitForShell(DB2manageDialog.class);
			UI.pressLater(db2, "Defaults"); //$NON-NLS-1$
			Shell defaults = UI.waitForShell(DB2defaultDialog.class);
			UI.sync(() -> {
				Text owner = UI.controls(defaults, com.bramemex.auz.ui.AUZTextWidget.class).get(1);
				assertTrue(owner.getEditable(), "the defaults are typed here"); //$NON-NLS-1$
				owner.setText("TESTER"); //$NON-NLS-1$
				return null;
			});
			UI.press(defaults, "OK"); //$NON-NLS-1$
			UI.press(db2, ">>"); //$NON-NLS-1$
			UI.pressLater(db2, "Edit"); //$NON-NLS-1$
			Shell edit = UI.waitForShell(EditRemoteFileDialog.class);
			UI.sync(() -> {
				StyledText text = UI.controls(edit, StyledText.class).get(0);
				text.setText("/* EDITED */\n" + text.getText() + "\n/* AFTER THE GROUPS */"); //$NON-NLS-1$ //$NON-NLS-2$
				return null;
			});
			UI.press(edit, "OK"); //$NON-NLS-1$
			UI.sync(() -> {
				List groups = UI.controls(db2, List.class).get(1);
				groups.setSelection(groups.indexOf("PROD")); //$NON-NLS-1$
				return null;
			});
			UI.press(db2, "<"); //$NON-NLS-1$
			UI.press(db2, "OK"); //$NON-NLS-1$
			UI.press(s, "Close"); //$NON-NLS-1$
			HostFixture.joinJobs();
			String clist = new String(Files.readAllBytes(f.data.resolve("datasets/DEMO.PROJDEFS.CLIST/REXXBIND"))); //$NON-NLS-1$
			assertTrue(clist.startsWith("/* EDITED */") && clist.matches("(?s).*WHEN \\(GROUP = 'DEV1'\\).*OWNER = 'TESTER'.*") //$NON-NLS-1$ //$NON-NLS-2$
					&& !clist.contains("'PROD'") && clist.matches("(?s).*END OF AUZ BIND GROUPS \\*/\\s*/\\* AFTER THE GROUPS \\*/\\s*"), clist); //$NON-NLS-1$ //$NON-NLS-2$
		}
	}

	@Test
	void aChosenGroupTakesTheArchdefTypeAndItsArchdefsCanBeListed() throws Exception {
		try (HostFixture f = new HostFixture().connect()) {
			Shell s = open(f);
			UI.choose(s, 0, "PROD"); //$NON-NLS-1$
			assertTrue(enabled(s, "Update")); //$NON-NLS-1$
			UI.press(s, "Update"); //$NON-NLS-1$
			assertEquals(Arrays.asList("DEMO.PROD.ARCHDEF(HELLO)"), items(s)); //$NON-NLS-1$
			UI.press(s, "Close"); //$NON-NLS-1$
			HostFixture.joinJobs();
		}
	}

	@Test
	void aHighLevelArchdefRenamedAfterItsNameWasCheckedIsReadForTheNewName() throws Exception {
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
			// The second Next finds no member NEWHL on the host.
			for (int i = 0; i < 2; i++) {
				UI.press(w, "Next >"); //$NON-NLS-1$
				UI.press(w, "< Back"); //$NON-NLS-1$
			}
			UI.setField(w, 2, "HELLO"); //$NON-NLS-1$
			UI.press(w, "Next >"); //$NON-NLS-1$
			// HELLO's INCLD and LOAD cards
			assertEquals(2, UI.rows(w, 1).size(), () -> UI.rows(w, 1).toString());
			UI.press(w, "Cancel"); //$NON-NLS-1$
			UI.press(s, "Close"); //$NON-NLS-1$
			HostFixture.joinJobs();
		}
	}

	@Test
	void db2ManageKeepsTheSelectedGroupsOfEachListAcrossAClistEdit() throws Exception {
		try (HostFixture f = new HostFixture().connect()) {
			Shell s = open(f, "DEMO.DEMOALT"); //$NON-NLS-1$
			UI.pressLater(s, "DB2 manage"); //$NON-NLS-1$
			Shell db2 = UI.waitForShell(DB2manageDialog.class);
			UI.press(db2, ">>"); //$NON-NLS-1$
			UI.sync(() -> {
				List clist = UI.controls(db2, List.class).get(1);
				clist.setSelection(clist.indexOf("PROD")); //$NON-NLS-1$
				return null;
			});
			UI.press(db2, "<"); //$NON-NLS-1$
			UI.sync(() -> {
				UI.controls(db2, List.class).get(0).setSelection(0);
				UI.controls(db2, List.class).get(1).deselectAll();
				return null;
			});
			UI.pressLater(db2, "Edit"); //$NON-NLS-1$
			UI.press(UI.waitForShell(EditRemoteFileDialog.class), "OK"); //$NON-NLS-1$
			assertEquals("[PROD] []", UI.sync(() -> Arrays.toString(UI.controls(db2, List.class).get(0).getSelection()) //$NON-NLS-1$
					+ ' ' + Arrays.toString(UI.controls(db2, List.class).get(1).getSelection())));
			UI.press(db2, "Cancel"); //$NON-NLS-1$
			UI.press(s, "Close"); //$NON-NLS-1$
			HostFixture.joinJobs();
		}
	}

	/**
	 * New DB2 archdef in DEV1 with the names of DB2_NAMES, the first type offered in each combo and
	 * the bind CLIST of the type, through to Finish; returns the wizard's shell.
	 */
	private static Shell newDb2Archdef(Shell s, String clistType) throws Exception {
		UI.choose(s, 0, "DEV1"); //$NON-NLS-1$
		UI.check(s, "New as text", false); //$NON-NLS-1$
		UI.check(s, "New as DB2", true); //$NON-NLS-1$
		UI.pressLater(s, "New"); //$NON-NLS-1$
		Shell w = UI.waitForShell(WizardDialog.class);
		for (int i = 0; i < DB2_NAMES.length; i++) {
			UI.setField(w, i + 1, DB2_NAMES[i]);
		}
		for (int i = 0; i < 12 && !UI.sync(() -> ((WizardDialog) w.getData()).getCurrentPage() instanceof PageMigrateOptions); i++) {
			UI.sync(() -> {
				for (Combo c : UI.controls(w, Combo.class)) {
					if (c.isEnabled() && c.getText().isEmpty() && c.getItemCount() > 0) {
						c.select(c.getItem(0).isEmpty() ? 1 : 0);
					}
				}
				IWizardPage page = ((WizardDialog) w.getData()).getCurrentPage();
				if (page instanceof PageDB2Archdef4_DB2) {
					Combo clist = UI.controls((Composite) page.getControl(), Combo.class).get(0);
					clist.select(clist.indexOf(clistType));
				}
				return null;
			});
			UI.press(w, "Next >"); //$NON-NLS-1$
		}
		UI.choose(w, UI.sync(() -> UI.controls(w, Combo.class).size()) - 3, "COBOL"); //$NON-NLS-1$
		UI.pressLater(w, "Finish"); //$NON-NLS-1$
		return w;
	}

	/**
	 * New archdefs in DEV1 from the members by the radio's way (JCL or load module), each given its
	 * name in the Module column, COBOL link-edit to LOAD with SOURCE, through to Finish; returns the
	 * details of what the wizard reported once the archdefs were made.
	 */
	private static String newFrom(HostFixture f, String radio, String dsn, String[] members, String[] names) throws Exception {
		Shell s = open(f);
		UI.choose(s, 0, "DEV1"); //$NON-NLS-1$
		UI.choose(s, 1, "ARCHDEF"); //$NON-NLS-1$
		UI.check(s, "New as text", false); //$NON-NLS-1$
		UI.check(s, radio, true);
		UI.pressLater(s, "New"); //$NON-NLS-1$
		Shell w = UI.waitForShell(WizardDialog.class);
		for (int i = 0; i < members.length; i++) {
			UI.pressLater(w, "Add"); //$NON-NLS-1$
			UI.pickMember(UI.waitForShell(FileSelectionDialog.class), dsn, members[i]);
			int row = i;
			UI.waitFor(() -> UI.rows(w, 0).size() > row);
		}
		for (int i = 0; i < names.length; i++) {
			UI.typeInCell(w, i, 0, names[i]);
		}
		UI.press(w, "Next >"); //$NON-NLS-1$
		UI.choose(w, 1, "COBOL"); //$NON-NLS-1$
		UI.choose(w, 2, "LOAD"); //$NON-NLS-1$
		selectSource(w);
		UI.pressLater(w, "Next >"); //$NON-NLS-1$
		Shell result = UI.waitForShell(DetailsDialog.class);
		String said = UI.details(result);
		UI.press(result, "OK"); //$NON-NLS-1$
		Class<?> next = (members.length == 1) ? PageArchdefText.class : PageCreateFrom3MultiList.class;
		UI.waitFor(() -> UI.sync(() -> next.isInstance(((WizardDialog) w.getData()).getCurrentPage())));
		UI.press(w, "Next >"); //$NON-NLS-1$
		UI.choose(w, UI.sync(() -> UI.controls(w, Combo.class).size()) - 3, "COBOL"); //$NON-NLS-1$
		UI.press(w, "Finish"); //$NON-NLS-1$
		UI.waitFor(() -> items(s).containsAll(Arrays.stream(names).map(n -> "DEMO.DEV1.ARCHDEF(" + n + ')').collect(Collectors.toList())), () -> items(s)); //$NON-NLS-1$
		UI.press(s, "Close"); //$NON-NLS-1$
		HostFixture.joinJobs();
		return said;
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

	/** Selects the item in the shell's first list, as a click does. */
	private static void pick(Shell s, String item) {
		UI.sync(() -> {
			List list = UI.controls(s, List.class).get(0);
			list.setSelection(list.indexOf(item));
			list.notifyListeners(SWT.Selection, null);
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
