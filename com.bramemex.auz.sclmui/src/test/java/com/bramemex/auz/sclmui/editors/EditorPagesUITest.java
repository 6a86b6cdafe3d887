/*
 * Drives the edit controls of the project editor's pages against a host fixture that each test
 * connects and closes. Each test opens the DEMO.DEMOALT or PAY project, reaches a tab with
 * ProjectEditorUITest.page and the tab constants, and works its buttons and dialogs. It then
 * checks the editor's dirty flag, the model behind getAUZEditorInput, or the members that a save
 * writes under the fixture's data directory. Buttons that open a modal dialog are pressed with
 * pressLater or asyncExec, so that this thread stays free to wait for the dialog's shell and
 * answer it. The private helpers hold the click sequences that several tests share.
 */
package com.bramemex.auz.sclmui.editors;

import static com.bramemex.auz.sclmui.editors.ProjectEditorUITest.dirty;
import static com.bramemex.auz.sclmui.editors.ProjectEditorUITest.page;
import static com.bramemex.auz.sclmui.editors.ProjectEditorUITest.rows;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.bramemex.auz.core.parser.Flmatver;
import com.bramemex.auz.core.parser.Flmtype;
import com.bramemex.auz.core.utils.Allocation;
import com.bramemex.auz.core.utils.AllocationVSAM;
import com.bramemex.auz.sclmui.UI;
import com.bramemex.auz.sclmui.dialogs.AllocationPDSDialog;
import com.bramemex.auz.sclmui.dialogs.AllocationVSAMDialog;
import com.bramemex.auz.sclmui.dialogs.AllocationVSAMDialog.ConfirmEditDialog;
import com.bramemex.auz.sclmui.dialogs.CommonL2LDialog;
import com.bramemex.auz.sclmui.dialogs.ConfirmationDialog;
import com.bramemex.auz.sclmui.dialogs.DB2defaultDialog;
import com.bramemex.auz.sclmui.dialogs.FlmControlsDialog;
import com.bramemex.auz.sclmui.dialogs.FlmprojDialog;
import com.bramemex.auz.sclmui.dialogs.GroupTypeNewDialog;
import com.bramemex.auz.sclmui.dialogs.GroupTypeUpdateDialog;
import com.bramemex.auz.sclmui.dialogs.NopromDialog;
import com.bramemex.auz.sclmui.dialogs.TypeDialogPlus;
import com.bramemex.auz.sclmui.dialogs.UserExitDialogPlus;
import com.bramemex.auz.sclmui.dialogs.UserExitModulesDialog;
import com.bramemex.auz.sclmui.dialogs.UserExitWrapperDialog;
import com.bramemex.auz.sclmui.plugin.SclmPlugin;
import com.bramemex.auz.sclmui.rsewrappers.HostFixture;
import com.bramemex.auz.ui.AUZTextWidget;

import java.nio.file.Files;
import java.nio.file.StandardOpenOption;
import java.util.Arrays;

import org.eclipse.jface.wizard.WizardDialog;
import org.eclipse.swt.SWT;
import org.eclipse.swt.widgets.Button;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Shell;
import org.eclipse.swt.widgets.Table;
import org.eclipse.ui.PlatformUI;
import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.Test;

/**
 * The edits of the project editor's pages, made through their buttons and dialogs.
 */
class EditorPagesUITest {
	/**
	 * Tab indices of the editor's tab folder, for use with page(editor, tab). Together with
	 * SETTINGS 0, TYPES 3 and LANGUAGES 7 in ProjectEditorUITest and GROUPS 5 in GroupPageUITest,
	 * they cover indices 0 to 10, which is all 11 tabs that the editor is asserted to have.
	 */
	static final int FLMPROJ = 1, CONTROLS = 2, AUTHORIZATIONS = 4, GROUP_TYPES = 6, NOPROM = 8, MACROS = 9, EXITS = 10;

	@AfterEach
	void closeEditors() {
		// Passing false closes editors without a save prompt, so an editor left dirty by a failed
		// test neither blocks nor carries over into the next test.
		UI.sync(() -> ProjectEditorUITest.page().closeAllEditors(false));
	}

	@Test
	void db2DefaultsOfTheSettingsPageEditTheProject() throws Exception {
		try (HostFixture f = new HostFixture().connect()) {
			ProjectEditor editor = UI.openProject(f, "DEMO.DEMOALT"); //$NON-NLS-1$
			// The DB2 defaults button opens a modal dialog, so it is pressed later and its shell
			// is waited for.
			UI.pressLater(page(editor, ProjectEditorUITest.SETTINGS), "DB2 defaults"); //$NON-NLS-1$
			Shell dialog = UI.waitForShell(DB2defaultDialog.class);
			UI.setField(dialog, 0, "DSN1"); //$NON-NLS-1$
			UI.press(dialog, "OK"); //$NON-NLS-1$
			assertTrue(dirty(editor));
			// The dialog's first field ends up under the SUBSYS key of the settings' DB2 default
			// parameters, which ties the field to that key.
			assertEquals("DSN1", UI.sync(() -> editor.getAUZEditorInput().getSettings().getDB2DefaultParameters().get("SUBSYS"))); //$NON-NLS-1$ //$NON-NLS-2$
		}
	}

