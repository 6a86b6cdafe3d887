/*
 * UI tests of the context-menu actions on edited projects: double-click, clone, deploy, delete,
 * discard and create sandbox, plus the tools of a deployed sandbox. The helpers at the end look
 * projects up through a new edited-projects filter on every call, through projects, labels and
 * item. Each lookup therefore shows the host state as the last joinJobs left it. enabled reads
 * which context-menu entries are active for a project label. deploySandbox and makeEditable bundle
 * dialog sequences that several tests share. The tests edit the fixture's data files and then
 * assert on those files and on tree labels.
 */
package com.bramemex.auz.sclmui.actions;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.bramemex.auz.core.comm.requests.MultipleProjectDescriptionsRequest;
import com.bramemex.auz.sclmui.UI;
import com.bramemex.auz.sclmui.dialogs.BuildProjectDialog;
import com.bramemex.auz.sclmui.dialogs.CloneProjectDialog;
import com.bramemex.auz.sclmui.dialogs.CompressPDSDataSetsDialog;
import com.bramemex.auz.sclmui.dialogs.ConfirmationDialogWithBatchMode;
import com.bramemex.auz.sclmui.dialogs.EditProjectDialog;
import com.bramemex.auz.sclmui.dialogs.MultipleActionConfirmationDialog;
import com.bramemex.auz.sclmui.editors.ProjectEditor;
import com.bramemex.auz.sclmui.model.DeployedProjectsTreeItem;
import com.bramemex.auz.sclmui.model.ProjectTreeItem;
import com.bramemex.auz.sclmui.model.ProjectsTreeItem;
import com.bramemex.auz.sclmui.model.ReportsTreeItem;
import com.bramemex.auz.sclmui.plugin.SclmPlugin;
import com.bramemex.auz.sclmui.rsewrappers.HostFixture;
import com.bramemex.auz.sclmui.rsewrappers.IRSETreeItem;
import com.bramemex.auz.sclmui.utils.DetailsDialog;
import com.bramemex.auz.sclmui.wizards.archdef5.ArchdefInitialDialog;
import com.bramemex.auz.sclmui.wizards.vsam.VsamMaintenanceDialog;

import java.nio.file.Files;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;

import org.eclipse.core.runtime.jobs.Job;
import org.eclipse.jface.window.Window;
import org.eclipse.jface.wizard.WizardDialog;
import org.eclipse.swt.widgets.Shell;
import org.eclipse.ui.PlatformUI;
import org.junit.jupiter.api.Test;

/**
 * The context menu of an edited project: open, clone, deploy, discard or delete, create
 * sandbox, and the tools of a deployed sandbox (remove sandbox is RemoveSandboxUITest's).
 */
class EditedProjectActionsUITest {
	/**
	 * Menu labels, used both to run entries and to check whether they are enabled.
	 */
	private static final String DEPLOY = "Deploy project", DELETE = "Delete project", DISCARD = "Discard changes"; //$NON-NLS-1$ //$NON-NLS-2$ //$NON-NLS-3$
	/**
	 * The tests open these tools by index, 0 to 3, so the order is the order in which they are
	 * visited.
	 */
	private static final List<String> SANDBOX_TOOLS = Arrays.asList("Architecture definitions", "Migration", "VSAM", "Compress PDS"); //$NON-NLS-1$ //$NON-NLS-2$ //$NON-NLS-3$ //$NON-NLS-4$

