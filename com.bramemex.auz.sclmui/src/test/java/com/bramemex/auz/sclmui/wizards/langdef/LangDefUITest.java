package com.bramemex.auz.sclmui.wizards.langdef;

import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.bramemex.auz.sclmui.UI;
import com.bramemex.auz.sclmui.editors.LanguagePage;
import com.bramemex.auz.sclmui.editors.ProjectEditor;
import com.bramemex.auz.sclmui.rsewrappers.HostFixture;
import com.bramemex.auz.sclmui.utils.DetailsDialog;
import com.bramemex.auz.sclmui.utils.MigratedDataSetDialog;

import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.StandardOpenOption;

import org.eclipse.jface.wizard.WizardDialog;
import org.eclipse.swt.SWT;
import org.eclipse.swt.widgets.Button;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Control;
import org.eclipse.swt.widgets.List;
import org.eclipse.swt.widgets.Shell;
import org.eclipse.ui.PlatformUI;
import org.junit.jupiter.api.Test;

/**
 * The language-definition wizard from the project editor's Languages page, creating a
 * definition from a JCL member (a member that is missing keeps the wizard on its first page), from
 * a source member of a migrated data set (recalled first) and from scratch, and editing the
 * language of a copybook: a SYSLIB, and an include allocation with its copy library on a
 * translator, kept when the project is saved.
 */
class LangDefUITest {

	@Test
	void createsALanguageFromJclAndStaysOnAMissingMember() throws Exception {
		try (HostFixture f = new HostFixture().connect()) {
			ProjectEditor editor = UI.openProject(f, "DEMO.DEMOALT"); //$NON-NLS-1$
			Shell s = open(editor, "Add"); //$NON-NLS-1$
			UI.check(s, "Create from existing dataset", false); //$NON-NLS-1$
			UI.check(s, "Create from scratch", false); //$NON-NLS-1$
			UI.check(s, "Create from existing JCL", true); //$NON-NLS-1$
			UI.setField(s, 0, "DEMO.JCL(NOSUCH)"); //$NON-NLS-1$
			UI.pressLater(s, "Next >"); //$NON-NLS-1$
			String said = UI.answer(DetailsDialog.class, "OK"); //$NON-NLS-1$
			assertTrue(said.contains("AUZ857"), said); //$NON-NLS-1$
			assertTrue(UI.texts(s).contains("Choose how to create the language definition."), UI.texts(s)); //$NON-NLS-1$
			UI.setField(s, 0, "DEMO.JCL(COBCOMP)"); //$NON-NLS-1$
			UI.press(s, "Next >"); //$NON-NLS-1$
			UI.waitFor(() -> UI.texts(s).contains("Buffer size")); //$NON-NLS-1$
			String language = UI.texts(page(s));
			assertTrue(language.startsWith("COBCOMP") || language.contains("\nCOBCOMP\n"), language); //$NON-NLS-1$ //$NON-NLS-2$
			UI.press(s, "Cancel"); //$NON-NLS-1$
			close(editor);
		}
	}

	@Test
	void createsALanguageFromASourceOfAMigratedDataSetAfterItsRecallAndOneFromScratch() throws Exception {
		try (HostFixture f = new HostFixture().connect()) {
			// DEMO.PROD.SOURCE is migrated: the wizard has it recalled before it reads the member.
			Path attrs = f.data.resolve("attrs/DEMO.PROD.SOURCE.properties"); //$NON-NLS-1$
			Files.write(attrs, "\nmigrated=true\n".getBytes(), StandardOpenOption.APPEND); //$NON-NLS-1$
			ProjectEditor editor = UI.openProject(f, "DEMO.DEMOALT"); //$NON-NLS-1$
			Shell s = open(editor, "Add"); //$NON-NLS-1$
			UI.check(s, "Create from scratch", false); //$NON-NLS-1$
			UI.check(s, "Create from existing dataset", true); //$NON-NLS-1$
			UI.setField(s, 0, "DEMO.PROD.SOURCE(HELLO)"); //$NON-NLS-1$
			UI.pressLater(s, "Next >"); //$NON-NLS-1$
			Shell m = UI.waitForShell(MigratedDataSetDialog.class);
			UI.sync(() -> {
				UI.controls(m, List.class).get(0).select(0);
				return null;
			});
			UI.press(m, "Recall"); //$NON-NLS-1$
			UI.press(m, "OK"); //$NON-NLS-1$
			UI.waitFor(() -> UI.texts(s).contains("Buffer size"), () -> UI.texts(s)); //$NON-NLS-1$
			assertFalse(new String(Files.readAllBytes(attrs)).contains("migrated=true")); //$NON-NLS-1$
			assertTrue(UI.texts(page(s)).contains("\nCOBOL\n"), UI.texts(page(s))); //$NON-NLS-1$
			UI.setField(s, 1, "COBNEW"); //$NON-NLS-1$
			UI.press(s, "Finish"); //$NON-NLS-1$
			Shell scratch = open(editor, "Add"); //$NON-NLS-1$
			UI.press(scratch, "Next >"); //$NON-NLS-1$
			UI.setField(scratch, 1, "SCRATCH"); //$NON-NLS-1$
			UI.press(scratch, "Finish"); //$NON-NLS-1$
			java.util.List<String> rows = UI.rows(languages(editor), 0);
			assertTrue(rows.stream().anyMatch(r -> r.startsWith("COBNEW|")) && rows.stream().anyMatch(r -> r.startsWith("SCRATCH|")), //$NON-NLS-1$ //$NON-NLS-2$
					rows.toString());
			close(editor);
		}
	}

