/*
 * Stand-in for org.eclipse.rse.ui.SystemMenuManager of Eclipse RSE (no registry serves RSE),
 * written from its callers in this project: a context menu that takes actions by group.
 */
package org.eclipse.rse.ui;

import org.eclipse.jface.action.IAction;
import org.eclipse.jface.action.IMenuManager;
import org.eclipse.jface.action.Separator;

public class SystemMenuManager {
	private final IMenuManager menu;

	public SystemMenuManager(IMenuManager menu) {
		this.menu = menu;
	}

	/** Appends the action to its group, e.g. "group.new"; the group is created at the end if missing. */
	public void add(String menuGroup, IAction action) {
		if (menuGroup == null) {
			menu.add(action);
			return;
		}
		if (menu.find(menuGroup) == null) {
			menu.add(new Separator(menuGroup));
		}
		menu.appendToGroup(menuGroup, action);
	}
}
