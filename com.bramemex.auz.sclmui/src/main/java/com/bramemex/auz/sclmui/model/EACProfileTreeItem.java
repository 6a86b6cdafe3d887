/*
 * Leaf tree node for one EAC profile in a rule file, with inner actions that delete or edit the
 * profile on the host through the client session. Edit fetches the profile and opens a dialog that
 * is also given the rule file's application names. It then sends the dialog's profile back in an
 * update request. Delete sends one request and then refreshes the enclosing rule file item. A
 * reply of an unexpected type stops either action after DetailsDialog shows it, and double-click
 * runs the edit action on this item alone.
 */
package com.bramemex.auz.sclmui.model;

import com.bramemex.auz.core.comm.IClientSession;
import com.bramemex.auz.core.comm.IMessage;
import com.bramemex.auz.core.comm.requests.EacDeleteProfileRequest;
import com.bramemex.auz.core.comm.requests.EacProfileRequest;
import com.bramemex.auz.core.comm.requests.EacProfileUpdateRequest;
import com.bramemex.auz.core.comm.responses.AUZResultResponse;
import com.bramemex.auz.core.comm.responses.EacProfileResponse;
import com.bramemex.auz.core.eac.EacProfile;
import com.bramemex.auz.sclmui.dialogs.EacProfileDialog;
import com.bramemex.auz.sclmui.plugin.SclmPlugin;
import com.bramemex.auz.sclmui.rsewrappers.IRSETreeItem;
import com.bramemex.auz.sclmui.rsewrappers.IRSETreeRoot;
import com.bramemex.auz.sclmui.rsewrappers.RSEAction;
import com.bramemex.auz.sclmui.utils.DetailsDialog;

import org.eclipse.core.runtime.IProgressMonitor;
import org.eclipse.jface.window.Window;

/**
 * RSE Tree Item for EAC Profile
 */
public class EACProfileTreeItem extends EACRuleFileChild
{
    public static final String[] copyright = { "5655-U74\n", //$NON-NLS-1$
            "\ufffd\ufffd Copyright Example Vendor Ltd. 2007, 2009 All Rights Reserved." }; //$NON-NLS-1$

    /**
     * Shown as the label and sent as the profile name in both the delete and the fetch requests.
     */
    private String profileName;

    public EACProfileTreeItem(IRSETreeRoot root, IRSETreeItem parent,
            String ruleFileName, String profileName)
    {
        super(root, parent, ruleFileName);
        this.profileName = profileName;
    }

    @Override
    public RSEAction[] getContextMenuActions(IRSETreeItem[] selection)
    {
        // Both inner actions take profileName from this enclosing item, not from the selection
        // array. Remove is listed before Edit.
        return new RSEAction[] { new RemoveEACProfileAction(getRoot(), selection), new EditEACProfileAction(getRoot(), selection)};
    }

    @Override
    protected IRSETreeItem[] createChildren()
    {
        // Returns null rather than an empty array. hasChildren returns false, so the node is never
        // expanded.
        return null;
    }

    @Override
    public String getDisplayedText()
    {
        return profileName;
    }

    @Override
    public String getIconFileName()
    {
        return "eac_profiles.gif"; //$NON-NLS-1$
    }

    @Override
    public String getTooltipText()
    {
        return ""; //$NON-NLS-1$
    }

    @Override
    public String getType()
    {
        return "EAC Profile"; //$NON-NLS-1$
    }

    @Override
    public boolean hasChildren()
    {
        return false;
    }

    @Override
    public void handleDoubleClick()
    {
        // A one-element selection holding only this item makes double-click behave like choosing
        // Edit from this item's menu.
        final EditEACProfileAction action = new EditEACProfileAction(
                getRoot(), new IRSETreeItem[] { this });
        action.run();
        
    }

    /**
     * 
     * Handler for remove profile action
     */
    private final class RemoveEACProfileAction extends RSEAction
    {
        private RemoveEACProfileAction(IRSETreeRoot root,
                IRSETreeItem[] selection)
        {
            super(root, selection);
        }

        @Override
        public String getDisplayedText()
        {
            return SclmPlugin.getString("EacProfileResource.0"); //$NON-NLS-1$
        }

        @Override
        public String getIconName()
        {
            return "delete.gif"; //$NON-NLS-1$
        }

        @Override
        protected String getProgressBarText()
        {
            return "Deleting EAC Profile"; //$NON-NLS-1$
        }

        @Override
        public String getTooltipText()
        {
            return ""; //$NON-NLS-1$
        }

