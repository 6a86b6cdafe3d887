/*
 * Template for the project clone actions: subclasses supply the dialog and say whether the source
 * is deployed, and run0 does the rest. It opens the dialog, builds a CloneProjectRequest from its
 * answers plus that flag, and sends it. The reply is shown through a Runnable passed to
 * runInUIThread, and then projects and reports are refreshed. isEnabled0 requires a settings or
 * dev settings module and no unsaved changes in an open editor for the project.
 */
package com.bramemex.auz.sclmui.actions;

import com.bramemex.auz.core.comm.IClientSession;
import com.bramemex.auz.core.comm.IMessage;
import com.bramemex.auz.core.comm.requests.CloneProjectRequest;
import com.bramemex.auz.core.comm.responses.AUZResultResponse;
import com.bramemex.auz.sclmui.dialogs.CloneProjectDialog;
import com.bramemex.auz.sclmui.editors.AUZEditorInput;
import com.bramemex.auz.sclmui.editors.ProjectEditor;
import com.bramemex.auz.sclmui.plugin.SclmPlugin;
import com.bramemex.auz.sclmui.rsewrappers.AUZProjectAction;
import com.bramemex.auz.sclmui.rsewrappers.IRSETreeItem;
import com.bramemex.auz.sclmui.rsewrappers.IRSETreeRoot;
import com.bramemex.auz.sclmui.utils.DetailsDialog;

import org.eclipse.core.runtime.IProgressMonitor;
import org.eclipse.jface.window.Window;

/**
 * Performs cloning of the project (deployed or edited) and creating of the new (un-commited) project.
 * 
 */
abstract class CloneProjectAction extends ProjectTreeItemAction
{
    public static final String[] copyright =
    {   "5655-U74\n",
        "\ufffd\ufffd Copyright Sample Vendor Corp. 2007, 2009 All Rights Reserved." };

    /**
     * Null until run0 builds it; it then keeps the last request sent by this action.
     */
    protected CloneProjectRequest request;

    public CloneProjectAction( IRSETreeRoot auzTreeRoot, IRSETreeItem[] selectedItems )
    {
        super( auzTreeRoot, selectedItems );
    }

    protected void run0( IProgressMonitor monitor )
    {
        // 300 units are declared; this method itself reports two steps of 100, and done() at the
        // end closes the task.
        monitor.beginTask( "Cloning project", 300 );
        IClientSession session = getSession();

        monitor.setTaskName( "Gathering assets" );

        /* Get general properties of the cloned and target projects */
        CloneProjectDialog dialog = createDialog();

        // On cancel the method returns before any request is sent or any refresh is made.
        if ( SclmPlugin.openDialogInUIThread( dialog ) != Window.OK )
        {
            return;
        }

        monitor.worked( 100 );
        monitor.setTaskName( "Cloning" );

        /* Actually clone the project */
        request = new CloneProjectRequest(
                dialog.getClonedProjectName(), dialog.getClonedProjectAltName(),
                isForDeployedProject(),
                dialog.getNewProjectName(), dialog.getNewProjectAltName(),
                dialog.getNewProjectSourceMember(), dialog.getCloneLevel() );
        // Declared final so the anonymous Runnable below can read it.
        final IMessage response = session.doRequest( request );
        monitor.worked( 100 );
        SclmPlugin.runInUIThread( new Runnable()
        {
           public void run()
           {
               // Anything other than an AUZResultResponse, such as an error reply, is shown as a
               // bad message; otherwise the result message is displayed.
               if ( !(response instanceof AUZResultResponse) )
               {
                   DetailsDialog.showBadMessage( "Can't clone project", response,
                                                 AUZResultResponse.class, 
                                                 getAUZRemoteTools().getLocalizer() );
                   return;
               }
               DetailsDialog.displayResultMessage( (AUZResultResponse)response, getAUZRemoteTools().getLocalizer() );
           }
        } );
        // Runs whatever kind of reply came back, after the display has been scheduled.
        AUZProjectAction.refreshProjectsAndReports( getRSETreeRoot(), monitor );
        monitor.done();
    }

    protected abstract boolean isForDeployedProject();
    
    protected abstract CloneProjectDialog createDialog();

    protected boolean isEnabled0()
    {
        // Example: with neither a settings module nor a dev settings module the action is
        // disabled, and no editor lookup is made.
        if ( (!getProjectDescription().isSettingsModuleExist()) &&
             (!getProjectDescription().isDevSettingsModuleExist()) )
        {
            return false;
        }
        ProjectEditor editor = SclmPlugin.getProjectEditor(
                getProjectDescription().getPrimaryQualifier(),
                getProjectDescription().getSecondaryQualifier(), getSession() );
        // No open editor means there are no unsaved edits that could be missed, so the action is
        // enabled.
        if ( editor == null )
        {
            return true;
        }
        // The editor input is cast to AUZEditorInput; a dirty input disables cloning.
        return !( (AUZEditorInput)editor.getEditorInput() ).isDirty();
    }

    public String getDisplayedText()
    {
        return SclmPlugin.getString( "AUZActionContributor.3" );
    }

    public String getIconName()
    {
        return "cloneproject.gif";
    }

    protected String getProgressBarText()
    {
        return new StringBuilder( "Cloning project " ).append( getProjectDescription() ).toString();
    }

    public String getTooltipText()
    {
        return getDisplayedText();
    }

    public String getMenuGroup()
    {
        return "group.build"; //$NON-NLS-1$
    }

}
