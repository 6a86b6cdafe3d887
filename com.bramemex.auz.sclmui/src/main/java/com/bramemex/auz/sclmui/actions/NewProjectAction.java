/*
 * Runs the new-project wizard, then creates the project on the host and, when the wizard asks for
 * one, a sandbox. It then opens the resulting project in an editor and refreshes the project and
 * report lists. The wizard and the create request share one Settings object, and the project name
 * is read from it after the wizard closes. Sandbox names come from the host when it can calculate
 * them, and are otherwise computed locally from the wizard's high-level qualifier. Each host reply
 * is checked for its expected type, and any other reply shows an error and stops the whole
 * sequence.
 */
package com.bramemex.auz.sclmui.actions;

import com.bramemex.auz.core.comm.CachedClientSession;
import com.bramemex.auz.core.comm.IClientSession;
import com.bramemex.auz.core.comm.IMessage;
import com.bramemex.auz.core.comm.requests.CalculateSandboxNameRequest;
import com.bramemex.auz.core.comm.requests.CreateProjectRequest;
import com.bramemex.auz.core.comm.requests.CreateSandboxRequest;
import com.bramemex.auz.core.comm.requests.ProjectDescriptionRequest;
import com.bramemex.auz.core.comm.responses.AUZResultResponse;
import com.bramemex.auz.core.comm.responses.ProjectDescriptionResponse;
import com.bramemex.auz.core.comm.responses.SandboxNameResponse;
import com.bramemex.auz.core.parser.AUZManager;
import com.bramemex.auz.core.parser.ProjectName;
import com.bramemex.auz.core.utils.AUZDefaults;
import com.bramemex.auz.core.utils.ProjectDescription;
import com.bramemex.auz.core.utils.Settings;
import com.bramemex.auz.sclmui.plugin.SclmPlugin;
import com.bramemex.auz.sclmui.rsewrappers.AUZProjectAction;
import com.bramemex.auz.sclmui.rsewrappers.IRSETreeItem;
import com.bramemex.auz.sclmui.rsewrappers.IRSETreeRoot;
import com.bramemex.auz.sclmui.rsewrappers.RSEAction;
import com.bramemex.auz.sclmui.utils.DetailsDialog;
import com.bramemex.auz.sclmui.wizards.newproject.NewProjectWizard;

import org.eclipse.core.runtime.IProgressMonitor;
import org.eclipse.jface.dialogs.IDialogConstants;
import org.eclipse.jface.wizard.WizardDialog;

/**
 * RSE for Project create action
 */
public class NewProjectAction extends RSEAction {
    
    /**
     * Constructor
     * 
     * @param rseTreeRoot - RSE tree root
     */
    public NewProjectAction(IRSETreeRoot rseTreeRoot, IRSETreeItem[] rseTreeItems) {
        super(rseTreeRoot, rseTreeItems);
    }

    protected String getProgressBarText() {
        return "Creating new project";
    }

    public String getMenuGroup() {
        return "group.new"; //$NON-NLS-1$
    }

    public String getDisplayedText() {
        return SclmPlugin.getString("NewProjectAction.0"); //$NON-NLS-1$
    }

    public String getIconName() {
        return "projicon16.gif"; //$NON-NLS-1$
    }

    public String getTooltipText() {
        return ""; //$NON-NLS-1$
    }

    protected boolean isEnabled0() {
        return true;
    }