        @Override
        protected boolean isEnabled0()
        {
            return true;
        }

        @Override
        protected void run0(IProgressMonitor monitor)
        {
            final IClientSession session = getSession();

            // The rule file name is read from the enclosing rule file item here, rather than from
            // the value this node inherits from EACRuleFileChild.
            final EacDeleteProfileRequest eacDeleteProfileRequest = new EacDeleteProfileRequest(
                    profileName, getParentEACRuleFileTreeItem()
                            .getRuleFileName());
            final IMessage response = session
                    .doRequest(eacDeleteProfileRequest);
            // Null, or any reply type other than AUZResultResponse, counts as failure. The message
            // is the localized prefix followed by the profile name, and the tree is not refreshed.
            if (!(response instanceof AUZResultResponse))
            {
                DetailsDialog.showBadMessage(SclmPlugin
                        .getString("EacProfileResource.2") //$NON-NLS-1$
                        + profileName, response, AUZResultResponse.class,
                        getAUZRemoteTools().getLocalizer());
                return;
            }

            // The rule file item is refreshed only after the delete reply is confirmed, so the
            // tree reloads from that level.
            getParentEACRuleFileTreeItem().refresh();
        }
    }
    
    /**
     * 
     * Handler for edit EAC Profile action
     */
    private final class EditEACProfileAction extends RSEAction
    {
        public EditEACProfileAction(IRSETreeRoot root,
                IRSETreeItem[] selection)
        {
            super(root, selection);
        }

        @Override
        public String getDisplayedText()
        {
            return SclmPlugin.getString("EacProfileResource.3"); //$NON-NLS-1$
        }

        @Override
        public String getIconName()
        {
            return "eac_profiles.gif"; //$NON-NLS-1$
        }

        @Override
        protected String getProgressBarText()
        {
            return "Editing EAC Profile"; //$NON-NLS-1$
        }

        @Override
        public String getTooltipText()
        {
            return ""; //$NON-NLS-1$
        }

        @Override
        protected boolean isEnabled0()
        {
            return true;
        }

        @Override
        protected void run0(IProgressMonitor monitor)
        {
            final IClientSession session = getSession();
            // Looked up once and reused for the fetch, the dialog's application names and the
            // update, so all three refer to the same rule file.
            final EACRuleFileTreeItem ruleFileTreeItem = getParentEACRuleFileTreeItem();

            // Fetches the current profile from the host. A reply of the wrong type, including
            // null, shows a localized error and opens no dialog.
            final EacProfileRequest eacProfileRequest = new EacProfileRequest(
                    profileName, ruleFileTreeItem.getRuleFileName());
            final IMessage response = session.doRequest(eacProfileRequest);
            if (!(response instanceof EacProfileResponse))
            {
                DetailsDialog
                        .showBadMessage(
                                SclmPlugin.getString("EacProfileResource.5"), //$NON-NLS-1$
                                response, EacProfileResponse.class,
                                getAUZRemoteTools().getLocalizer());
                return;
            }

            final EacProfile profile = ((EacProfileResponse) response).getProfile();

            // The dialog receives the fetched profile together with the names of the rule file's
            // applications.
            final EacProfileDialog eacProfileDialog = new EacProfileDialog(
                    SclmPlugin.getActiveWorkbenchShell(),
                    profile, ruleFileTreeItem
                            .getEACApplicationsNames());

            // Any result except Window.OK ends the action with no update sent.
            if (SclmPlugin.openDialogInUIThread(eacProfileDialog) != Window.OK)
            {
                return;
            }

            // Sends whatever the dialog's getProfile returns, rather than the fetched object, so
            // the dialog decides exactly what is written to the host.
            final EacProfileUpdateRequest eacProfileUpdateRequest = new EacProfileUpdateRequest(
                    ruleFileTreeItem.getRuleFileName(), eacProfileDialog
                            .getProfile(), false);
            final IMessage messageResponse = session
                    .doRequest(eacProfileUpdateRequest);
            // A wrong-typed reply shows an error and returns. A successful update also ends
            // without refreshing any tree item, unlike the delete path.
            if (!(messageResponse instanceof AUZResultResponse))
            {
                DetailsDialog.showBadMessage(SclmPlugin
                        .getString("EacProfileResource.6"), messageResponse, //$NON-NLS-1$
                        AUZResultResponse.class, getAUZRemoteTools()
                                .getLocalizer());
                return;
            }
        }
    }

}
