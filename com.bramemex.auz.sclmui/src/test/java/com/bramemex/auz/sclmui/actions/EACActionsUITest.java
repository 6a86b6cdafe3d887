/*
 * UI tests that drive the EAC node of a connected host fixture through its context menu. They
 * cover the violations list and its details dialog, creating a RACF profile when the host refuses
 * it, and cloning profiles after the clone names are checked. Each test opens a HostFixture in
 * try-with-resources and works through UI helpers: menu, waitForShell, setText, press and answer.
 * A shell must be waited for before it is filled. HostFixture.joinJobs must run before the test
 * reads tree children or files in the fixture's data directory, because the actions write them in
 * background jobs.
 */
package com.bramemex.auz.sclmui.actions;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.bramemex.auz.core.utils.Localizer;
import com.bramemex.auz.core.utils.primitives.AUZString;
import com.bramemex.auz.sclmui.UI;
import com.bramemex.auz.sclmui.dialogs.CloneEACProfilesDialog;
import com.bramemex.auz.sclmui.dialogs.EACViolationDialog;
import com.bramemex.auz.sclmui.dialogs.EACViolationsDialog;
import com.bramemex.auz.sclmui.dialogs.EacRACFProfileDialog;
import com.bramemex.auz.sclmui.model.EACRuleFileTreeItem;
import com.bramemex.auz.sclmui.model.EACTreeItem;
import com.bramemex.auz.sclmui.rsewrappers.HostFixture;
import com.bramemex.auz.sclmui.rsewrappers.IRSETreeItem;
import com.bramemex.auz.sclmui.utils.DetailsDialog;

import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;

import org.eclipse.swt.SWT;
import org.eclipse.swt.widgets.Shell;
import org.eclipse.swt.widgets.Table;
import org.eclipse.ui.PlatformUI;
import org.junit.jupiter.api.Test;

/**
 * EAC violations, Create RACF profile and Clone profiles.
 */
class EACActionsUITest {
	@Test
	void violationsListTheHostsViolationsWithTheirDetails() throws Exception {
		try (HostFixture f = new HostFixture().connect()) {
			UI.menu(f.subsystem, f.root.getChild(EACTreeItem.class), "Violations"); //$NON-NLS-1$
			Shell s = UI.waitForShell(EACViolationsDialog.class);
			List<String> rows = UI.rows(s, 0);
			// The fixture host holds exactly one violation, by AUZUSER on PAY.PROD.SOURCE.
			assertEquals(1, rows.size());
			assertTrue(rows.get(0).contains("AUZUSER") && rows.get(0).contains("PAY.PROD.SOURCE"), rows.toString()); //$NON-NLS-1$ //$NON-NLS-2$
			UI.select(s, 0, 0);
			Table table = UI.sync(() -> UI.controls(s, Table.class).get(0));
			// The double click is posted with asyncExec, so the test thread keeps running and can
			// wait for the details dialog that the table listener opens.
			PlatformUI.getWorkbench().getDisplay().asyncExec(() -> table.notifyListeners(SWT.MouseDoubleClick, null));
			Shell details = UI.waitForShell(EACViolationDialog.class);
			assertTrue(UI.rows(details, 0).toString().contains("PAY.PROD.SOURCE"), UI.rows(details, 0).toString()); //$NON-NLS-1$
			// The dialogs are closed in reverse order of opening: the details first, then the
			// list.
			UI.press(details, "Cancel"); //$NON-NLS-1$
			UI.press(s, "Cancel"); //$NON-NLS-1$
			HostFixture.joinJobs();
		}
	}

