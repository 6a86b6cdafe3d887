/*
 * Offers one action over the selected projects that sends a DiscardChangesRequest for each project
 * the user confirms. The constructor decides once, per project, whether discarding makes sense:
 * for a sandbox this depends on whether its deployed project has a load module, and otherwise on
 * whether the project itself has one. Those per-project answers pick the confirmation wording.
 * Whether any project qualified picks the menu text, the icon and the result message. gatherAssets
 * asks for confirmation project by project, perform sends the gathered requests, and
 * displayResults maps the highest severity to a message id.
 */
package com.bramemex.auz.sclmui.actions;

import com.bramemex.auz.core.comm.requests.DiscardChangesRequest;
import com.bramemex.auz.core.utils.Localizer;
import com.bramemex.auz.core.utils.ParserUtil;
import com.bramemex.auz.core.utils.ProjectDescription;
import com.bramemex.auz.sclmui.dialogs.ConfirmationDialogWithBatchMode;
import com.bramemex.auz.sclmui.model.ProjectTreeItem;
import com.bramemex.auz.sclmui.plugin.SclmPlugin;
import com.bramemex.auz.sclmui.rsewrappers.IRSETreeItem;
import com.bramemex.auz.sclmui.rsewrappers.IRSETreeRoot;

import java.util.Collection;
import java.util.LinkedHashMap;
import java.util.Map;

import org.eclipse.core.runtime.IProgressMonitor;

public final class DiscardChangesAction extends MultipleProjectsAction {

  /**
   * Maps each project's short displayed name to a Boolean telling whether discarding makes sense
   * for it. The LinkedHashMap keeps selection order, and two projects with the same short name
   * share one entry, with the later one winning.
   */
  private Map                                   discardChangesMakeSense4Items;

  /**
   * True as soon as any selected project qualifies, so a mixed selection gets the discard-changes
   * text and icon rather than the delete ones.
   */
  private boolean                               discardChangesMakeSenseGenerally;

  public static final String[] copyright = new String[] {
      "5655-U74\n",
      "\ufffd\ufffd Copyright Example Vendor Corp. 2007, 2009 All Rights Reserved." };
  
public DiscardChangesAction(IRSETreeRoot root,
                              IRSETreeItem[] selection) {
    super(root, selection);
    // Computed once at construction, so the text, icon and dialogs all reflect the selection the
    // action was built with.
    calculateDiscardChangesMakeSense(selection);
  }

