/*
 * UI tests that run entries of the project editor's SCLM menu on an open project. run finds that
 * menu by its bundle-resolved title and runs the matching enabled action, as a click would. The
 * tests then answer the dialogs with UI helpers and check the details text, load-module files or
 * editor state. editSource and details bundle the copybooks-editor and result-dialog steps that
 * several tests share. An AfterEach hook closes any dialog or editor a test leaves open.
 */
package com.bramemex.auz.sclmui.actions;

import static org.junit.jupiter.api.Assertions.assertArrayEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.bramemex.auz.sclmui.UI;
import com.bramemex.auz.sclmui.dialogs.BuildProjectDialog;
import com.bramemex.auz.sclmui.dialogs.CompileProjectDialog;
import com.bramemex.auz.sclmui.dialogs.ConfirmationDialog;
import com.bramemex.auz.sclmui.dialogs.CopybooksEditor;
import com.bramemex.auz.sclmui.dialogs.EditProjectDialog;
import com.bramemex.auz.sclmui.dialogs.ListingDialog;
import com.bramemex.auz.sclmui.dialogs.NewCopybookDialog;
import com.bramemex.auz.sclmui.editors.ProjectEditor;
import com.bramemex.auz.sclmui.plugin.SclmPlugin;
import com.bramemex.auz.sclmui.rsewrappers.HostFixture;
import com.bramemex.auz.sclmui.utils.DetailsDialog;

import java.nio.file.Files;
import java.nio.file.Path;

import org.eclipse.jface.action.ActionContributionItem;
import org.eclipse.jface.action.IAction;
import org.eclipse.jface.action.IContributionItem;
import org.eclipse.jface.action.MenuManager;
import org.eclipse.jface.action.SubContributionItem;
import org.eclipse.jface.dialogs.Dialog;
import org.eclipse.jface.dialogs.IDialogConstants;
import org.eclipse.swt.SWT;
import org.eclipse.swt.custom.StyledText;
import org.eclipse.swt.widgets.Event;
import org.eclipse.swt.widgets.List;
import org.eclipse.swt.widgets.Shell;
import org.eclipse.swt.widgets.Tree;
import org.eclipse.swt.widgets.TreeItem;
import org.eclipse.ui.PlatformUI;
import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.Test;

/**
 * The entries of the project editor's SCLM menu on the open project: validate, build,
 * test compile, edit source and listing.
 */
class EditorMenuUITest {

	/** After a failure too: no dialog or editor stays to block the next test. */
	@AfterEach
	void closeDialogsAndEditors() {
		UI.sync(() -> {
			for (Shell shell : PlatformUI.getWorkbench().getDisplay().getShells()) {
				// Only shells backed by a JFace Dialog are closed, so the workbench window stays
				// open.
				if (shell.getData() instanceof Dialog) {
					((Dialog) shell.getData()).close();
				}
			}
			// Passing false discards unsaved editor changes. The returned boolean gives sync a
			// value.
			return PlatformUI.getWorkbench().getActiveWorkbenchWindow().getActivePage().closeAllEditors(false);
		});
	}

	@Test
	void validateShowsTheHostsVerdict() throws Exception {
		try (HostFixture f = new HostFixture().connect()) {
			ProjectEditor editor = UI.openProject(f, "DEMO.DEMOALT"); //$NON-NLS-1$
			run(editor, "AUZActionContributor.0"); //$NON-NLS-1$
			String result = UI.answer(DetailsDialog.class, "OK"); //$NON-NLS-1$
			// The prefix AUZ850 matches the validate message whatever its severity letter.
			assertTrue(result.contains("AUZ850"), result); //$NON-NLS-1$
			HostFixture.joinJobs();
		}
	}

	@Test
	void buildWritesTheLoadModule() throws Exception {
		try (HostFixture f = new HostFixture().connect()) {
			Path load = f.data.resolve("datasets/DEMO.PROJDEFS.LOAD/DEMOALT"); //$NON-NLS-1$
			// The load module is deleted first, so its presence afterwards proves that the build
			// wrote it.
			Files.delete(load);
			ProjectEditor editor = UI.openProject(f, "DEMO.DEMOALT"); //$NON-NLS-1$
			run(editor, "BuildDialog.0"); //$NON-NLS-1$
			UI.pressLater(UI.waitForShell(BuildProjectDialog.class), "OK"); //$NON-NLS-1$
			// Ignore passes the validation warning that follows the build dialog, so the build
			// goes on.
			UI.answer(DetailsDialog.class, "Ignore"); //$NON-NLS-1$
			HostFixture.joinJobs();
			assertTrue(Files.exists(load));
		}
	}