	@Test
	void doubleClickOpensOneEditorAndLocksDeployAndDelete() throws Exception {
		try (HostFixture f = new HostFixture().connect()) {
			// Before PAY is opened, it can be both deployed and deleted.
			assertTrue(enabled(f, "PAY").containsAll(Arrays.asList(DEPLOY, DELETE))); //$NON-NLS-1$
			ProjectTreeItem pay = (ProjectTreeItem) item(f, "PAY"); //$NON-NLS-1$
			// handleDoubleClick runs on the UI thread. The callable returns null only because sync
			// needs a value.
			UI.sync(() -> {
				pay.handleDoubleClick();
				return null;
			});
			HostFixture.joinJobs();
			// Exactly one editor is open after the double click, titled with the host name and the
			// project name.
			assertEquals(Arrays.asList("localhost.PAY"), UI.sync(() -> { //$NON-NLS-1$
				List<String> titles = new ArrayList<String>();
				for (org.eclipse.ui.IEditorReference e : page().getEditorReferences()) {
					titles.add(e.getTitle());
				}
				return titles;
			}));
			List<String> entries = enabled(f, "PAY"); //$NON-NLS-1$
			assertFalse(entries.contains(DEPLOY) || entries.contains(DELETE), entries.toString());
			// Passing false closes the editors without saving or asking.
			UI.sync(() -> page().closeAllEditors(false));
			HostFixture.joinJobs();
		}
	}

	@Test
	void cloneRefusesAnEmptyNameAndAddsTheCopy() throws Exception {
		try (HostFixture f = new HostFixture().connect()) {
			UI.menu(f.subsystem, item(f, "PAY"), "Clone project"); //$NON-NLS-1$ //$NON-NLS-2$
			Shell s = UI.waitForShell(CloneProjectDialog.class);
			// The clone's job, which opened the dialog, names the project in its progress text.
			assertTrue(Arrays.stream(Job.getJobManager().find(null)).anyMatch(j -> j.getName().equals("Cloning project PAY"))); //$NON-NLS-1$
			// OK with the name still empty is refused, and the dialog stays visible.
			UI.press(s, "OK"); //$NON-NLS-1$
			assertTrue(UI.sync(() -> s.isVisible()));
			// The third field of the dialog holds the new project's name.
			UI.setField(s, 2, "NEWP"); //$NON-NLS-1$
			UI.press(s, "OK"); //$NON-NLS-1$
			HostFixture.joinJobs();
			assertTrue(labels(f).contains("NEWP"), labels(f).toString()); //$NON-NLS-1$
		}
	}

	@Test
	void deployBuildsTheSandboxOnlyPastTheValidationWarning() throws Exception {
		try (HostFixture f = new HostFixture().connect()) {
			UI.menu(f.subsystem, item(f, "DEMOSB.DEMO(DEMO)"), DEPLOY); //$NON-NLS-1$
			// Answering the validation warning with OK instead of Ignore ends the deploy before
			// the build, so no load module is written.
			UI.answer(DetailsDialog.class, "OK"); //$NON-NLS-1$
			HostFixture.joinJobs();
			assertFalse(Files.exists(f.data.resolve("datasets/DEMOSB.PROJDEFS.LOAD/DEMO"))); //$NON-NLS-1$
			Path sandbox = f.data.resolve("datasets/DEMOSB.PROJDEFS.SOURCE/DEMO"); //$NON-NLS-1$
			// Adds a LIST type after the LOAD line of the sandbox source. The match includes the
			// exact spacing and newline.
			Files.write(sandbox, new String(Files.readAllBytes(sandbox)).replace("LOAD     FLMTYPE\n", "LOAD     FLMTYPE\nLIST     FLMTYPE\n").getBytes()); //$NON-NLS-1$ //$NON-NLS-2$
			deploySandbox(f);
			assertTrue(Files.exists(f.data.resolve("datasets/DEMOSB.PROJDEFS.LOAD/DEMO"))); //$NON-NLS-1$
			String source = new String(Files.readAllBytes(f.data.resolve("datasets/DEMO.PROJDEFS.SOURCE/DEMO"))); //$NON-NLS-1$
			// The exported base source DEMO must carry the sandbox's LIST line but no SANDBOX
			// text.
			assertTrue(source.contains("LIST") && !source.contains("SANDBOX"), source); //$NON-NLS-1$ //$NON-NLS-2$
		}
	}

