/*
 * Drives the context menu of deployed projects in the workbench. Each test opens a HostFixture in
 * try-with-resources, picks tree items by their labels, runs a menu action and answers the dialogs
 * it opens in the order they appear. It then joins the jobs and checks the messages shown, the
 * files under the fixture's data folder, or the labels from the deployed and edited project
 * filters. The helpers keep no state: item and deployed read projects through a fresh deployed
 * filter, edited reads a fresh edited filter, and answerEach and compress answer one dialog for
 * each of the two projects DEMO and DEMO.DEMOALT.
 */
package com.bramemex.auz.sclmui.actions;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.bramemex.auz.core.comm.requests.MultipleProjectDescriptionsRequest;
import com.bramemex.auz.sclmui.UI;
import com.bramemex.auz.sclmui.dialogs.CloneProjectDialog;
import com.bramemex.auz.sclmui.dialogs.CompressPDSDataSetsDialog;
import com.bramemex.auz.sclmui.dialogs.ConfirmationDialog;
import com.bramemex.auz.sclmui.dialogs.ConfirmationDialogWithBatchMode;
import com.bramemex.auz.sclmui.dialogs.DeleteProjectDialog;
import com.bramemex.auz.sclmui.dialogs.EditProjectDialog;
import com.bramemex.auz.sclmui.dialogs.ExportProjectDialog;
import com.bramemex.auz.sclmui.dialogs.MultipleActionConfirmationDialog;
import com.bramemex.auz.sclmui.editors.ProjectEditor;
import com.bramemex.auz.sclmui.model.DeployedProjectsTreeItem;
import com.bramemex.auz.sclmui.model.ProjectsTreeItem;
import com.bramemex.auz.sclmui.model.ReportsTreeItem;
import com.bramemex.auz.sclmui.plugin.SclmPlugin;
import com.bramemex.auz.sclmui.rsewrappers.HostFixture;
import com.bramemex.auz.sclmui.rsewrappers.IRSETreeItem;
import com.bramemex.auz.sclmui.utils.DetailsDialog;
import com.bramemex.auz.sclmui.wizards.archdef5.ArchdefInitialDialog;
import com.bramemex.auz.sclmui.wizards.vsam.VsamMaintenanceDialog;

import java.nio.file.Files;
import java.util.Arrays;
import java.util.List;

import org.eclipse.jface.preference.IPreferenceStore;
import org.eclipse.jface.wizard.WizardDialog;
import org.eclipse.swt.widgets.Shell;
import org.eclipse.ui.IEditorPart;
import org.eclipse.ui.PlatformUI;
import org.junit.jupiter.api.Test;

/**
 * The context menu of deployed projects: make editable, delete, release and import,
 * export, clone, the tools (archdef, migration, VSAM) and compress of several projects.
 */
class DeployedProjectActionsUITest {
	/**
	 * The second deployed project; its definition is the member DEMOALT of DEMO.PROJDEFS.AUZSET,
	 * which the release and export tests delete or check for.
	 */
	private static final String ALT = "DEMO.DEMOALT"; //$NON-NLS-1$

	@Test
	void makeEditableOpensTheProjectOrANewSandbox() throws Exception {
		// Default answer: OK with no sandbox opens the project itself, so the editor title is the
		// host name and the project name, e.g. localhost.DEMO.DEMOALT.
		try (HostFixture f = new HostFixture().connect()) {
			UI.menu(f.subsystem, item(f, ALT), "Make project editable"); //$NON-NLS-1$
			UI.press(UI.waitForShell(EditProjectDialog.class), "OK"); //$NON-NLS-1$
			assertEquals("localhost." + ALT, editorTitle()); //$NON-NLS-1$
			assertTrue(edited(f).contains(ALT), edited(f).toString());
		}
		// Sandbox case in a new fixture: the name 1BAD must be rejected with a message on the
		// still-open dialog, and SBX2 must then be accepted.
		try (HostFixture f = new HostFixture().connect()) {
			UI.menu(f.subsystem, item(f, ALT), "Make project editable"); //$NON-NLS-1$
			Shell s = UI.waitForShell(EditProjectDialog.class);
			UI.check(s, "Create a sandbox", true); //$NON-NLS-1$
			UI.setField(s, 0, "1BAD"); //$NON-NLS-1$
			UI.press(s, "OK"); //$NON-NLS-1$
			assertTrue(UI.texts(s).contains("The value is not valid."), UI.texts(s)); //$NON-NLS-1$
			UI.setField(s, 0, "SBX2"); //$NON-NLS-1$
			UI.press(s, "OK"); //$NON-NLS-1$
			// The title puts the sandbox before the project's last qualifier and the base project
			// in parentheses: SBX2 with DEMO.DEMOALT gives SBX2.DEMOALT(DEMO.DEMOALT).
			assertEquals("localhost.SBX2.DEMOALT(DEMO.DEMOALT)", editorTitle()); //$NON-NLS-1$
			assertTrue(edited(f).contains("SBX2.DEMOALT(DEMO.DEMOALT)"), edited(f).toString()); //$NON-NLS-1$
		}
	}

