/*
 * Drives the New filter dialog and the Remove projects filter menu entry on the two projects nodes
 * of a fixture host, then checks the labels the tree shows. Each test opens its own connected
 * HostFixture in try-with-resources. The menu actions change the tree through jobs, so each step
 * is followed by HostFixture.joinJobs before children are read. addFilter and mask hold the dialog
 * steps both tests share.
 */
package com.bramemex.auz.sclmui.actions;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.bramemex.auz.sclmui.UI;
import com.bramemex.auz.sclmui.model.DeployedProjectsTreeItem;
import com.bramemex.auz.sclmui.model.ProjectsTreeItem;
import com.bramemex.auz.sclmui.rsewrappers.HostFixture;
import com.bramemex.auz.sclmui.rsewrappers.IRSETreeItem;
import com.bramemex.auz.sclmui.utils.AUZTextWidget;

import java.util.Arrays;

import org.eclipse.swt.widgets.Shell;
import org.junit.jupiter.api.Test;

/**
 * New filter and Remove projects filter on the edited and the
 * deployed projects nodes.
 */
class ProjectsFiltersUITest {
	@Test
	void editedProjectsFilterRefusesABadMaskAndIsAddedAndRemoved() throws Exception {
		try (HostFixture f = new HostFixture().connect()) {
			IRSETreeItem projects = f.root.getChild(ProjectsTreeItem.class);
			UI.menu(f.subsystem, projects, "New filter"); //$NON-NLS-1$
			Shell s = UI.waitForShell(NewProjectsFilterAction.FilterDialog.class);
			// Two dots in a row make the mask invalid; the dialog shows its error text and stays
			// open, so the test can still press Cancel on it.
			mask(s, "A..B"); //$NON-NLS-1$
			assertTrue(UI.texts(s).contains("The project filter is not valid.")); //$NON-NLS-1$
			UI.press(s, "Cancel"); //$NON-NLS-1$
			HostFixture.joinJobs();
			// An empty label list shows that Cancel left the node without any filter.
			assertEquals(Arrays.asList(), UI.labelsOf(projects.getChildren()));
			addFilter(f, projects, "DEMO*", null); //$NON-NLS-1$
			IRSETreeItem[] filters = projects.getChildren();
			assertEquals(Arrays.asList("Projects filter: DEMO*"), UI.labelsOf(filters)); //$NON-NLS-1$
			// The filter's children come from the fixture host's data: DEMO* matches one project,
			// shown with its sandbox label.
			assertEquals(Arrays.asList("DEMOSB.DEMO(DEMO)"), UI.labelsOf(filters[0].getChildren())); //$NON-NLS-1$
			UI.menu(f.subsystem, filters[0], "Remove projects filter"); //$NON-NLS-1$
			HostFixture.joinJobs();
			assertEquals(Arrays.asList(), UI.labelsOf(projects.getChildren()));
		}
	}

	@Test
	void deployedProjectsFiltersShowAllImportedOrNotImportedProjects() throws Exception {
		try (HostFixture f = new HostFixture().connect()) {
			IRSETreeItem deployed = f.root.getChild(DeployedProjectsTreeItem.class);
			// The three filters share the mask "*" and differ only in the show choice, which
			// decides the suffix each label gets on the assertion below.
			for (String show : new String[] { "All projects", "Imported projects", "Projects not imported" }) { //$NON-NLS-1$ //$NON-NLS-2$ //$NON-NLS-3$
				addFilter(f, deployed, "*", show); //$NON-NLS-1$
			}
			IRSETreeItem[] filters = deployed.getChildren();
			assertEquals(Arrays.asList("Projects filter: *", "Projects filter: * (imported)", "Projects filter: * (not imported)"), //$NON-NLS-1$ //$NON-NLS-2$ //$NON-NLS-3$
					UI.labelsOf(filters));
			// All projects and Imported projects list the same two projects, so with this host
			// data none is left for the not-imported filter.
			assertEquals(Arrays.asList("DEMO", "DEMO.DEMOALT"), UI.labelsOf(filters[0].getChildren())); //$NON-NLS-1$ //$NON-NLS-2$
			assertEquals(Arrays.asList("DEMO", "DEMO.DEMOALT"), UI.labelsOf(filters[1].getChildren())); //$NON-NLS-1$ //$NON-NLS-2$
			assertEquals(Arrays.asList(), UI.labelsOf(filters[2].getChildren()));
			// Removing the middle filter leaves the other two in their former order.
			UI.menu(f.subsystem, filters[1], "Remove projects filter"); //$NON-NLS-1$
			HostFixture.joinJobs();
			assertEquals(Arrays.asList("Projects filter: *", "Projects filter: * (not imported)"), UI.labelsOf(deployed.getChildren())); //$NON-NLS-1$ //$NON-NLS-2$
		}
	}

	/** New filter on the node: the mask and, for deployed projects, what to show; then OK. */
	private static void addFilter(HostFixture f, IRSETreeItem node, String mask, String show) throws Exception {
		UI.menu(f.subsystem, node, "New filter"); //$NON-NLS-1$
		Shell s = UI.waitForShell(NewProjectsFilterAction.FilterDialog.class);
		mask(s, mask);
		// A null show skips the choice, so the dialog keeps its default; the edited-projects test
		// passes null.
		if (show != null) {
			UI.choose(s, 0, show);
		}
		UI.press(s, "OK"); //$NON-NLS-1$
		// Joining the job that adds the filter lets callers read the node's children right after
		// this returns.
		HostFixture.joinJobs();
	}

	private static void mask(Shell s, String mask) {
		// SWT widgets may only be touched on the display thread, so the text is set inside
		// UI.sync; the lambda returns null because nothing is read back.
		UI.sync(() -> {
			UI.controls(s, AUZTextWidget.class).get(0).setText(mask);
			return null;
		});
	}

}