    protected void run0(final IProgressMonitor monitor) {
        monitor.beginTask("Creating project", 700);
        
        AUZDefaults defaults = getAUZRemoteTools().getDefaults();
        
        int severity;
        
        IClientSession session = getSession();
        monitor.setTaskName("Gathering assets"); //$NON-NLS-1$
        Settings defSettings = defaults.getSettings("", ""); //$NON-NLS-1$ //$NON-NLS-2$
        
        // Wraps the plain session for the wizard and the sandbox-name lookup; the create, sandbox
        // and description requests below go through the plain session instead.
        CachedClientSession cachedSession = new CachedClientSession(session);
        NewProjectWizard wizard = new NewProjectWizard(getAUZRemoteTools(), cachedSession, defSettings, NewProjectWizard.Mode.NEW);
        WizardDialog dialog = new WizardDialog(SclmPlugin.getActiveWorkbenchShell(), wizard);
        
        int rc = SclmPlugin.openDialogInUIThread(dialog);
        if (rc != IDialogConstants.OK_ID) {
            return;
        }
        
        // Read only after OK, once the wizard has had defSettings to work on.
        ProjectName projectName = new ProjectName(defSettings.getPrimaryName(), defSettings.getAlternateName());

        final CreateProjectRequest request = new CreateProjectRequest(defSettings);
        // Starts as the requested project, becomes the sandbox name if a sandbox is planned, and
        // is the name opened at the end.
        ProjectName realProjectName = projectName;

        CreateSandboxRequest request2 = null;
        
        if (wizard.isSandboxNeeded()) {
            IMessage message1 = cachedSession.doRequest(new CalculateSandboxNameRequest(projectName.primaryQualifier, 
                    projectName.secondaryQualifier));

            if (!(message1 instanceof SandboxNameResponse)) {
                DetailsDialog.showBadMessage("Can not retrieve sandbox information", message1, 
                        SandboxNameResponse.class, getAUZRemoteTools().getLocalizer(), false);
                return;
            }

            SandboxNameResponse response = (SandboxNameResponse)message1;
            // There are two routes to the sandbox name: the host's calculated qualifiers when it
            // reports one, otherwise AUZManager derives them from the base qualifiers and the
            // wizard's sandbox HLQ. Both routes build a sandbox request from the base project to
            // the new name.
            if (response.isNameCalculated()) {
                realProjectName =  new ProjectName(response.getSandboxPrimaryQualifier(), 
                        response.getSandboxSecondaryQualifier());
                request2 = new CreateSandboxRequest(projectName.primaryQualifier, projectName.secondaryQualifier, 
                        realProjectName);
            }
            else {
                realProjectName = AUZManager.calculateSandboxName(projectName.primaryQualifier, 
                        projectName.secondaryQualifier, wizard.getSandboxHLQ());
                request2 = new CreateSandboxRequest(projectName.primaryQualifier, 
                        projectName.secondaryQualifier, 
                        realProjectName);
            }
        }
        
        monitor.worked(100);
        monitor.setTaskName("Creating project"); //$NON-NLS-1$

        // The project is created first; the sandbox request is sent only after this reply is shown
        // and accepted.
        IMessage message = session.doRequest(request);
        monitor.worked(100);
        if (!(message instanceof AUZResultResponse)) {
            DetailsDialog.showBadMessage("Cannot create project", message, AUZResultResponse.class
                    , getAUZRemoteTools().getLocalizer()); //$NON-NLS-1$ //$NON-NLS-2$
            return;
        }

        // A false result from the details dialog stops here, so neither sandbox creation nor
        // opening takes place.
        if (!DetailsDialog.displayResultMessage((AUZResultResponse)message, getAUZRemoteTools().getLocalizer(),
                2, SclmPlugin.getDetailsDialogPreferences()))
            return;
        
        if (request2 != null) {
            monitor.setTaskName("Creating sandbox");
            IMessage message2 = session.doRequest(request2);
            monitor.worked(100);
            if (!(message2 instanceof AUZResultResponse)) {
                DetailsDialog.showBadMessage("Cannot create sandbox", message2, AUZResultResponse.class
                        , getAUZRemoteTools().getLocalizer()); //$NON-NLS-1$ //$NON-NLS-2$
                return;
            }

            AUZResultResponse sandboxResponse = (AUZResultResponse)message2;
            // Severity is read before the result is displayed because it decides which project is
            // opened afterwards.
            severity = getAUZRemoteTools().getLocalizer().getSeverity(sandboxResponse.getVerdict());
            // On false only the lists are refreshed, so the new project still appears in the tree
            // although nothing is opened.
            if (!DetailsDialog.displayResultMessage(sandboxResponse, getAUZRemoteTools().getLocalizer(),
                    2, SclmPlugin.getDetailsDialogPreferences(), true)) {
                AUZProjectAction.refreshProjectsAndReports(getRSETreeRoot(), monitor);
                return;
            }
            else if (severity != 0) {
                // Sandbox was not created cleanly, open the project itself
                realProjectName = projectName;
            }
        }
        
        // Fetches the description of realProjectName: the sandbox when it was created with
        // severity 0, otherwise the base project. openProject needs a full ProjectDescription
        // rather than just the qualifiers.
        IMessage message1 = session.doRequest(new ProjectDescriptionRequest(realProjectName.primaryQualifier, 
                realProjectName.secondaryQualifier));

        if (!(message1 instanceof ProjectDescriptionResponse)) {
            DetailsDialog.showBadMessage("Can not get new project description", message1, 
                    ProjectDescriptionResponse.class, getAUZRemoteTools().getLocalizer());
            return;
        }
        
        ProjectDescriptionResponse r = (ProjectDescriptionResponse)message1; 
        ProjectDescription projDesc = r.getProjDesc();
        OpenProjectAction.openProject(getRSETreeRoot(), session, projDesc, monitor);

        AUZProjectAction.refreshProjectsAndReports(getRSETreeRoot(), monitor);
        monitor.done();
    }

    public static final String[] copyright = { "5655-U74\n",
        "\ufffd\ufffd Copyright Example Corp, Inc. 2007, 2009 "
        + "All Rights Reserved." }; //$NON-NLS-1$ //$NON-NLS-2$
}