	@Test
	void editsTheLanguageOfACopybookWithASyslibAndAnIncludeAllocationThatTheSaveKeeps() throws Exception {
		try (HostFixture f = new HostFixture().connect()) {
			ProjectEditor editor = UI.openProject(f, "DEMO.DEMOALT"); //$NON-NLS-1$
			java.util.List<String> rows = UI.rows(languages(editor), 0);
			UI.select(languages(editor), 0, rows.indexOf(rows.stream().filter(r -> r.startsWith("COBOL|")).findFirst().get())); //$NON-NLS-1$
			Shell s = open(editor, "Edit"); //$NON-NLS-1$
			UI.press(s, "Next >"); //$NON-NLS-1$
			UI.pressLater(page(s), "Add"); //$NON-NLS-1$
			Shell syslib = UI.waitForShell(SysLibDialog.class);
			UI.setField(syslib, 0, "DEMO.DEV1.COPYLIB"); //$NON-NLS-1$
			UI.press(syslib, "OK"); //$NON-NLS-1$
			UI.press(s, "Next >"); //$NON-NLS-1$
			UI.select(page(s), 0, 0);
			UI.pressLater(page(s), "Edit..."); //$NON-NLS-1$
			Shell translator = UI.waitForShell(TranslatorDialog.class);
			UI.pressLater(translator, "Add..."); //$NON-NLS-1$
			Shell allocation = UI.waitForShell(AllocationDialog.class);
			UI.choose(allocation, 0, "I"); //$NON-NLS-1$
			UI.setField(allocation, 0, "SYSLIB"); //$NON-NLS-1$
			UI.pressLater(allocation, "Add..."); //$NON-NLS-1$
			Shell copylib = UI.waitForShell(CopylibDialog.class);
			UI.setField(copylib, 0, "SINC"); //$NON-NLS-1$
			UI.setField(copylib, 1, "DEMO.DEV1.COPYLIB"); //$NON-NLS-1$
			UI.press(copylib, "OK"); //$NON-NLS-1$
			UI.press(allocation, "OK"); //$NON-NLS-1$
			UI.press(translator, "OK"); //$NON-NLS-1$
			UI.press(s, "Finish"); //$NON-NLS-1$
			UI.sync(() -> editor.getSite().getPage().saveEditor(editor, false));
			close(editor);
			String cobol = new String(Files.readAllBytes(f.data.resolve("datasets/DEMO.PROJDEFS.SOURCE/COBOL"))); //$NON-NLS-1$
			assertTrue(cobol.matches("(?s).*FLMSYSLB +DEMO\\.DEV1\\.COPYLIB.*DDNAME=SYSLIB.*FLMCPYLB +DEMO\\.DEV1\\.COPYLIB.*"), cobol); //$NON-NLS-1$
		}
	}

