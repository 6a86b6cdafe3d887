/*
 * Base for actions on report nodes. It gives subclasses the parent ReportsTreeItem of the selected
 * item, and a refresh helper that refreshes the reports node found among the root's children and
 * reports 100 units of progress.
 */
package com.bramemex.auz.sclmui.actions;

import com.bramemex.auz.sclmui.model.ReportsTreeItem;
import com.bramemex.auz.sclmui.rsewrappers.IRSETreeItem;
import com.bramemex.auz.sclmui.rsewrappers.IRSETreeRoot;
import com.bramemex.auz.sclmui.rsewrappers.RSEAction;

import org.eclipse.core.runtime.IProgressMonitor;

public abstract class ReportAction extends RSEAction
{

    public ReportAction(IRSETreeRoot host, IRSETreeItem selectedRSETreeItems[])
    {
        super(host, selectedRSETreeItems);
    }

    protected final ReportsTreeItem getReportsTreeItem()
    {
        return (ReportsTreeItem)getSelectedItem().getParent();
    }

    protected final void refreshReports(IProgressMonitor pm)
    {
        pm.setTaskName("Refreshing resources");
        // The reports node is looked up from the tree root rather than through the selected item's
        // parent.
        getRSETreeRoot().getChild(ReportsTreeItem.class).refresh();
        pm.worked(100);
    }

    public static final String copyright[] = {
        "5655-U74\n", "\uFFFD\uFFFD Copyright Sample Vendor Corp. 2008, 2009 All Rights Reserved."
    };
}
