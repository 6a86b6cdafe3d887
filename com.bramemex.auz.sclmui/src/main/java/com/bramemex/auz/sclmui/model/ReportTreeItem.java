/*
 * Represents one server report as a leaf in the remote systems tree, wrapping a single report
 * description handed in by the parent reports node. The description drives the label, persistence
 * marker, icon and tooltip, while the context menu and double click hand the item over to report
 * actions.
 */
package com.bramemex.auz.sclmui.model;

import com.bramemex.auz.core.comm.responses.ReportDescriptionsResponse;
import com.bramemex.auz.sclmui.actions.MakeReportPersistentAction;
import com.bramemex.auz.sclmui.actions.OpenReportAction;
import com.bramemex.auz.sclmui.actions.RemoveReportAction;
import com.bramemex.auz.sclmui.plugin.SclmPlugin;
import com.bramemex.auz.sclmui.rsewrappers.AbstractRSETreeItem;
import com.bramemex.auz.sclmui.rsewrappers.IRSETreeItem;
import com.bramemex.auz.sclmui.rsewrappers.IRSETreeRoot;
import com.bramemex.auz.sclmui.rsewrappers.RSEAction;

public class ReportTreeItem extends AbstractRSETreeItem
{
    public static final String[] copyright =
    { "5655-U74\n", "\ufffd\ufffd Copyright Acme Widgets, Inc. 2008, 2009 All Rights Reserved." };
    /**
     * Assigned only in the constructor and read by every displayed property, so it stays the same
     * for the item's lifetime.
     */
    private ReportDescriptionsResponse.ReportDescription description;

    public ReportTreeItem(IRSETreeRoot root, IRSETreeItem parent,
                          ReportDescriptionsResponse.ReportDescription description)
    {
        super(root, parent);
        this.description = description;
    }

    @Override
    public RSEAction[] getContextMenuActions(IRSETreeItem[] selection)
    {
        // Each action is given the whole current selection rather than this item alone.
        return new RSEAction[] { new OpenReportAction(getRoot(), selection),
                                 new RemoveReportAction(getRoot(), selection),
                                 new MakeReportPersistentAction(getRoot(),
                                                                selection) };
    }

    @Override
    protected IRSETreeItem[] createChildren()
    {
        // No children are built; hasChildren returns false to match.
        return null;
    }

    @Override
    public String getDisplayedText()
    {
        // The label is the displayed name followed by the ReportTreeItem.3 bundle text only when
        // the report is persistent, so a persistent report named R1 shows R1 plus that text; a
        // null name becomes the text null.
        return new StringBuilder(String.valueOf(description.getDisplayedName())).append(description.isPersistent()
                                                                        ? SclmPlugin.getString("ReportTreeItem.3")
                                                                        : "")
                                                                .toString();
    }

    @Override
    public String getIconFileName()
    {
        // Batch-generated reports get their own icon so they stand apart from all other reports.
        if (description.isBatchModeGenerated())
        {
            return SclmPlugin.Images.ICON_REPORT_BATCH_MODE_GENERATED_RESOURCE;
        }
        else
        {
            return SclmPlugin.Images.ICON_REPORT_RESOURCE;
        }
    }

    @Override
    public String getTooltipText()
    {
        // The tooltip wraps the full label, persistence marker included, between the
        // ReportTreeItem.0 and ReportTreeItem.1 bundle texts.
        return new StringBuilder(SclmPlugin.getString("ReportTreeItem.0")).append(getDisplayedText())
                                                                          .append(SclmPlugin.getString("ReportTreeItem.1"))
                                                                          .toString();
    }

    @Override
    public String getType()
    {
        return "Report";
    }

    @Override
    public boolean hasChildren()
    {
        return false;
    }

    public ReportDescriptionsResponse.ReportDescription getReportDescription()
    {
        return description;
    }

    public void handleDoubleClick()
    {
        // Unlike the context menu, a double click opens just this report, passed as a one-element
        // selection.
        new OpenReportAction(getRoot(), new IRSETreeItem[] { this }).run();
    }
}