	@Test
	void defaultDataSetsNeedEveryNameAndReachTheHostWithTheSave() throws Exception {
		try (HostFixture f = new HostFixture().connect()) {
			ProjectEditor editor = UI.openProject(f, "PAY"); //$NON-NLS-1$
			UI.pressLater(page(editor, ProjectEditorUITest.SETTINGS), SclmPlugin.getString("SettingsPage.Default_Data_Sets_11")); //$NON-NLS-1$
			Shell wizard = UI.waitForShell(WizardDialog.class);
			// Clearing the cell at row 1, column 1 leaves one default data set without a name.
			// Finish must then refuse, keep the wizard open and show the wizard's message.
			UI.typeInCell(wizard, 1, 1, ""); //$NON-NLS-1$
			UI.press(wizard, "Finish"); //$NON-NLS-1$
			assertTrue(UI.texts(wizard).contains(SclmPlugin.getString("ProjectDefinitionWizard.Msg.21")), () -> UI.texts(wizard)); //$NON-NLS-1$
			// The name is typed in lower case, and the saved member is expected to hold it
			// upper-cased as >PAY.JCL<.
			UI.typeInCell(wizard, 1, 1, "pay.jcl"); //$NON-NLS-1$
			UI.press(wizard, "Finish"); //$NON-NLS-1$
			assertTrue(UI.sync(wizard::isDisposed));
			// The editor is polled rather than checked once, because its dirty state is read only
			// after the wizard has gone.
			UI.waitFor(() -> dirty(editor));
			UI.sync(() -> page().saveEditor(editor, false));
			// The save writes the settings into the PAY member of the PAY.PROJDEFS.AUZSET data set
			// in the fixture's data directory.
			String saved = new String(Files.readAllBytes(f.data.resolve("datasets/PAY.PROJDEFS.AUZSET/PAY"))); //$NON-NLS-1$
			assertTrue(saved.contains(">PAY.JCL<"), saved); //$NON-NLS-1$
		}
	}

	@Test
	void aControlDataSetThatIsNoVsamIsRefused() throws Exception {
		try (HostFixture f = new HostFixture().connect()) {
			ProjectEditor editor = UI.openProject(f, "DEMO.DEMOALT"); //$NON-NLS-1$
			Shell dialog = editPrimaryControl(editor);
			UI.sync(() -> {
				// The field is found by its text rather than by its position, and only the field
				// that holds DEMO.ACCOUNT.FILE is changed, to a data set that is no VSAM file.
				for (AUZTextWidget field : UI.controls(dialog, AUZTextWidget.class)) {
					if (field.getText().equals("DEMO.ACCOUNT.FILE")) { //$NON-NLS-1$
						field.setText("DEMO.JCL"); //$NON-NLS-1$
					}
				}
				return null;
			});
			// OK must leave the dialog open with the AUZ969 message in its texts. Cancel is then
			// needed to close it, and the editor stays clean because nothing was accepted.
			UI.press(dialog, "OK"); //$NON-NLS-1$
			String message = UI.texts(dialog);
			assertTrue(message.contains("AUZ969"), message); //$NON-NLS-1$
			UI.press(dialog, "Cancel"); //$NON-NLS-1$
			assertFalse(dirty(editor));
		}
	}

	@Test
	void theAllocationOfAControlDataSetStartsFromTheDefaults() throws Exception {
		try (HostFixture f = new HostFixture().connect()) {
			ProjectEditor editor = UI.openProject(f, "PAY"); //$NON-NLS-1$
			Shell dialog = editPrimaryControl(editor);
			// The allocation button asks first, through a ConfirmEditDialog, whether to edit. Yes
			// leads to the VSAM allocation dialog, which is accepted with the values it starts
			// with.
			UI.pressLater(dialog, SclmPlugin.getString("FlmControlsDialog.primAccButton.text")); //$NON-NLS-1$
			UI.answer(ConfirmEditDialog.class, "Yes"); //$NON-NLS-1$
			UI.press(UI.waitForShell(AllocationVSAMDialog.class), "OK"); //$NON-NLS-1$
			UI.press(dialog, "OK"); //$NON-NLS-1$
			Allocation allocation = UI.sync(() -> editor.getAUZEditorInput().getFlmcntrl().getPrimAccountingDataset().getAllocation());
			// PAY's primary accounting data set gets a VSAM allocation whose CI free space is 10,
			// as the dialog's starting values set it.
			assertEquals(Integer.valueOf(10), ((AllocationVSAM) allocation).getCifree());
		}
	}

