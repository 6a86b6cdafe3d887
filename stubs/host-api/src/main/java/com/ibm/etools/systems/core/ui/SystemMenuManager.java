/*
 * Stand-in for com.ibm.etools.systems.core.ui.SystemMenuManager of the older RSE (no registry serves
 * it): the same menu as org.eclipse.rse.ui.SystemMenuManager.
 */
package com.ibm.etools.systems.core.ui;

import org.eclipse.jface.action.IMenuManager;

public class SystemMenuManager extends org.eclipse.rse.ui.SystemMenuManager {

	public SystemMenuManager(IMenuManager menu) {
		super(menu);
	}
}
