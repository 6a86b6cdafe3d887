package com.bramemex.auz.sclmui.actions;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.bramemex.auz.core.comm.requests.MultipleProjectDescriptionsRequest;
import com.bramemex.auz.sclmui.UI;
import com.bramemex.auz.sclmui.model.DeployedProjectsTreeItem;
import com.bramemex.auz.sclmui.model.ProjectsTreeItem;
import com.bramemex.auz.sclmui.rsewrappers.HostFixture;

import java.nio.file.Files;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;

import org.eclipse.jface.action.Action;
import org.eclipse.jface.action.IAction;
import org.eclipse.jface.viewers.StructuredSelection;
import org.eclipse.jface.wizard.WizardDialog;
import org.eclipse.rse.core.model.SystemStartHere;
import org.eclipse.rse.core.subsystems.ISubSystem;
import org.eclipse.rse.subsystems.files.core.subsystems.IRemoteFile;
import org.eclipse.rse.subsystems.files.core.subsystems.IRemoteFileSubSystem;
import org.eclipse.rse.subsystems.files.core.subsystems.RemoteFileSubSystem;
import org.eclipse.swt.widgets.Shell;
import org.eclipse.ui.PlatformUI;
import org.junit.jupiter.api.Test;

/**
 * Migrate into SCLM from the popup menu of a file of the files subsystem: the wizard
 * migrates the file into the chosen project's group and type, and while the host's pre-check
 * refuses, Finish migrates nothing and the wizard stays open.
 */
class RemoteMigrationUITest {

	@Test
	void migratesTheFileOnlyWhenTheHostAllowsIt() throws Exception {
		Path folder = Files.createTempDirectory("files"); //$NON-NLS-1$
		List<String> lines = Arrays.asList("       IDENTIFICATION DIVISION.", "       PROGRAM-ID. PROG1."); //$NON-NLS-1$ //$NON-NLS-2$
		Files.write(folder.resolve("prog1.cbl"), lines); //$NON-NLS-1$
		System.setProperty(RemoteFileSubSystem.ROOT_PROPERTY, folder.toString());
		try (HostFixture f = new HostFixture()) {
			f.root.setObjectsPreference(ProjectsTreeItem.PREFERENCES_KEY_EDITED_FILTERS,
					new ArrayList<Object>(Collections.singletonList(new MultipleProjectDescriptionsRequest("PAY", "*")))); //$NON-NLS-1$ //$NON-NLS-2$
			f.connect();
			// The wizard offers the projects of the filters loaded in the tree; the edited-projects
			// filter, never expanded, adds none.
			f.root.setObjectsPreference(DeployedProjectsTreeItem.PREFERENCES_KEY_FILTERS,
					new ArrayList<Object>(Collections.singletonList(new MultipleProjectDescriptionsRequest("DEMO", "*")))); //$NON-NLS-1$ //$NON-NLS-2$
			f.root.getChild(DeployedProjectsTreeItem.class).getChildren()[0].getChildren();
			RemoteMigrateActionPlus popup = new RemoteMigrateActionPlus();
			IAction action = new Action() {
			};
			popup.selectionChanged(action, new StructuredSelection(file(f, "prog1.cbl"))); //$NON-NLS-1$
			assertTrue(action.isEnabled());
			PlatformUI.getWorkbench().getDisplay().asyncExec(() -> popup.run(action));
			Shell wizard = UI.waitForShell(WizardDialog.class);
			UI.choose(wizard, 0, ((ISubSystem) f.subsystem).getHost().getAliasName());
			UI.choose(wizard, 1, "DEMO"); //$NON-NLS-1$
			UI.press(wizard, "Next >"); //$NON-NLS-1$
			Path member = f.data.resolve("datasets/DEMO.DEV1.SOURCE/PROG1"); //$NON-NLS-1$
			Path auz = f.data.resolve("auz"); //$NON-NLS-1$
			// The host refuses remote migration while its folder auz is not writable (here: gone).
			Files.move(auz, f.data.resolve("auz.off")); //$NON-NLS-1$
			UI.press(wizard, "Finish"); //$NON-NLS-1$
			UI.answer(com.bramemex.auz.ui.DetailsDialog.class, "OK"); //$NON-NLS-1$
			assertFalse(Files.exists(member));
			assertFalse(UI.sync(wizard::isDisposed));
			Files.move(f.data.resolve("auz.off"), auz); //$NON-NLS-1$
			PlatformUI.getWorkbench().getDisplay().asyncExec(() -> UI.press(wizard, "Finish")); //$NON-NLS-1$
			UI.waitFor(() -> UI.sync(wizard::isDisposed));
			assertEquals(lines, Files.readAllLines(member));
		} finally {
			System.clearProperty(RemoteFileSubSystem.ROOT_PROPERTY);
			Files.delete(folder.resolve("prog1.cbl")); //$NON-NLS-1$
			Files.delete(folder);
		}
	}

	/** The file with the name that the files subsystem of the fixture's connection lists. */
	private static IRemoteFile file(HostFixture f, String name) {
		for (ISubSystem s : SystemStartHere.getSystemRegistry().getSubSystems(((ISubSystem) f.subsystem).getHost())) {
			if (s instanceof IRemoteFileSubSystem) {
				for (Object child : s.getChildren()) {
					if (((IRemoteFile) child).getName().equals(name)) {
						return (IRemoteFile) child;
					}
				}
			}
		}
		throw new AssertionError("no file " + name); //$NON-NLS-1$
	}
}