	@Test
	void theAllocationOfAnExistingControlDataSetIsItsOwn() throws Exception {
		try (HostFixture f = new HostFixture().connect()) {
			// Appends PRIMARY=30 to the fixture's attribute file of DEMO.ACCOUNT.FILE before the
			// project opens. The allocation dialog should therefore show the data set's own
			// primary space instead of a default.
			Files.write(f.data.resolve("attrs/DEMO.ACCOUNT.FILE.properties"), "PRIMARY=30\n".getBytes(), StandardOpenOption.APPEND); //$NON-NLS-1$ //$NON-NLS-2$
			ProjectEditor editor = UI.openProject(f, "DEMO.DEMOALT"); //$NON-NLS-1$
			Shell dialog = editPrimaryControl(editor);
			UI.pressLater(dialog, SclmPlugin.getString("FlmControlsDialog.primAccButton.text")); //$NON-NLS-1$
			Shell allocation = UI.waitForShell(AllocationVSAMDialog.class);
			// The first text field is read before both dialogs are cancelled. The assertion comes
			// after them, so that a failure leaves no modal dialog open for the next test.
			String primary = UI.sync(() -> UI.controls(allocation, AUZTextWidget.class).get(0).getText());
			UI.press(allocation, "Cancel"); //$NON-NLS-1$
			UI.press(dialog, "Cancel"); //$NON-NLS-1$
			assertEquals("30", primary); //$NON-NLS-1$
		}
	}

	/** Opens the control data sets dialog of the primary control from the Control data sets page. */
	private static Shell editPrimaryControl(ProjectEditor editor) throws InterruptedException {
		Composite controls = page(editor, CONTROLS);
		// Checking the Primary Control box selects the primary control, which the Edit button then
		// opens.
		UI.check(controls, SclmPlugin.getString("AccountingPage.Primary_Control_Information_9"), true); //$NON-NLS-1$
		UI.pressLater(controls, "Edit"); //$NON-NLS-1$
		return UI.waitForShell(FlmControlsDialog.class);
	}

	@Test
	void aNewTypeKeepsItsAllocationThroughSave() throws Exception {
		try (HostFixture f = new HostFixture().connect()) {
			ProjectEditor editor = UI.openProject(f, "DEMO.DEMOALT"); //$NON-NLS-1$
			UI.pressLater(page(editor, ProjectEditorUITest.TYPES), "New"); //$NON-NLS-1$
			Shell dialog = UI.waitForShell(TypeDialogPlus.class);
			UI.setField(dialog, 0, "LIST"); //$NON-NLS-1$
			// Opens the allocation dialog but cancels it, so the type still has no allocation when
			// OK is pressed.
			allocate(dialog, false);
			UI.press(dialog, "OK"); //$NON-NLS-1$
			// OK on a type without an allocation must keep the dialog open and show AUZ317. The
			// full allocation is then given and OK must close the dialog.
			assertTrue(UI.texts(dialog).contains("AUZ317"), "a type without allocation keeps the dialog open"); //$NON-NLS-1$ //$NON-NLS-2$
			allocate(dialog, true);
			UI.press(dialog, "OK"); //$NON-NLS-1$
			assertTrue(UI.sync(dialog::isDisposed), () -> UI.texts(dialog));
			assertTrue(rows(page(editor, ProjectEditorUITest.TYPES)).contains("LIST"), () -> rows(page(editor, ProjectEditorUITest.TYPES)).toString()); //$NON-NLS-1$
			// Saves, closes and reopens the project, so the allocation is read back from the
			// host's saved definition and not from the editor's memory.
			UI.sync(() -> page().saveEditor(editor, false));
			ProjectEditorUITest.close(editor);
			ProjectEditor reopened = UI.openProject(f, "DEMO.DEMOALT"); //$NON-NLS-1$
			assertEquals(Integer.valueOf(15), UI.sync(() -> {
				// The loop looks for the Flmtype named LIST among the project's objects. If there
				// is none it returns null, and assertEquals against 15 fails.
				for (Object object : reopened.getAUZEditorInput().getProject().getObjects()) {
					if (object instanceof Flmtype && "LIST".equals(((Flmtype) object).getName())) { //$NON-NLS-1$
						return ((Flmtype) object).getAllocation().getPrimary();
					}
				}
				return null;
			}));
		}
	}

