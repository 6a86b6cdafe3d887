/*
 * Object contribution that launches the remote migration wizard for the files selected in the
 * remote file view. selectionChanged rebuilds selectedFiles on every selection change and enables
 * the action only when the list holds at least one file. run then hands that list to a new
 * RemoteMigrationWizard, so the wizard receives the files from the most recent selectionChanged
 * call.
 */
package com.bramemex.auz.sclmui.actions;

import com.bramemex.auz.sclmui.plugin.SclmPlugin;
import com.bramemex.auz.sclmui.rsewrappers.AUZRemoteFile;
import com.bramemex.auz.sclmui.wizards.migration.RemoteMigrationWizard;

import java.util.Collection;
import java.util.Iterator;
import java.util.LinkedList;

import org.eclipse.jface.action.IAction;
import org.eclipse.jface.viewers.ISelection;
import org.eclipse.jface.viewers.IStructuredSelection;
import org.eclipse.jface.wizard.WizardDialog;
import org.eclipse.rse.subsystems.files.core.subsystems.IRemoteFile;
import org.eclipse.swt.widgets.Shell;
import org.eclipse.ui.IObjectActionDelegate;
import org.eclipse.ui.IWorkbenchPart;

public class RemoteMigrateActionPlus implements IObjectActionDelegate
{
    public void setActivePart(IAction action, IWorkbenchPart targetPart)
    {
    }

    public void run(IAction action)
    {
        Shell shell = SclmPlugin.getActiveWorkbenchShell();
        
        // Launch the migration wizard
        RemoteMigrationWizard remoteMigrationWizard = new RemoteMigrationWizard(selectedFiles);
        
        WizardDialog dialog =    // opens the migration wizard dialog
        new WizardDialog(shell, remoteMigrationWizard);
        dialog.open();
    }

    public void selectionChanged(IAction action, ISelection selection)
    {

        selectedFiles.clear();
        // The selection is cast to IStructuredSelection. Folders and objects that are not
        // IRemoteFile are skipped, so a selection of folders only leaves the list empty and
        // disables the action.
        for (Iterator i = ((IStructuredSelection) selection).iterator(); i.hasNext();) // iterate the selection
        {
            Object object = i.next();
            if (object instanceof IRemoteFile)
            {
              IRemoteFile remoteFile = (IRemoteFile) object;

              if (remoteFile.isFile())
              {  
                selectedFiles.add(new AUZRemoteFile(remoteFile));
              }
            }
        }
        action.setEnabled(!selectedFiles.isEmpty());
    }

    /**
     * Shared between selectionChanged and run. It is cleared and refilled on each selection
     * change, and the same collection object is passed to the wizard constructor.
     */
    private Collection selectedFiles = new LinkedList();

    
    public static final String copyright[] = { "5655-U74\n",
                                              "\uFFFD\uFFFD Copyright Sample Vendor Corp. 2008, 2009 All Rights Reserved." };

}
