/*
 * Stand-in for org.eclipse.rse.ui.view.SubSystemConfigurationAdapter of Eclipse RSE (no registry
 * serves RSE), written from its callers in this project.
 */
package org.eclipse.rse.ui.view;

import org.eclipse.core.runtime.IProgressMonitor;
import org.eclipse.core.runtime.IStatus;
import org.eclipse.core.runtime.Status;
import org.eclipse.core.runtime.jobs.Job;
import org.eclipse.jface.action.Action;
import org.eclipse.jface.action.IAction;
import org.eclipse.jface.viewers.IStructuredSelection;
import org.eclipse.jface.wizard.IWizard;
import org.eclipse.rse.core.subsystems.ISubSystem;
import org.eclipse.rse.core.subsystems.ISubSystemConfiguration;
import org.eclipse.rse.ui.SystemMenuManager;
import org.eclipse.rse.ui.messages.ISystemMessageLine;
import org.eclipse.rse.ui.subsystems.ISubSystemConfigurationAdapter;
import org.eclipse.rse.ui.widgets.IServerLauncherForm;
import org.eclipse.rse.ui.wizards.newconnection.ISystemNewConnectionWizardPage;
import org.eclipse.swt.widgets.Shell;

/**
 * Default UI of a subsystem configuration: Connect and Disconnect in the subsystem's menu, no
 * wizard pages and no launcher form.
 */
public class SubSystemConfigurationAdapter implements ISubSystemConfigurationAdapter {

	public IAction[] getSubSystemActions(SystemMenuManager menu, IStructuredSelection selection, Shell shell, String menuGroup, ISubSystemConfiguration factory, ISubSystem callerInstance) {
		IAction connect = new ConnectionAction("Connect", callerInstance, true); //$NON-NLS-1$
		connect.setEnabled(!callerInstance.isConnected());
		IAction disconnect = new ConnectionAction("Disconnect", callerInstance, false); //$NON-NLS-1$
		disconnect.setEnabled(callerInstance.isConnected());
		return new IAction[] { connect, disconnect };
	}

	public ISystemNewConnectionWizardPage[] getNewConnectionWizardPages(ISubSystemConfiguration factory, IWizard wizard) {
		return new ISystemNewConnectionWizardPage[0];
	}

	public IServerLauncherForm getServerLauncherForm(ISubSystemConfiguration factory, Shell shell, ISystemMessageLine msgLine) {
		return null;
	}

	/** Connects or disconnects the subsystem in a job; a failure is reported by the job. */
	private static final class ConnectionAction extends Action {
		private final ISubSystem subSystem;
		private final boolean connect;

		ConnectionAction(String text, ISubSystem subSystem, boolean connect) {
			super(text);
			this.subSystem = subSystem;
			this.connect = connect;
		}

		public void run() {
			Job job = new Job(getText() + " " + subSystem.getHost().getAliasName()) { //$NON-NLS-1$
				protected IStatus run(IProgressMonitor monitor) {
					try {
						if (connect) {
							subSystem.connect(monitor);
						} else {
							subSystem.disconnect(true);
						}
						return Status.OK_STATUS;
					} catch (Exception e) {
						return new Status(IStatus.ERROR, "org.eclipse.rse.ui", String.valueOf(e.getMessage()), e); //$NON-NLS-1$
					}
				}
			};
			job.setUser(true);
			job.schedule();
		}
	}
}
