/*
 * Marks the selected reports persistent. One MakeReportPersistentRequest is sent per selected
 * report, and the report tree is refreshed at the end.
 */
package com.bramemex.auz.sclmui.actions;

import com.bramemex.auz.core.comm.IMessage;
import com.bramemex.auz.core.comm.requests.MakeReportPersistentRequest;
import com.bramemex.auz.core.comm.responses.AUZResultResponse;
import com.bramemex.auz.sclmui.model.ReportTreeItem;
import com.bramemex.auz.sclmui.plugin.SclmPlugin;
import com.bramemex.auz.sclmui.rsewrappers.IRSETreeItem;
import com.bramemex.auz.sclmui.rsewrappers.IRSETreeRoot;
import com.bramemex.auz.sclmui.utils.DetailsDialog;

import org.eclipse.core.runtime.IProgressMonitor;

public class MakeReportPersistentAction extends ReportAction {
    public static final String           copyright[] = new String[] { "5655-U74\n",
                                                             "\ufffd\ufffd Copyright Acme Corp. 2007, 2009 All Rights Reserved." }; //$NON-NLS-2$ //$NON-NLS-1$
	public MakeReportPersistentAction(IRSETreeRoot treeRoot, IRSETreeItem[] selection) {
		super(treeRoot, selection);
	}

	/**
	 * Enablement checks only getSelectedItem() and is false once that report is already
	 * persistent.
	 */
	protected boolean isEnabled0() {
	    if (((ReportTreeItem)getSelectedItem()).getReportDescription().isPersistent())
	        return false;
	    else
	        return true;
	}

	/**
	 * Permits the action on a selection of several reports.
	 */
	protected boolean isEnabledForMultipleItems() {
		return true;
	}

    protected void run0(IProgressMonitor monitor) {
        IRSETreeItem[] selectedItems = getSelectedItems();
        // Each item is cast to ReportTreeItem. A failed reply is shown for that report only, and
        // the loop goes on to the rest before the refresh.
        for (int i = 0; i < selectedItems.length; i++) {
            MakeReportPersistentRequest request = new MakeReportPersistentRequest(((ReportTreeItem) selectedItems[i]).getReportDescription());
            IMessage message = getSession().doRequest(request);
            if (!(message instanceof AUZResultResponse))
                DetailsDialog.showBadMessage("Can't make report persistent", message, AUZResultResponse.class, getAUZRemoteTools().getLocalizer());
        }
        refreshReports(monitor);
    }

    public String getDisplayedText() {
        return SclmPlugin.getString("MakeReportPersistentAction.0");
    }

    public String getIconName() {
        return "report_persist.gif";
    }

    protected String getProgressBarText() {
        return "Making report persistent";
    }

    /**
     * The tooltip is an empty string.
     */
    public String getTooltipText() {
        return ""; //$NON-NLS-1$
    }

}
