/*
 * Clones the EAC profiles of the rule file that owns the selected child item. A dialog is seeded
 * with the filter and the profile names that pass it. Each time the user confirms, the chosen
 * clone controls are sent in a check request, and the server's problem notes go back into the
 * dialog's stateProvider. The dialog reopens until that provider reports valid or the user
 * cancels. The same controls are then sent in the clone request, the returned report is shown, and
 * the source rule file item is refreshed.
 */
package com.bramemex.auz.sclmui.actions;

import com.bramemex.auz.core.comm.IClientSession;
import com.bramemex.auz.core.comm.IMessage;
import com.bramemex.auz.core.comm.requests.EacProfilesCloneCheckRequest;
import com.bramemex.auz.core.comm.requests.EacProfilesCloneRequest;
import com.bramemex.auz.core.comm.responses.EacProfilesCloneCheckResponse;
import com.bramemex.auz.core.comm.responses.EacProfilesCloneResponse;
import com.bramemex.auz.sclmui.dialogs.CloneEACProfilesDialog;
import com.bramemex.auz.sclmui.model.EACRuleFileChild;
import com.bramemex.auz.sclmui.model.EACRuleFileTreeItem;
import com.bramemex.auz.sclmui.plugin.SclmPlugin;
import com.bramemex.auz.sclmui.rsewrappers.IRSETreeItem;
import com.bramemex.auz.sclmui.rsewrappers.IRSETreeRoot;
import com.bramemex.auz.sclmui.rsewrappers.RSEAction;
import com.bramemex.auz.sclmui.utils.DetailsDialog;

import java.util.List;

import org.eclipse.core.runtime.IProgressMonitor;
import org.eclipse.jface.window.Window;

/**
 * Performs cloning of EAC profiles from the rule file of the selected item.
 */
public class CloneEACProfilesAction extends RSEAction
{
    public static final String[] copyright =
    {   "5655-U74\n",
        "\ufffd\ufffd Copyright Sample Vendor Corp. 2007, 2009 All Rights Reserved." };

    /**
     * Set once by the constructor; it selects which profile names are read from the rule file and
     * is also handed to the dialog.
     */
    private String                filterString;

    public CloneEACProfilesAction ( IRSETreeRoot auzTreeRoot, IRSETreeItem[] selectedItems,
                                    String filterString )
    {
        super ( auzTreeRoot, selectedItems );
        this.filterString = filterString;
    }

    /**
     * No check is made on the selection here, so run0 relies on the selected item being an
     * EACRuleFileChild.
     */
    protected boolean isEnabled0()
    {
        return true;
    }

    protected void run0( IProgressMonitor monitor )
    {
        IClientSession session = getSession();
        // The cast throws ClassCastException for any other kind of selected item; all later work
        // uses the parent rule file, not the child.
        EACRuleFileTreeItem sourceRuleFileTreeItem = ((EACRuleFileChild)getSelectedItem()).getParentEACRuleFileTreeItem();
        String[] projectNames = sourceRuleFileTreeItem.getEACProfilesNames( filterString );
        IMessage responseMessage;
        EacProfilesCloneCheckResponse cloneCheckResponse;
        // Built once outside the loop, so every pass of the loop opens the same instance and works
        // with the same stateProvider.
        CloneEACProfilesDialog cloneEACProfilesDialog = new CloneEACProfilesDialog( SclmPlugin.getActiveWorkbenchShell(),
                                                                                    filterString, projectNames );

        // Always assigned inside the loop before it can break, so after the loop it holds the
        // controls that passed the last check.
        List cloneEacControls;

        // Each pass is confirm, check, then validate; an invalid result falls through and reopens
        // the dialog.
        while ( true ) // returns on cancellation or bad response, leaves when the clone check is valid
        {
            if ( SclmPlugin.openDialogInUIThread(cloneEACProfilesDialog) != Window.OK )
            {
                return;
            }
            // Read again on every pass, so choices changed after a failed check are what the next
            // request sends.
            cloneEacControls = cloneEACProfilesDialog.stateProvider.getEacCloneControls();
            responseMessage = session.doRequest( new EacProfilesCloneCheckRequest(
                      sourceRuleFileTreeItem.getRuleFileName(), cloneEacControls ) );

            // Any other reply type ends the action here with a details dialog, and nothing is
            // cloned.
            if ( !(responseMessage instanceof EacProfilesCloneCheckResponse) )
            {
                DetailsDialog.showBadMessage(
                      "Cannot check cloning possibilities",
                      responseMessage,
                      EacProfilesCloneCheckResponse.class,
                      getAUZRemoteTools().getLocalizer() );
                return;
            }
            cloneCheckResponse = (EacProfilesCloneCheckResponse)responseMessage;
            // The provider is given the server's problem notes, and its isValid then decides
            // between leaving the loop and showing the dialog again.
            cloneEACProfilesDialog.stateProvider.updateByProblemNotes( cloneCheckResponse.getProblemNotes() );
            if ( cloneEACProfilesDialog.stateProvider.isValid() )
            {
                break;
            }
        }

        /* Actually clone the profiles */
        responseMessage = session.doRequest(
                new EacProfilesCloneRequest( sourceRuleFileTreeItem.getRuleFileName(), cloneEacControls ) );

        if ( !(responseMessage instanceof EacProfilesCloneResponse) )
        {
            DetailsDialog.showBadMessage(
                "Cannot validate names", responseMessage,
                EacProfilesCloneResponse.class, getAUZRemoteTools().getLocalizer() );
            return;
        }
        EacProfilesCloneResponse cloneResponse = (EacProfilesCloneResponse)responseMessage;

        // The report is shown before the refresh, and both happen only when the reply is an
        // EacProfilesCloneResponse.
        DetailsDialog.openDialog(
                SclmPlugin.getString( "CloneEACProfilesAction.2" ),
                cloneResponse.getReport(), getAUZRemoteTools().getLocalizer(), false );
        sourceRuleFileTreeItem.refresh();
    }

    public String getDisplayedText()
    {
        // The menu text is looked up under a different key prefix than the tooltip text further
        // down.
        return SclmPlugin.getString( "CloneProfilesAction.0" );
    }

    public String getIconName()
    {
        return "cloneprofilesaction.gif";
    }

    protected String getProgressBarText()
    {
        return "Cloning profiles";
    }

    public String getTooltipText()
    {
        return SclmPlugin.getString( "CloneEACProfilesAction.3" );
    }

}
