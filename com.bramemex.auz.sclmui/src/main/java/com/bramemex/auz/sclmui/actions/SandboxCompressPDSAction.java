package com.bramemex.auz.sclmui.actions;

import com.bramemex.auz.core.utils.Localizer;
import com.bramemex.auz.core.utils.ProjectDescription;
import com.bramemex.auz.sclmui.plugin.SclmPlugin;
import com.bramemex.auz.sclmui.rsewrappers.IRSETreeItem;
import com.bramemex.auz.sclmui.rsewrappers.IRSETreeRoot;

import java.util.Collection;
import java.util.Map;

import org.eclipse.core.runtime.IProgressMonitor;

/**
 * SandboxCompressPDSAction is the action being fired when you claim to compress
 * the PDS for one or several sandboxes.
 */

public class SandboxCompressPDSAction extends MultipleProjectsAction {
		
	private CompressPDSAction compressAction;
	 
	/**
	 * Constructor.
	 * 
	 * @param treeRoot root of <code>AUZTree</code>
	 * @param aselection the selected tree items
	 */
	public SandboxCompressPDSAction(IRSETreeRoot treeRoot,
			IRSETreeItem aselection[]) {
		super(treeRoot, aselection);

		/* The compress action is used for its texts, icon and asset gathering. */
		compressAction = new CompressPDSAction(treeRoot, aselection);
	}

	/**
	 * The compress PDS of sandboxes is enabled for sandboxes whose load and
	 * settings modules exist and that have no opened editor.
	 */
	protected EnabledStruct isEnabledFor(ProjectDescription projectDescription) {
		Localizer localizer= getAUZRemoteTools().getLocalizer();

		// The sandbox check comes first, so a non-sandbox project always gets this message even if
		// its modules are also missing.
		if (!projectDescription.isSandbox())
			return EnabledStruct.disabled(localizer.localize("AUZ714"));

		// Missing modules are reported before an open editor is looked for. The editor is matched
		// by primary and secondary qualifier within the current session.
		if (!projectDescription.isLoadModuleExist() || !projectDescription.isSettingsModuleExist()) 
			return EnabledStruct.disabled(localizer.localize("AUZ482"));
		else if (SclmPlugin.getProjectEditor(projectDescription.getPrimaryQualifier(),projectDescription.getSecondaryQualifier(), getSession()) != null) 
			return EnabledStruct.disabled(localizer.localize("AUZ675"));
		else 
			return EnabledStruct.enabled();
	}

	/**
	 * Display the results of call to the compress PDS server command.
	 * 
	 * @param aresult the result achieved for each project
	 * @param monitor the progress monitor
	 */
	protected void displayResults(Map aresult, IProgressMonitor monitor) {
		new AUZResultResponsesDisplayer() {
			@Override
			protected String getResultsDialogAUZMessage(int amaxSeverity) {
				// Only maximum severities 0 and 2 have a results message. Any other value throws
				// IllegalArgumentException, so a new severity level from the server needs its own
				// case here.
				switch (amaxSeverity) {
				case 0:
					return "AUZ509";
				case 2:
					return "AUZ511";
				default:
					throw new IllegalArgumentException("maxSeverity = " + amaxSeverity);
				}
			}
		}.displayResults(aresult, monitor);
	}
	
	/**
	 * Get the name of the text to appear in menus
	 * 
	 * @return String the text
	 */
	public String getDisplayedText() {
		return compressAction.getDisplayedText();
	}
	
	/**
	 * Get the name of the icon
	 * 
	 * @return String the icon name.
	 */
	public String getIconName() {
		return compressAction.getIconName();
	}
	
	/**
	 * Get the text to appear in a tooltip
	 */
	public String getTooltipText() {
		/* Give the same text as the message being set for the progressbar */
		return compressAction.getProgressBarText();
	}


	protected String getConfirmDialogMessage() {
		return compressAction.getConfirmDialogMessage();
	}

	protected String getConfirmDialogTitle() {
		return compressAction.getConfirmDialogTitle();
	}

	protected String getOverallProgressBarText() {
		return compressAction.getOverallProgressBarText();
	}

	/**
	 * Requests are sent through this action's own performMultipleRequests, not through
	 * compressAction. The delegate only supplies texts, the icon and the gathered assets.
	 */
	protected Map perform(Map amap, IProgressMonitor monitor) {
		return performMultipleRequests(amap, monitor);
	}

	protected Map gatherAssets(Collection projectsList,IProgressMonitor monitor) {
		return compressAction.gatherAssets(projectsList,monitor);
	}
	
	/**
	 * Gets the help ID for the confirmation dialog.
	 * @return the help ID for the dialog
	 */
	@Override
	protected String getConfirmationDialogHelpId() {
		// The confirmation dialog looks up its help by this ID, so the string has to match a help
		// context entry.
		return "sandboxes_compress_pds_confirmation_dialog";
	}	
}
