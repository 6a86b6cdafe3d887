package com.bramemex.auz.sclmui.model;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.bramemex.auz.core.utils.primitives.AUZString;
import com.bramemex.auz.sclmui.UI;
import com.bramemex.auz.sclmui.dialogs.CreateEacProfileDialog;
import com.bramemex.auz.sclmui.dialogs.EacProfileDialog;
import com.bramemex.auz.sclmui.dialogs.EacRACFProfileDialog;
import com.bramemex.auz.sclmui.rsewrappers.HostFixture;
import com.bramemex.auz.sclmui.rsewrappers.IRSETreeItem;
import com.bramemex.auz.sclmui.utils.PropertiesEditor;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;

import org.eclipse.swt.SWT;
import org.eclipse.swt.graphics.Rectangle;
import org.eclipse.swt.widgets.Control;
import org.eclipse.swt.widgets.Event;
import org.eclipse.swt.widgets.Shell;
import org.eclipse.swt.widgets.Text;
import org.eclipse.swt.widgets.Tree;
import org.eclipse.swt.widgets.TreeItem;
import org.junit.jupiter.api.Test;

/**
 * A RACF profile's entries: new EAC profile in a rule file, edit (a
 * generic profile takes no unit) and delete the RACF profile.
 */
class EACRACFProfileUITest {
	private static final String GENERIC = " (generic)"; //$NON-NLS-1$

	@Test
	void racfProfileGivesAnEacProfileIsSavedAndDeleted() throws Exception {
		try (HostFixture f = new HostFixture().connect()) {
			f.root.setObjectsPreference(EACTreeItem.PREFERENCES_KEY_EAC_RULE_FILES,
					new ArrayList<Object>(Collections.singletonList(new AUZString("RULES1")))); //$NON-NLS-1$
			f.root.setObjectsPreference(EACRuleFileTreeItem.getPreferencesKeyProfileFilters("RULES1"), //$NON-NLS-1$
					new ArrayList<Object>(Collections.singletonList(new AUZString("*")))); //$NON-NLS-1$
			IRSETreeItem racf = f.root.getChild(EACTreeItem.class).getChildren()[0];
			UI.menu(f.subsystem, racf.getChildren()[0], "New EAC profile in rule file RULES1"); //$NON-NLS-1$
			UI.answer(CreateEacProfileDialog.class, "OK"); //$NON-NLS-1$
			EACRuleFileUITest.fillProfile(UI.waitForShell(EacProfileDialog.class));
			HostFixture.joinJobs();
			IRSETreeItem ruleFile = f.root.getChild(EACTreeItem.class).getChildren()[1];
			assertEquals(Arrays.asList("DEMO.PROD.**", "DEMO.PROD.SOURCE"), UI.labelsOf(ruleFile.getChildren()[1].getChildren())); //$NON-NLS-1$ //$NON-NLS-2$

			UI.menu(f.subsystem, racf.getChildren()[0], "Edit RACF profile..."); //$NON-NLS-1$
			Shell s = UI.waitForShell(EacRACFProfileDialog.class);
			assertTrue(hoverRows(s) <= 1, "the editors of rows left behind are disposed"); //$NON-NLS-1$
			assertEquals(Text.class, ownerEditorAfterAComboRow(s), "a row scrolled under the pointer is edited with its own editor"); //$NON-NLS-1$
			unit(s, "SYSDA"); //$NON-NLS-1$
			UI.press(s, "Save"); //$NON-NLS-1$
			assertTrue(UI.texts(s).contains("A generic profile has no unit."), UI.texts(s)); //$NON-NLS-1$
			unit(s, ""); //$NON-NLS-1$
			UI.press(s, "Save"); //$NON-NLS-1$
			HostFixture.joinJobs();

			UI.menu(f.subsystem, racf.getChildren()[1], "Delete RACF profile"); //$NON-NLS-1$
			HostFixture.joinJobs();
			assertEquals(Arrays.asList("DEMO.PROD.**" + GENERIC), UI.labelsOf(racf.getChildren())); //$NON-NLS-1$
		}
	}

	/** Moves the pointer over each row's value three times and counts the editor controls in the tree. */
	private static int hoverRows(Shell s) {
		return UI.sync(() -> {
			Tree tree = UI.controls(s, Tree.class).get(0);
			for (int pass = 0; pass < 3; pass++) {
				for (TreeItem item : tree.getItems()) {
					pointAtValue(item);
				}
			}
			return tree.getChildren().length;
		});
	}

	/** Moves the pointer over the Universal access combo row, then edits the Owner row as a click does after a scroll: the class of the editor's control. */
	private static Class<?> ownerEditorAfterAComboRow(Shell s) throws Exception {
		java.lang.reflect.Field field = EacRACFProfileDialog.class.getDeclaredField("propertiesEditor"); //$NON-NLS-1$
		field.setAccessible(true);
		PropertiesEditor viewer = (PropertiesEditor) field.get(UI.sync(s::getData));
		return UI.sync(() -> {
			Tree tree = viewer.getTree();
			pointAtValue(tree.getItem(3));
			viewer.editElement(tree.getItem(2).getData(), 1);
			Class<?> shown = Arrays.stream(tree.getChildren()).filter(Control::isVisible).findFirst().<Class<?>>map(Object::getClass).orElse(null);
			viewer.cancelEditing();
			return shown;
		});
	}

	/** Moves the pointer over the item's value cell, as the mouse does. */
	private static void pointAtValue(TreeItem item) {
		Tree tree = item.getParent();
		Rectangle cell = item.getBounds(1);
		tree.getDisplay().setCursorLocation(tree.toDisplay(cell.x + 2, cell.y + cell.height / 2));
		tree.notifyListeners(SWT.MouseMove, new Event());
	}

	/** Sets the Unit property of the RACF profile dialog, as its cell editor does. */
	private static void unit(Shell s, String unit) {
		UI.sync(() -> {
			for (TreeItem item : UI.controls(s, Tree.class).get(0).getItems()) {
				if (item.getText(0).equals("Unit")) { //$NON-NLS-1$
					((PropertiesEditor.PropertyViewer) item.getData()).setDisplayedValue(unit);
				}
			}
			return null;
		});
	}
}
