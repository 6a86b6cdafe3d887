package com.bramemex.auz.sclmui.preferences;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.bramemex.auz.sclmui.UI;
import com.bramemex.auz.sclmui.editors.ProjectEditor;
import com.bramemex.auz.sclmui.plugin.SclmPlugin;
import com.bramemex.auz.sclmui.rsewrappers.HostFixture;

import org.eclipse.jface.preference.PreferenceDialog;
import org.eclipse.swt.widgets.Shell;
import org.eclipse.ui.dialogs.PreferencesUtil;
import org.junit.jupiter.api.Test;

/**
 * The SCLM page of Window > Preferences; its choices reach the message dialogs and the
 * project editor's title, Cancel drops them and Restore Defaults brings back the host name.
 */
class MainPreferenceUITest {

	@Test
	void choicesAreKeptOnlyWhenAppliedAndDefaultsComeBack() throws Exception {
		try (HostFixture f = new HostFixture().connect()) {
			Shell s = open();
			UI.check(s, "Suppress OK messages", false); //$NON-NLS-1$
			UI.press(s, "Cancel"); //$NON-NLS-1$
			assertTrue(SclmPlugin.getDetailsDialogPreferences().suppressOkMessages);
			s = open();
			UI.check(s, "Suppress OK messages", false); //$NON-NLS-1$
			UI.check(s, "Host name", false); //$NON-NLS-1$
			UI.check(s, "Connection name", true); //$NON-NLS-1$
			UI.press(s, "Apply and Close"); //$NON-NLS-1$
			assertFalse(SclmPlugin.getDetailsDialogPreferences().suppressOkMessages);
			ProjectEditor editor = UI.openProject(f, "DEMO.DEMOALT"); //$NON-NLS-1$
			assertEquals(f.root.getConnectionName() + ".DEMO.DEMOALT", UI.sync(editor::getPartName)); //$NON-NLS-1$
			UI.sync(() -> editor.getSite().getPage().closeEditor(editor, false));
			HostFixture.joinJobs();
			s = open();
			assertTrue(UI.checked(s, "Connection name")); //$NON-NLS-1$
			UI.press(s, "Restore Defaults"); //$NON-NLS-1$
			UI.press(s, "Apply and Close"); //$NON-NLS-1$
			assertTrue(SclmPlugin.getDetailsDialogPreferences().suppressOkMessages);
			assertEquals(MainPreference.PREFERENCE_TITLE_HOSTNAME, SclmPlugin.getIntPreference("titleNamePreference")); //$NON-NLS-1$
		}
	}

	/** Opens Window > Preferences on the SCLM page, as PreferencesUtil does for the workbench. */
	private static Shell open() throws Exception {
		UI.sync(() -> {
			PreferenceDialog dialog = PreferencesUtil.createPreferenceDialogOn(SclmPlugin.getActiveWorkbenchShell(),
					MainPreference.class.getName(), null, null);
			dialog.setBlockOnOpen(false);
			return dialog.open();
		});
		return UI.waitForShell(PreferenceDialog.class);
	}
}