	@Test
	void deleteLeavesOutAProjectWithASandbox() throws Exception {
		try (HostFixture f = new HostFixture().connect()) {
			// DEMO has the sandbox DEMOSB (see removeSandbox), so it is the one left out; only ALT
			// should reach the delete dialog.
			UI.menu(f.subsystem, "Delete projects", item(f, "DEMO"), item(f, ALT)); //$NON-NLS-1$ //$NON-NLS-2$
			Shell confirm = UI.waitForShell(MultipleActionConfirmationDialog.class);
			String demo = UI.rows(confirm, 0).get(0);
			assertTrue(demo.startsWith("DEMO|") && demo.contains("The project has no settings to discard."), demo); //$NON-NLS-1$ //$NON-NLS-2$
			UI.press(confirm, "OK"); //$NON-NLS-1$
			// A single DeleteProjectDialog is answered, which fits only one project going ahead.
			UI.press(UI.waitForShell(DeleteProjectDialog.class), "OK"); //$NON-NLS-1$
			HostFixture.joinJobs();
			assertEquals(Arrays.asList("DEMO"), deployed(f)); //$NON-NLS-1$
		}
	}

	@Test
	void makeEditableOfBothProjectsSendsOneBatchWithASummary() throws Exception {
		try (HostFixture f = new HostFixture().connect()) {
			// With its sandbox DEMO is disabled (AUZ716) and the one result shows alone; without it both go.
			removeSandbox(f);
			UI.menu(f.subsystem, "Make editable projects", item(f, "DEMO"), item(f, ALT)); //$NON-NLS-1$ //$NON-NLS-2$
			UI.press(UI.waitForShell(MultipleActionConfirmationDialog.class), "OK"); //$NON-NLS-1$
			// One edit dialog opens for each project, and the summary follows only after both have
			// been answered.
			answerEach(EditProjectDialog.class, "OK"); //$NON-NLS-1$
			String summary = UI.answer(DetailsDialog.class, "OK"); //$NON-NLS-1$
			HostFixture.joinJobs();
			assertTrue(summary.contains("The projects were made editable.\n"), summary); // AUZ734, not AUZ735 //$NON-NLS-1$
			assertTrue(edited(f).containsAll(Arrays.asList("DEMO", ALT)), edited(f).toString()); //$NON-NLS-1$
		}
	}

