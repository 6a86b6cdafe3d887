/*
 * Opens a host project in the project editor. The enablement check rejects projects that have a
 * sandbox or that lack both settings modules. Opening is a static two-step routine, also called by
 * the new-project action. A host open request returns a project handle, and then an editor input
 * built from the tree root, the description and that handle is opened on the UI thread.
 */
package com.bramemex.auz.sclmui.actions;

import com.bramemex.auz.core.comm.IClientSession;
import com.bramemex.auz.core.comm.IMessage;
import com.bramemex.auz.core.comm.requests.OpenProjectRequest;
import com.bramemex.auz.core.comm.responses.OpenProjectResponse;
import com.bramemex.auz.core.utils.ProjectDescription;
import com.bramemex.auz.core.utils.debug.Logger;
import com.bramemex.auz.sclmui.editors.AUZEditorInput;
import com.bramemex.auz.sclmui.plugin.SclmPlugin;
import com.bramemex.auz.sclmui.rsewrappers.IRSETreeItem;
import com.bramemex.auz.sclmui.rsewrappers.IRSETreeRoot;
import com.bramemex.auz.sclmui.utils.DetailsDialog;

import org.eclipse.core.runtime.IProgressMonitor;
import org.eclipse.ui.PartInitException;

/**
 * Action to open project
 */
public class OpenProjectAction extends ProjectTreeItemAction {
    /**
     * Constructor
     * 
     * @param rseTreeRoot RSE tree root 
     * @param rseTreeItems
     */
    public OpenProjectAction(IRSETreeRoot rseTreeRoot, 
            IRSETreeItem[] rseTreeItems) {
        super(rseTreeRoot, rseTreeItems);
    }

    public String getMenuGroup() {
        return "group.build"; //$NON-NLS-1$
    }

    public String getDisplayedText() {
        return SclmPlugin.getString("OpenProjectAction.0"); //$NON-NLS-1$
    }

    public String getIconName() {
        return "open.gif"; //$NON-NLS-1$
    }

    public String getTooltipText() {
        return SclmPlugin.getString("OpenProjectAction.1"); //$NON-NLS-1$
    }    

    protected String getProgressBarText() {
        return "Opening project";
    }
    
    /**
     * Enabled only when the project has no sandbox and at least one of its settings module or dev
     * settings module exists.
     */
    protected boolean isEnabled0() {
        ProjectDescription projDesc = getProjectDescription();
        if (projDesc.hasSandbox())
            return false;
        if (!(projDesc.isSettingsModuleExist() || projDesc.isDevSettingsModuleExist()))
            return false;
        
        return true;
    }

    protected void run0(final IProgressMonitor monitor) {
        // The 300 units are split as 100 for the host request and 200 for creating the editor
        // inside openProject.
        monitor.beginTask("Opening project", 300);

        openProject(getRSETreeRoot(), getSession(), getProjectDescription(), monitor);
        monitor.done();
    }
    
    /**
     * Callers own the monitor's beginTask and done. This method only sets task names and reports
     * 300 units when both steps run, or 100 when the host reply has the wrong type.
     */
    public static void openProject(IRSETreeRoot root, IClientSession session, 
            final ProjectDescription projectDescription, IProgressMonitor monitor) {
        monitor.setTaskName("Opening project on host");

        IMessage message = session.doRequest(new OpenProjectRequest(projectDescription.getPrimaryQualifier(), 
                projectDescription.getSecondaryQualifier()));
        monitor.worked(100);
        if (!(message instanceof OpenProjectResponse)) { 
            DetailsDialog.showBadMessage("Project hasn't been opened", message, OpenProjectResponse.class, 
                    root.getAUZRemoteTools().getLocalizer()); //$NON-NLS-1$ //$NON-NLS-2$
            return;
        }

        final OpenProjectResponse openProjectResponse = (OpenProjectResponse)message;

        monitor.setTaskName("Creating editor");

        // Workbench pages belong to the UI thread, so the editor is opened through runInUIThread,
        // with the response and description captured as finals for the runnable.
        SclmPlugin.runInUIThread(new Runnable() {
            public void run() {
                try {
                    AUZEditorInput input = new AUZEditorInput(root, projectDescription, 
                            openProjectResponse.getProjectHandle());
                    
                    SclmPlugin.getActiveWorkbenchWindow().getActivePage().openEditor(
                            input,
                            "com.bramemex.auz.sclmui.editors.ProjectEditor"); //$NON-NLS-1$
                } catch (PartInitException e) {
                    // A failure to create the editor is only logged; the caller is not told and
                    // the monitor still advances.
                    Logger.thrown(e);
                }
            }
        });

        monitor.worked(200);
    }
    
    public static final String[] copyright = { "5655-U74\n",
        "\ufffd\ufffd Copyright Example Corp, Inc. 2007, 2009 "
        + "All Rights Reserved." }; //$NON-NLS-1$ //$NON-NLS-2$
}
