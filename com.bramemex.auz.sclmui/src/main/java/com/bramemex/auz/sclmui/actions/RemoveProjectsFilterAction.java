/*
 * Removes a saved projects filter. The selected ProjectsFilterTreeItem supplies the filter to
 * remove, and getPreferencesKey names the preference entry; both are handed to
 * AbstractRemovePersistableAction. The labels, icon and menu group are final, while the key can
 * still be overridden, which the deployed-filters subclass does.
 */
package com.bramemex.auz.sclmui.actions;

import com.bramemex.auz.core.comm.IAUZMultiExternalizable;
import com.bramemex.auz.sclmui.model.ProjectsFilterTreeItem;
import com.bramemex.auz.sclmui.plugin.SclmPlugin;
import com.bramemex.auz.sclmui.rsewrappers.IRSETreeItem;
import com.bramemex.auz.sclmui.rsewrappers.IRSETreeRoot;

public class RemoveProjectsFilterAction extends AbstractRemovePersistableAction
{
    /**
     * The cast assumes the selected node is a ProjectsFilterTreeItem, and only the first selected
     * item's filter is returned.
     */
    protected final IAUZMultiExternalizable getRemovedPersistable()
    {
        return ((ProjectsFilterTreeItem)getSelectedItem()).getFilter();
    }

    protected String getPreferencesKey()
    {
        return "edited_projects_filters";
    }

    public RemoveProjectsFilterAction(IRSETreeRoot IRSETreeRoot, IRSETreeItem selectedRSETreeItems[])
    {
        super(IRSETreeRoot, selectedRSETreeItems);
    }

    public final String getDisplayedText()
    {
        return SclmPlugin.getString("RemoveProjectsFilterAction.0");
    }

    protected final String getProgressBarText()
    {
        return "Removing filter";
    }

    public final String getTooltipText()
    {
        return getDisplayedText();
    }

    public final String getMenuGroup()
    {
        return super.getMenuGroup();
    }

    public final String getIconName()
    {
        return "delete.gif";
    }

    public static final String copyright[] = {
        "5655-U74\n", "\uFFFD\uFFFD Copyright Sample Vendor Corp. 2008, 2009 All Rights Reserved."
    };
}
