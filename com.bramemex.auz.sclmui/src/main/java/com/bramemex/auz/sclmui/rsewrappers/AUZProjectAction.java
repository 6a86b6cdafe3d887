package com.bramemex.auz.sclmui.rsewrappers;

import com.bramemex.auz.sclmui.editors.AUZEditorInput;
import com.bramemex.auz.sclmui.editors.ProjectEditor;
import com.bramemex.auz.sclmui.model.DeployedProjectsTreeItem;
import com.bramemex.auz.sclmui.model.ProjectsTreeItem;
import com.bramemex.auz.sclmui.model.ReportsTreeItem;

import org.eclipse.core.runtime.IProgressMonitor;

/**
 * Base of the actions on the project open in a project editor. They work through the session of
 * the editor's project; setProjectEditor tells which editor.
 */
public abstract class AUZProjectAction extends RSEAction {
    private ProjectEditor projectEditor;

    public AUZProjectAction() {
        super(null, new IRSETreeItem[0]);
    }

    public void setProjectEditor(ProjectEditor projectEditor) {
        this.projectEditor = projectEditor;
    }

    protected AUZEditorInput getEditorInput() {
        return (AUZEditorInput) projectEditor.getEditorInput();
    }

    /**
     * @return the handle of the open project on the host
     */
    protected int getProjectID() {
        return getEditorInput().getProjectId();
    }

    public IRSETreeRoot getRSETreeRoot() {
        return getEditorInput().getRSETreeRoot();
    }

    public boolean isEnabled() {
        return projectEditor != null && super.isEnabled();
    }

    protected void refreshProjectsAndReports(IProgressMonitor monitor) {
        refreshProjectsAndReports(getRSETreeRoot(), monitor);
    }

    /**
     * Refreshes the edited projects, the deployed projects and the reports of the root; 100 units
     * of work each.
     */
    public static void refreshProjectsAndReports(IRSETreeRoot root, IProgressMonitor monitor) {
        monitor.setTaskName("Refreshing projects and reports"); //$NON-NLS-1$
        Class[] nodes = { ProjectsTreeItem.class, DeployedProjectsTreeItem.class, ReportsTreeItem.class };
        for (int i = 0; i < nodes.length; i++) {
            IRSETreeItem node = root.getChild(nodes[i]);
            if (node != null) {
                node.refresh();
            }
            monitor.worked(100);
        }
    }
}
