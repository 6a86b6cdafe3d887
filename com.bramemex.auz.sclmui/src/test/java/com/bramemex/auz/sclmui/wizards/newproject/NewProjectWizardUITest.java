package com.bramemex.auz.sclmui.wizards.newproject;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;

import com.bramemex.auz.sclmui.UI;
import com.bramemex.auz.sclmui.dialogs.AllocationPDSDialog;
import com.bramemex.auz.sclmui.model.ProjectsTreeItem;
import com.bramemex.auz.sclmui.rsewrappers.HostFixture;
import com.bramemex.auz.sclmui.utils.AUZTextWidget;

import org.eclipse.jface.wizard.WizardDialog;
import org.eclipse.swt.widgets.Button;
import org.eclipse.swt.widgets.Shell;
import org.junit.jupiter.api.Test;

/**
 * The new project wizard's data set page shows the allocation of a project data set that
 * is not yet on the host as a new allocation, without an error.
 */
class NewProjectWizardUITest {

	@Test
	void dcbInfoOfADataSetNotYetAllocatedOpensANewAllocation() throws Exception {
		try (HostFixture f = new HostFixture().connect()) {
			UI.menu(f.subsystem, f.root.getChild(ProjectsTreeItem.class), "New project"); //$NON-NLS-1$
			Shell s = UI.waitForShell(WizardDialog.class);
			UI.sync(() -> {
				UI.controls(s, AUZTextWidget.class).get(0).setFocus();
				UI.controls(s, AUZTextWidget.class).get(0).setText("NEWP"); //$NON-NLS-1$
				for (Button b : UI.controls(s, Button.class)) {
					if (b.getText().equals("Next >")) { //$NON-NLS-1$
						b.setFocus();
					}
				}
				return null;
			});
			// The name field's focus-out copies the name into the source member; here it comes with the first Next.
			UI.press(s, "Next >"); //$NON-NLS-1$
			UI.press(s, "Next >"); //$NON-NLS-1$
			UI.select(s, 0, 0);
			assertEquals("SOURCE|NEWP.PROJDEFS.SOURCE", UI.rows(s, 0).get(0)); //$NON-NLS-1$
			UI.pressLater(s, "DCB info"); //$NON-NLS-1$
			Shell allocation = UI.waitForShell(AllocationPDSDialog.class);
			assertFalse(UI.texts(s).contains("Invalid data set name")); //$NON-NLS-1$
			UI.press(allocation, "Cancel"); //$NON-NLS-1$
			UI.press(s, "Cancel"); //$NON-NLS-1$
			HostFixture.joinJobs();
		}
	}
}
