/*
 * Opens, fills, saves and closes the project editor against a connected host fixture, and covers
 * Open of a missing project, Save As and preference changes. It also holds the static helpers that
 * GroupPageUITest and EditorPagesUITest import: page() for the workbench page, page(editor, tab)
 * for selecting a tab, and close, dirty, folder, text and rows. Every one of them runs its widget
 * access through UI.sync on the display thread. close waits for the fixture's background jobs,
 * because the work on the host that follows a close finishes in those jobs.
 */
package com.bramemex.auz.sclmui.editors;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.bramemex.auz.core.comm.ErrorMessage;
import com.bramemex.auz.core.comm.requests.AUZProjectRequest;
import com.bramemex.auz.core.parser.AUZObjectGenerator;
import com.bramemex.auz.core.parser.Flmcntrl;
import com.bramemex.auz.sclmui.UI;
import com.bramemex.auz.sclmui.plugin.SclmPlugin;
import com.bramemex.auz.sclmui.rsewrappers.HostFixture;
import com.bramemex.auz.sclmui.rsewrappers.IRSETreeItem;
import com.bramemex.auz.sclmui.dialogs.SaveProjectAsDialog;
import com.bramemex.auz.sclmui.preferences.MainPreference;
import com.bramemex.auz.sclmui.preferences.PreferencesDialog;
import com.bramemex.auz.sclmui.utils.figure.SimpleGroupFigure;
import com.bramemex.auz.sclmui.utils.DetailsDialog;

import java.nio.file.Files;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.List;

import org.eclipse.jface.preference.IPreferenceStore;
import org.eclipse.swt.SWT;
import org.eclipse.swt.custom.CTabFolder;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Control;
import org.eclipse.swt.widgets.Event;
import org.eclipse.swt.widgets.Shell;
import org.eclipse.swt.widgets.Table;
import org.eclipse.swt.widgets.Text;
import org.eclipse.ui.IWorkbenchPage;
import org.eclipse.ui.PlatformUI;
import org.junit.jupiter.api.Test;

/**
 * The project editor opened from a project's Open, its pages filled from the host, a
 * save that the host keeps, the close that ends the project's handle on the host, and the
 * preference changes (Edit defaults, group size, title) that an open editor shows.
 */
class ProjectEditorUITest {
	/**
	 * Tab indices of the editor's tab folder, as page(editor, tab) takes them.
	 */
	static final int SETTINGS = 0, TYPES = 3, LANGUAGES = 7;

	@Test
	void opensFilledSavesAndClosesTheProject() throws Exception {
		try (HostFixture f = new HostFixture().connect()) {
			ProjectEditor editor = UI.openProject(f, "DEMO.DEMOALT"); //$NON-NLS-1$
			// The folder's item count shows that the editor has 11 tabs.
			assertEquals(11, UI.sync(() -> folder(editor).getItemCount()));
			assertEquals("DEMO|DEMOALT", text(page(editor, SETTINGS), 0) + '|' + text(page(editor, SETTINGS), 1)); //$NON-NLS-1$
			assertTrue(rows(page(editor, TYPES)).containsAll(List.of("LOAD", "SOURCE")), rows(page(editor, TYPES)).toString()); //$NON-NLS-1$ //$NON-NLS-2$
			assertTrue(rows(page(editor, LANGUAGES)).contains("COBOL"), rows(page(editor, LANGUAGES)).toString()); //$NON-NLS-1$
			assertFalse(dirty(editor), "switching tabs alone leaves the editor clean"); //$NON-NLS-1$
			UI.setText(page(editor, SETTINGS), DASD_UNIT, "SYSDA"); //$NON-NLS-1$
			assertTrue(dirty(editor));
			UI.sync(() -> page().saveEditor(editor, false));
			assertFalse(dirty(editor));
			// The host's project id is read before the close, so that it can be tried again after
			// the project has been closed.
			int handle = editor.getAUZEditorInput().getProjectId();
			UI.sync(() -> page().closeEditor(editor, false));
			// The close ends the project's handle in a background job, so the jobs are joined
			// before the old id is tried.
			HostFixture.joinJobs();
			// A request on the closed handle has to come back as an ErrorMessage, so any other
			// reply fails the cast. Its verdict must start with AUZ854.
			ErrorMessage closed = (ErrorMessage) f.root.getSession().doRequest(new AUZProjectRequest(handle));
			assertTrue(closed.getReport().getVerdict().startsWith("AUZ854"), closed.getReport().getVerdict()); //$NON-NLS-1$
			ProjectEditor reopened = UI.openProject(f, "DEMO.DEMOALT"); //$NON-NLS-1$
			assertEquals("SYSDA", text(page(reopened, SETTINGS), DASD_UNIT)); //$NON-NLS-1$
			assertFalse(dirty(reopened));
			close(reopened);
		}
	}

