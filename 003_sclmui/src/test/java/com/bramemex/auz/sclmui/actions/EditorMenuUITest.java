package com.bramemex.auz.sclmui.actions;

import static org.junit.jupiter.api.Assertions.assertArrayEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.bramemex.auz.core.comm.requests.MultipleProjectDescriptionsRequest;
import com.bramemex.auz.sclmui.UI;
import com.bramemex.auz.sclmui.dialogs.BuildProjectDialog;
import com.bramemex.auz.sclmui.dialogs.CompileProjectDialog;
import com.bramemex.auz.sclmui.dialogs.ConfirmationDialog;
import com.bramemex.auz.sclmui.dialogs.CopybooksEditor;
import com.bramemex.auz.sclmui.dialogs.EditProjectDialog;
import com.bramemex.auz.sclmui.dialogs.ListingDialog;
import com.bramemex.auz.sclmui.editors.ProjectEditor;
import com.bramemex.auz.sclmui.model.DeployedProjectsTreeItem;
import com.bramemex.auz.sclmui.plugin.SclmPlugin;
import com.bramemex.auz.sclmui.rsewrappers.HostFixture;
import com.bramemex.auz.sclmui.rsewrappers.IRSETreeItem;
import com.bramemex.auz.sclmui.utils.DetailsDialog;

import java.nio.file.Files;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.Collections;

import org.eclipse.jface.action.ActionContributionItem;
import org.eclipse.jface.action.IAction;
import org.eclipse.jface.action.IContributionItem;
import org.eclipse.jface.action.MenuManager;
import org.eclipse.jface.action.SubContributionItem;
import org.eclipse.swt.custom.StyledText;
import org.eclipse.swt.widgets.Shell;
import org.eclipse.ui.PlatformUI;
import org.junit.jupiter.api.Test;

/**
 * Jobs 5.2: the entries of the project editor's SCLM menu on the open project: validate, build,
 * test compile, edit source and listing.
 */
class EditorMenuUITest {

	@Test
	void validateShowsTheHostsVerdict() throws Exception {
		try (HostFixture f = new HostFixture().connect()) {
			ProjectEditor editor = UI.openProject(f, "DEMO.DEMOALT"); //$NON-NLS-1$
			run(editor, "AUZActionContributor.0"); //$NON-NLS-1$
			String result = UI.answer(DetailsDialog.class, "OK"); //$NON-NLS-1$
			assertTrue(result.contains("AUZ850"), result); //$NON-NLS-1$
			HostFixture.joinJobs();
		}
	}

	@Test
	void buildWritesTheLoadModule() throws Exception {
		try (HostFixture f = new HostFixture().connect()) {
			Path load = f.data.resolve("datasets/DEMO.PROJDEFS.LOAD/DEMOALT"); //$NON-NLS-1$
			Files.delete(load);
			ProjectEditor editor = UI.openProject(f, "DEMO.DEMOALT"); //$NON-NLS-1$
			run(editor, "BuildDialog.0"); //$NON-NLS-1$
			UI.press(UI.waitForShell(BuildProjectDialog.class), "OK"); //$NON-NLS-1$
			String result = UI.answer(DetailsDialog.class, "OK"); //$NON-NLS-1$
			HostFixture.joinJobs();
			assertTrue(Files.exists(load), result);
		}
	}

	@Test
	void testCompileLeavesTheLoadModule() throws Exception {
		try (HostFixture f = new HostFixture().connect()) {
			f.root.setObjectsPreference(DeployedProjectsTreeItem.PREFERENCES_KEY_FILTERS,
					new ArrayList<Object>(Collections.singletonList(new MultipleProjectDescriptionsRequest("DEMO", "DEMOALT")))); //$NON-NLS-1$ //$NON-NLS-2$
			IRSETreeItem deployed = f.root.getChild(DeployedProjectsTreeItem.class).getChildren()[0].getChildren()[0];
			UI.menu(f.subsystem, deployed, SclmPlugin.getString("MakeEditableProjectsAction.2")); //$NON-NLS-1$
			UI.press(UI.waitForShell(EditProjectDialog.class), "OK"); //$NON-NLS-1$
			UI.answer(DetailsDialog.class, "OK"); //$NON-NLS-1$
			HostFixture.joinJobs();
			Path load = f.data.resolve("datasets/DEMO.PROJDEFS.LOAD/DEMOALT"); //$NON-NLS-1$
			byte[] module = Files.readAllBytes(load);
			ProjectEditor editor = UI.openProject(f, "DEMO.DEMOALT"); //$NON-NLS-1$
			run(editor, "CompileProjectAction.7"); //$NON-NLS-1$
			UI.press(UI.waitForShell(CompileProjectDialog.class), "OK"); //$NON-NLS-1$
			String result = UI.answer(DetailsDialog.class, "OK"); //$NON-NLS-1$
			HostFixture.joinJobs();
			assertTrue(result.contains("AUZ973"), result); //$NON-NLS-1$
			assertArrayEquals(module, Files.readAllBytes(load));
		}
	}