	@Test
	void deployOfBothProjectsGoesPastTheirWarningsWhenIgnored() throws Exception {
		try (HostFixture f = new HostFixture().connect()) {
			// This form of menu takes the entry label first and then every selected item.
			UI.menu(f.subsystem, DEPLOY, item(f, "PAY"), item(f, "DEMOSB.DEMO(DEMO)")); //$NON-NLS-1$ //$NON-NLS-2$
			Shell confirm = UI.waitForShell(MultipleActionConfirmationDialog.class);
			// Each row holds project, message and two empty columns. Both deploys validate with
			// warning AUZ851W.
			assertEquals(Arrays.asList("PAY|AUZ851W PAY: done with warnings.||", "DEMOSB.DEMO(DEMO)|AUZ851W DEMOSB.DEMO: done with warnings.||"), //$NON-NLS-1$ //$NON-NLS-2$
					UI.rows(confirm, 0));
			// Column 3 of each row is clicked so that the deploy continues past that row's
			// warning.
			UI.click(confirm, 0, 3);
			UI.click(confirm, 1, 3);
			UI.press(confirm, "OK"); //$NON-NLS-1$
			// One build dialog opens per project, in turn. Waiting until the dialog is disposed
			// keeps the next waitForShell from finding the same shell again.
			for (int i = 0; i < 2; i++) {
				Shell s = UI.waitForShell(BuildProjectDialog.class);
				UI.check(s, "Export", true); //$NON-NLS-1$
				UI.press(s, "OK"); //$NON-NLS-1$
				UI.waitFor(() -> UI.sync(() -> s.isDisposed()));
			}
			Shell result = UI.waitForShell(DetailsDialog.class);
			String summary = UI.texts(result) + UI.details(result);
			UI.press(result, "OK"); //$NON-NLS-1$
			HostFixture.joinJobs();
			// The summary holds AUZ677W overall, plus one line per project: PAY with its warning
			// and the sandbox with AUZ850I.
			assertTrue(summary.contains("AUZ677W") && summary.contains("\nPAY: AUZ851W") && summary.contains("\nDEMOSB.DEMO(DEMO): AUZ850I"), summary); //$NON-NLS-1$ //$NON-NLS-2$ //$NON-NLS-3$
			// The tree as the action's refresh left it: PAY is deployed now.
			assertEquals(Arrays.asList("DEMOSB.DEMO(DEMO)"), UI.labels(f.root.getChild(ProjectsTreeItem.class).getChildren()[0])); //$NON-NLS-1$
		}
	}

	@Test
	void sandboxToolsOpenOnceTheSandboxIsDeployed() throws Exception {
		try (HostFixture f = new HostFixture().connect()) {
			String sandbox = "DEMOSB.DEMO(DEMO)"; //$NON-NLS-1$
			// None of the tools is enabled before the sandbox is deployed.
			assertTrue(Collections.disjoint(SANDBOX_TOOLS, enabled(f, sandbox)), enabled(f, sandbox).toString());
			deploySandbox(f);
			assertTrue(enabled(f, sandbox).containsAll(SANDBOX_TOOLS), enabled(f, sandbox).toString());
			UI.menu(f.subsystem, item(f, sandbox), SANDBOX_TOOLS.get(0));
			UI.press(UI.waitForShell(ArchdefInitialDialog.class), "Close"); //$NON-NLS-1$
			HostFixture.joinJobs();
			UI.menu(f.subsystem, item(f, sandbox), SANDBOX_TOOLS.get(1));
			// The Migration entry opens a plain WizardDialog rather than a dialog of its own
			// class.
			UI.press(UI.waitForShell(WizardDialog.class), "Cancel"); //$NON-NLS-1$
			HostFixture.joinJobs();
			UI.menu(f.subsystem, item(f, sandbox), SANDBOX_TOOLS.get(2));
			UI.press(UI.waitForShell(VsamMaintenanceDialog.class), "Close"); //$NON-NLS-1$
			HostFixture.joinJobs();
			UI.menu(f.subsystem, item(f, sandbox), SANDBOX_TOOLS.get(3));
			Shell compress = UI.waitForShell(CompressPDSDataSetsDialog.class);
			// With batch mode on, the compress result is filed as a report under the Reports node.
			UI.check(compress, "Batch mode", true); //$NON-NLS-1$
			UI.press(compress, "OK"); //$NON-NLS-1$
			HostFixture.joinJobs();
			assertTrue(UI.labels(f.root.getChild(ReportsTreeItem.class)).stream().anyMatch(r -> r.startsWith("Compress DEMOSB.DEMO"))); //$NON-NLS-1$
		}
	}

