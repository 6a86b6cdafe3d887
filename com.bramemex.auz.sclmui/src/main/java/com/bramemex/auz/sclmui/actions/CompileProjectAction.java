/*
 * Test-compiles the project held by the current editor input. It saves the input, builds a
 * compile-only build request and lets the user confirm it in a dialog. It then validates the
 * project and shows the result, which may stop the run. If the user asked for it, it also
 * generates source for editing and puts the edited text on the request. Finally it sends the
 * compile request and shows the outcome on a separate thread. The finally block refreshes projects
 * and reports and closes the monitor on every exit from the try block, including cancel and early
 * returns.
 */
package com.bramemex.auz.sclmui.actions;

import com.bramemex.auz.core.comm.ErrorMessage;
import com.bramemex.auz.core.comm.IMessage;
import com.bramemex.auz.core.comm.requests.BuildProjectRequest;
import com.bramemex.auz.core.comm.requests.GenerateSourceRequest;
import com.bramemex.auz.core.comm.requests.ValidateProjectRequest;
import com.bramemex.auz.core.comm.responses.AUZResultResponse;
import com.bramemex.auz.core.comm.responses.SourceResponse;
import com.bramemex.auz.core.utils.AUZDefaults;
import com.bramemex.auz.sclmui.dialogs.CompileProjectDialog;
import com.bramemex.auz.sclmui.dialogs.CopybooksEditor;
import com.bramemex.auz.sclmui.plugin.SclmPlugin;
import com.bramemex.auz.sclmui.rsewrappers.AUZProjectAction;
import com.bramemex.auz.sclmui.utils.DetailsDialog;

import org.eclipse.core.runtime.IProgressMonitor;
import org.eclipse.jface.window.Window;

/**
 * Compile Project action performer.
 */
public class CompileProjectAction extends AUZProjectAction
{
    public static final String[] copyright =
    {   "5655-U74\n",
        "\ufffd\ufffd Copyright Sample Vendor Corp. 2007, 2009 All Rights Reserved." };

    /**
     * Holds the reply for the anonymous Thread subclasses, since the local response variable is
     * reassigned and so cannot be read from them.
     */
    private IMessage             responseForThread;

    protected void run0( IProgressMonitor monitor )
    {
        // 700 units are declared; four steps of 100 are reported below, and done() in finally
        // closes the rest.
        monitor.beginTask( "Test compiling project", 700 );
        // The save comes before the try block, so if it throws, the finally refresh does not run.
        getEditorInput().doSave( monitor );
        try
        {
            AUZDefaults auzDefaults = getAUZRemoteTools().getDefaults();
            int projectId = getEditorInput().getProjectId();
            monitor.setTaskName( "Gathering assets" );
            BuildProjectRequest request = new BuildProjectRequest( projectId, false, auzDefaults.isBatchMode() );

            // Makes this a test compile; the same request object is shown in the dialog and sent
            // at the end.
            request.setCompileOnly( true );

            CompileProjectDialog dialog = new CompileProjectDialog( SclmPlugin.getActiveWorkbenchShell(),
                                                                    getEditorInput().getProjectDescription().getDisplayedName(), request );
            if ( SclmPlugin.openDialogInUIThread( dialog ) != Window.OK )
            {
                return;
            }

            ValidateProjectRequest validateRequest = new ValidateProjectRequest( projectId );

            // Stays null unless the dialog asks for source editing, and it is only used under that
            // same condition.
            GenerateSourceRequest getSourceRequest = null;

            if ( dialog.needEditSource() )
            {
                getSourceRequest = new GenerateSourceRequest( projectId );
            }
            monitor.worked( 100 );
            monitor.setTaskName( "Validating project" );
            // Validation runs before any compile, and a reply that is not an AUZResultResponse
            // stops the action.
            IMessage response = getSession().doRequest( validateRequest );
            if ( !(response instanceof AUZResultResponse) )
            {
                DetailsDialog.showBadMessage( "Can't validate project", response,
                                              AUZResultResponse.class, getAUZRemoteTools().getLocalizer() );
                return;
            }
            monitor.worked( 100 );

            // The boolean returned by the display decides whether to go on; false stops before
            // source editing and compiling.
            if ( !DetailsDialog.displayResultMessage( (AUZResultResponse)response,
                                                      getAUZRemoteTools().getLocalizer(), 
                                                      3,
                                                      SclmPlugin.getDetailsDialogPreferences(), true ) )
            {
                return;
            }
            if ( dialog.needEditSource() )
            {
                monitor.setTaskName( "Editing source code" );
                response = getSession().doRequest( getSourceRequest );
                // Only an ErrorMessage is tested for; any other reply is cast straight to
                // SourceResponse.
                if ( response instanceof ErrorMessage )
                {
                    ErrorMessage errorMessage = (ErrorMessage)response;
                    DetailsDialog.showBadMessage( errorMessage.getErrorDescription(), errorMessage,
                                                  SourceResponse.class, getAUZRemoteTools().getLocalizer() );
                    return;
                }
                SourceResponse sourceResponse = (SourceResponse)response;
                CopybooksEditor.CopybooksEditorWrapper copyBooksEditorWrapper = new CopybooksEditor.CopybooksEditorWrapper(
                          SclmPlugin.getActiveWorkbenchShell(), sourceResponse.getSource(), getAUZRemoteTools() );
                // The editor wrapper runs through runInUIThread, and its recorded user response is
                // then read; anything but OK stops without compiling.
                SclmPlugin.runInUIThread( copyBooksEditorWrapper );
                if ( copyBooksEditorWrapper.getUserResponse() != Window.OK )
                {
                    return;
                }
                // The edited text goes onto the build request, which is then sent with the
                // compile-only setting already applied.
                request.setChangedSource( copyBooksEditorWrapper.getEditor().getSource() );
            }
            monitor.worked( 100 );
            monitor.setTaskName( "Test compiling" );
            response = getSession().doRequest( request );
            if ( !(response instanceof AUZResultResponse) )
            {
                responseForThread = response;
                // Shown from a new thread, so run0 returns and runs its finally block without
                // waiting for the dialog.
                new Thread()
                {
                   public void run()
                   {
                       DetailsDialog.showBadMessage( "Can't compile project",
                                                     responseForThread,
                                                     AUZResultResponse.class,
                                                     getAUZRemoteTools().getLocalizer() );
                   }
                }.start();
                return;
            }
            monitor.worked( 100 );
            responseForThread = response;
            // The success display is likewise started on its own thread, with different arguments
            // from the validation display above.
            new Thread()
            {
               public void run()
               {
                   DetailsDialog.displayResultMessage( (AUZResultResponse)responseForThread, 
                                                       getAUZRemoteTools().getLocalizer(), 
                                                       1, 
                                                       SclmPlugin.getDetailsDialogPreferences(), false );
               }
            }.start();
        }
        finally
        {
            // Runs after every return in the try block, so even a cancelled run refreshes projects
            // and reports.
            refreshProjectsAndReports( monitor );
            monitor.done();
        }
    }

    public String getDisplayedText()
    {
        return SclmPlugin.getString( "CompileProjectAction.7" );
    }

    public String getIconName()
    {
        return "compile.gif";
    }

    protected String getProgressBarText()
    {
        return new StringBuilder( "Test compiling project " ).append( getEditorInput().getProjectDescription().getDisplayedName() ).toString();
    }

    public String getTooltipText()
    {
        return getDisplayedText();
    }

    protected boolean isEnabled0()
    {
        // The action is enabled only when the project has a dev settings module.
        return getEditorInput().getProjectDescription().isDevSettingsModuleExist();
    }
}