	/** Gives the type of the dialog a 15-track allocation, or tries only its primary space and cancels. */
	private static void allocate(Shell type, boolean whole) throws InterruptedException {
		// Gives the type of the dialog a 15-track allocation, or tries only its primary space and
		// cancels.
		UI.pressLater(type, "Allocation parameters"); //$NON-NLS-1$
		Shell allocation = UI.waitForShell(AllocationPDSDialog.class);
		// Field 0 is the primary space, and it is the only value set when whole is false.
		UI.setField(allocation, 0, "15"); //$NON-NLS-1$
		if (whole) {
			UI.choose(allocation, 0, "TRACKS"); //$NON-NLS-1$
			UI.choose(allocation, 1, "FB"); //$NON-NLS-1$
			UI.setField(allocation, 2, "80"); //$NON-NLS-1$
			UI.setField(allocation, 3, "3120"); //$NON-NLS-1$
			UI.choose(allocation, 2, "LIBRARY"); //$NON-NLS-1$
		}
		UI.press(allocation, "OK"); //$NON-NLS-1$
		// With only the primary space set, OK must leave the allocation dialog open. Cancel then
		// closes it without giving the type an allocation.
		if (!whole) {
			assertFalse(UI.sync(allocation::isDisposed), "a space without units is refused"); //$NON-NLS-1$
			UI.press(allocation, "Cancel"); //$NON-NLS-1$
		}
	}

	@Test
	void anAddedNopromStaysOneWhenEditedAgain() throws Exception {
		try (HostFixture f = new HostFixture().connect()) {
			ProjectEditor editor = UI.openProject(f, "PAY"); //$NON-NLS-1$
			Composite noprom = page(editor, NOPROM);
			UI.pressLater(noprom, "Add"); //$NON-NLS-1$
			Shell dialog = UI.waitForShell(NopromDialog.class);
			// This NopromDialog button opens a CommonL2LDialog. There, " >> " moves every group
			// across and OK writes them back as a comma-separated list, here DEV,PROD.
			UI.pressLater(dialog, SclmPlugin.getString("NopromDialog.3")); //$NON-NLS-1$
			Shell groups = UI.waitForShell(CommonL2LDialog.class);
			UI.press(groups, " >> "); //$NON-NLS-1$
			UI.press(groups, "OK"); //$NON-NLS-1$
			assertTrue(UI.texts(dialog).contains("DEV,PROD"), () -> UI.texts(dialog)); //$NON-NLS-1$
			UI.setField(dialog, 1, "SOURCE"); //$NON-NLS-1$
			UI.setField(dialog, 2, "COBOL"); //$NON-NLS-1$
			UI.press(dialog, "OK"); //$NON-NLS-1$
			assertEquals(1, rows(noprom).size());
			// Edits the one row and accepts it unchanged. The row count must stay 1, so an edit
			// replaces its row instead of adding a second one.
			UI.select(noprom, 0, 0);
			UI.pressLater(noprom, "Edit"); //$NON-NLS-1$
			UI.press(UI.waitForShell(NopromDialog.class), "OK"); //$NON-NLS-1$
			assertEquals(1, rows(noprom).size());
			assertTrue(dirty(editor));
		}
	}

	@Test
	void addingAllGroupsKeepsAGroupTypedBefore() throws Exception {
		try (HostFixture f = new HostFixture().connect()) {
			Composite noprom = page(UI.openProject(f, "PAY"), NOPROM); //$NON-NLS-1$
			UI.pressLater(noprom, "Add"); //$NON-NLS-1$
			Shell dialog = UI.waitForShell(NopromDialog.class);
			// A group typed by hand before the picker is used must stay first. The picker's groups
			// are appended after it, giving XTRA,DEV,PROD.
			UI.setField(dialog, 0, "XTRA"); //$NON-NLS-1$
			UI.pressLater(dialog, SclmPlugin.getString("NopromDialog.3")); //$NON-NLS-1$
			Shell groups = UI.waitForShell(CommonL2LDialog.class);
			UI.press(groups, " >> "); //$NON-NLS-1$
			UI.press(groups, "OK"); //$NON-NLS-1$
			assertTrue(UI.texts(dialog).contains("XTRA,DEV,PROD"), () -> UI.texts(dialog)); //$NON-NLS-1$
			UI.press(dialog, "Cancel"); //$NON-NLS-1$
		}
	}