	@Test
	void discardOrDeleteOnlyWhenConfirmed() throws Exception {
		try (HostFixture f = new HostFixture().connect()) {
			UI.menu(f.subsystem, item(f, "PAY"), DELETE); //$NON-NLS-1$
			// Answering No keeps PAY in the list, and the Yes below removes it.
			UI.press(UI.waitForShell(ConfirmationDialogWithBatchMode.class), "No"); //$NON-NLS-1$
			HostFixture.joinJobs();
			assertTrue(labels(f).contains("PAY")); //$NON-NLS-1$
			UI.menu(f.subsystem, item(f, "PAY"), DELETE); //$NON-NLS-1$
			UI.press(UI.waitForShell(ConfirmationDialogWithBatchMode.class), "Yes"); //$NON-NLS-1$
			HostFixture.joinJobs();
			assertFalse(labels(f).contains("PAY")); //$NON-NLS-1$

			// Makes DEMO.DEMOALT editable, so that with the sandbox there are two projects to
			// discard.
			makeEditable(f);
			UI.menu(f.subsystem, DISCARD, item(f, "DEMO.DEMOALT"), item(f, "DEMOSB.DEMO(DEMO)")); //$NON-NLS-1$ //$NON-NLS-2$
			UI.press(UI.waitForShell(MultipleActionConfirmationDialog.class), "OK"); //$NON-NLS-1$
			Shell first = UI.waitForShell(ConfirmationDialogWithBatchMode.class);
			// With confirmation set off at the first prompt, the second project is discarded
			// without a prompt, so the test waits for only one.
			UI.check(first, "Set confirmation off", true); //$NON-NLS-1$
			UI.press(first, "Yes"); //$NON-NLS-1$
			String summary = UI.answer(DetailsDialog.class, "OK"); //$NON-NLS-1$
			HostFixture.joinJobs();
			assertTrue(summary.contains("AUZ672I"), summary); //$NON-NLS-1$
			// PAY was deleted and both others were discarded, so the filter lists nothing. The
			// deployed DEMOALT definition is still on the host.
			assertEquals(Arrays.asList(), UI.labels(f.root.getChild(ProjectsTreeItem.class).getChildren()[0]));
			assertTrue(Files.exists(f.data.resolve("datasets/DEMO.PROJDEFS.AUZSET/DEMOALT"))); //$NON-NLS-1$
		}
	}

	@Test
	void createSandboxRefusesABadQualifier() throws Exception {
		try (HostFixture f = new HostFixture().connect()) {
			makeEditable(f);
			UI.menu(f.subsystem, item(f, "DEMO.DEMOALT"), "Create sandbox"); //$NON-NLS-1$ //$NON-NLS-2$
			Shell s = UI.waitForShell(EditProjectDialog.class);
			// 1BAD starts with a digit. The dialog refuses it, stays open and shows the error
			// text.
			UI.setField(s, 0, "1BAD"); //$NON-NLS-1$
			UI.press(s, "OK"); //$NON-NLS-1$
			assertTrue(UI.texts(s).contains("The value is not valid."), UI.texts(s)); //$NON-NLS-1$
			UI.setField(s, 0, "SBX"); //$NON-NLS-1$
			UI.press(s, "OK"); //$NON-NLS-1$
			HostFixture.joinJobs();
			// The sandbox's label is qualifier.project followed by the original name in brackets.
			// It takes the place of the DEMO.DEMOALT entry.
			assertTrue(labels(f).contains("SBX.DEMOALT(DEMO.DEMOALT)"), labels(f).toString()); //$NON-NLS-1$
			assertFalse(labels(f).contains("DEMO.DEMOALT")); //$NON-NLS-1$
		}
	}

