/*
 * Stand-in for org.eclipse.rse.ui.subsystems.ISubSystemConfigurationAdapter of Eclipse RSE (no
 * registry serves RSE), written from its callers in this project: the UI side of a subsystem
 * configuration, found through the platform adapter manager.
 */
package org.eclipse.rse.ui.subsystems;

import org.eclipse.jface.action.IAction;
import org.eclipse.jface.viewers.IStructuredSelection;
import org.eclipse.jface.wizard.IWizard;
import org.eclipse.rse.core.subsystems.ISubSystem;
import org.eclipse.rse.core.subsystems.ISubSystemConfiguration;
import org.eclipse.rse.ui.SystemMenuManager;
import org.eclipse.rse.ui.messages.ISystemMessageLine;
import org.eclipse.rse.ui.widgets.IServerLauncherForm;
import org.eclipse.rse.ui.wizards.newconnection.ISystemNewConnectionWizardPage;
import org.eclipse.swt.widgets.Shell;

public interface ISubSystemConfigurationAdapter {

	/** The actions of the subsystem's context menu; more may be put straight into the menu. */
	IAction[] getSubSystemActions(SystemMenuManager menu, IStructuredSelection selection, Shell shell, String menuGroup, ISubSystemConfiguration factory, ISubSystem callerInstance);

	ISystemNewConnectionWizardPage[] getNewConnectionWizardPages(ISubSystemConfiguration factory, IWizard wizard);

	/** The form that edits the server launcher properties, or null when there is none. */
	IServerLauncherForm getServerLauncherForm(ISubSystemConfiguration factory, Shell shell, ISystemMessageLine msgLine);
}
