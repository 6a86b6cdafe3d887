/*
 * Opens the migration wizard for one project. run0 first asks the host session for the project's
 * migrate options, using its primary and secondary qualifiers. It then hands the reply to a
 * MigrationWizard shown in a WizardDialog on the UI thread. A reply of any other type ends the
 * action with an error dialog instead. The other methods supply the icon, progress text and menu
 * texts.
 */
package com.bramemex.auz.sclmui.actions;

import com.bramemex.auz.core.comm.IClientSession;
import com.bramemex.auz.core.comm.IMessage;
import com.bramemex.auz.core.comm.requests.MigrateOptionsRequest;
import com.bramemex.auz.core.comm.responses.MigrateOptionsResponse;
import com.bramemex.auz.core.comm.responses.OpenProjectResponse;
import com.bramemex.auz.sclmui.plugin.SclmPlugin;
import com.bramemex.auz.sclmui.rsewrappers.IRSETreeItem;
import com.bramemex.auz.sclmui.rsewrappers.IRSETreeRoot;
import com.bramemex.auz.sclmui.utils.DetailsDialog;
import com.bramemex.auz.sclmui.wizards.migration.MigrationWizard;

import org.eclipse.core.runtime.IProgressMonitor;
import org.eclipse.jface.wizard.WizardDialog;

/**
 * Opens the migration wizard for the selected project.
 */
public class MigrationAction extends DeployedProjectAction {
	public static final String[] copyright = {"5655-U74\n",
			"\ufffd\ufffd Copyright Example Corp. 2007, 2009 All Rights Reserved."};

	/**
	 * Ctor.
	 * @param rseTreeRoot RSETreeRoot
	 * @param selectedItems RSETreeItem[]
	 */
	public MigrationAction(IRSETreeRoot rseTreeRoot, IRSETreeItem[] selectedItems) {
		super(rseTreeRoot, selectedItems);
	}

	protected void run0(IProgressMonitor monitor) {
		// The 200 units are split evenly: 100 once the options request returns and 100 once the
		// wizard has been handed to the UI thread.
		monitor.beginTask("Performing migration", 200);
		IClientSession session = getSession();
		monitor.setTaskName("Requesting project's data");
		IMessage response = session.doRequest(new MigrateOptionsRequest(getProjectDescription().getPrimaryQualifier(), getProjectDescription().getSecondaryQualifier()));
		monitor.worked(100);
		// Any reply that is not a MigrateOptionsResponse is shown to the user, and the monitor is
		// closed before returning, so the wizard never opens without options.
		if (!(response instanceof MigrateOptionsResponse)) {
			DetailsDialog.showBadMessage("Cannot retrieve migration data", response, MigrateOptionsResponse.class, getAUZRemoteTools().getLocalizer());
			monitor.done();
			return;
		}
		final MigrateOptionsResponse migrateOptions = (MigrateOptionsResponse)response;
		monitor.setTaskName("Performing migration");
		// SWT widgets must be created on the UI thread, so the shell lookup and the dialog are
		// built inside a Runnable; migrateOptions is final so the anonymous class can capture it.
		SclmPlugin.runInUIThread(new Runnable() {
			public void run() {
				WizardDialog wd = new WizardDialog(SclmPlugin.getActiveWorkbenchShell(), new MigrationWizard(getAUZRemoteTools(), getAUZRemoteTools().getLocalizer(), getProjectDescription().getPrimaryQualifier(), getProjectDescription().getSecondaryQualifier(), migrateOptions));
				wd.open();
			}
		});
		monitor.worked(100);
		monitor.done();
	}

	/* (non-Javadoc)
	 * @see com.bramemex.auz.sclmui.rsewrappers.RSEAction#getIconName()
	 */
	public String getIconName() {
		return "migration.gif";
	}

	/* (non-Javadoc)
	 * @see com.bramemex.auz.sclmui.rsewrappers.RSEAction#getProgressBarText()
	 */
	protected String getProgressBarText() {
		return "Migration";
	}


	/* (non-Javadoc)
	 * @see com.bramemex.auz.sclmui.rsewrappers.RSEAction#getTooltipText()
	 */
	public String getTooltipText() {
		return SclmPlugin.getString("MigrationAction.1");
	}

	/* (non-Javadoc)
	 * @see com.bramemex.auz.sclmui.rsewrappers.RSEAction#getDisplayedText()
	 */
	public String getDisplayedText() {
		return SclmPlugin.getString("MigrationAction.0");
	}
}
