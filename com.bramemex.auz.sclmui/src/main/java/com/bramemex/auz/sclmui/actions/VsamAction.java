package com.bramemex.auz.sclmui.actions;

import com.bramemex.auz.sclmui.plugin.SclmPlugin;
import com.bramemex.auz.sclmui.rsewrappers.IRSETreeItem;
import com.bramemex.auz.sclmui.rsewrappers.IRSETreeRoot;
import com.bramemex.auz.sclmui.wizards.vsam.VsamMaintenanceDialog;

import org.eclipse.core.runtime.IProgressMonitor;

/**
 * VsamAction is the action being fired when you claim to perform VSAM management for an already deployed project
 */

public class VsamAction extends DeployedProjectAction {
		
	/**
	 * {@link DeployedProjectAction} overridden constructor
	 * 
	 * @param atreeRoot
	 *            root of <code>AUZTree</code>
	 * @param aselection
	 *            the selected tree items
	 */
	public VsamAction(IRSETreeRoot atreeRoot,
			IRSETreeItem aselection[]) {
		super(atreeRoot, aselection);
	}

	/**
	 * Get the name of the icon associated with this action
	 * 
	 * @return String the icon name.
	 */
	public String getIconName() {
		return "vsammaintenance.gif";
	}

	/**
	 * Get the text to appear in the progress bar
	 */
	protected String getProgressBarText() {
		// SandboxVsamAction uses this same text as its tooltip, so changing it changes that
		// tooltip too.
		return "Performig VSAM actions";
	}

	/**
	 * Get the text to appear in a tooltip
	 */
	public String getTooltipText() {
		// Unlike the sandbox variant, this action's own tooltip comes from a resource key, not
		// from the progress bar text.
		return SclmPlugin.getString("VsamAction.1");
	}

	/**
	 * Perform the action.
	 * 
	 * @param monitor the progress monitor
	 */
	protected void run0(IProgressMonitor monitor){
		// run0 does no remote work and never touches the monitor. The dialog receives the project
		// description and tree root and does the rest.
		SclmPlugin.openDialogInUIThread(
				new VsamMaintenanceDialog(SclmPlugin.getActiveWorkbenchShell(),getProjectDescription(),getRSETreeRoot()));
	}

	/**
	 * Get the name of the text to appear in menus
	 * 
	 * @return String the text
	 */
	public String getDisplayedText() {
		return SclmPlugin.getString("VsamAction.0");
	}
}
