package com.bramemex.auz.sclmui.actions;

import com.bramemex.auz.core.parser.AUZManager;
import com.bramemex.auz.sclmui.dialogs.CloneProjectDialog;
import com.bramemex.auz.sclmui.plugin.SclmPlugin;
import com.bramemex.auz.sclmui.rsewrappers.IRSETreeItem;
import com.bramemex.auz.sclmui.rsewrappers.IRSETreeRoot;

/**
 * Clones a deployed project into a new (uncommitted) project. Besides the definition, the clone
 * may take the project's data sets, and their members.
 */
public class CloneDeployedProjectAction extends CloneProjectAction {

    public CloneDeployedProjectAction(IRSETreeRoot auzTreeRoot, IRSETreeItem[] selectedItems) {
        super(auzTreeRoot, selectedItems);
    }

    protected boolean isForDeployedProject() {
        return true;
    }

    /**
     * The clone levels offered are, in order of the level number: the definition only, with the
     * data sets, with the data sets and their members.
     */
    protected CloneProjectDialog createDialog() {
        String project = getProjectDescription().getPrimaryQualifier();
        String type = getProjectDescription().getSecondaryQualifier();
        return new CloneProjectDialog(SclmPlugin.getActiveWorkbenchShell(), project,
                AUZManager.isProjectAlternate(project, type), type,
                new String[] { SclmPlugin.getString("CloneProjectDialog.3"), //$NON-NLS-1$
                        SclmPlugin.getString("CloneDeployedProjectAction.0"), //$NON-NLS-1$
                        SclmPlugin.getString("CloneDeployedProjectAction.1") }); //$NON-NLS-1$
    }
}
