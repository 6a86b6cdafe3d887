/*
 * Tree node for one saved deployed-projects filter, built from a
 * MultipleProjectDescriptionsRequest that is handed to the ProjectsFilterTreeItem superclass. The
 * two hooks here decide how the project descriptions become children. postFilterProjDescs drops
 * every sandbox description, and createProjectTreeItem wraps a description as a
 * DeployedProjectTreeItem with this filter as parent. Its own menu offers only refresh and removal
 * of the filter.
 */
package com.bramemex.auz.sclmui.model;

import com.bramemex.auz.core.comm.requests.MultipleProjectDescriptionsRequest;
import com.bramemex.auz.core.utils.ProjectDescription;
import com.bramemex.auz.sclmui.actions.RefreshAction;
import com.bramemex.auz.sclmui.actions.RemoveDeployedProjectsFilterAction;
import com.bramemex.auz.sclmui.rsewrappers.IRSETreeItem;
import com.bramemex.auz.sclmui.rsewrappers.IRSETreeRoot;
import com.bramemex.auz.sclmui.rsewrappers.RSEAction;

import java.util.Collection;
import java.util.Iterator;
import java.util.LinkedList;

public class DeployedProjectsFilterTreeItem extends ProjectsFilterTreeItem
{
    public static final String[] copyright = { "5655-U74\n", //$NON-NLS-1$
            "\ufffd\ufffd Copyright Example Vendor Ltd. 2008, 2009 All Rights Reserved." }; //$NON-NLS-1$

    public DeployedProjectsFilterTreeItem(IRSETreeRoot root,
            IRSETreeItem parent, MultipleProjectDescriptionsRequest projectsFilter)
    {
        super(root, parent, projectsFilter);
    }

    @Override
    protected ProjectTreeItem createProjectTreeItem(ProjectDescription projDesc)
    {
        // Passing this filter node as parent places each project item directly under the filter
        // that found it.
        return new DeployedProjectTreeItem(getRoot(), this, projDesc);
    }

    /*
     * Drops sandbox projects from the descriptions.
     */
    @Override
    protected Collection postFilterProjDescs(Collection descriptions)
    {
        // Results go into a new list instead of being removed through the iterator, so the
        // collection passed in is left unchanged. Order is kept, and an empty input gives an empty
        // list. Every element must be a ProjectDescription, or the cast throws ClassCastException.
        final Collection result = new LinkedList();
        for (final Iterator it = descriptions.iterator(); it.hasNext();)
        {
            final ProjectDescription description = (ProjectDescription) it
                    .next();
            if (description.isSandbox())
            {
                continue;
            }
            result.add(description);
        }
        return result;
    }

    @Override
    public RSEAction[] getContextMenuActions(IRSETreeItem[] selection)
    {
        // Project actions belong to the child items; the filter node offers only refresh and
        // removal of itself.
        return new RSEAction[]
        { new RefreshAction(getRoot(), selection),
                new RemoveDeployedProjectsFilterAction(getRoot(), selection),
                };
    }

    @Override
    public String getType()
    {
        return "Deployed projects filter"; //$NON-NLS-1$
    }
}