	@Test
	void testCompileLeavesTheLoadModule() throws Exception {
		try (HostFixture f = new HostFixture().connect()) {
			UI.menu(f.subsystem, UI.deployed(f, "DEMO.DEMOALT"), SclmPlugin.getString("MakeEditableProjectsAction.2")); //$NON-NLS-1$
			UI.press(UI.waitForShell(EditProjectDialog.class), "OK"); //$NON-NLS-1$
			HostFixture.joinJobs();
			Path load = f.data.resolve("datasets/DEMO.PROJDEFS.LOAD/DEMOALT"); //$NON-NLS-1$
			// Keeps the module's bytes to compare with after the test compile.
			byte[] module = Files.readAllBytes(load);
			ProjectEditor editor = UI.openProject(f, "DEMO.DEMOALT"); //$NON-NLS-1$
			run(editor, "CompileProjectAction.7"); //$NON-NLS-1$
			// The result is an information, which the default preferences leave unshown.
			SclmPlugin.getDefault().getPreferenceStore().setValue("suppressRC0messages", false); //$NON-NLS-1$
			UI.pressLater(UI.waitForShell(CompileProjectDialog.class), "OK"); //$NON-NLS-1$
			String result = details();
			// Restored before the assertions, so a failing check cannot leave the preference
			// changed for later tests.
			SclmPlugin.getDefault().getPreferenceStore().setToDefault("suppressRC0messages"); //$NON-NLS-1$
			HostFixture.joinJobs();
			assertTrue(result.contains("AUZ973"), result); //$NON-NLS-1$
			// The module must be byte for byte unchanged.
			assertArrayEquals(module, Files.readAllBytes(load));
		}
	}

	@Test
	void editSourceUpdatesTheProjectAndAnInvalidSourceReopensTheEditor() throws Exception {
		try (HostFixture f = new HostFixture().connect()) {
			ProjectEditor editor = UI.openProject(f, "DEMO.DEMOALT"); //$NON-NLS-1$
			run(editor, "AUZActionContributor.8"); //$NON-NLS-1$
			editSource("LOAD     FLMTYPE\n", "LOAD     FLMTYPE\nLIST     FLMTYPE\n"); //$NON-NLS-1$ //$NON-NLS-2$
			HostFixture.joinJobs();
			// The editor's project model now holds the new LIST type, and the editor is dirty
			// because the change is not saved.
			String objects = UI.sync(() -> editor.getAUZEditorInput().getProject().getObjects().toString());
			assertTrue(objects.contains("LIST"), objects); //$NON-NLS-1$
			assertTrue(UI.sync(editor::isDirty));

			ProjectEditor pay = UI.openProject(f, "PAY"); //$NON-NLS-1$
			run(pay, "AUZActionContributor.8"); //$NON-NLS-1$
			// Removing the MEND line makes the PAY source invalid. The host answers AUZ937 and the
			// copybooks editor opens again.
			editSource("         MEND\n", ""); //$NON-NLS-1$ //$NON-NLS-2$
			String result = details();
			assertTrue(result.contains("AUZ937"), result); //$NON-NLS-1$
			UI.press(UI.waitForShell(CopybooksEditor.class), "Cancel"); //$NON-NLS-1$
			HostFixture.joinJobs();
			// Cancelling the reopened editor leaves PAY unchanged, so the editor stays clean.
			assertFalse(UI.sync(pay::isDirty));
		}
	}

	@Test
	void creatingACopybookKeepsTheEditsAndTheSelectionOfTheOpenOne() throws Exception {
		try (HostFixture f = new HostFixture().connect()) {
			run(UI.openProject(f, "DEMO.DEMOALT"), "AUZActionContributor.8"); //$NON-NLS-1$ //$NON-NLS-2$
			Shell shell = UI.waitForShell(CopybooksEditor.class);
			UI.sync(() -> {
				List copybooks = UI.controls(shell, List.class).get(0);
				copybooks.setSelection(copybooks.indexOf("COBOL")); //$NON-NLS-1$
				// setSelection does not notify listeners, so the Selection event is sent by hand
				// to load COBOL's text.
				copybooks.notifyListeners(SWT.Selection, new Event());
				StyledText text = UI.controls(shell, StyledText.class).get(0);
				// Adds an unsaved edit that must survive creating another copybook.
				text.setText(text.getText() + "* KEPT\n"); //$NON-NLS-1$
				return null;
			});
			UI.pressLater(shell, "Create"); //$NON-NLS-1$
			Shell create = UI.waitForShell(NewCopybookDialog.class);
			UI.setField(create, 0, "ABC"); //$NON-NLS-1$
			UI.setField(create, 1, "DEMO.PROJDEFS.SOURCE"); //$NON-NLS-1$
			UI.pressLater(create, "OK"); //$NON-NLS-1$
			UI.press(UI.waitForShell(ConfirmationDialog.class), "Yes"); //$NON-NLS-1$
			// After the create, the list must still select COBOL and the text must still hold the
			// edit.
			String shown = UI.sync(() -> UI.controls(shell, List.class).get(0).getSelection()[0] + '\n'
					+ UI.controls(shell, StyledText.class).get(0).getText());
			assertTrue(shown.startsWith("COBOL\n") && shown.contains("* KEPT"), shown); //$NON-NLS-1$ //$NON-NLS-2$
			UI.press(shell, "Cancel"); //$NON-NLS-1$
			HostFixture.joinJobs();
		}
	}

