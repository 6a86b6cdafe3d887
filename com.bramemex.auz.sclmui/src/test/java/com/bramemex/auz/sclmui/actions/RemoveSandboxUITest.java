/*
 * Runs Remove sandbox from the context menu of a sandbox project, first declining and then
 * confirming, and checks the listed sandboxes after each step. An edited-projects filter for
 * DEMOSB is stored as a preference, and filter and sandboxes read its children as display labels.
 * removeSandbox wraps the filter's first project, runs the matching adapted menu action on the UI
 * thread and answers the confirmation dialog.
 */
package com.bramemex.auz.sclmui.actions;

import static org.junit.jupiter.api.Assertions.assertEquals;

import com.bramemex.auz.core.comm.requests.MultipleProjectDescriptionsRequest;
import com.bramemex.auz.sclmui.UI;
import com.bramemex.auz.sclmui.dialogs.ConfirmationDialogWithBatchMode;
import com.bramemex.auz.sclmui.model.ProjectsTreeItem;
import com.bramemex.auz.sclmui.rsewrappers.HostFixture;
import com.bramemex.auz.sclmui.rsewrappers.IRSETreeItem;
import com.bramemex.auz.sclmui.rsewrappers.RSETreeItemResource;
import com.bramemex.auz.sclmui.rsewrappers.RSETreeItemResource.SystemMenuAction;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;

import org.junit.jupiter.api.Test;

/**
 * Remove sandbox from the context menu of a sandbox project, confirmed or declined.
 */
class RemoveSandboxUITest {

	@Test
	void removesTheSandboxOnlyWhenConfirmed() throws Exception {
		try (HostFixture f = new HostFixture().connect()) {
			// filter(f) takes the first child of the projects node, so this preference must give
			// it exactly this one filter.
			f.root.setObjectsPreference(ProjectsTreeItem.PREFERENCES_KEY_EDITED_FILTERS,
					new ArrayList<Object>(Collections.singletonList(new MultipleProjectDescriptionsRequest("DEMOSB", "*")))); //$NON-NLS-1$ //$NON-NLS-2$
			assertEquals(Arrays.asList("DEMOSB.DEMO(DEMO)"), sandboxes(f)); //$NON-NLS-1$
			// Answering No must leave the list as it was before.
			removeSandbox(f, "No"); //$NON-NLS-1$
			assertEquals(Arrays.asList("DEMOSB.DEMO(DEMO)"), sandboxes(f)); //$NON-NLS-1$
			removeSandbox(f, "Yes"); //$NON-NLS-1$
			assertEquals(Arrays.asList(), sandboxes(f));
		}
	}

	/** Runs Remove sandbox from the first project's context menu and answers the confirmation. */
	private static void removeSandbox(HostFixture f, String answer) throws Exception {
		// The first project is looked up again on each call, so the second call works on the tree
		// as the first call left it.
		RSETreeItemResource project = new RSETreeItemResource(f.subsystem, filter(f).getChildren()[0]);
		UI.sync(() -> {
			// Only an enabled action with this exact text runs. The actions are built and run
			// inside UI.sync because they touch the workbench.
			for (SystemMenuAction action : RSETreeItemResource.getAdaptedActions(Collections.singleton(project).iterator(), null, null)) {
				if (action.getText().equals("Remove sandbox") && action.isEnabled()) { //$NON-NLS-1$
					action.run();
				}
			}
			return null;
		});
		// The confirmation dialog is waited for and answered after UI.sync has returned.
		UI.press(UI.waitForShell(ConfirmationDialogWithBatchMode.class), answer);
		// The removal runs as a job; joining it makes the next sandboxes call see the result.
		HostFixture.joinJobs();
	}

	/** The edited-projects filter DEMOSB. */
	private static IRSETreeItem filter(HostFixture f) {
		return f.root.getChild(ProjectsTreeItem.class).getChildren()[0];
	}

	private static List<String> sandboxes(HostFixture f) {
		List<String> labels = new ArrayList<String>();
		// Labels come in tree order; a filter without projects gives an empty list.
		for (IRSETreeItem item : filter(f).getChildren()) {
			labels.add(item.getDisplayedText());
		}
		return labels;
	}
}
