package com.bramemex.auz.sclmui.wizards.migration;

import static org.junit.jupiter.api.Assertions.assertTrue;

import com.bramemex.auz.sclmui.UI;
import com.bramemex.auz.sclmui.rsewrappers.HostFixture;
import com.bramemex.auz.sclmui.utils.FileSelectionDialog;

import java.nio.file.Files;

import org.eclipse.jface.wizard.WizardDialog;
import org.eclipse.swt.custom.StyledText;
import org.eclipse.swt.widgets.Shell;
import org.junit.jupiter.api.Test;

/**
 * Migration on deployed DEMO of a member of another project's data set, refused
 * while no member or no group is chosen.
 */
class MigrationUITest {

	@Test
	void migratesAChosenMemberIntoTheGroupAndType() throws Exception {
		try (HostFixture f = new HostFixture().connect()) {
			UI.menu(f.subsystem, UI.deployed(f, "DEMO"), "Migration"); //$NON-NLS-1$ //$NON-NLS-2$
			Shell s = UI.waitForShell(WizardDialog.class);
			UI.press(s, "Next >"); //$NON-NLS-1$
			assertTrue(UI.texts(s).contains("Select at least one member."), UI.texts(s)); //$NON-NLS-1$
			UI.pressLater(s, "Add"); //$NON-NLS-1$
			UI.pickMember(UI.waitForShell(FileSelectionDialog.class), "PAY.DEV.SOURCE", "PAYCALC"); //$NON-NLS-1$ //$NON-NLS-2$
			UI.waitFor(() -> UI.rows(s, 0).size() == 1);
			UI.press(s, "Next >"); //$NON-NLS-1$
			UI.press(s, "Next >"); //$NON-NLS-1$
			assertTrue(UI.texts(s).contains("Select a group."), UI.texts(s)); //$NON-NLS-1$
			UI.choose(s, 0, "DEV1"); //$NON-NLS-1$
			UI.choose(s, 1, "SOURCE"); //$NON-NLS-1$
			UI.choose(s, 3, "COBOL"); //$NON-NLS-1$
			UI.press(s, "Next >"); //$NON-NLS-1$
			String report = UI.sync(() -> UI.controls(s, StyledText.class).get(0).getText());
			UI.press(s, "Finish"); //$NON-NLS-1$
			HostFixture.joinJobs();
			assertTrue(report.contains("PAYCALC") && report.contains("MIGRATED"), report); //$NON-NLS-1$ //$NON-NLS-2$
			assertTrue(Files.exists(f.data.resolve("datasets/DEMO.DEV1.SOURCE/PAYCALC"))); //$NON-NLS-1$
		}
	}
}