	@Test
	void editSourceUpdatesTheProjectAndAnInvalidSourceReopensTheEditor() throws Exception {
		try (HostFixture f = new HostFixture().connect()) {
			ProjectEditor editor = UI.openProject(f, "DEMO.DEMOALT"); //$NON-NLS-1$
			run(editor, "AUZActionContributor.8"); //$NON-NLS-1$
			editSource("LOAD     FLMTYPE\n", "LOAD     FLMTYPE\nLIST     FLMTYPE\n"); //$NON-NLS-1$ //$NON-NLS-2$
			UI.answer(DetailsDialog.class, "OK"); //$NON-NLS-1$
			HostFixture.joinJobs();
			assertTrue(UI.sync(editor::isDirty));
			assertTrue(UI.sync(() -> editor.getAUZEditorInput().getProject().toString()).contains("LIST")); //$NON-NLS-1$

			ProjectEditor pay = UI.openProject(f, "PAY"); //$NON-NLS-1$
			run(pay, "AUZActionContributor.8"); //$NON-NLS-1$
			editSource("         MEND\n", ""); //$NON-NLS-1$ //$NON-NLS-2$
			String result = UI.answer(DetailsDialog.class, "OK"); //$NON-NLS-1$
			assertTrue(result.contains("AUZ937"), result); //$NON-NLS-1$
			UI.press(UI.waitForShell(CopybooksEditor.class), "Cancel"); //$NON-NLS-1$
			HostFixture.joinJobs();
			assertFalse(UI.sync(pay::isDirty));
		}
	}

	@Test
	void listingShowsTheLastBuildsListingOrTheHostsMessage() throws Exception {
		try (HostFixture f = new HostFixture().connect()) {
			run(UI.openProject(f, "DEMO.DEMOALT"), "AUZActionContributor.10"); //$NON-NLS-1$ //$NON-NLS-2$
			String listing = UI.answer(ListingDialog.class, "OK"); //$NON-NLS-1$
			assertTrue(listing.contains("000001 DEMO     FLMABEG"), listing); //$NON-NLS-1$
			HostFixture.joinJobs();
			run(UI.openProject(f, "PAY"), "AUZActionContributor.10"); //$NON-NLS-1$ //$NON-NLS-2$
			String message = UI.answer(DetailsDialog.class, "OK"); //$NON-NLS-1$
			assertTrue(message.contains("AUZ980"), message); //$NON-NLS-1$
			HostFixture.joinJobs();
		}
	}

	/** Replaces the text in the source shown by the copybooks editor, presses OK and confirms the change. */
	private static void editSource(String text, String replacement) throws InterruptedException {
		Shell shell = UI.waitForShell(CopybooksEditor.class);
		UI.sync(() -> {
			StyledText source = UI.controls(shell, StyledText.class).get(0);
			source.setText(source.getText().replace(text, replacement));
			return null;
		});
		UI.press(shell, "OK"); //$NON-NLS-1$
		UI.press(UI.waitForShell(ConfirmationDialog.class), "Yes"); //$NON-NLS-1$
	}

	/** Runs the enabled entry (by its key) of the editor's SCLM menu, as a click on it does. */
	private static void run(ProjectEditor editor, String key) {
		UI.sync(() -> {
			for (IContributionItem menu : editor.getEditorSite().getActionBars().getMenuManager().getItems()) {
				menu = (menu instanceof SubContributionItem) ? ((SubContributionItem) menu).getInnerItem() : menu;
				if (menu instanceof MenuManager && ((MenuManager) menu).getMenuText().equals(SclmPlugin.getString("AUZActionContributor.7"))) { //$NON-NLS-1$
					for (IContributionItem entry : ((MenuManager) menu).getItems()) {
						IAction action = ((ActionContributionItem) entry).getAction();
						if (action.getText().equals(SclmPlugin.getString(key)) && action.isEnabled()) {
							action.run();
							return null;
						}
					}
				}
			}
			throw new AssertionError("no enabled " + key + " in " + PlatformUI.getWorkbench().getActiveWorkbenchWindow()); //$NON-NLS-1$ //$NON-NLS-2$
		});
	}
}
