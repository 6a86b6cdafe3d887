package com.bramemex.auz.sclmui.editors;

import static com.bramemex.auz.sclmui.editors.ProjectEditorUITest.dirty;
import static com.bramemex.auz.sclmui.editors.ProjectEditorUITest.page;
import static com.bramemex.auz.sclmui.editors.ProjectEditorUITest.rows;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.bramemex.auz.core.parser.Flmtype;
import com.bramemex.auz.sclmui.UI;
import com.bramemex.auz.sclmui.dialogs.AllocationPDSDialog;
import com.bramemex.auz.sclmui.dialogs.ConfirmationDialog;
import com.bramemex.auz.sclmui.dialogs.DB2defaultDialog;
import com.bramemex.auz.sclmui.dialogs.FlmControlsDialog;
import com.bramemex.auz.sclmui.dialogs.NopromDialog;
import com.bramemex.auz.sclmui.dialogs.TypeDialogPlus;
import com.bramemex.auz.sclmui.dialogs.UserExitModulesDialog;
import com.bramemex.auz.sclmui.plugin.SclmPlugin;
import com.bramemex.auz.sclmui.rsewrappers.HostFixture;
import com.bramemex.auz.ui.AUZTextWidget;

import java.util.Arrays;

import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Shell;
import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.Test;

/**
 * Jobs 5.3: the edits of the project editor's pages, made through their buttons and dialogs.
 */
class EditorPagesUITest {
	static final int CONTROLS = 2, NOPROM = 8, MACROS = 9, EXITS = 10;

	@AfterEach
	void closeEditors() {
		UI.sync(() -> ProjectEditorUITest.page().closeAllEditors(false));
	}

	@Test
	void db2DefaultsOfTheSettingsPageEditTheProject() throws Exception {
		try (HostFixture f = new HostFixture().connect()) {
			ProjectEditor editor = UI.openProject(f, "DEMO.DEMOALT"); //$NON-NLS-1$
			UI.pressLater(page(editor, ProjectEditorUITest.SETTINGS), "DB2 defaults"); //$NON-NLS-1$
			Shell dialog = UI.waitForShell(DB2defaultDialog.class);
			UI.setField(dialog, 0, "DSN1"); //$NON-NLS-1$
			UI.press(dialog, "OK"); //$NON-NLS-1$
			assertTrue(dirty(editor));
			assertEquals("DSN1", UI.sync(() -> editor.getAUZEditorInput().getSettings().getDB2DefaultParameters().get("SUBSYS"))); //$NON-NLS-1$ //$NON-NLS-2$
		}
	}

	@Test
	void aControlDataSetThatIsNoVsamIsRefused() throws Exception {
		try (HostFixture f = new HostFixture().connect()) {
			ProjectEditor editor = UI.openProject(f, "DEMO.DEMOALT"); //$NON-NLS-1$
			Composite controls = page(editor, CONTROLS);
			UI.check(controls, SclmPlugin.getString("AccountingPage.Primary_Control_Information_9"), true); //$NON-NLS-1$
			UI.pressLater(controls, "Edit"); //$NON-NLS-1$
			Shell dialog = UI.waitForShell(FlmControlsDialog.class);
			UI.sync(() -> {
				for (AUZTextWidget field : UI.controls(dialog, AUZTextWidget.class)) {
					if (field.getText().equals("DEMO.ACCOUNT.FILE")) { //$NON-NLS-1$
						field.setText("DEMO.JCL"); //$NON-NLS-1$
					}
				}
				return null;
			});
			UI.press(dialog, "OK"); //$NON-NLS-1$
			String message = UI.texts(dialog);
			assertTrue(message.contains("AUZ969"), message); //$NON-NLS-1$
			UI.press(dialog, "Cancel"); //$NON-NLS-1$
			assertFalse(dirty(editor));
		}
	}

	@Test
	void aNewTypeKeepsItsAllocationThroughSave() throws Exception {
		try (HostFixture f = new HostFixture().connect()) {
			ProjectEditor editor = UI.openProject(f, "DEMO.DEMOALT"); //$NON-NLS-1$
			UI.pressLater(page(editor, ProjectEditorUITest.TYPES), "New"); //$NON-NLS-1$
			Shell dialog = UI.waitForShell(TypeDialogPlus.class);
			UI.setField(dialog, 0, "LIST"); //$NON-NLS-1$
			allocate(dialog, false);
			UI.press(dialog, "OK"); //$NON-NLS-1$
			assertTrue(UI.texts(dialog).contains("AUZ317"), "an allocation without units keeps the dialog open"); //$NON-NLS-1$ //$NON-NLS-2$
			allocate(dialog, true);
			UI.press(dialog, "OK"); //$NON-NLS-1$
			assertTrue(UI.sync(dialog::isDisposed), () -> UI.texts(dialog));
			assertTrue(rows(page(editor, ProjectEditorUITest.TYPES)).contains("LIST"), () -> rows(page(editor, ProjectEditorUITest.TYPES)).toString()); //$NON-NLS-1$
			UI.sync(() -> page().saveEditor(editor, false));
			ProjectEditorUITest.close(editor);
			ProjectEditor reopened = UI.openProject(f, "DEMO.DEMOALT"); //$NON-NLS-1$
			assertEquals(Integer.valueOf(15), UI.sync(() -> {
				for (Object object : reopened.getAUZEditorInput().getProject().getObjects()) {
					if (object instanceof Flmtype && "LIST".equals(((Flmtype) object).getName())) { //$NON-NLS-1$
						return ((Flmtype) object).getAllocation().getPrimary();
					}
				}
				return null;
			}));
		}
	}