	@Test
	void releaseOfBothTellsTheOneGoneMeanwhileAndImportRestoresBoth() throws Exception {
		try (HostFixture f = new HostFixture().connect()) {
			removeSandbox(f);
			// Both items are read before the definition file is deleted, so the menu still acts on
			// ALT as it was listed.
			IRSETreeItem demo = item(f, "DEMO"), alt = item(f, ALT); //$NON-NLS-1$
			// Released elsewhere since the tree was read: its request alone fails.
			Files.delete(f.data.resolve("datasets/DEMO.PROJDEFS.AUZSET/DEMOALT")); //$NON-NLS-1$
			UI.menu(f.subsystem, "Release projects", demo, alt); //$NON-NLS-1$
			UI.press(UI.waitForShell(MultipleActionConfirmationDialog.class), "OK"); //$NON-NLS-1$
			answerEach(ConfirmationDialogWithBatchMode.class, "Yes"); //$NON-NLS-1$
			Shell result = UI.waitForShell(DetailsDialog.class);
			// The message and the details are joined so that both the overall AUZ742E and the
			// per-project lines can be found in one string.
			String released = UI.texts(result) + UI.details(result);
			UI.press(result, "OK"); //$NON-NLS-1$
			HostFixture.joinJobs();
			assertTrue(released.contains("AUZ742E") && released.contains("\nDEMO: AUZ850I") && released.contains("\nDEMO.DEMOALT: AUZ852E"), released); //$NON-NLS-1$ //$NON-NLS-2$ //$NON-NLS-3$
			// The tree as the action's refresh left it.
			IRSETreeItem[] shown = f.root.getChild(DeployedProjectsTreeItem.class).getChildren()[0].getChildren();
			// After release, Import projects must be the only enabled entry for the refreshed
			// items.
			assertEquals(Arrays.asList("Import projects"), UI.enabled(f.subsystem, shown)); //$NON-NLS-1$
			UI.menu(f.subsystem, "Import projects", shown); //$NON-NLS-1$
			UI.press(UI.waitForShell(MultipleActionConfirmationDialog.class), "OK"); //$NON-NLS-1$
			answerEach(WizardDialog.class, "Finish"); //$NON-NLS-1$
			String imported = UI.answer(DetailsDialog.class, "OK"); //$NON-NLS-1$
			HostFixture.joinJobs();
			assertTrue(imported.contains("AUZ667I"), imported); //$NON-NLS-1$
			assertTrue(Files.exists(f.data.resolve("datasets/DEMO.PROJDEFS.AUZSET/DEMO")) //$NON-NLS-1$
					&& Files.exists(f.data.resolve("datasets/DEMO.PROJDEFS.AUZSET/DEMOALT"))); //$NON-NLS-1$
		}
	}

	@Test
	void exportAsksAboutChangesOrRemovesTheSettings() throws Exception {
		// The preference belongs to the plug-in and outlives the test; it is cleared so the
		// return-code-0 details dialog shows, and the finally block restores the default for later
		// tests.
		IPreferenceStore preferences = SclmPlugin.getDefault().getPreferenceStore();
		preferences.setValue("suppressRC0messages", false); //$NON-NLS-1$
		try (HostFixture f = new HostFixture().connect()) {
			UI.menu(f.subsystem, item(f, "DEMO"), "Export project"); //$NON-NLS-1$ //$NON-NLS-2$
			// DEMO has changes, so the export first asks for confirmation.
			UI.press(UI.waitForShell(ConfirmationDialog.class), "Yes"); //$NON-NLS-1$
			Shell result = UI.waitForShell(DetailsDialog.class);
			String exported = UI.details(result);
			UI.press(result, "OK"); //$NON-NLS-1$
			HostFixture.joinJobs();
			assertTrue(exported.contains("The source was exported to DEMO.PROJDEFS.SOURCE(DEMO)"), exported); //$NON-NLS-1$
			UI.menu(f.subsystem, item(f, ALT), "Export project"); //$NON-NLS-1$
			Shell s = UI.waitForShell(ExportProjectDialog.class);
			// ALT gets the export dialog with removal; its definition member must be gone
			// afterwards.
			UI.check(s, "Remove after export", true); //$NON-NLS-1$
			UI.press(s, "OK"); //$NON-NLS-1$
			String removed = UI.answer(DetailsDialog.class, "OK"); //$NON-NLS-1$
			HostFixture.joinJobs();
			assertTrue(removed.contains("its AUZ settings were removed"), removed); //$NON-NLS-1$
			assertFalse(Files.exists(f.data.resolve("datasets/DEMO.PROJDEFS.AUZSET/DEMOALT"))); //$NON-NLS-1$
		} finally {
			preferences.setToDefault("suppressRC0messages"); //$NON-NLS-1$
		}
	}

