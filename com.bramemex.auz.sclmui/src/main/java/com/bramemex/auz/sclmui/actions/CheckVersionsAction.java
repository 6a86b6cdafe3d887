/*
 * Sends this plug-in's bundle version to the server in a check request and shows the answer. A
 * reply of the wrong type is always reported as an error. A proper result is shown according to
 * the silent flag, which decides whether an OK result is hidden.
 */
package com.bramemex.auz.sclmui.actions;

import com.bramemex.auz.core.comm.IMessage;
import com.bramemex.auz.core.comm.requests.CheckVersionsRequest;
import com.bramemex.auz.core.comm.responses.AUZResultResponse;
import com.bramemex.auz.sclmui.plugin.SclmPlugin;
import com.bramemex.auz.sclmui.rsewrappers.IRSETreeItem;
import com.bramemex.auz.sclmui.rsewrappers.IRSETreeRoot;
import com.bramemex.auz.sclmui.rsewrappers.RSEAction;
import com.bramemex.auz.sclmui.utils.DetailsDialog;

import org.eclipse.core.runtime.IProgressMonitor;

/**
 * Asks the AUZ server whether it works with the version of this plug-in and shows the answer.
 * Run silently (after connecting), it shows the answer only when something is wrong.
 */
public class CheckVersionsAction extends RSEAction {

    /**
     * Fixed at construction: true hides an OK result, and false shows the result whatever it says.
     */
    private final boolean silent;

    public CheckVersionsAction(IRSETreeRoot root, IRSETreeItem[] selectedItems, boolean silent) {
        super(root, selectedItems);
        this.silent = silent;
    }

    protected void run0(IProgressMonitor monitor) {
        monitor.beginTask(getProgressBarText(), 100);
        // The full bundle version string is sent as it is.
        String clientVersion = SclmPlugin.getDefault().getBundle().getVersion().toString();
        IMessage response = getSession().doRequest(new CheckVersionsRequest(clientVersion));
        monitor.worked(100);
        // This path ignores the silent flag, so a failed check is reported even when the action
        // runs silently.
        if (!(response instanceof AUZResultResponse)) {
            DetailsDialog.showBadMessage("Cannot check versions", response, AUZResultResponse.class, getAUZRemoteTools().getLocalizer()); //$NON-NLS-1$
            return;
        }
        // The silent flag picks the show mode: when silent, only a result that is not OK reaches
        // the user.
        DetailsDialog.displayResultMessage((AUZResultResponse) response, getAUZRemoteTools().getLocalizer(),
                silent ? DetailsDialog.NeedShow.DONT_SHOW_IF_OK : DetailsDialog.NeedShow.SHOW_ANYWAY,
                SclmPlugin.getDetailsDialogPreferences());
    }

    protected boolean isEnabled0() {
        return true;
    }

    public String getMenuGroup() {
        return "group.goto"; //$NON-NLS-1$
    }

    public String getDisplayedText() {
        return SclmPlugin.getString("CheckVersionsAction.0"); //$NON-NLS-1$
    }

    public String getIconName() {
        return SclmPlugin.Images.ICON_CHECK_VERSIONS;
    }

    protected String getProgressBarText() {
        return "Checking versions"; //$NON-NLS-1$
    }

    public String getTooltipText() {
        return getDisplayedText();
    }
}
