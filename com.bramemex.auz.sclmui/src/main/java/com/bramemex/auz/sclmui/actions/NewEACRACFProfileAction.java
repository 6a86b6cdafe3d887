/*
 * Lets the user fill in a new RACF profile in a dialog and sends it to the host as a creation
 * request, repeating dialog and request until the result is accepted or the user cancels. The
 * profile object is created once and shared by the dialog and every request, and the selected tree
 * item is refreshed only after an accepted result.
 */
package com.bramemex.auz.sclmui.actions;

import com.bramemex.auz.core.comm.IClientSession;
import com.bramemex.auz.core.comm.IMessage;
import com.bramemex.auz.core.comm.requests.EacRACFNewRequest;
import com.bramemex.auz.core.comm.responses.AUZResultResponse;
import com.bramemex.auz.core.utils.RACFProfile;
import com.bramemex.auz.sclmui.dialogs.EacRACFProfileDialog;
import com.bramemex.auz.sclmui.plugin.SclmPlugin;
import com.bramemex.auz.sclmui.rsewrappers.IRSETreeItem;
import com.bramemex.auz.sclmui.rsewrappers.IRSETreeRoot;
import com.bramemex.auz.sclmui.rsewrappers.RSEAction;
import com.bramemex.auz.sclmui.utils.DetailsDialog;

import org.eclipse.core.runtime.IProgressMonitor;
import org.eclipse.jface.dialogs.IDialogConstants;

/**
 * EAC action that launches profile creation dialog
 */
public class NewEACRACFProfileAction extends RSEAction {
    /**
     * Constructor
     * 
     * @param rseTreeRoot - RSE tree root
     */
    public NewEACRACFProfileAction(IRSETreeRoot rseTreeRoot, IRSETreeItem[] rseTreeItems) {
        super(rseTreeRoot, rseTreeItems);
    }

    protected String getProgressBarText() {
        return "Creating new RACF profile";
    }

    public String getMenuGroup() {
        return "group.new"; //$NON-NLS-1$
    }

    public String getDisplayedText() {
        return SclmPlugin.getString("CreateRACFProfileAction.0");
    }

    public String getIconName() {
        return "createracfprofileaction.gif";
    }

    public String getTooltipText() {
        return "";
    }

    protected boolean isEnabled0() {
        return true;
    }

    protected void run0(final IProgressMonitor monitor) {
        RACFProfile rProfile = new RACFProfile();

        // The same dialog and rProfile are reused on every pass of the loop below, so each request
        // sends whatever the dialog last left in rProfile.
        final EacRACFProfileDialog dialog = new EacRACFProfileDialog(SclmPlugin.getActiveWorkbenchShell(), getAUZRemoteTools(), rProfile, true);

        IClientSession session = getSession();
        // Reopen the dialog until the host accepts the profile or the user cancels
        while (true) {
            int rc = SclmPlugin.openDialogInUIThread(dialog);
            if (rc != IDialogConstants.OK_ID) {
                return;
            }

            // The setropts-refresh choice is read from the dialog when the request is sent, so it
            // follows the user's latest pass through the dialog.
            IMessage message = session.doRequest(new EacRACFNewRequest(rProfile, dialog.needSetroptsRefresh()));
            // A reply of any other type ends the action at once, with no retry and no tree
            // refresh.
            if (!(message instanceof AUZResultResponse)) {
                DetailsDialog.showBadMessage("Cannot create RACF Profile", message, AUZResultResponse.class
                        , getAUZRemoteTools().getLocalizer());
                return;
            }

            // A true result leaves the loop and leads to the refresh; false shows the dialog again
            // with the same profile.
            if (DetailsDialog.displayResultMessage((AUZResultResponse)message, getAUZRemoteTools().getLocalizer()))
                break;
        }
        getSelectedItem().refresh();
    }

    public static final String[] copyright = { "5655-U74\n",
        "\ufffd\ufffd Copyright Example Corp, Inc. 2007, 2009 "
        + "All Rights Reserved." }; //$NON-NLS-1$ //$NON-NLS-2$

}
