/*
 * The same migration action, but enabled only for a sandbox project that has both a settings
 * module and a load module; if any of the three checks fails, the action is disabled.
 */
package com.bramemex.auz.sclmui.actions;

import com.bramemex.auz.sclmui.rsewrappers.IRSETreeItem;
import com.bramemex.auz.sclmui.rsewrappers.IRSETreeRoot;

public class MigrationEditedProjectAction extends MigrationAction {
	public static final String[] copyright = {"5655-U74\n",
			"\ufffd\ufffd Copyright Example Corp. 2008, 2009 All Rights Reserved."};

	public MigrationEditedProjectAction(IRSETreeRoot rseTreeRoot,
			IRSETreeItem[] selectedItems) {
		super(rseTreeRoot, selectedItems);
	}

	protected boolean isEnabled0() {
		if (getProjectDescription().isSandbox()) {
			if (getProjectDescription().isSettingsModuleExist()) {
				if (getProjectDescription().isLoadModuleExist())
					return true;
			}
		}
		return false;
	}

}
