/*
 * Leaf tree node for one EAC application in a rule file; it holds only the application name plus
 * the rule file name kept by EACRuleFileChild. Its two inner actions talk to the host through the
 * client session. Delete sends one delete request. Edit fetches the application, shows it in a
 * dialog and sends it back in an update request. Both actions treat a reply of the wrong type as
 * failure, show it through DetailsDialog and stop; on success they refresh the enclosing rule file
 * item. Double-click runs the edit action on this item alone.
 */
package com.bramemex.auz.sclmui.model;

import com.bramemex.auz.core.comm.IClientSession;
import com.bramemex.auz.core.comm.IMessage;
import com.bramemex.auz.core.comm.requests.EacApplicationRequest;
import com.bramemex.auz.core.comm.requests.EacDeleteApplicationRequest;
import com.bramemex.auz.core.comm.requests.EacUpdateApplicationRequest;
import com.bramemex.auz.core.comm.responses.AUZResultResponse;
import com.bramemex.auz.core.comm.responses.EacApplicationResponse;
import com.bramemex.auz.core.eac.EacApplication;
import com.bramemex.auz.sclmui.dialogs.EacApplicationDialog;
import com.bramemex.auz.sclmui.plugin.SclmPlugin;
import com.bramemex.auz.sclmui.rsewrappers.IRSETreeItem;
import com.bramemex.auz.sclmui.rsewrappers.IRSETreeRoot;
import com.bramemex.auz.sclmui.rsewrappers.RSEAction;
import com.bramemex.auz.sclmui.utils.DetailsDialog;

import org.eclipse.core.runtime.IProgressMonitor;
import org.eclipse.jface.window.Window;

/**
 * RSE Tree Item for EAC Application
 */
public class EACApplicationTreeItem extends EACRuleFileChild
{
    public static final String[] copyright = { "5655-U74\n", //$NON-NLS-1$
            "\ufffd\ufffd Copyright Example Vendor Ltd. 2007, 2009 All Rights Reserved." }; //$NON-NLS-1$

    /**
     * Set in the constructor and not reassigned in this class. It is used as the label and as the
     * name sent in every request made by the inner actions.
     */
    private String applicationName;

    public EACApplicationTreeItem(IRSETreeRoot root, IRSETreeItem parent,
            String ruleFileName, String applicationName)
    {
        super(root, parent, ruleFileName);
        this.applicationName = applicationName;
    }

    @Override
    public RSEAction[] getContextMenuActions(IRSETreeItem[] selection)
    {
        // Both inner actions read applicationName from this enclosing item, not from the selection
        // array they are given.
        return new RSEAction[] { new DeleteEACApplicationAction(getRoot(),
                selection), new EditEACApplicationAction(getRoot(), selection),
                };
    }

    @Override
    public void handleDoubleClick()
    {
        // A one-element selection holding only this item makes double-click behave like choosing
        // Edit from this item's own menu.
        final EditEACApplicationAction editEacApplicationAction = new EditEACApplicationAction(
                getRoot(), new IRSETreeItem[] { this });
        editEacApplicationAction.run();
    }

    @Override
    protected IRSETreeItem[] createChildren()
    {
        // Returns null rather than an empty array. hasChildren returns false, so the tree treats
        // this node as a leaf.
        return null;
    }

    @Override
    public String getDisplayedText()
    {
        return applicationName;
    }

    @Override
    public String getIconFileName()
    {
        return "eac_applications.gif"; //$NON-NLS-1$
    }

    @Override
    public String getTooltipText()
    {
        return ""; //$NON-NLS-1$
    }

    @Override
    public String getType()
    {
        return "Application"; //$NON-NLS-1$
    }

    @Override
    public boolean hasChildren()
    {
        return false;
    }

    /**
     * @return the applicationName
     */
    public String getApplicationName()
    {
        return applicationName;
    }

    /**
     * 
     * Handler for delete application action
     */
    private final class DeleteEACApplicationAction extends RSEAction
    {
        private DeleteEACApplicationAction(IRSETreeRoot root,
                IRSETreeItem[] selection)
        {
            super(root, selection);
        }

        @Override
        public String getDisplayedText()
        {
            return SclmPlugin.getString("EACApplicationTreeItem.0"); //$NON-NLS-1$
        }