	@Test
	void openOfAProjectThatIsGoneShowsTheHostsMessage() throws Exception {
		try (HostFixture f = new HostFixture().connect()) {
			IRSETreeItem project = UI.project(f, "DEMO.DEMOALT"); //$NON-NLS-1$
			// The project's source member is deleted after the project has been found but before
			// Open, so Open fails on the host.
			Files.delete(f.data.resolve("datasets/DEMO.PROJDEFS.SOURCE/DEMOALT")); //$NON-NLS-1$
			int editors = UI.sync(() -> page().getEditorReferences().length);
			UI.menu(f.subsystem, project, SclmPlugin.getString("OpenProjectAction.0")); //$NON-NLS-1$ //$NON-NLS-2$
			String message = UI.answer(DetailsDialog.class, "OK"); //$NON-NLS-1$
			assertTrue(message.contains("AUZ930"), message); //$NON-NLS-1$
			HostFixture.joinJobs();
			// The number of editors is unchanged, which shows that the failed Open left no editor
			// behind.
			assertEquals(editors, UI.sync(() -> page().getEditorReferences().length));
		}
	}

	@Test
	void saveAsOpensTheCopyAndListsIt() throws Exception {
		try (HostFixture f = new HostFixture().connect()) {
			// A control statement on two cards, whose first card the copy's longer names fill.
			Path pay = f.data.resolve("datasets/PAY.PROJDEFS.SOURCE/PAY"); //$NON-NLS-1$
			// formatStatement lays out the longer FLMCNTRL in place of the single-card line. The
			// copy's renamed data sets then have to fit the statement's cards.
			Files.writeString(pay, Files.readString(pay).replace("         FLMCNTRL ACCT=PAY.ACCOUNT.FILE\n", AUZObjectGenerator.formatStatement(null, //$NON-NLS-1$
					"FLMCNTRL", "ACCT=PAY.ACCOUNT.FILE,ACCT2=PAY.ACCOUNT2.FILE,VERS=PAY.AUDIT.FILE"))); //$NON-NLS-1$ //$NON-NLS-2$
			ProjectEditor editor = UI.openProject(f, "PAY"); //$NON-NLS-1$
			Shell dialog = saveAs(editor, f);
			UI.setField(dialog, 0, ""); //$NON-NLS-1$
			UI.press(dialog, "OK"); //$NON-NLS-1$
			assertTrue(UI.sync(() -> !dialog.isDisposed()), "an empty name keeps the dialog open"); //$NON-NLS-1$
			// DEMO is a name the fixture already uses, so it is refused with AUZ934 in a details
			// dialog. Save As has to be opened again after that.
			UI.setField(dialog, 0, "DEMO"); //$NON-NLS-1$
			UI.press(dialog, "OK"); //$NON-NLS-1$
			String refused = UI.answer(DetailsDialog.class, "OK"); //$NON-NLS-1$
			assertTrue(refused.contains("AUZ934"), refused); //$NON-NLS-1$
			Shell again = saveAs(editor, f);
			UI.setField(again, 0, "PAY2"); //$NON-NLS-1$
			UI.press(again, "OK"); //$NON-NLS-1$
			UI.waitFor(() -> UI.sync(() -> page().getActiveEditor() != editor));
			assertTrue(UI.sync(() -> page().getActiveEditor().getTitle()).endsWith(".PAY2")); //$NON-NLS-1$
			Flmcntrl copy = UI.sync(() -> ((ProjectEditor) page().getActiveEditor()).getAUZEditorInput().getFlmcntrl());
			// The copy's secondary accounting and primary auditing data sets take the new project
			// name in place of PAY.
			assertEquals("PAY2.ACCOUNT2.FILE|PAY2.AUDIT.FILE", copy.getSecAccountingDataset().getName() + '|' + copy.getPrimAuditingDataset().getName()); //$NON-NLS-1$
			// Looks up PAY2 in the fixture's tree, as the copy should now be listed there.
			UI.project(f, "PAY2"); //$NON-NLS-1$
			UI.sync(() -> page().closeAllEditors(false));
			HostFixture.joinJobs();
		}
	}

	/** Opens Save As of the editor, as File > Save As does, with the fixture's connection chosen. */
	static Shell saveAs(ProjectEditor editor, HostFixture f) throws InterruptedException {
		// doSaveAs is queued on the display because the Save As dialog is modal. The connection is
		// then chosen in the dialog's first choice before the dialog is returned.
		PlatformUI.getWorkbench().getDisplay().asyncExec(editor::doSaveAs);
		Shell dialog = UI.waitForShell(SaveProjectAsDialog.class);
		UI.choose(dialog, 0, f.root.getConnectionName());
		return dialog;
	}

