package com.bramemex.auz.sclmui.model;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.bramemex.auz.core.utils.primitives.AUZString;
import com.bramemex.auz.sclmui.UI;
import com.bramemex.auz.sclmui.dialogs.CreateEacProfileDialog;
import com.bramemex.auz.sclmui.dialogs.EacApplicationDialog;
import com.bramemex.auz.sclmui.dialogs.EacProfileDialog;
import com.bramemex.auz.sclmui.rsewrappers.HostFixture;
import com.bramemex.auz.sclmui.rsewrappers.IRSETreeItem;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;

import org.eclipse.swt.SWT;
import org.eclipse.swt.widgets.Button;
import org.eclipse.swt.widgets.Shell;
import org.junit.jupiter.api.Test;

/**
 * Applications and EAC profiles of rule
 * file RULES1, created, edited and deleted from the rule file's items.
 */
class EACRuleFileUITest {
	@Test
	void applicationIsCreatedEditedAndDeleted() throws Exception {
		try (HostFixture f = new HostFixture().connect()) {
			UI.menu(f.subsystem, ruleFile(f), "New application..."); //$NON-NLS-1$
			Shell s = UI.waitForShell(EacApplicationDialog.class);
			UI.press(s, "OK"); //$NON-NLS-1$
			assertTrue(UI.texts(s).contains("Enter the application name."), UI.texts(s)); //$NON-NLS-1$
			UI.setText(s, 0, "BILLING"); //$NON-NLS-1$
			UI.setText(s, 1, "READ"); //$NON-NLS-1$
			UI.press(s, "OK"); //$NON-NLS-1$
			HostFixture.joinJobs();
			IRSETreeItem[] apps = ruleFile(f).getChildren()[0].getChildren();
			assertEquals(Arrays.asList("BILLING.READ", "PAYROLL.UPDATE"), UI.labelsOf(apps)); //$NON-NLS-1$ //$NON-NLS-2$
			UI.menu(f.subsystem, apps[0], "Edit application..."); //$NON-NLS-1$
			UI.answer(EacApplicationDialog.class, "OK"); //$NON-NLS-1$
			HostFixture.joinJobs();
			UI.menu(f.subsystem, ruleFile(f).getChildren()[0].getChildren()[0], "Delete application"); //$NON-NLS-1$
			HostFixture.joinJobs();
			assertEquals(Arrays.asList("PAYROLL.UPDATE"), UI.labelsOf(ruleFile(f).getChildren()[0].getChildren())); //$NON-NLS-1$
		}
	}

	@Test
	void profileIsCreatedEditedAndRemoved() throws Exception {
		try (HostFixture f = new HostFixture().connect()) {
			f.root.setObjectsPreference(EACRuleFileTreeItem.getPreferencesKeyProfileFilters("RULES1"), //$NON-NLS-1$
					new ArrayList<Object>(Collections.singletonList(new AUZString("*")))); //$NON-NLS-1$
			UI.menu(f.subsystem, ruleFile(f), "New profile..."); //$NON-NLS-1$
			Shell s = UI.waitForShell(CreateEacProfileDialog.class);
			UI.choose(s, 0, "PAY.PROD.**"); //$NON-NLS-1$
			UI.press(s, "OK"); //$NON-NLS-1$
			fillProfile(UI.waitForShell(EacProfileDialog.class));
			HostFixture.joinJobs();
			IRSETreeItem[] profiles = ruleFile(f).getChildren()[1].getChildren();
			assertEquals(Arrays.asList("DEMO.PROD.SOURCE", "PAY.PROD.**"), UI.labelsOf(profiles)); //$NON-NLS-1$ //$NON-NLS-2$
			UI.menu(f.subsystem, profiles[0], "Edit profile..."); //$NON-NLS-1$
			s = UI.waitForShell(EacProfileDialog.class);
			assertEquals(Arrays.asList("PAYROLL.UPDATE"), UI.rows(s, 0)); //$NON-NLS-1$
			assertTrue(UI.rows(s, 1).get(0).startsWith("AUZUSER|"), UI.rows(s, 1).toString()); //$NON-NLS-1$
			UI.press(s, "OK"); //$NON-NLS-1$
			HostFixture.joinJobs();
			UI.menu(f.subsystem, ruleFile(f).getChildren()[1].getChildren()[1], "Remove"); //$NON-NLS-1$
			HostFixture.joinJobs();
			assertEquals(Arrays.asList("DEMO.PROD.SOURCE"), UI.labelsOf(ruleFile(f).getChildren()[1].getChildren())); //$NON-NLS-1$
		}
	}

	@Test
	void removedApplicationTakesItsUsersOffTheUserTable() throws Exception {
		try (HostFixture f = new HostFixture().connect()) {
			f.root.setObjectsPreference(EACRuleFileTreeItem.getPreferencesKeyProfileFilters("RULES1"), //$NON-NLS-1$
					new ArrayList<Object>(Collections.singletonList(new AUZString("*")))); //$NON-NLS-1$
			UI.menu(f.subsystem, ruleFile(f).getChildren()[1].getChildren()[0], "Edit profile..."); //$NON-NLS-1$
			Shell s = UI.waitForShell(EacProfileDialog.class);
			// A second application, without users, is added and removed again (the last row).
			pressNth(s, "Add", 0); //$NON-NLS-1$
			assertEquals(Arrays.asList(), UI.rows(s, 1));
			pressNth(s, "Remove", 0); //$NON-NLS-1$
			assertEquals(1, UI.rows(s, 1).size(), UI.rows(s, 1).toString());
			assertTrue(UI.rows(s, 1).get(0).startsWith("AUZUSER|"), UI.rows(s, 1).toString()); //$NON-NLS-1$
			// Then the only application goes: no user is left to edit.
			pressNth(s, "Remove", 0); //$NON-NLS-1$
			assertEquals(Arrays.asList(), UI.rows(s, 0));
			assertEquals(Arrays.asList(), UI.rows(s, 1));
			UI.press(s, "Cancel"); //$NON-NLS-1$
			HostFixture.joinJobs();
		}
	}

	/** The rule file RULES1, made known to the EAC node. */
	static IRSETreeItem ruleFile(HostFixture f) {
		f.root.setObjectsPreference(EACTreeItem.PREFERENCES_KEY_EAC_RULE_FILES,
				new ArrayList<Object>(Collections.singletonList(new AUZString("RULES1")))); //$NON-NLS-1$
		return f.root.getChild(EACTreeItem.class).getChildren()[1];
	}

	/** In the EAC profile dialog: OK with no application is refused; then adds an application and a user, and OK. */
	static void fillProfile(Shell s) {
		UI.press(s, "OK"); //$NON-NLS-1$
		assertTrue(UI.texts(s).contains("No applications"), UI.texts(s)); //$NON-NLS-1$
		pressNth(s, "Add", 0); //$NON-NLS-1$
		pressNth(s, "Add", 1); //$NON-NLS-1$
		UI.press(s, "OK"); //$NON-NLS-1$
	}

	private static void pressNth(Shell s, String label, int n) {
		UI.sync(() -> {
			int i = 0;
			for (Button b : UI.controls(s, Button.class)) {
				if (b.getText().equals(label) && i++ == n) {
					b.notifyListeners(SWT.Selection, null);
				}
			}
			return null;
		});
	}
}
