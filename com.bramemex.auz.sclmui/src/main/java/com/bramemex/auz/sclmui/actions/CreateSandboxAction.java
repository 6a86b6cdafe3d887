/*
 * Creates a sandbox for the selected project through a series of session requests made in order by
 * run0. It first asks the server to calculate the sandbox name. If the server cannot, it asks the
 * user for a high-level qualifier and derives the name locally. It then refuses a name whose
 * primary qualifier clashes with another non-imported, non-deployed project, sends the create
 * request, shows the outcome on a separate thread and refreshes the tree. isEnabled0 decides, from
 * the project description and the open editors, whether the action can be offered.
 */
package com.bramemex.auz.sclmui.actions;

import com.bramemex.auz.core.comm.IMessage;
import com.bramemex.auz.core.comm.requests.CalculateSandboxNameRequest;
import com.bramemex.auz.core.comm.requests.CreateSandboxRequest;
import com.bramemex.auz.core.comm.requests.MultipleProjectDescriptionsRequest;
import com.bramemex.auz.core.comm.responses.AUZResultResponse;
import com.bramemex.auz.core.comm.responses.MultipleProjectDescriptionsResponse;
import com.bramemex.auz.core.comm.responses.SandboxNameResponse;
import com.bramemex.auz.core.parser.AUZManager;
import com.bramemex.auz.core.parser.ProjectName;
import com.bramemex.auz.core.utils.ProjectDescription;
import com.bramemex.auz.core.validator.AUZValidator;
import com.bramemex.auz.sclmui.dialogs.EditProjectDialog;
import com.bramemex.auz.sclmui.plugin.SclmPlugin;
import com.bramemex.auz.sclmui.rsewrappers.AUZProjectAction;
import com.bramemex.auz.sclmui.rsewrappers.IRSETreeItem;
import com.bramemex.auz.sclmui.rsewrappers.IRSETreeRoot;
import com.bramemex.auz.sclmui.utils.DetailsDialog;

import org.eclipse.core.runtime.IProgressMonitor;
import org.eclipse.jface.window.Window;

public class CreateSandboxAction extends ProjectTreeItemAction {

    public static final String[] copyright = {"5655-U74\n",
            "\ufffd\ufffd Copyright Sample Vendor Corp. 2008, 2009 All Rights Reserved."};
    /**
     * Set just before each display thread is started and read by that thread's run method, because
     * the thread runs after this method has moved on.
     */
    private IMessage responseForThread;

    public CreateSandboxAction(IRSETreeRoot root, IRSETreeItem[] selectedItems) {
        super(root, selectedItems);
    }

    public String getDisplayedText() {
        return SclmPlugin.getString("CreateSandboxAction.0"); //$NON-NLS-1$
    }

    public String getIconName() {
        return "sandboxicon.gif"; //$NON-NLS-1$
    }

    protected String getProgressBarText() {
        return "Creating sandbox"; // NOT NLS
    }

    public String getTooltipText() {
        return getDisplayedText();
    }

    /**
     * Returns true only when the project has no sandbox yet, has no editor open in this session,
     * is not a sandbox itself and has a dev settings module. A sandbox project, for example,
     * returns false even when its dev settings module exists.
     */
    protected boolean isEnabled0() {
        ProjectDescription pd = getProjectDescription();
        if (pd.hasSandbox()) {
            return false;
        }
        // An editor open on this project in the current session blocks sandbox creation.
        if (SclmPlugin.getProjectEditor(pd.getPrimaryQualifier(), pd.getSecondaryQualifier(), getSession()) != null) {
            return false;
        }
        
        if (!pd.isSandbox() && pd.isDevSettingsModuleExist()) {
            return true;
        }
        
        return false;
    }

