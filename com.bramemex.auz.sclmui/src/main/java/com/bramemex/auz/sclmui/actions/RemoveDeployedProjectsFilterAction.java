/*
 * Variant of the projects filter removal action that changes only the preferences key, pointing
 * removal at "deployed_projects_filters" instead of "edited_projects_filters". All other behaviour
 * is inherited unchanged.
 */
package com.bramemex.auz.sclmui.actions;

import com.bramemex.auz.sclmui.rsewrappers.IRSETreeItem;
import com.bramemex.auz.sclmui.rsewrappers.IRSETreeRoot;

public class RemoveDeployedProjectsFilterAction extends RemoveProjectsFilterAction
{

    public RemoveDeployedProjectsFilterAction(IRSETreeRoot IRSETreeRoot, IRSETreeItem selectedRSETreeItems[])
    {
        super(IRSETreeRoot, selectedRSETreeItems);
    }

    protected String getPreferencesKey()
    {
        return "deployed_projects_filters";
    }

    public static final String copyright[] = {
        "5655-U74\n", "\uFFFD\uFFFD Copyright Sample Vendor Corp. 2008, 2009 All Rights Reserved."
    };
}