	@Test
	void cloneTakesTheDataSetsAndTheirMembers() throws Exception {
		try (HostFixture f = new HostFixture().connect()) {
			UI.menu(f.subsystem, item(f, "DEMO"), "Clone project"); //$NON-NLS-1$ //$NON-NLS-2$
			Shell s = UI.waitForShell(CloneProjectDialog.class);
			// Field 2 takes the new project name; choice 0 picks how much is copied, here the
			// definition, the data sets and their members.
			UI.setField(s, 2, "NEWP"); //$NON-NLS-1$
			UI.choose(s, 0, "Project definition, data sets and members"); //$NON-NLS-1$
			UI.press(s, "OK"); //$NON-NLS-1$
			HostFixture.joinJobs();
			// The member HELLO reaching NEWP.DEV1.SOURCE shows that members were copied along with
			// the data sets.
			assertTrue(Files.exists(f.data.resolve("datasets/NEWP.DEV1.SOURCE/HELLO"))); //$NON-NLS-1$
			assertTrue(edited(f).contains("NEWP"), edited(f).toString()); //$NON-NLS-1$
		}
	}

	@Test
	void toolsOpenTheirDialogsForTheProject() throws Exception {
		try (HostFixture f = new HostFixture().connect()) {
			// Each tool's dialog is closed and its jobs are joined before the next menu entry, so
			// only one tool dialog is open at a time.
			UI.menu(f.subsystem, item(f, "DEMO"), "Architecture definitions"); //$NON-NLS-1$ //$NON-NLS-2$
			UI.press(UI.waitForShell(ArchdefInitialDialog.class), "Close"); //$NON-NLS-1$
			HostFixture.joinJobs();
			UI.menu(f.subsystem, item(f, "DEMO"), "Migration"); //$NON-NLS-1$ //$NON-NLS-2$
			UI.press(UI.waitForShell(WizardDialog.class), "Cancel"); //$NON-NLS-1$
			HostFixture.joinJobs();
			UI.menu(f.subsystem, item(f, "DEMO"), "VSAM"); //$NON-NLS-1$ //$NON-NLS-2$
			Shell vsam = UI.waitForShell(VsamMaintenanceDialog.class);
			assertTrue(UI.rows(vsam, 0).toString().contains("BACKUP"), UI.rows(vsam, 0).toString()); //$NON-NLS-1$
			UI.press(vsam, "Close"); //$NON-NLS-1$
			HostFixture.joinJobs();
		}
	}

	@Test
	void compressSendsNothingUnlessEveryProjectIsConfirmed() throws Exception {
		try (HostFixture f = new HostFixture().connect()) {
			// Cancelling the second project's dialog must leave no Compress report, although the
			// first project's dialog was answered with OK.
			compress(f, "Cancel"); //$NON-NLS-1$
			HostFixture.joinJobs();
			assertFalse(UI.labels(f.root.getChild(ReportsTreeItem.class)).toString().contains("Compress")); //$NON-NLS-1$
			compress(f, "OK"); //$NON-NLS-1$
			String summary = UI.answer(DetailsDialog.class, "OK"); //$NON-NLS-1$
			HostFixture.joinJobs();
			assertTrue(summary.contains("The data sets were compressed."), summary); //$NON-NLS-1$
			List<String> reports = UI.labels(f.root.getChild(ReportsTreeItem.class));
			// The comma after DEMO keeps DEMO's own report apart from the one for DEMO.DEMOALT.
			assertTrue(reports.toString().contains("Compress DEMO,") && reports.toString().contains("Compress DEMO.DEMOALT"), reports.toString()); //$NON-NLS-1$ //$NON-NLS-2$
		}
	}

	/** Compresses both projects in batch, answering the second project's dialog with the button. */
	private static void compress(HostFixture f, String second) throws Exception {
		// The items are always DEMO and then ALT, so the first dialog belongs to DEMO and the
		// second to ALT.
		UI.menu(f.subsystem, "Compress PDS", item(f, "DEMO"), item(f, ALT)); //$NON-NLS-1$ //$NON-NLS-2$
		UI.press(UI.waitForShell(MultipleActionConfirmationDialog.class), "OK"); //$NON-NLS-1$
		// The first dialog always gets OK; only the second one takes the caller's button.
		for (String button : new String[] { "OK", second }) { //$NON-NLS-1$
			Shell s = UI.waitForShell(CompressPDSDataSetsDialog.class);
			UI.check(s, "Batch mode", true); //$NON-NLS-1$
			UI.press(s, button);
			// Both dialogs have the same class, so the answered one must be disposed before the
			// next iteration looks for a shell.
			UI.waitFor(() -> UI.sync(() -> s.isDisposed()));
		}
	}

