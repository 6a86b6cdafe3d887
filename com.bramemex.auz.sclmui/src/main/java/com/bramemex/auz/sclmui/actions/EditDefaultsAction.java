/*
 * Lets the user edit the stored defaults in a preferences dialog. The defaults are reloaded first,
 * and the dialog works on a copy together with the product defaults and localizer. Only when the
 * dialog ends with OK is its result set, saved and announced, by a property-change event fired on
 * the plugin preference store in the UI thread.
 */
package com.bramemex.auz.sclmui.actions;

import com.bramemex.auz.core.utils.AUZDefaults;
import com.bramemex.auz.core.utils.ParserUtil;
import com.bramemex.auz.core.utils.debug.Logger;
import com.bramemex.auz.sclmui.plugin.SclmPlugin;
import com.bramemex.auz.sclmui.preferences.PreferencesDialog;
import com.bramemex.auz.sclmui.rsewrappers.IRSETreeItem;
import com.bramemex.auz.sclmui.rsewrappers.IRSETreeRoot;
import com.bramemex.auz.sclmui.rsewrappers.RSEAction;
import com.bramemex.auz.sclmui.utils.AUZRemoteTools;

import org.eclipse.core.runtime.IProgressMonitor;

public class EditDefaultsAction extends RSEAction {
	
	public static final String[] copyright = new String[]{"5655-U74\n", "\ufffd\ufffd Copyright Example Vendor Corp. 2007, 2009 All Rights Reserved."}; //$NON-NLS-1$ //$NON-NLS-2$

	public EditDefaultsAction(IRSETreeRoot selProvider,
			IRSETreeItem[] selection) {
		super(selProvider, selection);
	}

	public String getMenuGroup() {
		return "group.goto";
	}

	protected boolean isEnabled0() {
		return true;
	}

	protected void run0(IProgressMonitor monitor) {
		final AUZRemoteTools remoteTools = getAUZRemoteTools();
		// Reloads first so the dialog starts from the latest saved defaults and not from a value
		// cached earlier.
		remoteTools.loadDefaults();
		// The dialog gets the value from ParserUtil.clone, and only on OK is the dialog's result
		// passed to setDefaults.
		AUZDefaults defaults = (AUZDefaults) ParserUtil.clone(remoteTools
				.getDefaults());
		PreferencesDialog dlg = new PreferencesDialog(SclmPlugin
				.getActiveWorkbenchShell(), defaults, remoteTools
				.getProductDefaults(), remoteTools.getLocalizer());
		int resultFromOpen = SclmPlugin.openDialogInUIThread(dlg);
		// Cancel or close returns here, so nothing is set, saved or fired.
		if (resultFromOpen != org.eclipse.jface.window.Window.OK)
			return;
		defaults = dlg.getDefaults();
		Logger.log("EditDefaultsAction", new Object[]{defaults});
		remoteTools.setDefaults(defaults);
		remoteTools.saveDefaults();
		// Fires "defaultTypes" with empty old and new values on the UI thread, so preference-store
		// listeners are notified that the defaults changed.
		SclmPlugin.runInUIThread(new Runnable() {
			public void run() {
				SclmPlugin.getDefault().getPreferenceStore()
						.firePropertyChangeEvent("defaultTypes", "", "");
			}
		});
	}

	public String getDisplayedText() {
		return SclmPlugin.getString("EditDefaultsAction.0"); //$NON-NLS-1$
	}

	public String getIconName() {
		return "maintenance.gif"; //$NON-NLS-1$
	}

	protected String getProgressBarText() {
		return "Editing profile";
	}

	public String getTooltipText() {
		return SclmPlugin.getString("EditDefaultsAction.1"); //$NON-NLS-1$
	}

}