    /**
     * The monitor is given 400 units, and each completed stage below reports 100 of them.
     */
    protected void run0(IProgressMonitor monitor) {
        monitor.beginTask("Creating sandbox", 400); 
        ProjectDescription pd = getProjectDescription();
        monitor.setTaskName("Gathering assets"); 
        IMessage response = getSession().doRequest(
                new CalculateSandboxNameRequest(pd.getPrimaryQualifier(), pd.getSecondaryQualifier()));
        // An error reply, or any reply other than SandboxNameResponse, is shown in a details
        // dialog, and the method stops before any create request is built.
        if (!(response instanceof SandboxNameResponse)) {
            DetailsDialog.showBadMessage("Can not calculate name of sandbox", //$NON-NLS-1$
                    response, SandboxNameResponse.class, getAUZRemoteTools().getLocalizer(), false);
            return;
        }
        SandboxNameResponse resp = (SandboxNameResponse) response;
        // The sandbox name parts start as null. One of the two branches below fills them in before
        // the request is sent.
        final CreateSandboxRequest req = new CreateSandboxRequest(pd.getPrimaryQualifier(), pd
                .getSecondaryQualifier(), null, null);
        if (resp.isNameCalculated()) {
            req.setSandboxName(resp.getSandboxPrimaryQualifier(), resp.getSandboxSecondaryQualifier());
        } else {
            // The dialog text is assembled from two localized strings placed around the project's
            // short displayed name.
            final EditProjectDialog dialog = new EditProjectDialog(SclmPlugin
                    .getActiveWorkbenchShell(), SclmPlugin.getString("CreateSandboxAction.3"), SclmPlugin //$NON-NLS-1$
                    .getString("CreateSandboxAction.1") + " " + pd.getShortDisplayedName() + SclmPlugin //$NON-NLS-1$ //$NON-NLS-2$
                    .getString("CreateSandboxAction.2"), true, false); //$NON-NLS-1$
            int userResponse = SclmPlugin.openDialogInUIThread(dialog);
            // Cancelling the dialog leaves without creating anything or refreshing the tree.
            if (userResponse != Window.OK) {
                return;
            }
            // The name is computed locally from the project's qualifiers and the HLQ the user
            // entered, with no further server call.
            ProjectName sandboxName = AUZManager.calculateSandboxName(pd.getPrimaryQualifier(),
                    pd.getSecondaryQualifier(), dialog.getSandboxHLQ());
            req.setSandboxName(sandboxName);
        }
        monitor.worked(100); 
        monitor.setTaskName("Checking sandbox HLQ"); //$NON-NLS-1$
        // all non-imported, non-deployed projects with the same primary qualifier
        MultipleProjectDescriptionsRequest pdRequest1 = new MultipleProjectDescriptionsRequest(pd
                .getPrimaryQualifier(), "*");
        pdRequest1.setImportedState(0);
        pdRequest1.setDeployedState(0);
        // If this lookup returns anything other than MultipleProjectDescriptionsResponse, the
        // clash check is skipped and creation goes ahead.
        response = getSession().doRequest(pdRequest1);
        if (response instanceof MultipleProjectDescriptionsResponse) {
            MultipleProjectDescriptionsResponse mprp = (MultipleProjectDescriptionsResponse) response;
            // A clash shows message AUZ729 with the chosen sandbox primary qualifier appended, and
            // stops before the create request is sent.
            if (AUZValidator.isAlternateProjectNameEqualsSandboxHLQ(req.getSandboxPrimaryQualifier(), mprp
                    .getDescriptions())) {
                DetailsDialog.openDialog(SclmPlugin.getString("Sclm.title"), getAUZRemoteTools().getLocalizer()
                        .localize("AUZ729 " + req.getSandboxPrimaryQualifier()), "", //$NON-NLS-1$ //$NON-NLS-2$
                        DetailsDialog.ERROR, false);
                return;
            }
        }
        monitor.worked(100); 
        monitor.setTaskName("Creating sandbox"); 
        response = getSession().doRequest(req);
        monitor.worked(100); 
        // On failure the error is shown on its own thread, and the project tree is not refreshed.
        if (!(response instanceof AUZResultResponse)) {
            responseForThread = response;
            Thread t = new Thread() {
                public void run() {
                    DetailsDialog.showBadMessage("Can not create sandbox", //$NON-NLS-1$
                            responseForThread, AUZResultResponse.class, getAUZRemoteTools().getLocalizer(), false);
                }
            };
            t.start();
            return;
        }
        responseForThread = response;
        // The success message is shown on its own thread, so run0 does not wait for it before
        // refreshing projects and reports with the same monitor.
        Thread t = new Thread() {
            public void run() {
                DetailsDialog.displayResultMessage((AUZResultResponse) responseForThread, getAUZRemoteTools()
                        .getLocalizer());
            }
        };
        t.start();
        AUZProjectAction.refreshProjectsAndReports(getRSETreeRoot(), monitor);
    }

    public final String getMenuGroup() {
        return "group.build";
    }
}