	@Test
	void aMandatorySandboxWhoseQualifierIsKnownIsNeededWithoutAsking() {
		// Built with two empty strings and both flags true. open must return OK at once: it runs
		// inside sync, where waiting for input would hang the test.
		EditProjectDialog dialog = UI.sync(() -> new EditProjectDialog(PlatformUI.getWorkbench().getActiveWorkbenchWindow().getShell(), "", "", true, true)); //$NON-NLS-1$ //$NON-NLS-2$
		// sync returns a boxed value, so it is cast to int for the comparison with Window.OK.
		assertEquals(Window.OK, (int) UI.sync(dialog::open));
		assertTrue(UI.sync(dialog::isSandboxNeeded));
	}

	/** Deploys the sandbox DEMOSB.DEMO past the validation warning, exporting its source. */
	private static void deploySandbox(HostFixture f) throws Exception {
		UI.menu(f.subsystem, item(f, "DEMOSB.DEMO(DEMO)"), DEPLOY); //$NON-NLS-1$
		// Ignore lets the deploy continue past the validation warning to the build dialog.
		UI.answer(DetailsDialog.class, "Ignore"); //$NON-NLS-1$
		Shell s = UI.waitForShell(BuildProjectDialog.class);
		UI.check(s, "Export", true); //$NON-NLS-1$
		UI.press(s, "OK"); //$NON-NLS-1$
		HostFixture.joinJobs();
	}

	/** Makes the deployed DEMO.DEMOALT editable and closes the editor that this opens. */
	private static void makeEditable(HostFixture f) throws Exception {
		// Looks up the deployed project DEMO.DEMOALT through a deployed-projects filter. The first
		// match is the project.
		IRSETreeItem deployed = UI.projects(f, DeployedProjectsTreeItem.class, DeployedProjectsTreeItem.PREFERENCES_KEY_FILTERS,
				new MultipleProjectDescriptionsRequest("DEMO", "DEMOALT"))[0]; //$NON-NLS-1$ //$NON-NLS-2$
		UI.menu(f.subsystem, deployed, SclmPlugin.getString("MakeEditableProjectsAction.2")); //$NON-NLS-1$
		UI.press(UI.waitForShell(EditProjectDialog.class), "OK"); //$NON-NLS-1$
		HostFixture.joinJobs();
		// Waits until make editable has opened its editor. Otherwise closeAllEditors could run
		// first and leave that editor open.
		UI.waitFor(() -> UI.sync(() -> page().getActiveEditor() instanceof ProjectEditor));
		UI.sync(() -> page().closeAllEditors(false));
		HostFixture.joinJobs();
	}

	private static org.eclipse.ui.IWorkbenchPage page() {
		return PlatformUI.getWorkbench().getActiveWorkbenchWindow().getActivePage();
	}

	/** The projects of a new edited-projects filter *, as the user's filter (deployed state 2) has them. */
	private static IRSETreeItem[] projects(HostFixture f) {
		MultipleProjectDescriptionsRequest filter = new MultipleProjectDescriptionsRequest("*", "*"); //$NON-NLS-1$ //$NON-NLS-2$
		// The request matches every project and every name, restricted to the deployed state that
		// the user's filter uses.
		filter.setDeployedState(2);
		return UI.projects(f, ProjectsTreeItem.class, ProjectsTreeItem.PREFERENCES_KEY_EDITED_FILTERS, filter);
	}

	private static List<String> labels(HostFixture f) {
		List<String> labels = new ArrayList<String>();
		for (IRSETreeItem item : projects(f)) {
			labels.add(item.getDisplayedText());
		}
		return labels;
	}

	private static IRSETreeItem item(HostFixture f, String label) {
		for (IRSETreeItem item : projects(f)) {
			if (item.getDisplayedText().equals(label)) {
				return item;
			}
		}
		// The failure message lists the labels that were found, to show what the filter returned.
		throw new AssertionError("no project " + label + " in " + labels(f)); //$NON-NLS-1$ //$NON-NLS-2$
	}

	/** The enabled entries of the project's context menu. */
	private static List<String> enabled(HostFixture f, String label) {
		// Works on the project found by its label, so an unknown label fails in item.
		return UI.enabled(f.subsystem, item(f, label));
	}
}
