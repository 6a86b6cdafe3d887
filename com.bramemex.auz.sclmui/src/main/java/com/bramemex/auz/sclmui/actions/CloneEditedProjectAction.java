/*
 * Adapts the generic project clone action to the project open in the project editor. It reports
 * the project as not deployed and builds the clone dialog from that project's two qualifiers.
 */
package com.bramemex.auz.sclmui.actions;

import com.bramemex.auz.core.parser.AUZManager;
import com.bramemex.auz.sclmui.dialogs.CloneProjectDialog;
import com.bramemex.auz.sclmui.plugin.SclmPlugin;
import com.bramemex.auz.sclmui.rsewrappers.IRSETreeItem;
import com.bramemex.auz.sclmui.rsewrappers.IRSETreeRoot;

/**
 * Performs cloning of edited project - of one the project, that is edited using project editor (this project
 * can be uncommited).
 */
public class CloneEditedProjectAction extends CloneProjectAction
{
    public static final String[] copyright =
    {   "5655-U74\n",
        "\ufffd\ufffd Copyright Sample Vendor Corp. 2007, 2009 All Rights Reserved." };

    public CloneEditedProjectAction( IRSETreeRoot auzTreeRoot, IRSETreeItem[] selectedItems )
    {
        super( auzTreeRoot, selectedItems );
    }

    protected boolean isForDeployedProject()
    {
        // The base run0 passes this value into CloneProjectRequest as the deployed-project flag.
        return false;
    }

    protected CloneProjectDialog createDialog()
    {
        String project = getProjectDescription().getPrimaryQualifier();
        String type = getProjectDescription().getSecondaryQualifier();
        // The primary qualifier is the project name and the secondary the type; the alternate flag
        // is computed from both, and the dialog gets a one-element list holding a localized
        // string.
        return new CloneProjectDialog( SclmPlugin.getActiveWorkbenchShell(), project, 
                                       AUZManager.isProjectAlternate( project, type ), type, 
                                       new String[] { SclmPlugin.getString( "CloneProjectDialog.3" ) } );
    }
}