	@Test
	void racfProfileIsCreatedForAnExistingDataSetOnce() throws Exception {
		try (HostFixture f = new HostFixture().connect()) {
			// The EAC node's first child is the RACF profiles node that the create helper works
			// on.
			IRSETreeItem racf = f.root.getChild(EACTreeItem.class).getChildren()[0];
			// DEMO.NOSUCH is a data set the host lacks, so the dialog stays open and shows the
			// localized AUZ486 message for that name.
			Shell s = create(f, racf, "DEMO.NOSUCH"); //$NON-NLS-1$
			assertTrue(UI.texts(s).contains(f.root.getAUZRemoteTools().getLocalizer().localize("AUZ486 DEMO.NOSUCH")), UI.texts(s)); //$NON-NLS-1$
			// The refused dialog is still open, so its first text field is overwritten in place
			// with an existing data set.
			UI.setText(s, 0, "DEMO.JCL"); //$NON-NLS-1$
			UI.press(s, "OK"); //$NON-NLS-1$
			HostFixture.joinJobs();
			assertEquals("DEMO.JCL", racf.getChildren()[0].getDisplayedText()); //$NON-NLS-1$
			// Warning mode and erase on delete, left unset, are created off.
			String created = Files.readString(f.data.resolve("racf/DEMO.JCL.pdml")); //$NON-NLS-1$
			// Reads the profile file that the fixture host wrote under data/racf for the new name.
			assertTrue(created.contains("<warning t=\"string\">NO</warning>") && created.contains("<erase t=\"string\">NO</erase>"), created); //$NON-NLS-1$ //$NON-NLS-2$
			// The host refuses a second DEMO.JCL: the dialog comes back until cancelled.
			create(f, racf, "DEMO.JCL"); //$NON-NLS-1$
			// answer presses OK on the details dialog and returns its text, which must name the
			// refused duplicate.
			assertTrue(UI.answer(DetailsDialog.class, "OK").contains("DEMO.JCL")); //$NON-NLS-1$ //$NON-NLS-2$
			UI.answer(EacRACFProfileDialog.class, "Cancel"); //$NON-NLS-1$
			HostFixture.joinJobs();
			// The refused second create adds no child, so three profiles remain.
			assertEquals(3, racf.getChildren().length);
		}
	}

	@Test
	void profilesAreClonedOnceTheCloneNamesPassTheCheck() throws Exception {
		try (HostFixture f = new HostFixture().connect()) {
			// Registers the rule file RULES1 so that it appears under the EAC node.
			f.root.setObjectsPreference(EACTreeItem.PREFERENCES_KEY_EAC_RULE_FILES,
					new ArrayList<Object>(Collections.singletonList(new AUZString("RULES1")))); //$NON-NLS-1$
			// Gives RULES1 the profile filter "*", which matches every profile in the rule file.
			f.root.setObjectsPreference(EACRuleFileTreeItem.getPreferencesKeyProfileFilters("RULES1"), //$NON-NLS-1$
					new ArrayList<Object>(Collections.singletonList(new AUZString("*")))); //$NON-NLS-1$
			// Found by position: the EAC node's second child is the rule file, and that child's
			// second child is the "*" filter.
			IRSETreeItem filter = f.root.getChild(EACTreeItem.class).getChildren()[1].getChildren()[1];
			UI.menu(f.subsystem, filter, "Clone profiles"); //$NON-NLS-1$
			Shell s = UI.waitForShell(CloneEACProfilesDialog.class);
			UI.setText(s, 0, "DEMO*"); //$NON-NLS-1$
			UI.setText(s, 1, "NOPE*"); //$NON-NLS-1$
			UI.press(s, "OK"); //$NON-NLS-1$
			Shell again = UI.waitForShell(CloneEACProfilesDialog.class);
			// Each row joins source, target, action and status with "|". NOPE.PROD.SOURCE has no
			// RACF profile, so the dialog comes back with the action still empty.
			assertEquals(Arrays.asList("DEMO.PROD.SOURCE|NOPE.PROD.SOURCE||No matching RACF profile"), UI.rows(again, 0)); //$NON-NLS-1$
			// With PAY* as the target, DEMO.PROD.SOURCE maps to PAY.PROD.SOURCE, which passes the
			// check.
			UI.setText(again, 1, "PAY*"); //$NON-NLS-1$
			UI.press(again, "OK"); //$NON-NLS-1$
			UI.answer("Clone EAC Profiles Report", "OK"); //$NON-NLS-1$ //$NON-NLS-2$
			HostFixture.joinJobs();
			IRSETreeItem[] profiles = f.root.getChild(EACTreeItem.class).getChildren()[1].getChildren()[1].getChildren();
			// The filter's second profile is now the clone made from DEMO.PROD.SOURCE.
			assertEquals("PAY.PROD.SOURCE", profiles[1].getDisplayedText()); //$NON-NLS-1$
			// Cloned onto themselves both already exist: OK is refused while all are skipped, then
			// the one skipped is left and the one overwritten is copied.
			UI.menu(f.subsystem, profiles[1].getParent(), "Clone profiles"); //$NON-NLS-1$
			UI.press(UI.waitForShell(CloneEACProfilesDialog.class), "OK"); //$NON-NLS-1$
			Shell exists = UI.waitForShell(CloneEACProfilesDialog.class);
			assertEquals(Arrays.asList("DEMO.PROD.SOURCE|DEMO.PROD.SOURCE||Already exists", "PAY.PROD.SOURCE|PAY.PROD.SOURCE||Already exists"), //$NON-NLS-1$ //$NON-NLS-2$
					UI.rows(exists, 0));
			// A click on the action column of a row sets it to Skip, and a second click switches
			// it to Overwrite. After these two clicks both rows are Skip.
			UI.click(exists, 0, 2);
			UI.click(exists, 1, 2);
			UI.press(exists, "OK"); //$NON-NLS-1$
			// OK was refused because every row is Skip, so the shell is still open.
			assertFalse(UI.sync(() -> exists.isDisposed()));
			// A second click on row 1 turns PAY.PROD.SOURCE to Overwrite, as the next assertion
			// shows.
			UI.click(exists, 1, 2);
			assertEquals(Arrays.asList("DEMO.PROD.SOURCE|DEMO.PROD.SOURCE|Skip|Already exists", "PAY.PROD.SOURCE|PAY.PROD.SOURCE|Overwrite|Already exists"), //$NON-NLS-1$ //$NON-NLS-2$
					UI.rows(exists, 0));
			UI.press(exists, "OK"); //$NON-NLS-1$
			Shell done = UI.waitForShell("Clone EAC Profiles Report"); //$NON-NLS-1$
			String report = UI.details(done);
			UI.press(done, "OK"); //$NON-NLS-1$
			HostFixture.joinJobs();
			Localizer l = f.root.getAUZRemoteTools().getLocalizer();
			// The report names the skipped profile with AUZ979 and the overwritten one with
			// AUZ955, which carries both its source and target.
			assertTrue(report.contains(l.localize("AUZ979 DEMO.PROD.SOURCE")) && report.contains(l.localize("AUZ955 PAY.PROD.SOURCE PAY.PROD.SOURCE")), report); //$NON-NLS-1$ //$NON-NLS-2$
		}
	}

