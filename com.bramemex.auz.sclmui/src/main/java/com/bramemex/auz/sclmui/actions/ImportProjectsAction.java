/*
 * Imports selected projects that have a load module but no settings or development settings
 * module. It plugs into the MultipleProjectsAction flow. isEnabledFor filters each project, and
 * gatherAssets opens a NewProjectWizard per project and turns the result into an
 * ImportFromAdataRequest. perform sends all gathered requests, and displayResults summarises the
 * replies with a message chosen by the highest severity.
 */
package com.bramemex.auz.sclmui.actions;

import com.bramemex.auz.core.comm.requests.ImportFromAdataRequest;
import com.bramemex.auz.core.utils.ProjectDescription;
import com.bramemex.auz.core.utils.Settings;
import com.bramemex.auz.sclmui.plugin.SclmPlugin;
import com.bramemex.auz.sclmui.rsewrappers.IRSETreeItem;
import com.bramemex.auz.sclmui.rsewrappers.IRSETreeRoot;
import com.bramemex.auz.sclmui.wizards.newproject.NewProjectWizard;

import java.util.Collection;
import java.util.Map;

import org.eclipse.core.runtime.IProgressMonitor;
import org.eclipse.jface.window.Window;
import org.eclipse.jface.wizard.WizardDialog;

public class ImportProjectsAction extends MultipleProjectsAction {
    public static final String copyright[] = new String[] { "5655-U74\n",
    "\ufffd\ufffd Copyright Acme Corp. 2007, 2009 All Rights Reserved." }; //$NON-NLS-1$
    public ImportProjectsAction(IRSETreeRoot treeRoot, IRSETreeItem[] selection) {
        super(treeRoot, selection);
    }

    protected String getConfirmDialogMessage() {
        return SclmPlugin.getString("ImportProjectsAction.2"); //$NON-NLS-1$
    }

    protected String getConfirmDialogTitle() {
        return SclmPlugin.getString("ImportProjectsAction.4");
    }

    /**
     * Singular or plural wording follows the selection size, and the tooltip reuses the same text.
     */
    public String getDisplayedText() {
        if (getSelectedItems().length == 1)
            return SclmPlugin.getString("ImportProjectAction.0");
        else
            return SclmPlugin.getString("ImportProjectsAction.5"); //$NON-NLS-1$
    }

    public String getIconName() {
    	return "importproject.gif";
    }

    protected EnabledStruct isEnabledFor(ProjectDescription projectDescription) {
        // For example, a project with a load module and no settings modules is enabled. Once
        // either settings module exists, it is disabled with the localized AUZ481 text as the
        // reason.
        boolean enabled = projectDescription.isLoadModuleExist() && !projectDescription.isSettingsModuleExist() && !projectDescription.isDevSettingsModuleExist();
        if (enabled)
            return EnabledStruct.enabled();
        return EnabledStruct.disabled(getAUZRemoteTools().getLocalizer().localize("AUZ481")); //$NON-NLS-1$
    }

	public String getMenuGroup() {
		return "group.build"; //$NON-NLS-1$
	}

    protected String getOverallProgressBarText() {
        return "Importing project(s)";
    }

    public String getTooltipText() {
        return getDisplayedText();
    }

    protected void displayResults(Map results, IProgressMonitor monitor) {
      new AUZResultResponsesDisplayer () {
        // Maps the highest reply severity (0, 1 or 2) to a summary message code. Any other value
        // throws IllegalStateException, so severities must stay in that range.
        protected String getResultsDialogAUZMessage(int maxSeverity){
            switch (maxSeverity) {
            case 0:
                return "AUZ667";
            case 1:
                return "AUZ668";
            case 2:
                return "AUZ669";
            default:
                throw new IllegalStateException("Illegal maxSeverity");
            }
        }
      }.displayResults(results, monitor);
    }

    protected Map gatherAssets(Collection selectedProjects, IProgressMonitor monitor) {
		return new OneByOneProjectsAssetsGatherer() {
			// Called once per selected project. It returns the request to send, or null when the
			// user cancels the wizard.
			protected Object gatherAssetsForProject(ProjectDescription projectDescription,
					IProgressMonitor monitor) {
			    
                // The defaults are keyed by the project's primary and secondary qualifiers. The
                // same Settings object goes to the wizard and then into the request.
                Settings settings = getAUZRemoteTools().getDefaults().getSettings(
                        projectDescription.getPrimaryQualifier(),
                        projectDescription.getSecondaryQualifier());
			    
				NewProjectWizard wizard = new NewProjectWizard(getRSETreeRoot().getAUZRemoteTools(),
						getRSETreeRoot().getSession(), settings, NewProjectWizard.Mode.IMPORT);
				WizardDialog dialog = new WizardDialog(SclmPlugin.getActiveWorkbenchShell(), wizard);
				if (SclmPlugin.openDialogInUIThread(dialog) != Window.OK)
					return null;

                // The recall flag is read only after the wizard ended with OK and is passed to the
                // request unchanged.
                boolean needRecall = wizard.needRecallMigratedDatasets();
                ImportFromAdataRequest request = new ImportFromAdataRequest(settings, settings.getPrimaryName(), settings.getAlternateName(), 
                        needRecall);
				return request;
			}
		}.gatherAssets(selectedProjects, monitor);
	}

    /**
     * All gathered requests are sent with the shared multi-request helper and no extra handling.
     */
    protected Map perform(Map requests, IProgressMonitor monitor) {
        return performMultipleRequests(requests, monitor);
    }

    protected String getConfirmationDialogHelpId() {
        return "import_projects_confirmation_dialog"; //$NON-NLS-1$
    }
}