	private static void removeSandbox(HostFixture f) throws InterruptedException {
		// DEMOSB.DEMO(DEMO) is DEMO's sandbox; the tests that need DEMO to take part in a multiple
		// action remove it first.
		UI.menu(f.subsystem, UI.project(f, "DEMOSB.DEMO(DEMO)"), "Remove sandbox"); //$NON-NLS-1$ //$NON-NLS-2$
		UI.press(UI.waitForShell(ConfirmationDialogWithBatchMode.class), "Yes"); //$NON-NLS-1$
		HostFixture.joinJobs();
	}

	/** Answers the dialog that opens for each of the two projects in turn. */
	private static void answerEach(Object dialog, String button) throws InterruptedException {
		// Two, for DEMO and ALT; each answered shell is awaited until disposed before the next is
		// looked for.
		for (int i = 0; i < 2; i++) {
			Shell s = UI.waitForShell(dialog);
			UI.press(s, button);
			UI.waitFor(() -> UI.sync(() -> s.isDisposed()));
		}
	}

	/** Waits for the project editor that the action opens and returns its title. */
	private static String editorTitle() throws InterruptedException {
		HostFixture.joinJobs();
		// A one-element array lets the polling lambda keep the editor it found.
		IEditorPart[] editor = new IEditorPart[1];
		// Polls on the UI thread until the active editor is a ProjectEditor, as the action opens
		// it after its jobs.
		UI.waitFor(() -> UI.sync(() -> (editor[0] = PlatformUI.getWorkbench().getActiveWorkbenchWindow().getActivePage().getActiveEditor()) instanceof ProjectEditor));
		String title = UI.sync(editor[0]::getTitle);
		// Closed without saving, so that no editor is left open for the next test.
		UI.sync(() -> editor[0].getSite().getPage().closeEditor(editor[0], false));
		HostFixture.joinJobs();
		return title;
	}

	/** The deployed projects under a new deployed-projects filter *, as the user's filter (deployed state 1) has them. */
	private static IRSETreeItem[] projects(HostFixture f) {
		// A new filter matching every project, in the deployed state 1 that the user's filter
		// uses.
		MultipleProjectDescriptionsRequest filter = new MultipleProjectDescriptionsRequest("*", "*"); //$NON-NLS-1$ //$NON-NLS-2$
		filter.setDeployedState(1);
		return UI.projects(f, DeployedProjectsTreeItem.class, DeployedProjectsTreeItem.PREFERENCES_KEY_FILTERS, filter);
	}

	private static IRSETreeItem item(HostFixture f, String label) {
		// The first item whose displayed text equals the label is returned; labels are compared
		// exactly.
		for (IRSETreeItem item : projects(f)) {
			if (item.getDisplayedText().equals(label)) {
				return item;
			}
		}
		// The failure lists the deployed labels, to show what the tree held instead.
		throw new AssertionError("no project " + label + " in " + deployed(f)); //$NON-NLS-1$ //$NON-NLS-2$
	}

	private static List<String> deployed(HostFixture f) {
		return UI.labelsOf(projects(f));
	}

	/** The projects under a new edited-projects filter * (deployed state 2). */
	private static List<String> edited(HostFixture f) {
		MultipleProjectDescriptionsRequest filter = new MultipleProjectDescriptionsRequest("*", "*"); //$NON-NLS-1$ //$NON-NLS-2$
		filter.setDeployedState(2);
		// Deployed state 2 selects the edited projects, read under the edited-filters key of the
		// projects node.
		return UI.labelsOf(UI.projects(f, ProjectsTreeItem.class, ProjectsTreeItem.PREFERENCES_KEY_EDITED_FILTERS, filter));
	}

}