	@Test
	void anExitMadeAWrapperGetsItsSourceSavedInTheClistLibrary() throws Exception {
		try (HostFixture f = new HostFixture().connect()) {
			ProjectEditor editor = UI.openProject(f, "DEMO.DEMOALT"); //$NON-NLS-1$
			Composite exits = page(editor, EXITS);
			// ">>" moves every available exit into the chosen table, table 1. Rows are read as
			// '|'-separated cells, so the first chosen row ends in '|' while its last cell is
			// empty.
			UI.press(exits, ">>"); //$NON-NLS-1$
			assertTrue(UI.rows(exits, 1).get(0).endsWith("|"), UI.rows(exits, 1).toString()); //$NON-NLS-1$
			UI.select(exits, 1, 0);
			UI.press(exits, "User-defined wrapper"); //$NON-NLS-1$
			// Making the exit a user-defined wrapper fills its last cells with 1 and the wrapper
			// label.
			assertTrue(UI.rows(exits, 1).get(0).endsWith("|1" + SclmPlugin.getString("UserExitPagePlus.20")), UI.rows(exits, 1).toString()); //$NON-NLS-1$ //$NON-NLS-2$
			UI.pressLater(exits, "Edit"); //$NON-NLS-1$
			Shell modules = UI.waitForShell(UserExitModulesDialog.class);
			String source = SclmPlugin.getString("UserExitDialog.User_Exit_Name_7"); //$NON-NLS-1$
			// Pressing the source button before the wrapper has any module must give AUZ901. A
			// module EXIT1 is then added through UserExitDialogPlus before the button is pressed
			// again.
			UI.press(modules, source);
			assertTrue(UI.texts(modules).contains("AUZ901"), "a wrapper without modules asks for one"); //$NON-NLS-1$ //$NON-NLS-2$
			UI.select(modules, 0, 0);
			UI.pressLater(modules, SclmPlugin.getString("UserExitModulesDialog.8")); //$NON-NLS-1$
			Shell module = UI.waitForShell(UserExitDialogPlus.class);
			UI.setField(module, 0, "EXIT1"); //$NON-NLS-1$
			UI.press(module, "OK"); //$NON-NLS-1$
			UI.pressLater(modules, source);
			// No answers the question about generating a new wrapper, and the wrapper dialog that
			// follows is accepted. After that the modules dialog is cancelled.
			UI.answer(SclmPlugin.getString("UserExitWrapperDialog.GenNewWrapper_title_2"), "No"); //$NON-NLS-1$ //$NON-NLS-2$
			UI.press(UI.waitForShell(UserExitWrapperDialog.class), "OK"); //$NON-NLS-1$
			UI.press(modules, "Cancel"); //$NON-NLS-1$
			// Only the first member of the CLIST library is read. Its EP=EXIT1 shows that the
			// wrapper source was written even though the modules dialog was cancelled afterwards.
			try (java.util.stream.Stream<java.nio.file.Path> saved = java.nio.file.Files.list(f.data.resolve("datasets/DEMO.PROJDEFS.CLIST"))) { //$NON-NLS-1$
				assertTrue(new String(java.nio.file.Files.readAllBytes(saved.findFirst().get())).contains("EP=EXIT1"), "the wrapper is saved in the CLIST library"); //$NON-NLS-1$ //$NON-NLS-2$
			}
		}
	}

	@Test
	void aWrapperMarksTheProjectChangedAndCancelLeavesItsModules() throws Exception {
		try (HostFixture f = new HostFixture().connect()) {
			ProjectEditor editor = UI.openProject(f, "DEMO.DEMOALT"); //$NON-NLS-1$
			Composite exits = page(editor, EXITS);
			UI.press(exits, ">>"); //$NON-NLS-1$
			// Saving right after ">>" makes the editor clean. The dirty flag raised next can then
			// only come from making the exit a wrapper.
			UI.sync(() -> page().saveEditor(editor, false));
			assertFalse(dirty(editor));
			UI.select(exits, 1, 0);
			UI.press(exits, "User-defined wrapper"); //$NON-NLS-1$
			assertTrue(dirty(editor), "the wrapper is saved with the project"); //$NON-NLS-1$
			String wrapper = UI.rows(exits, 1).get(0);
			// The wrapper's name is its first cell. The same name is then looked up among the
			// first cells of the available table, and that exit is selected.
			String name = wrapper.substring(0, wrapper.indexOf('|'));
			UI.select(exits, 0, UI.rows(exits, 0).stream().map(row -> row.split("\\|")[0]).collect(java.util.stream.Collectors.toList()).indexOf(name)); //$NON-NLS-1$
			// ">" on an exit that is already chosen opens its modules dialog. There, a module is
			// changed with the UserExitModulesDialog.9 button and the dialog is cancelled, so the
			// chosen row must come back unchanged.
			UI.pressLater(exits, ">"); //$NON-NLS-1$
			Shell modules = UI.waitForShell(UserExitModulesDialog.class);
			UI.select(modules, 0, 0);
			UI.press(modules, SclmPlugin.getString("UserExitModulesDialog.9")); //$NON-NLS-1$
			UI.press(modules, "Cancel"); //$NON-NLS-1$
			assertEquals(wrapper, UI.rows(exits, 1).get(0));
		}
	}