	@Test
	void cloneNameKeepsTheWholeTextBeforeTheFiltersLastPart() throws Exception {
		try (HostFixture f = new HostFixture().connect()) {
			f.root.setObjectsPreference(EACTreeItem.PREFERENCES_KEY_EAC_RULE_FILES,
					new ArrayList<Object>(Collections.singletonList(new AUZString("RULES1")))); //$NON-NLS-1$
			f.root.setObjectsPreference(EACRuleFileTreeItem.getPreferencesKeyProfileFilters("RULES1"), //$NON-NLS-1$
					new ArrayList<Object>(Collections.singletonList(new AUZString("*")))); //$NON-NLS-1$
			UI.menu(f.subsystem, f.root.getChild(EACTreeItem.class).getChildren()[1].getChildren()[1], "Clone profiles"); //$NON-NLS-1$
			Shell s = UI.waitForShell(CloneEACProfilesDialog.class);
			// The E that ends DEMO.PROD.SOURCE is also its second letter.
			UI.setText(s, 0, "*E"); //$NON-NLS-1$
			UI.setText(s, 1, "NEW.*E"); //$NON-NLS-1$
			UI.press(s, "OK"); //$NON-NLS-1$
			Shell again = UI.waitForShell(CloneEACProfilesDialog.class);
			assertEquals(Arrays.asList("DEMO.PROD.SOURCE|NEW.DEMO.PROD.SOURCE||No matching RACF profile"), UI.rows(again, 0)); //$NON-NLS-1$
			// Cancel leaves the profiles uncloned.
			UI.press(again, "Cancel"); //$NON-NLS-1$
			HostFixture.joinJobs();
		}
	}

	/** Create RACF profile on the RACF profiles node with the name, then OK: the dialog, still open when refused. */
	private static Shell create(HostFixture f, IRSETreeItem racf, String name) throws Exception {
		// Returns the shell so the caller can read its message when the host refuses the name.
		UI.menu(f.subsystem, racf, "Create RACF profile"); //$NON-NLS-1$
		Shell s = UI.waitForShell(EacRACFProfileDialog.class);
		UI.setText(s, 0, name);
		UI.press(s, "OK"); //$NON-NLS-1$
		return s;
	}
}