	@Test
	void preferenceChangesReachAnOpenEditor() throws Exception {
		try (HostFixture f = new HostFixture().connect()) {
			ProjectEditor editor = UI.openProject(f, "DEMO.DEMOALT"); //$NON-NLS-1$
			Composite types = page(editor, TYPES);
			// The first default type on the Types page is removed through Edit defaults. The open
			// page is then polled until the type has left its first list.
			String removed = UI.sync(() -> UI.controls(types, org.eclipse.swt.widgets.List.class).get(0).getItem(0));
			UI.menu(f.subsystem, f.root, "Edit defaults"); //$NON-NLS-1$
			Shell defaults = UI.waitForShell(PreferencesDialog.class);
			UI.sync(() -> {
				org.eclipse.swt.widgets.List list = UI.controls(defaults, org.eclipse.swt.widgets.List.class).get(0);
				list.setSelection(list.indexOf(removed));
				// Setting the list's selection sends no event, so Selection is fired by hand to
				// enable Remove.
				list.notifyListeners(SWT.Selection, null);
				return null;
			});
			UI.press(defaults, "Remove"); //$NON-NLS-1$
			UI.press(defaults, "OK"); //$NON-NLS-1$
			// The change of defaults runs in jobs, which are joined before the open editor is
			// polled.
			HostFixture.joinJobs();
			UI.waitFor(() -> !UI.sync(() -> List.of(UI.controls(types, org.eclipse.swt.widgets.List.class).get(0).getItems())).contains(removed));
			IPreferenceStore store = SclmPlugin.getDefault().getPreferenceStore();
			try {
				// Turns on small group figures and the connection-name title. The PROD group must
				// then be drawn as a SimpleGroupFigure, and the part name must get the connection
				// name as a prefix.
				UI.sync(() -> {
					store.setValue("minimizeGroupsSize", true); //$NON-NLS-1$
					store.setValue("titleNamePreference", MainPreference.PREFERENCE_TITLE_CONNECTIONNAME); //$NON-NLS-1$
					return null;
				});
				assertTrue(GroupPageUITest.figures(page(editor, GroupPageUITest.GROUPS)).get("PROD") instanceof SimpleGroupFigure); //$NON-NLS-1$
				assertEquals(f.root.getConnectionName() + ".DEMO.DEMOALT", UI.sync(editor::getPartName)); //$NON-NLS-1$
			} finally {
				// Both preferences go back to their defaults in finally, so a failed assertion
				// does not leave them set for later tests.
				UI.sync(() -> {
					store.setToDefault("minimizeGroupsSize"); //$NON-NLS-1$
					store.setToDefault("titleNamePreference"); //$NON-NLS-1$
					return null;
				});
			}
			close(editor);
		}
	}

	/** The index of the DASD unit among the Settings page's text fields. */
	static final int DASD_UNIT = 3;

	static IWorkbenchPage page() {
		return PlatformUI.getWorkbench().getActiveWorkbenchWindow().getActivePage();
	}

	static void close(ProjectEditor editor) throws InterruptedException {
		UI.sync(() -> page().closeEditor(editor, false));
		HostFixture.joinJobs();
	}

	static boolean dirty(ProjectEditor editor) {
		return UI.sync(editor::isDirty);
	}

	static CTabFolder folder(ProjectEditor editor) {
		// The pages are children of the editor's tab folder, so the current page's parent is the
		// folder.
		return (CTabFolder) ((Control) editor.getCurrentPage()).getParent();
	}

	/** Selects the tab as a click on it does and returns its page. */
	static Composite page(ProjectEditor editor, int tab) {
		return UI.sync(() -> {
			CTabFolder folder = folder(editor);
			// CTabFolder.setSelection sends no Selection event, so one carrying the tab's item is
			// fired as a click would be. The editor's current page follows that event and is
			// returned as the page.
			folder.setSelection(tab);
			Event click = new Event();
			click.item = folder.getItem(tab);
			folder.notifyListeners(SWT.Selection, click);
			return (Composite) editor.getCurrentPage();
		});
	}

	static String text(Composite page, int index) {
		// Takes the page's text fields in the order UI.controls gives them, so an index counts
		// Text widgets only.
		return UI.sync(() -> UI.controls(page, Text.class).get(index).getText());
	}

	/** The first cells of the rows of all the tables of the page. */
	static List<String> rows(Composite page) {
		return UI.sync(() -> {
			List<String> rows = new ArrayList<String>();
			// Collects the first cell of every row, table after table, into one list. For a page
			// with several tables, the rows of the first table come first.
			for (Table table : UI.controls(page, Table.class)) {
				for (int i = 0; i < table.getItemCount(); i++) {
					rows.add(table.getItem(i).getText(0));
				}
			}
			return rows;
		});
	}
}