	@Test
	void closingTheRemoveAllConfirmationKeepsTheExits() throws Exception {
		try (HostFixture f = new HostFixture().connect()) {
			ProjectEditor editor = UI.openProject(f, "DEMO.DEMOALT"); //$NON-NLS-1$
			Composite exits = page(editor, EXITS);
			UI.press(exits, ">>"); //$NON-NLS-1$
			java.util.List<String> chosen = UI.rows(exits, 1);
			assertFalse(chosen.isEmpty());
			UI.pressLater(exits, "<<"); //$NON-NLS-1$
			// The remove-all confirmation is found by its title and closed as a window, not
			// through one of its buttons.
			Shell confirmation = UI.waitForShell(SclmPlugin.getString("UserExitPage.MsgDlg.TryToDeleteAllExits_title")); //$NON-NLS-1$
			UI.sync(() -> {
				confirmation.close();
				return null;
			});
			// The shell is polled until it is disposed before the chosen rows are compared with
			// the list taken before "<<".
			UI.waitFor(() -> UI.sync(confirmation::isDisposed));
			assertEquals(chosen, UI.rows(exits, 1));
		}
	}

	@Test
	void breezeWrapsAPlainExitAndTheSaveAndACopyKeepBoth() throws Exception {
		try (HostFixture f = new HostFixture().connect()) {
			ProjectEditor editor = UI.openProject(f, "PAY"); //$NON-NLS-1$
			Composite exits = page(editor, EXITS);
			String breeze = addExitAndBreeze(exits);
			assertTrue(UI.checked(exits, breeze), UI.rows(exits, 1).toString());
			// The save writes PRMEXT1=PRMEXT1 into PAY's source member and a PRMEXT1 member into
			// the CLIST library whose entry point is PRMVFY1. So the Breeze wrapper is named
			// PRMEXT1 and calls the module given to the exit.
			UI.sync(() -> page().saveEditor(editor, false));
			String source = new String(Files.readAllBytes(f.data.resolve("datasets/PAY.PROJDEFS.SOURCE/PAY"))); //$NON-NLS-1$
			assertTrue(source.contains("PRMEXT1=PRMEXT1"), source); //$NON-NLS-1$
			String wrapper = new String(Files.readAllBytes(f.data.resolve("datasets/PAY.PROJDEFS.CLIST/PRMEXT1"))); //$NON-NLS-1$
			assertTrue(wrapper.contains("EP=PRMVFY1"), wrapper); //$NON-NLS-1$
			Shell saveAs = ProjectEditorUITest.saveAs(editor, f);
			UI.setField(saveAs, 0, "PAY2"); //$NON-NLS-1$
			UI.press(saveAs, "OK"); //$NON-NLS-1$
			// Save As opens the copy in a new editor. The test waits until that editor is active
			// and then checks the Breeze box on its Exits tab.
			UI.waitFor(() -> UI.sync(() -> page().getActiveEditor() != editor));
			assertTrue(UI.checked(page((ProjectEditor) UI.sync(() -> page().getActiveEditor()), EXITS), breeze), "the copy, read from its source, keeps Breeze"); //$NON-NLS-1$
		}
	}

	@Test
	void cancellingTheRemovalOfABreezeExitKeepsItsModules() throws Exception {
		try (HostFixture f = new HostFixture().connect()) {
			Composite exits = page(UI.openProject(f, "PAY"), EXITS); //$NON-NLS-1$
			String breeze = addExitAndBreeze(exits);
			UI.sync(() -> {
				// Selects every chosen exit, so that "<" removes them all at once.
				UI.controls(exits, Table.class).get(1).selectAll();
				return null;
			});
			// Each exit with modules asks before it goes; the others go at once.
			java.util.List<String> extended = UI.rows(exits, 1).stream().filter(row -> !row.endsWith("|")).collect(java.util.stream.Collectors.toList()); //$NON-NLS-1$
			UI.pressLater(exits, "<"); //$NON-NLS-1$
			for (int i = 0; i < extended.size(); i++) {
				UI.answer(SclmPlugin.getString("UserExitPage.MsgDlg.TryToDeleteExtendedExit_title"), "Cancel"); //$NON-NLS-1$ //$NON-NLS-2$
			}
			assertEquals(extended, UI.rows(exits, 1), "the kept exits keep their modules"); //$NON-NLS-1$
			// Checking Breeze again must not add another call to the exits that already call it,
			// so the kept rows must all still be there.
			UI.check(exits, breeze, true);
			assertTrue(UI.rows(exits, 1).containsAll(extended), "an exit that calls Breeze gets no second call: " + UI.rows(exits, 1)); //$NON-NLS-1$
		}
	}

