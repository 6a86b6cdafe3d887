/*
 * Base for actions on project nodes, giving subclasses the ProjectDescription of the first
 * selected item or of all selected items. Both helpers cast selected items to ProjectTreeItem, so
 * a selection that holds any other node type fails with ClassCastException.
 */
package com.bramemex.auz.sclmui.actions;

import com.bramemex.auz.core.utils.ProjectDescription;
import com.bramemex.auz.sclmui.model.ProjectTreeItem;
import com.bramemex.auz.sclmui.rsewrappers.IRSETreeItem;
import com.bramemex.auz.sclmui.rsewrappers.IRSETreeRoot;
import com.bramemex.auz.sclmui.rsewrappers.RSEAction;

import java.util.Collection;
import java.util.LinkedList;
import java.util.List;

public abstract class ProjectTreeItemAction extends RSEAction
{

    public ProjectTreeItemAction(IRSETreeRoot host, IRSETreeItem selectedRSETreeItems[])
    {
        super(host, selectedRSETreeItems);
    }

    protected final ProjectDescription getProjectDescription()
    {
        return ((ProjectTreeItem)getSelectedItem()).getProjectDescription();
    }

    /**
     * Builds a new list in selection order with one description per selected item. Duplicates are
     * kept, and an empty selection gives an empty list.
     */
    protected final Collection getProjectDescriptions()
    {
        List projectDescriptions = new LinkedList();
        IRSETreeItem treeItems[] = getSelectedItems();
        for(int i = 0; i < treeItems.length; i++)
        {
            ProjectDescription pd = ((ProjectTreeItem)treeItems[i]).getProjectDescription();
            projectDescriptions.add(pd);
        }

        return projectDescriptions;
    }

    public static final String copyright[] = {
        "5655-U74\n", "\uFFFD\uFFFD Copyright Sample Vendor Corp. 2008, 2009 All Rights Reserved."
    };
}