	/** Gives the type of the dialog a 15-track allocation, or only its primary space. */
	private static void allocate(Shell type, boolean whole) throws InterruptedException {
		UI.pressLater(type, "Allocation parameters"); //$NON-NLS-1$
		Shell allocation = UI.waitForShell(AllocationPDSDialog.class);
		UI.setField(allocation, 0, "15"); //$NON-NLS-1$
		if (whole) {
			UI.choose(allocation, 0, "TRACKS"); //$NON-NLS-1$
			UI.choose(allocation, 1, "FB"); //$NON-NLS-1$
			UI.setField(allocation, 2, "80"); //$NON-NLS-1$
			UI.setField(allocation, 3, "3120"); //$NON-NLS-1$
			UI.choose(allocation, 2, "LIBRARY"); //$NON-NLS-1$
		}
		UI.press(allocation, "OK"); //$NON-NLS-1$
	}

	@Test
	void anAddedNopromStaysOneWhenEditedAgain() throws Exception {
		try (HostFixture f = new HostFixture().connect()) {
			ProjectEditor editor = UI.openProject(f, "PAY"); //$NON-NLS-1$
			Composite noprom = page(editor, NOPROM);
			UI.pressLater(noprom, "Add"); //$NON-NLS-1$
			Shell dialog = UI.waitForShell(NopromDialog.class);
			UI.setField(dialog, 0, "DEV"); //$NON-NLS-1$
			UI.setField(dialog, 1, "SOURCE"); //$NON-NLS-1$
			UI.setField(dialog, 2, "COBOL"); //$NON-NLS-1$
			UI.press(dialog, "OK"); //$NON-NLS-1$
			assertEquals(1, rows(noprom).size());
			UI.select(noprom, 0, 0);
			UI.pressLater(noprom, "Edit"); //$NON-NLS-1$
			UI.press(UI.waitForShell(NopromDialog.class), "OK"); //$NON-NLS-1$
			assertEquals(1, rows(noprom).size());
			assertTrue(dirty(editor));
		}
	}

	@Test
	void anExitMadeAWrapperOpensInTheModulesDialog() throws Exception {
		try (HostFixture f = new HostFixture().connect()) {
			ProjectEditor editor = UI.openProject(f, "DEMO.DEMOALT"); //$NON-NLS-1$
			Composite exits = page(editor, EXITS);
			UI.press(exits, ">>"); //$NON-NLS-1$
			assertTrue(UI.rows(exits, 1).get(0).endsWith("|"), UI.rows(exits, 1).toString()); //$NON-NLS-1$
			UI.select(exits, 1, 0);
			UI.press(exits, "Def wrapper"); //$NON-NLS-1$
			assertTrue(UI.rows(exits, 1).get(0).endsWith("|1" + SclmPlugin.getString("UserExitPagePlus.20")), UI.rows(exits, 1).toString()); //$NON-NLS-1$ //$NON-NLS-2$
			UI.pressLater(exits, "Edit"); //$NON-NLS-1$
			UI.press(UI.waitForShell(UserExitModulesDialog.class), "Cancel"); //$NON-NLS-1$
		}
	}

	@Test
	void removingAUserMacroEmptiesItsTable() throws Exception {
		try (HostFixture f = new HostFixture().connect()) {
			ProjectEditor editor = UI.openProject(f, "PAY"); //$NON-NLS-1$
			Composite macros = page(editor, MACROS);
			assertEquals(Arrays.asList("PAYTYPE"), rows(macros)); //$NON-NLS-1$
			UI.select(macros, 0, 0);
			UI.pressLater(macros, "Remove"); //$NON-NLS-1$
			UI.press(UI.waitForShell(ConfirmationDialog.class), "Yes"); //$NON-NLS-1$
			UI.waitFor(() -> rows(macros).isEmpty());
			assertTrue(dirty(editor));
		}
	}
}
