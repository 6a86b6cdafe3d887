/*
 * Menu action that refreshes a selected tree node. run0 calls refresh on the item returned by
 * getSelectedItem, and isEnabled0 returns true without looking at the selection.
 */
package com.bramemex.auz.sclmui.actions;

import com.bramemex.auz.sclmui.plugin.SclmPlugin;
import com.bramemex.auz.sclmui.rsewrappers.IRSETreeItem;
import com.bramemex.auz.sclmui.rsewrappers.IRSETreeRoot;
import com.bramemex.auz.sclmui.rsewrappers.RSEAction;

import org.eclipse.core.runtime.IProgressMonitor;

public class RefreshAction extends RSEAction
{
    
    protected void run0(IProgressMonitor monitor)
    {
        // Only the single item returned by getSelectedItem is refreshed; this method does not
        // touch any other selected item.
        getSelectedItem().refresh();
    }

    public RefreshAction(IRSETreeRoot IRSETreeRoot, IRSETreeItem iRSETreeItems[])
    {
        super(IRSETreeRoot, iRSETreeItems);
    }

    public String getDisplayedText()
    {
        return SclmPlugin.getString("RefreshAction.0");
    }

    protected boolean isEnabled0()
    {
        return true;
    }

    public String getIconName()
    {
        return "refresh.gif";
    }

    protected String getProgressBarText()
    {
        return "Refreshing";
    }

    public String getTooltipText()
    {
        return "";
    }

    public static final String copyright[] = {
        "5655-U74\n", "\uFFFD\uFFFD Copyright Sample Vendor Corp. 2007, 2009 All Rights Reserved."
    };
}
