/*
 * Acts as the expandable reports node of the tree. On expansion it asks the server session for
 * report descriptions and turns each one into a ReportTreeItem child under itself. The reply type
 * is checked before use, a wrong reply is shown to the user in a dialog, and the descriptions are
 * ordered by date before the items are built. Refresh is the only menu action offered.
 */
package com.bramemex.auz.sclmui.model;

import com.bramemex.auz.core.comm.IMessage;
import com.bramemex.auz.core.comm.requests.ReportDescriptionsRequest;
import com.bramemex.auz.core.comm.responses.ReportDescriptionsResponse;
import com.bramemex.auz.sclmui.actions.RefreshAction;
import com.bramemex.auz.sclmui.plugin.SclmPlugin;
import com.bramemex.auz.sclmui.rsewrappers.AbstractRSETreeItem;
import com.bramemex.auz.sclmui.rsewrappers.IRSETreeItem;
import com.bramemex.auz.sclmui.rsewrappers.IRSETreeRoot;
import com.bramemex.auz.sclmui.rsewrappers.RSEAction;
import com.bramemex.auz.sclmui.utils.DetailsDialog;

public class ReportsTreeItem extends AbstractRSETreeItem
{
    public static final String[] copyright =
    { "5655-U74\n", "\ufffd\ufffd Copyright Acme Widgets, Inc. 2008, 2009 All Rights Reserved." };

    public ReportsTreeItem(IRSETreeRoot root, IRSETreeItem parent)
    {
        super(root, parent);
    }

    @Override
    public RSEAction[] getContextMenuActions(IRSETreeItem[] selection)
    {
        return new RSEAction[] { new RefreshAction(getRoot(), selection) };
    }

    @Override
    protected IRSETreeItem[] createChildren()
    {
        // The request goes through the session of this item's tree; any reply that is not a
        // ReportDescriptionsResponse, null included, counts as failure and no children are
        // returned.
        IMessage m = getSession().doRequest(new ReportDescriptionsRequest());
        if (!(m instanceof ReportDescriptionsResponse))
        {
            DetailsDialog.showBadMessage("Can't get reports list", m,
                                         ReportDescriptionsResponse.class,
                                         getAUZRemoteTools().getLocalizer());
            return null;
        }
        ReportDescriptionsResponse r = (ReportDescriptionsResponse)m;
        ReportDescriptionsResponse.ReportDescription[] reportsDescriptions = r.getReportsDescriptions();
        // Children follow the array order left by sortByDate; an empty reply gives an empty child
        // array.
        ReportDescriptionsResponse.sortByDate(reportsDescriptions);
        // The array is created as ReportTreeItem[], so only ReportTreeItem elements may be stored
        // in it.
        IRSETreeItem[] temp = new ReportTreeItem[reportsDescriptions.length];
        for (int i = 0; i < reportsDescriptions.length; i++)
        {
            temp[i] = new ReportTreeItem(getRoot(), this,
                                         reportsDescriptions[i]);
        }
        return temp;
    }

    @Override
    public String getDisplayedText()
    {
        return SclmPlugin.getString("ReportsTreeItem.1");
    }

    @Override
    public String getIconFileName()
    {
        return SclmPlugin.Images.ICON_REPORTS;
    }

    @Override
    public String getTooltipText()
    {
        return getDisplayedText();
    }

    @Override
    public String getType()
    {
        return "Reports sub-system";
    }

    @Override
    public boolean hasChildren()
    {
        // Always true, so the node can be expanded before any request has been made.
        return true;
    }
}
