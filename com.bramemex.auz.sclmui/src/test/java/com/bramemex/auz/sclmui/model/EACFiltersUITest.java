/*
 * Tests the EAC tree's menu entries that add and remove rule files, profile filters and RACF
 * filters, each against a connected HostFixture. Every add goes through the helper line, which
 * types a value into the one-line dialog and presses OK. When the value is refused, the dialog
 * stays open and is returned, so the test can correct the value and press OK again through ok.
 * Every tree action is followed by a wait on the program's jobs, so children are read only after
 * the tree has been updated.
 */
package com.bramemex.auz.sclmui.model;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.bramemex.auz.sclmui.UI;
import com.bramemex.auz.sclmui.dialogs.OneLineDialog;
import com.bramemex.auz.sclmui.rsewrappers.HostFixture;
import com.bramemex.auz.sclmui.rsewrappers.IRSETreeItem;

import java.util.Arrays;

import org.eclipse.swt.widgets.Shell;
import org.junit.jupiter.api.Test;

/**
 * The EAC items' entries that add or remove a
 * rule file or a filter, each through its one-line dialog.
 */
class EACFiltersUITest {
	@Test
	void ruleFileAndItsProfileFilterAreAddedAndRemoved() throws Exception {
		try (HostFixture f = new HostFixture().connect()) {
			IRSETreeItem eac = f.root.getChild(EACTreeItem.class);
			// A single blank is refused, so the dialog stays open with an error text.
			Shell s = line(f, eac, "New rule file...", " "); //$NON-NLS-1$ //$NON-NLS-2$
			assertTrue(UI.texts(s).contains("The value is not valid:"), UI.texts(s)); //$NON-NLS-1$
			UI.setText(s, 0, "RULES1"); //$NON-NLS-1$
			ok(s);
			// Index 1, because child 0 of the EAC node is the RACF item.
			IRSETreeItem ruleFile = eac.getChildren()[1];
			assertEquals("RULES1", ruleFile.getDisplayedText()); //$NON-NLS-1$
			// The empty value keeps this dialog open, and the returned shell is used next.
			s = line(f, ruleFile, "New profile filter...", ""); //$NON-NLS-1$ //$NON-NLS-2$
			UI.setText(s, 0, "DEMO*"); //$NON-NLS-1$
			ok(s);
			IRSETreeItem[] children = eac.getChildren()[1].getChildren();
			assertEquals(Arrays.asList("Profile filter [DEMO*]"), UI.labelsOf(children[1])); //$NON-NLS-1$
			// Through the DEMO* filter, the rule file shows the profile DEMO.PROD.SOURCE.
			assertEquals(Arrays.asList("DEMO.PROD.SOURCE"), UI.labelsOf(children[1].getChildren())); //$NON-NLS-1$
			UI.menu(f.subsystem, children[1], "Remove filter"); //$NON-NLS-1$
			HostFixture.joinJobs();
			// After the filter is removed, only the rule file's first child remains.
			assertEquals(1, eac.getChildren()[1].getChildren().length);
			// DEMO* is accepted here, so the dialog closes and line returns null.
			line(f, eac.getChildren()[1], "New profile filter...", "DEMO*"); //$NON-NLS-1$ //$NON-NLS-2$
			UI.menu(f.subsystem, eac.getChildren()[1], "Remove rule file"); //$NON-NLS-1$
			HostFixture.joinJobs();
			assertEquals(1, eac.getChildren().length);
			// Removing the rule file also empties its stored profile filters.
			assertEquals(Arrays.asList(), f.root.getObjectsPreference(EACRuleFileTreeItem.getPreferencesKeyProfileFilters("RULES1"))); //$NON-NLS-1$
		}
	}

	@Test
	void racfProfileAndProjectFiltersAreAddedAndRemoved() throws Exception {
		try (HostFixture f = new HostFixture().connect()) {
			IRSETreeItem racf = f.root.getChild(EACTreeItem.class).getChildren()[0];
			Shell s = line(f, racf, "New RACF profile filter...", ""); //$NON-NLS-1$ //$NON-NLS-2$
			// For an empty value, the dialog shows the host's localized message AUZ364.
			assertTrue(UI.texts(s).contains(f.root.getAUZRemoteTools().getLocalizer().localize("AUZ364")), UI.texts(s)); //$NON-NLS-1$
			UI.setText(s, 0, "DEMO.**"); //$NON-NLS-1$
			ok(s);
			// The value A..B is refused.
			s = line(f, racf, "New SCLM project RACF filter...", "A..B"); //$NON-NLS-1$ //$NON-NLS-2$
			assertTrue(UI.texts(s).contains("The value is not valid:"), UI.texts(s)); //$NON-NLS-1$
			UI.setText(s, 0, "DEMO"); //$NON-NLS-1$
			ok(s);
			IRSETreeItem[] filters = racf.getChildren();
			assertEquals(Arrays.asList("RACF profile filter [DEMO.**]", "RACF project filter [DEMO]"), UI.labelsOf(filters)); //$NON-NLS-1$ //$NON-NLS-2$
			// The project filter DEMO finds the generic profile DEMO.PROD.**.
			assertEquals(Arrays.asList("DEMO.PROD.** (generic)"), UI.labelsOf(filters[1].getChildren())); //$NON-NLS-1$
			UI.menu(f.subsystem, filters[0], "Remove"); //$NON-NLS-1$
			HostFixture.joinJobs();
			// After the first filter is removed, the project filter is child 0.
			UI.menu(f.subsystem, racf.getChildren()[0], "Remove filter"); //$NON-NLS-1$
			HostFixture.joinJobs();
			// With no filters left, the RACF item lists its profiles directly.
			assertEquals(Arrays.asList("DEMO.PROD.** (generic)", "PAY.PROD.** (generic)"), UI.labelsOf(racf.getChildren())); //$NON-NLS-1$ //$NON-NLS-2$
		}
	}

	/** Runs the menu entry and types the text into its one-line dialog, then OK: returns the dialog if it stays open. */
	private static Shell line(HostFixture f, IRSETreeItem item, String entry, String text) throws Exception {
		UI.menu(f.subsystem, item, entry);
		Shell s = UI.waitForShell(OneLineDialog.class);
		UI.setText(s, 0, text);
		UI.press(s, "OK"); //$NON-NLS-1$
		// The widget is read through UI.sync because SWT allows widget access only on the display
		// thread.
		if (UI.sync(() -> s.isDisposed())) {
			HostFixture.joinJobs();
			return null;
		}
		return s;
	}

	/**
	 * Waits for the program's jobs, so the tree shows the change before anything is asserted.
	 */
	private static void ok(Shell s) throws Exception {
		UI.press(s, "OK"); //$NON-NLS-1$
		HostFixture.joinJobs();
	}

}