        @Override
        public String getIconName()
        {
            return "delete.gif"; //$NON-NLS-1$
        }

        @Override
        protected String getProgressBarText()
        {
            return "Deleting application"; //$NON-NLS-1$
        }

        @Override
        public String getTooltipText()
        {
            return ""; //$NON-NLS-1$
        }

        @Override
        protected boolean isEnabled0()
        {
            // Enabled for any selection, with no check of the selected items.
            return true;
        }

        @Override
        protected void run0(IProgressMonitor monitor)
        {
            final IClientSession session = getSession();

            // The application is identified by its name together with the rule file name. The
            // request is sent once, with no retry.
            final EacDeleteApplicationRequest eacDeleteApplicationRequest = new EacDeleteApplicationRequest(
                    applicationName, getRuleFileName());
            final IMessage response = session
                    .doRequest(eacDeleteApplicationRequest);
            // Any reply other than AUZResultResponse, including null, counts as failure. The
            // dialog shows the reply against the expected type, and the early return leaves the
            // tree unrefreshed.
            if (!(response instanceof AUZResultResponse))
            {
                DetailsDialog.showBadMessage("Cannot delete application " //$NON-NLS-1$
                        + applicationName, response, AUZResultResponse.class,
                        getAUZRemoteTools().getLocalizer());
                return;
            }

            // Refreshes the enclosing rule file item rather than this node's direct parent. The
            // EACApplicationsTreeItem in between builds its children from a name array fixed at
            // construction, so it cannot show the deletion by itself.
            getParentEACRuleFileTreeItem().refresh();
        }
    }

    /**
     * 
     * Handler for edit application action
     */
    private final class EditEACApplicationAction extends RSEAction
    {
        public EditEACApplicationAction(IRSETreeRoot root,
                IRSETreeItem[] selection)
        {
            super(root, selection);
        }

        @Override
        public String getDisplayedText()
        {
            return SclmPlugin.getString("EACApplicationTreeItem.4"); //$NON-NLS-1$
        }

        @Override
        public String getIconName()
        {
            return "eac_applications.gif"; //$NON-NLS-1$
        }

        @Override
        protected String getProgressBarText()
        {
            return "Editing EAC Application"; //$NON-NLS-1$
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

            // The current application is fetched from the host before editing, so the dialog works
            // on the host's data rather than on anything held in the tree.
            final EacApplicationRequest eacApplicationRequest = new EacApplicationRequest(
                    applicationName, getRuleFileName());
            final IMessage response = session.doRequest(eacApplicationRequest);
            if (!(response instanceof EacApplicationResponse))
            {
                DetailsDialog.showBadMessage("Cannot retrieve application " //$NON-NLS-1$
                        + applicationName, response,
                        EacApplicationResponse.class, getAUZRemoteTools()
                                .getLocalizer());
                return;
            }

            final EacApplicationResponse eacApplicationResponse = (EacApplicationResponse) response;
            final EacApplication application = eacApplicationResponse.getApplication();

            // The update below sends this same application object, so any edits made in the dialog
            // must reach the update through it.
            final EacApplicationDialog applicationDialog = new EacApplicationDialog(
                    SclmPlugin.getActiveWorkbenchShell(),
                    application, false);
            // Any result other than Window.OK, such as a cancel, ends the action before an update
            // is sent.
            if (SclmPlugin.openDialogInUIThread(applicationDialog) != Window.OK)
            {
                return;
            }

            // Argument order differs from the fetch request: the rule file name comes first, then
            // the application object.
            final EacUpdateApplicationRequest eacUpdateApplicationRequest = new EacUpdateApplicationRequest(
                    getRuleFileName(), application,
                    false);
            final IMessage messageResponse = session
                    .doRequest(eacUpdateApplicationRequest);
            // A wrong-typed or null reply shows the error and returns, skipping the refresh, so
            // the tree keeps what it showed before.
            if (!(messageResponse instanceof AUZResultResponse))
            {
                DetailsDialog.showBadMessage("Can not update EAC Profile", //$NON-NLS-1$
                        messageResponse, AUZResultResponse.class,
                        getAUZRemoteTools().getLocalizer());
                return;
            }
            // The rule file item is refreshed only after the update reply is confirmed as an
            // AUZResultResponse.
            getParentEACRuleFileTreeItem().refresh();
        }
    }

}