	@Test
	void keepsTheConditionOfATranslatorWhoseFunctionLeavesBuildAndComesBack() throws Exception {
		try (HostFixture f = new HostFixture().connect()) {
			ProjectEditor editor = UI.openProject(f, "DEMO.DEMOALT"); //$NON-NLS-1$
			java.util.List<String> rows = UI.rows(languages(editor), 0);
			UI.select(languages(editor), 0, rows.indexOf(rows.stream().filter(r -> r.startsWith("COBOL|")).findFirst().get())); //$NON-NLS-1$
			Shell s = open(editor, "Edit"); //$NON-NLS-1$
			UI.press(s, "Next >"); //$NON-NLS-1$
			UI.press(s, "Next >"); //$NON-NLS-1$
			UI.select(page(s), 0, 0);
			UI.pressLater(page(s), "Edit..."); //$NON-NLS-1$
			Shell translator = UI.waitForShell(TranslatorDialog.class);
			// a call name the dialog takes: the seed's is longer than its field
			UI.setField(translator, 0, "IGYCRCTL"); //$NON-NLS-1$
			UI.check(translator, "All groups", false); //$NON-NLS-1$
			UI.check(translator, "Include groups", true); //$NON-NLS-1$
			UI.sync(() -> {
				// the conditions tab's group list, after that of the options tab
				List groups = UI.controls(translator, List.class).stream().filter(l -> l.indexOf("PROD") >= 0).reduce((a, b) -> b).get(); //$NON-NLS-1$
				groups.select(groups.indexOf("PROD")); //$NON-NLS-1$
				return null;
			});
			UI.choose(translator, 7, "SKIP"); //$NON-NLS-1$
			UI.press(translator, "OK"); //$NON-NLS-1$
			UI.pressLater(page(s), "Edit..."); //$NON-NLS-1$
			Shell again = UI.waitForShell(TranslatorDialog.class);
			UI.choose(again, 0, "PARSE"); //$NON-NLS-1$
			UI.choose(again, 0, "BUILD"); //$NON-NLS-1$
			UI.press(again, "OK"); //$NON-NLS-1$
			UI.press(s, "Finish"); //$NON-NLS-1$
			UI.sync(() -> editor.getSite().getPage().saveEditor(editor, false));
			close(editor);
			String cobol = new String(Files.readAllBytes(f.data.resolve("datasets/DEMO.PROJDEFS.SOURCE/COBOL"))); //$NON-NLS-1$
			assertTrue(cobol.matches("(?s).*FLMTCOND [^\\n]*GROUPS=\\(?PROD.*"), cobol); //$NON-NLS-1$
		}
	}

	@Test
	void keepsTheTypedDataSetWhenTheCreationMethodChanges() throws Exception {
		try (HostFixture f = new HostFixture().connect()) {
			ProjectEditor editor = UI.openProject(f, "DEMO.DEMOALT"); //$NON-NLS-1$
			Shell s = open(editor, "Add"); //$NON-NLS-1$
			UI.check(s, "Create from scratch", false); //$NON-NLS-1$
			UI.check(s, "Create from existing dataset", true); //$NON-NLS-1$
			UI.setField(s, 0, "DEMO.DEV1.COPYLIB(NEWLANG)"); //$NON-NLS-1$
			UI.check(s, "Create from existing dataset", false); //$NON-NLS-1$
			UI.check(s, "Create from existing JCL", true); //$NON-NLS-1$
			assertTrue(UI.texts(s).contains("DEMO.DEV1.COPYLIB(NEWLANG)\n"), UI.texts(s)); //$NON-NLS-1$
			UI.press(s, "Cancel"); //$NON-NLS-1$
			close(editor);
		}
	}

	/** Presses the button with the label on the editor's Languages page; returns the wizard it opens. */
	private static Shell open(ProjectEditor editor, String label) throws InterruptedException {
		UI.sync(() -> {
			for (Button b : UI.controls(languages(editor), Button.class)) {
				if (b.getText().equals(label)) {
					PlatformUI.getWorkbench().getDisplay().asyncExec(() -> b.notifyListeners(SWT.Selection, null));
				}
			}
			return null;
		});
		return UI.waitForShell(WizardDialog.class);
	}

	private static LanguagePage languages(ProjectEditor editor) {
		return UI.sync(() -> UI.controls(((Control) editor.getCurrentPage()).getParent(), LanguagePage.class).get(0));
	}

	/** The control of the wizard's current page. */
	private static Composite page(Shell s) {
		return UI.sync(() -> (Composite) ((WizardDialog) s.getData()).getCurrentPage().getControl());
	}

	private static void close(ProjectEditor editor) throws InterruptedException {
		UI.sync(() -> editor.getSite().getPage().closeEditor(editor, false));
		HostFixture.joinJobs();
	}
}
