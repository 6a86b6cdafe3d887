package com.bramemex.auz.sclmui.actions;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.bramemex.auz.sclmui.UI;
import com.bramemex.auz.sclmui.editors.ProjectEditor;
import com.bramemex.auz.sclmui.model.ProjectsTreeItem;
import com.bramemex.auz.sclmui.rsewrappers.HostFixture;
import com.bramemex.auz.sclmui.utils.AUZTextWidget;

import java.io.Reader;
import java.nio.file.Files;
import java.util.Properties;

import org.eclipse.jface.dialogs.IDialogConstants;
import org.eclipse.jface.wizard.WizardDialog;
import org.eclipse.swt.widgets.Button;
import org.eclipse.swt.widgets.Shell;
import org.eclipse.ui.IEditorPart;
import org.eclipse.ui.PlatformUI;
import org.junit.jupiter.api.Test;

/**
 * New project on the edited projects node, its wizard refusing bad or taken names, the
 * created project opened in the editor, and a sandbox made beside it.
 */
class NewProjectUITest {

	@Test
	void refusesAnEmptyOrTakenNameAndOpensTheCreatedProject() throws Exception {
		try (HostFixture f = new HostFixture().connect()) {
			Shell s = open(f);
			String said = next(s, ""); //$NON-NLS-1$
			assertTrue(said.contains("Invalid project name"), said); //$NON-NLS-1$
			said = next(s, "DEMO"); //$NON-NLS-1$
			assertTrue(said.contains("Duplicate project name"), said); //$NON-NLS-1$
			finish(s, "NEWP"); //$NON-NLS-1$
			IEditorPart editor = UI.sync(() -> PlatformUI.getWorkbench().getActiveWorkbenchWindow().getActivePage().getActiveEditor());
			assertEquals("localhost.NEWP", UI.sync(editor::getTitle)); //$NON-NLS-1$
			UI.sync(() -> editor.getSite().getPage().closeEditor(editor, false));
			HostFixture.joinJobs();
			assertTrue(Files.isDirectory(f.data.resolve("datasets/NEWP.PROJDEFS.SOURCE"))); //$NON-NLS-1$
		}
	}

	@Test
	void sandboxNeedsAValidHighLevelQualifier() throws Exception {
		try (HostFixture f = new HostFixture().connect()) {
			Shell s = open(f);
			UI.check(s, "Create a sandbox", true); //$NON-NLS-1$
			String said = next(s, "NEWQ"); //$NON-NLS-1$
			assertTrue(said.contains("The value is not valid."), said); //$NON-NLS-1$
			UI.sync(() -> {
				UI.controls(s, AUZTextWidget.class).get(3).setText("SBQ"); //$NON-NLS-1$
				return null;
			});
			finish(s, "NEWQ"); //$NON-NLS-1$
			UI.sync(() -> PlatformUI.getWorkbench().getActiveWorkbenchWindow().getActivePage().closeAllEditors(false));
			Properties sandboxes = new Properties();
			try (Reader in = Files.newBufferedReader(f.data.resolve("auz/sandboxes.properties"))) { //$NON-NLS-1$
				sandboxes.load(in);
			}
			assertEquals("NEWQ.NEWQ", sandboxes.getProperty("SBQ.NEWQ")); //$NON-NLS-1$ //$NON-NLS-2$
		}
	}

	private static Shell open(HostFixture f) throws Exception {
		UI.menu(f.subsystem, f.root.getChild(ProjectsTreeItem.class), "New project"); //$NON-NLS-1$
		return UI.waitForShell(WizardDialog.class);
	}

	/** Enters the project name, leaves the field for Next (as a click does), presses it and returns what the wizard then says. */
	private static String next(Shell s, String name) {
		UI.sync(() -> {
			UI.controls(s, AUZTextWidget.class).get(0).setFocus();
			UI.controls(s, AUZTextWidget.class).get(0).setText(name);
			for (Button b : UI.controls(s, Button.class)) {
				if (b.getText().equals(IDialogConstants.NEXT_LABEL)) {
					b.setFocus();
				}
			}
			return null;
		});
		UI.press(s, "Next >"); //$NON-NLS-1$
		return UI.texts(s);
	}

	/** Enters the name, goes through the data set pages and finishes; waits for the created project to open. */
	private static void finish(Shell s, String name) throws Exception {
		next(s, name);
		UI.press(s, "Next >"); //$NON-NLS-1$
		UI.press(s, "Finish"); //$NON-NLS-1$
		HostFixture.joinJobs();
		UI.waitFor(() -> UI.sync(() -> PlatformUI.getWorkbench().getActiveWorkbenchWindow().getActivePage().getActiveEditor() instanceof ProjectEditor));
	}
}
