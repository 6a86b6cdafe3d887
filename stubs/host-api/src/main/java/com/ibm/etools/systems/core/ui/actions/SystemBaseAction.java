/*
 * Stand-in for com.ibm.etools.systems.core.ui.actions.SystemBaseAction of the older RSE (no registry
 * serves it), written from its callers in this project.
 */
package com.ibm.etools.systems.core.ui.actions;

import org.eclipse.jface.action.Action;
import org.eclipse.swt.widgets.Display;
import org.eclipse.swt.widgets.Shell;
import org.eclipse.ui.IWorkbenchWindow;
import org.eclipse.ui.PlatformUI;

/**
 * An action of a context menu, placed in a menu group such as "group.new".
 */
public abstract class SystemBaseAction extends Action {
	private String contextMenuGroup;

	public SystemBaseAction(String label, String tooltip) {
		super(label);
		setToolTipText(tooltip);
	}

	public void setContextMenuGroup(String group) {
		contextMenuGroup = group;
	}

	public String getContextMenuGroup() {
		return contextMenuGroup;
	}

	/** The shell of the active workbench window, for the dialogs of the action. */
	public Shell getShell() {
		IWorkbenchWindow window = PlatformUI.getWorkbench().getActiveWorkbenchWindow();
		return window != null ? window.getShell() : Display.getDefault().getActiveShell();
	}
}