	@Test
	void removingAUserMacroEmptiesItsTable() throws Exception {
		try (HostFixture f = new HostFixture().connect()) {
			ProjectEditor editor = UI.openProject(f, "PAY"); //$NON-NLS-1$
			Composite macros = page(editor, MACROS);
			// PAY has exactly one user macro, PAYTYPE. After the confirmed removal the table is
			// polled until it is empty.
			assertEquals(Arrays.asList("PAYTYPE"), rows(macros)); //$NON-NLS-1$
			UI.select(macros, 0, 0);
			UI.pressLater(macros, "Remove"); //$NON-NLS-1$
			UI.press(UI.waitForShell(ConfirmationDialog.class), "Yes"); //$NON-NLS-1$
			UI.waitFor(() -> rows(macros).isEmpty());
			assertTrue(dirty(editor));
		}
	}

	@Test
	void anFlmprojNeedsANameBeforeItIsAdded() throws Exception {
		try (HostFixture f = new HostFixture().connect()) {
			ProjectEditor editor = UI.openProject(f, "DEMO.DEMOALT"); //$NON-NLS-1$
			Composite flmproj = page(editor, FLMPROJ);
			UI.pressLater(flmproj, "Add"); //$NON-NLS-1$
			Shell dialog = UI.waitForShell(FlmprojDialog.class);
			// OK with an empty name must keep the dialog open and leave the editor clean. Only a
			// named FLMPROJ reaches the table and marks the editor dirty.
			UI.press(dialog, "OK"); //$NON-NLS-1$
			assertFalse(UI.sync(dialog::isDisposed), "an empty name keeps the dialog open"); //$NON-NLS-1$
			assertFalse(dirty(editor));
			UI.setField(dialog, 0, "NEWPROJ"); //$NON-NLS-1$
			UI.press(dialog, "OK"); //$NON-NLS-1$
			assertTrue(rows(flmproj).contains("NEWPROJ"), () -> rows(flmproj).toString()); //$NON-NLS-1$
			assertTrue(dirty(editor));
		}
	}

	@Test
	void anAuthorizationGroupTakesValidCodesOnly() throws Exception {
		try (HostFixture f = new HostFixture().connect()) {
			ProjectEditor editor = UI.openProject(f, "DEMO.DEMOALT"); //$NON-NLS-1$
			Composite auth = page(editor, AUTHORIZATIONS);
			UI.setField(auth, 0, "NEWGRP"); //$NON-NLS-1$
			UI.press(auth, "Add"); //$NON-NLS-1$
			assertTrue(dirty(editor));
			// The new group is found in the page's first list by its name, since its place in the
			// list is not fixed.
			int group = UI.sync(() -> java.util.Arrays.asList(UI.controls(auth, org.eclipse.swt.widgets.List.class).get(0).getItems()).indexOf("NEWGRP")); //$NON-NLS-1$
			assertTrue(group >= 0);
			UI.sync(() -> {
				org.eclipse.swt.widgets.List groups = UI.controls(auth, org.eclipse.swt.widgets.List.class).get(0);
				groups.setSelection(group);
				// List.setSelection sends no Selection event, so the event is fired by hand to let
				// the page show the group's codes.
				groups.notifyListeners(org.eclipse.swt.SWT.Selection, null);
				return null;
			});
			UI.setField(auth, 1, "BAD CODE!"); //$NON-NLS-1$
			// The add-code button is taken by its position, as the fourth button of the page.
			Button addCode = UI.sync(() -> UI.controls(auth, Button.class).get(3));
			// The press is queued on the display with asyncExec because the error dialog it opens
			// is modal. UI.answer can then read the dialog's text and close it with OK.
			org.eclipse.ui.PlatformUI.getWorkbench().getDisplay().asyncExec(() -> addCode.notifyListeners(org.eclipse.swt.SWT.Selection, null));
			assertTrue(UI.answer(SclmPlugin.getString("Error.title"), "OK").contains("AUZ440")); //$NON-NLS-1$ //$NON-NLS-2$ //$NON-NLS-3$
			UI.setField(auth, 1, "CODE1"); //$NON-NLS-1$
			UI.sync(() -> {
				// A valid code raises no dialog, so the press can run synchronously before the
				// second list is checked for CODE1.
				addCode.notifyListeners(org.eclipse.swt.SWT.Selection, null);
				return null;
			});
			assertTrue(UI.sync(() -> java.util.Arrays.asList(UI.controls(auth, org.eclipse.swt.widgets.List.class).get(1).getItems())).contains("CODE1")); //$NON-NLS-1$
		}
	}

	@Test
	void aRemovedLanguageLeavesItsTable() throws Exception {
		try (HostFixture f = new HostFixture().connect()) {
			ProjectEditor editor = UI.openProject(f, "DEMO.DEMOALT"); //$NON-NLS-1$
			Composite languages = page(editor, ProjectEditorUITest.LANGUAGES);
			// The first row is remembered by name, and after the confirmed removal the table is
			// polled until that name is gone.
			String first = rows(languages).get(0);
			UI.select(languages, 0, 0);
			UI.pressLater(languages, "Remove"); //$NON-NLS-1$
			UI.press(UI.waitForShell(ConfirmationDialog.class), "Yes"); //$NON-NLS-1$
			UI.waitFor(() -> !rows(languages).contains(first));
			assertTrue(dirty(editor));
		}
	}