	@Test
	void listingShowsTheLastBuildsListingOrTheHostsMessage() throws Exception {
		try (HostFixture f = new HostFixture().connect()) {
			run(UI.openProject(f, "DEMO.DEMOALT"), "AUZActionContributor.10"); //$NON-NLS-1$ //$NON-NLS-2$
			String listing = UI.answer(ListingDialog.class, "OK"); //$NON-NLS-1$
			// Shows the first line of the listing from the last build of DEMO.DEMOALT.
			assertTrue(listing.contains("000001 DEMO     FLMABEG"), listing); //$NON-NLS-1$
			HostFixture.joinJobs();
			run(UI.openProject(f, "PAY"), "AUZActionContributor.10"); //$NON-NLS-1$ //$NON-NLS-2$
			String message = UI.answer(DetailsDialog.class, "OK"); //$NON-NLS-1$
			// PAY has no listing, so the host's AUZ980 message is shown instead.
			assertTrue(message.contains("AUZ980"), message); //$NON-NLS-1$
			HostFixture.joinJobs();
		}
	}

	/** Replaces the text in the source shown by the copybooks editor, presses OK and confirms the change. */
	private static void editSource(String text, String replacement) throws InterruptedException {
		Shell shell = UI.waitForShell(CopybooksEditor.class);
		UI.sync(() -> {
			StyledText source = UI.controls(shell, StyledText.class).get(0);
			// Fails here if the source lacks the text, instead of replacing nothing without
			// notice.
			assertTrue(source.getText().contains(text), source.getText());
			source.setText(source.getText().replace(text, replacement));
			return null;
		});
		UI.pressLater(UI.waitForShell(CopybooksEditor.class), "OK"); //$NON-NLS-1$
		UI.press(UI.waitForShell(ConfirmationDialog.class), "Yes"); //$NON-NLS-1$
	}

	/** Shows the details of the result dialog, closes it and returns the lines of its details. */
	private static String details() throws InterruptedException {
		Shell shell = UI.waitForShell(DetailsDialog.class);
		// SHOW_DETAILS_LABEL carries an & mnemonic marker. It is removed to match the button text.
		UI.press(shell, IDialogConstants.SHOW_DETAILS_LABEL.replace("&", "")); //$NON-NLS-1$ //$NON-NLS-2$
		String details = UI.sync(() -> {
			StringBuilder lines = new StringBuilder();
			// Collects two levels of items from each tree, one line per item.
			for (Tree tree : UI.controls(shell, Tree.class)) {
				for (TreeItem item : tree.getItems()) {
					lines.append(item.getText()).append('\n');
					for (TreeItem child : item.getItems()) {
						lines.append(child.getText()).append('\n');
					}
				}
			}
			return lines.toString();
		});
		UI.press(shell, "OK"); //$NON-NLS-1$
		return details;
	}

	/** Runs the enabled entry (by its key) of the editor's SCLM menu, as a click on it does. */
	private static void run(ProjectEditor editor, String key) {
		UI.sync(() -> {
			for (IContributionItem menu : editor.getEditorSite().getActionBars().getMenuManager().getItems()) {
				// Entries of the editor's action bars may be wrapped in SubContributionItem, so
				// they are unwrapped first.
				menu = (menu instanceof SubContributionItem) ? ((SubContributionItem) menu).getInnerItem() : menu;
				// The SCLM menu is recognized by the text of bundle key AUZActionContributor.7.
				if (menu instanceof MenuManager && ((MenuManager) menu).getMenuText().equals(SclmPlugin.getString("AUZActionContributor.7"))) { //$NON-NLS-1$
					for (IContributionItem entry : ((MenuManager) menu).getItems()) {
						// The cast assumes every entry of that menu is an action item.
						IAction action = ((ActionContributionItem) entry).getAction();
						if (action.getText().equals(SclmPlugin.getString(key)) && action.isEnabled()) {
							action.run();
							// Returning stops at the first match, so the action runs once.
							return null;
						}
					}
				}
			}
			// Reached when no entry with that text is enabled, or when the menu is missing.
			throw new AssertionError("no enabled " + key + " in " + PlatformUI.getWorkbench().getActiveWorkbenchWindow()); //$NON-NLS-1$ //$NON-NLS-2$
		});
	}
}
