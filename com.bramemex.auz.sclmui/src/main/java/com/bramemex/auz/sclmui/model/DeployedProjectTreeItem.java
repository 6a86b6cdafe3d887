/*
 * Models one deployed project as a tree node; the ProjectDescription passed in goes straight to
 * the ProjectTreeItem superclass, and the methods here read it back through getProjectDescription.
 * It supplies the deployed-project context menu and chooses an icon that marks projects having a
 * sandbox or a dev settings module. Double-click is turned into a no-op.
 */
package com.bramemex.auz.sclmui.model;

import com.bramemex.auz.core.utils.ProjectDescription;
import com.bramemex.auz.sclmui.actions.ArchdefAction;
import com.bramemex.auz.sclmui.actions.CloneDeployedProjectAction;
import com.bramemex.auz.sclmui.actions.CompressPDSAction;
import com.bramemex.auz.sclmui.actions.DeleteProjectsAction;
import com.bramemex.auz.sclmui.actions.ExportDeployedProjectAction;
import com.bramemex.auz.sclmui.actions.ImportProjectsAction;
import com.bramemex.auz.sclmui.actions.MakeEditableProjectsAction;
import com.bramemex.auz.sclmui.actions.MigrationAction;
import com.bramemex.auz.sclmui.actions.ReleaseProjectsAction;
import com.bramemex.auz.sclmui.actions.VsamAction;
import com.bramemex.auz.sclmui.rsewrappers.IRSETreeItem;
import com.bramemex.auz.sclmui.rsewrappers.IRSETreeRoot;
import com.bramemex.auz.sclmui.rsewrappers.RSEAction;

public class DeployedProjectTreeItem extends ProjectTreeItem
{
    public static final String[] copyright = { "5655-U74\n", //$NON-NLS-1$
            "\ufffd\ufffd Copyright Example Vendor Ltd. 2008, 2009 All Rights Reserved." }; //$NON-NLS-1$

    public DeployedProjectTreeItem(IRSETreeRoot root, IRSETreeItem parent,
            ProjectDescription projDesc)
    {
        super(root, parent, projDesc);
    }

    @Override
    public RSEAction[] getContextMenuActions(IRSETreeItem[] selection)
    {
        // A new array of ten actions is built on every call. Each action gets the tree root and
        // the whole selection array, not just this item, so one menu choice can act on several
        // selected projects.
        return new RSEAction[]
        { new MakeEditableProjectsAction(getRoot(), selection),
                new DeleteProjectsAction(getRoot(), selection),
                new ReleaseProjectsAction(getRoot(), selection),
                new ExportDeployedProjectAction(getRoot(), selection),
                new ImportProjectsAction(getRoot(), selection),
                new CloneDeployedProjectAction(getRoot(), selection),
                new ArchdefAction(getRoot(), selection),
                new MigrationAction(getRoot(), selection),
                new VsamAction(getRoot(), selection),
                new CompressPDSAction(getRoot(), selection),
                };
    }

    @Override
    public String getIconFileName()
    {
        final ProjectDescription description = getProjectDescription();
        // The superclass icon is used only when the project has neither a sandbox nor a dev
        // settings module. If either one exists, the icon switches to an edited state. For
        // example, a primary project with a sandbox gets primary_edited.gif, and a non-primary
        // project with only a dev settings module gets alternate_edited.gif.
        if (!description.hasSandbox() && !description.isDevSettingsModuleExist())
        {
            return super.getIconFileName();
        } else
        {
            if (description.isPrimary())
            {
                return "primary_edited.gif"; //$NON-NLS-1$
            } else
            {
                return "alternate_edited.gif"; //$NON-NLS-1$
            }
        }
    }

    /**
     * Deliberately empty, so the inherited double-click handling is replaced by nothing for
     * deployed projects.
     */
    @Override
    public void handleDoubleClick()
    {
    }
}