	@Test
	void aNewGroupTypeNeedsAGroupAndJoinsTheProject() throws Exception {
		try (HostFixture f = new HostFixture().connect()) {
			ProjectEditor editor = UI.openProject(f, "DEMO.DEMOALT"); //$NON-NLS-1$
			Composite pairs = page(editor, GROUP_TYPES);
			// The second list holds the project's group types, and its size is compared before and
			// after the add.
			int before = UI.sync(() -> UI.controls(pairs, org.eclipse.swt.widgets.List.class).get(1).getItemCount());
			UI.pressLater(pairs, SclmPlugin.getString("GroupTypePagePlus.8")); //$NON-NLS-1$
			Shell dialog = UI.waitForShell(GroupTypeNewDialog.class);
			// OK with no group chosen must show the GroupTypeNewDialog.3 message and keep the
			// dialog. Choosing "*" in both choices then lets OK close it and add one entry.
			UI.press(dialog, "OK"); //$NON-NLS-1$
			assertTrue(UI.texts(dialog).contains(SclmPlugin.getString("GroupTypeNewDialog.3")), () -> UI.texts(dialog)); //$NON-NLS-1$
			UI.choose(dialog, 0, "*"); //$NON-NLS-1$
			UI.choose(dialog, 1, "*"); //$NON-NLS-1$
			UI.press(dialog, "OK"); //$NON-NLS-1$
			assertTrue(UI.sync(dialog::isDisposed), () -> UI.texts(dialog));
			assertEquals(before + 1, (int) UI.sync(() -> UI.controls(pairs, org.eclipse.swt.widgets.List.class).get(1).getItemCount()));
			assertTrue(dirty(editor));
		}
	}

	@Test
	void aGroupTypeAddedAgainTakesTheDefaultAllocation() throws Exception {
		try (HostFixture f = new HostFixture().connect()) {
			ProjectEditor editor = UI.openProject(f, "PAY"); //$NON-NLS-1$
			Composite pairs = page(editor, GROUP_TYPES);
			// The first entry of the first list is remembered, because the model's group types are
			// keyed by that same text.
			String pair = UI.sync(() -> UI.controls(pairs, org.eclipse.swt.widgets.List.class).get(0).getItem(0));
			addFirstGroupType(pairs);
			UI.sync(() -> {
				((Flmatver) editor.getAUZEditorInput().getGroupTypes().get(pair)).getMainAllocation().setPrimary(Integer.valueOf(99));
				return null;
			});
			// Adding the same pair again opens a GroupTypeUpdateDialog, so the add is queued on
			// the display thread. Accepting the dialog must bring the primary space back to the
			// default of 10, which is polled for.
			PlatformUI.getWorkbench().getDisplay().asyncExec(() -> addFirstGroupType(pairs));
			UI.press(UI.waitForShell(GroupTypeUpdateDialog.class), "OK"); //$NON-NLS-1$
			UI.waitFor(() -> UI.sync(() -> ((Flmatver) editor.getAUZEditorInput().getGroupTypes().get(pair)).getMainAllocation().getPrimary()) == 10);
		}
	}

	/** Selects the first default group type and presses ">". */
	/** Adds the third default exit with module PRMVFY1 and checks Breeze, giving Breeze's label. */
	private static String addExitAndBreeze(Composite exits) throws InterruptedException {
		// Index 2 of the available table selects its third exit, and the dialog that ">" opens
		// takes the module name PRMVFY1.
		UI.select(exits, 0, 2);
		UI.pressLater(exits, ">"); //$NON-NLS-1$
		Shell exit = UI.waitForShell(UserExitDialogPlus.class);
		UI.setField(exit, 0, "PRMVFY1"); //$NON-NLS-1$
		UI.press(exit, "OK"); //$NON-NLS-1$
		String breeze = SclmPlugin.getString("UserExitPagePlus.1"); //$NON-NLS-1$
		// Breeze is checked after the exit has its module, and the label is returned so that
		// callers can check or recheck the same box.
		UI.check(exits, breeze, true);
		return breeze;
	}

	/**
	 * Selects the first default group type and presses ">". The selection is set directly on the
	 * first list with no event fired, and ">" adds whatever that list has selected.
	 */
	private static void addFirstGroupType(Composite pairs) {
		UI.sync(() -> {
			UI.controls(pairs, org.eclipse.swt.widgets.List.class).get(0).setSelection(0);
			return null;
		});
		UI.press(pairs, ">"); //$NON-NLS-1$
	}
}
