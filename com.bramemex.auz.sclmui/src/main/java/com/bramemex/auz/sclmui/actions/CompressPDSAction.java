/*
 * Compresses PDS data sets for several selected projects through the multiple-project action
 * framework. A project is eligible only when it has both a load module and a settings module. For
 * each project a dialog collects batch and recall choices, which become a CompressPDSRequest, or
 * null if the user cancels. The collected map is passed on to performMultipleRequests. The results
 * are shown with a summary message picked from the highest severity.
 */
package com.bramemex.auz.sclmui.actions;

import com.bramemex.auz.core.comm.requests.CompressPDSRequest;
import com.bramemex.auz.core.utils.Localizer;
import com.bramemex.auz.core.utils.ProjectDescription;
import com.bramemex.auz.sclmui.dialogs.CompressPDSDataSetsDialog;
import com.bramemex.auz.sclmui.plugin.SclmPlugin;
import com.bramemex.auz.sclmui.rsewrappers.IRSETreeItem;
import com.bramemex.auz.sclmui.rsewrappers.IRSETreeRoot;

import java.util.Collection;
import java.util.Map;

import org.eclipse.core.runtime.IProgressMonitor;
import org.eclipse.jface.window.Window;
import org.eclipse.swt.widgets.Shell;

/**
 * Compress PDS Action performer.
 */
public class CompressPDSAction extends MultipleProjectsAction
{
    public static final String[] copyright =
    {   "5655-U74\n",
        "\ufffd\ufffd Copyright Sample Vendor Corp. 2007, 2009 All Rights Reserved." };

    public CompressPDSAction( IRSETreeRoot auzTreeRoot, IRSETreeItem[] selectedItems )
    {
        super( auzTreeRoot, selectedItems );
    }

    /**
     * Example: a project with a load module but no settings module is disabled, with the localized
     * AUZ679 text as the reason.
     */
    protected MultipleRSETreeItemAction.EnabledStruct isEnabledFor( ProjectDescription projectDescription )
    {
        Localizer localizer = getAUZRemoteTools().getLocalizer();
        if ( projectDescription.isLoadModuleExist() && 
             projectDescription.isSettingsModuleExist() )
        {
            return MultipleRSETreeItemAction.EnabledStruct.enabled();
        }
        return MultipleRSETreeItemAction.EnabledStruct.disabled( localizer.localize( "AUZ679" ) );
    }

    protected void displayResults( Map projectNamesToRequests, IProgressMonitor monitor )
    {
            new AUZResultResponsesDisplayer()
            {
                // Maps the highest severity to a message key: 0 gives AUZ509, 2 gives AUZ511, and
                // any other value, such as 1 or 4, throws IllegalArgumentException.
                protected String getResultsDialogAUZMessage( int maxSeverity )
                {
                        switch ( maxSeverity )
                        {
                        case 0                 : return "AUZ509";
                        case 2                 : return "AUZ511";
                        default: throw new IllegalArgumentException( "maxSeverity = " + maxSeverity );
                        }
                }
            }.displayResults(projectNamesToRequests, monitor);
    }

    protected Map gatherAssets( Collection selectedProjects, IProgressMonitor monitor )
    {
        // The gatherer calls gatherAssetsForProject once for each selected project, so one dialog
        // opens per project.
        return new OneByOneProjectsAssetsGatherer()
        {
            protected Object gatherAssetsForProject( ProjectDescription projectDescription, IProgressMonitor monitor )
            {
                Shell activeWorkbenchShell = SclmPlugin.getActiveWorkbenchShell();
                // The dialog starts from the project's qualifiers and the batch-mode default held
                // in the remote tools.
                CompressPDSDataSetsDialog compressPDSDataSetsDialog = new CompressPDSDataSetsDialog(
                        activeWorkbenchShell, projectDescription.getPrimaryQualifier(),
                        projectDescription.getSecondaryQualifier(), getAUZRemoteTools().getDefaults().isBatchMode() );

                if ( SclmPlugin.openDialogInUIThread( compressPDSDataSetsDialog ) != Window.OK )
                {
                    // Cancelling yields null for this project instead of a request.
                    return null;
                }
                // The dialog's two choices are wrapped as Boolean objects and passed to the
                // request with both qualifiers.
                Boolean isBatchMode = new Boolean( compressPDSDataSetsDialog.getIsBatchMode() );
                Boolean isRecallNeeded = new Boolean( compressPDSDataSetsDialog.getIsRecallNeeded() );

                return new CompressPDSRequest( projectDescription.getPrimaryQualifier(),
                        projectDescription.getSecondaryQualifier(), isBatchMode, isRecallNeeded );
            }
        }.gatherAssets( selectedProjects, monitor );
    }

    protected String getConfirmDialogMessage()
    {
        // The confirmation dialog's message, title and help id all come from the three methods
        // below and above.
        return SclmPlugin.getString( "CompressPDSAction.4" );
    }

    protected String getConfirmDialogTitle()
    {
        return SclmPlugin.getString( "CompressPDSAction.5" );
    }

    public String getDisplayedText()
    {
        return SclmPlugin.getString( "CompressPDSAction.0" );
    }

    public String getIconName()
    {
        return "compresspds.gif";
    }

    protected String getOverallProgressBarText()
    {
        return "Compressing PDS Data Sets";
    }

    public String getTooltipText()
    {
        return SclmPlugin.getString( "CompressPDSAction.1" );
    }

    protected Map perform( Map projectNamesToRequests, IProgressMonitor monitor )
    {
        // The map received is passed unchanged to the shared multi-request helper, and its result
        // is returned as is.
        return performMultipleRequests( projectNamesToRequests, monitor );
    }
    
    protected String getConfirmationDialogHelpId()
    {
       return "compress_pds_confirmation_dialog"; //$NON-NLS-1$
    }

}
