package com.bramemex.auz.sclmui.actions;

import com.bramemex.auz.sclmui.rsewrappers.IRSETreeItem;
import com.bramemex.auz.sclmui.rsewrappers.IRSETreeRoot;

import org.eclipse.core.runtime.IProgressMonitor;

/**
 * SandboxVsamAction is the action being fired when you claim to perform VSAM management for a built sandbox
 */

public class SandboxVsamAction extends BuiltSandboxAction {
	
	/**
	 * This delegate is built from the same tree root and selection. It supplies the texts and icon
	 * and runs the VSAM dialog.
	 */
	private VsamAction vsamAction;	
	/**
	 * {@link BuiltSandboxAction} overridden constructor
	 * 
	 * @param atreeRoot
	 *            root of <code>AUZTree</code>
	 * @param aselection
	 *            the selected tree items
	 */
	public SandboxVsamAction(IRSETreeRoot atreeRoot,
			IRSETreeItem aselection[]) {
		super(atreeRoot, aselection);
		vsamAction = new VsamAction(
				atreeRoot, aselection);					
	}

	/**
	 * Get the name of the text to appear in menus
	 * 
	 * @return String the text
	 */
	public String getDisplayedText() {
		return vsamAction.getDisplayedText();
	}

	/**
	 * Get the name of the icon associated with this action
	 * 
	 * @return String the icon name.
	 */
	public String getIconName() {
		return vsamAction.getIconName();
	}

	/**
	 * Get the text to appear in the progress bar
	 */
	protected String getProgressBarText() {
		return vsamAction.getProgressBarText();
	}

	/**
	 * Get the text to appear in a tooltip
	 */
	public String getTooltipText() {
		/* Give the same text as the message being set for the progressbar */
		return vsamAction.getProgressBarText();
	}

	/**
	 * Perform the action.
	 * 
	 * @param monitor the progress monitor
	 */
	protected void run0(IProgressMonitor monitor){
		// The whole run is handed to VsamAction, which only opens its maintenance dialog for the
		// selected project.
		vsamAction.run0(monitor);
	}

}
