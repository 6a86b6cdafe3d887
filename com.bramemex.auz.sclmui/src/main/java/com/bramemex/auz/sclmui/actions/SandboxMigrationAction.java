package com.bramemex.auz.sclmui.actions;

import com.bramemex.auz.sclmui.rsewrappers.IRSETreeItem;
import com.bramemex.auz.sclmui.rsewrappers.IRSETreeRoot;

import org.eclipse.core.runtime.IProgressMonitor;

/**
 * SandboxMigrationAction is the action being fired when you claim to perform a migration for a built sandbox
 */

public class SandboxMigrationAction extends BuiltSandboxAction {
	
	/**
	 * This delegate is built from the same tree root and selection. It supplies the menu text,
	 * icon and progress text, and does the actual work.
	 */
	private MigrationAction migrationAction;	
	/**
	 * {@link BuiltSandboxAction} overridden constructor
	 * 
	 * @param atreeRoot
	 *            root of <code>AUZTree</code>
	 * @param aselection
	 *            the selected tree items
	 */
	public SandboxMigrationAction(IRSETreeRoot atreeRoot,
			IRSETreeItem aselection[]) {
		super(atreeRoot, aselection);
		migrationAction = new MigrationAction(
				atreeRoot, aselection);					
	}

	/**
	 * Get the name of the text to appear in menus
	 * 
	 * @return String the text
	 */
	public String getDisplayedText() {
		return migrationAction.getDisplayedText();
	}

	/**
	 * Get the name of the icon associated with this action
	 * 
	 * @return String the icon name.
	 */
	public String getIconName() {
		return migrationAction.getIconName();
	}

	/**
	 * Get the text to appear in the progress bar
	 */
	protected String getProgressBarText() {
		return migrationAction.getProgressBarText();
	}

	/**
	 * Get the text to appear in a tooltip
	 */
	public String getTooltipText() {
		/* Give the same text as the message being set for the progressbar */
		return migrationAction.getProgressBarText();
	}

	/**
	 * Perform the action.
	 * 
	 * @param monitor the progress monitor
	 */
	protected void run0(IProgressMonitor monitor){
		// The whole run is handed to MigrationAction, so the migration uses the project context
		// that migrationAction derived from the same selection.
		migrationAction.run0(monitor);
	}

}
