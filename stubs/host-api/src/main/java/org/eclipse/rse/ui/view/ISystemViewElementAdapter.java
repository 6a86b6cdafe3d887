/*
 * Stand-in for the view element adapter of Eclipse RSE (no registry serves RSE), reduced to what the
 * Remote Systems view of this stand-in asks of a node below a subsystem; the node's label, icon and
 * children come from its IWorkbenchAdapter.
 */
package org.eclipse.rse.ui.view;

import org.eclipse.jface.viewers.IStructuredSelection;
import org.eclipse.rse.ui.SystemMenuManager;
import org.eclipse.swt.widgets.Shell;

public interface ISystemViewElementAdapter {

	boolean hasChildren();

	String getToolTipText();

	void handleDoubleClick();

	/**
	 * Adds the entries of the context menu of the selected nodes, all of which have this kind of
	 * adapter; an entry whose action names no group goes into menuGroup.
	 */
	void addActions(SystemMenuManager menu, IStructuredSelection selection, Shell shell, String menuGroup);
}