  public final String getMenuGroup() {
    return "group.build";
  }

  
/**
 * @return the command id for help
 */
protected String getConfirmationDialogHelpId() {
    return "discard_changes_confirmation_dialog";
  }
  
@Override
protected EnabledStruct isEnabledFor(ProjectDescription project) {
    // The checks run in order, so an open editor (AUZ675) is reported even when the settings
    // modules are also missing (AUZ719); only when both pass is the action enabled.
    Localizer localizer = getAUZRemoteTools().getLocalizer();
    // 1. is project opened in editor?
    String primaryQualifier = project.getPrimaryQualifier();
    if (SclmPlugin.getProjectEditor(primaryQualifier, project
        .getSecondaryQualifier(), getSession()) != null)
      return EnabledStruct.disabled(localizer.localize("AUZ675"));
    // 2. Does the primary qualifier contain at least one development settings module?
    if ((!project.isSettingsModuleExist()) && (!project.isDevSettingsModuleExist()))
      return EnabledStruct.disabled(localizer.localize("AUZ719")); // $NON-NLS-1$
    else
      return EnabledStruct.enabled();
  }

protected void displayResults(Map responses, IProgressMonitor pm) {
	  // Severity 0 gives AUZ672 or AUZ674 and severity 2 gives AUZ671 or AUZ673, depending on
	  // whether any project qualified; every other severity value throws IllegalStateException.
	  new AUZResultResponsesDisplayer(){
		    protected String getResultsDialogAUZMessage(int maxSeverity) {
		      switch (maxSeverity) {
		      case 0:
		    	  return discardChangesMakeSenseGenerally ? "AUZ672" : "AUZ674";
		      case 2:
		    	  return discardChangesMakeSenseGenerally ? "AUZ671" : "AUZ673";
		      default:
		        throw new IllegalStateException("maxSeverity = " + maxSeverity);  //$NON-NLS-1$
		      }
		    }
		  }.displayResults(responses, pm);
	}

  
protected Map gatherAssets(final Collection selectedItems, IProgressMonitor monitor) {
    return new OneByOneProjectsAssetsGatherer() {
      // This state lives for one gatherAssets call and carries across projects: once the dialog
      // returns confirmation-off, later projects skip it and reuse the last answer and batch mode.
      private boolean confirmationOff = false;
      private boolean userConfirmedAction;
      // Starts from the stored default, although it is only read after a dialog has set it.
      private boolean lastBatchMode = getAUZRemoteTools().getDefaults().isBatchMode();
      
      protected Object gatherAssetsForProject(ProjectDescription item,
                                              IProgressMonitor pm) {
        final String message;
        final String dialogTitle;
        final String batchModeId;

		// Looks up this project's own verdict by short displayed name to choose the discard
		// wording and batch-mode id or the delete ones.
		if (ParserUtil.getBooleanValue((Boolean) discardChangesMakeSense4Items.get(item
			.getShortDisplayedName()))) {
          message = SclmPlugin.getString("DiscardChangesAction.2") //$NON-NLS-1$
              + item.getDisplayedName()
              + SclmPlugin.getString("DiscardChangesAction.3"); //$NON-NLS-1$
          dialogTitle = SclmPlugin.getString("DiscardChangesAction.7");
          batchModeId = "discard_changes_batch_mode";
        } else {
          message = SclmPlugin.getString("DiscardChangesAction.0") //$NON-NLS-1$
              + item.getDisplayedName()
              + SclmPlugin.getString("DiscardChangesAction.1"); //$NON-NLS-1$
          dialogTitle = SclmPlugin.getString("DiscardChangesAction.8");
          batchModeId = "delete_project_batch_mode";
        }
        boolean batchMode;
        // Example: three projects, the user confirms the first and turns confirmation off;
        // projects two and three then get requests with the first batch mode and no dialog. A
        // cancel with confirmation off instead yields null for all of them.
        if (!confirmationOff) {
          ConfirmationDialogWithBatchMode confirmationDialog = new ConfirmationDialogWithBatchMode(
              SclmPlugin.getActiveWorkbenchShell(), dialogTitle, message,
              selectedItems.size() > 1, batchModeId, getAUZRemoteTools().getDefaults().isBatchMode());
          int buttonId = SclmPlugin.openDialogInUIThread(confirmationDialog);
          // Only button id 0 counts as confirmation.
          userConfirmedAction = buttonId == 0;
          confirmationOff = confirmationDialog.isConfirmationOff();
          lastBatchMode = batchMode = confirmationDialog.isBatchMode();
        } else
          batchMode = lastBatchMode;
        if(userConfirmedAction) {
            // A declined project yields null instead of a request.
            return new DiscardChangesRequest(item.getPrimaryQualifier(), item.getSecondaryQualifier(), batchMode);
        } else
        	return null;
      }
    }.gatherAssets(selectedItems, monitor);
  }

  
  
protected String getConfirmDialogMessage() {
    return SclmPlugin.getString("DiscardChangesAction.4"); //$NON-NLS-1$
  }

  protected String getConfirmDialogTitle() {
    return SclmPlugin.getString("DiscardChangesAction.5"); //$NON-NLS-1$
  }
  
  public String getDisplayedText() {
    if (discardChangesMakeSenseGenerally)
      return SclmPlugin.getString("DiscardChangesAction.6"); //  //$NON-NLS-1$
    else 
      return SclmPlugin.getString("DeleteProjectAction.0");
  }

  public String getIconName() {
    if (discardChangesMakeSenseGenerally)
      return "discardchanges.gif"; //$NON-NLS-1$
    else 
      return "delete.gif";
  }

  protected String getOverallProgressBarText() {
    return "Discarding changes";
  }

  public String getTooltipText() {
    return getDisplayedText();
  }

  protected Map perform(Map requests,
                        IProgressMonitor monitor) {
    return performMultipleRequests(requests, monitor);
  }

  private void calculateDiscardChangesMakeSense(IRSETreeItem[] selection) {
    discardChangesMakeSense4Items = new LinkedHashMap();
    discardChangesMakeSenseGenerally = false;
    for (int i = 0; i < selection.length; i++) {
      // Each selected item is cast to ProjectTreeItem, so any other item type throws
      // ClassCastException.
      ProjectDescription projectDescription = ((ProjectTreeItem)selection[i]).getProjectDescription();  
	  boolean discardChangesMakeSense = projectDescription.isSandbox() ? projectDescription
			  .getDeployedProjectDescription().isLoadModuleExist() : projectDescription
			  .isLoadModuleExist();
      discardChangesMakeSense4Items.put(projectDescription
          .getShortDisplayedName(), new Boolean(discardChangesMakeSense));
      if (discardChangesMakeSense)
        discardChangesMakeSenseGenerally = true;
    }
  }
  
}
