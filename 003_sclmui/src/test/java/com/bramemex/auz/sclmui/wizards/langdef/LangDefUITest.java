package com.bramemex.auz.sclmui.wizards.langdef;

import static org.junit.jupiter.api.Assertions.assertTrue;

import com.bramemex.auz.sclmui.UI;
import com.bramemex.auz.sclmui.editors.LanguagePage;
import com.bramemex.auz.sclmui.editors.ProjectEditor;
import com.bramemex.auz.sclmui.rsewrappers.HostFixture;
import com.bramemex.auz.sclmui.utils.DetailsDialog;

import org.eclipse.jface.wizard.WizardDialog;
import org.eclipse.swt.SWT;
import org.eclipse.swt.widgets.Button;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Control;
import org.eclipse.swt.widgets.Shell;
import org.eclipse.ui.PlatformUI;
import org.junit.jupiter.api.Test;

/**
 * Job 6.4: the language-definition wizard from the project editor's Languages page, creating a
 * definition from a JCL member; a member that is missing keeps the wizard on its first page.
 */
class LangDefUITest {

	@Test
	void createsALanguageFromJclAndStaysOnAMissingMember() throws Exception {
		try (HostFixture f = new HostFixture().connect()) {
			ProjectEditor editor = UI.openProject(f, "DEMO.DEMOALT"); //$NON-NLS-1$
			UI.sync(() -> {
				LanguagePage languages = UI.controls(((Control) editor.getCurrentPage()).getParent(), LanguagePage.class).get(0);
				for (Button b : UI.controls(languages, Button.class)) {
					if (b.getText().equals("Add")) { //$NON-NLS-1$
						PlatformUI.getWorkbench().getDisplay().asyncExec(() -> b.notifyListeners(SWT.Selection, null));
					}
				}
				return null;
			});
			Shell s = UI.waitForShell(WizardDialog.class);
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
			UI.waitFor(() -> UI.texts(s).contains("Enter the language and its default settings.")); //$NON-NLS-1$
			String language = UI.texts(UI.sync(() -> (Composite) ((WizardDialog) s.getData()).getCurrentPage().getControl()));
			assertTrue(language.startsWith("COBCOMP") || language.contains("\nCOBCOMP\n"), language); //$NON-NLS-1$ //$NON-NLS-2$
			UI.press(s, "Cancel"); //$NON-NLS-1$
			UI.sync(() -> editor.getSite().getPage().closeEditor(editor, false));
			HostFixture.joinJobs();
		}
	}
}
