/*
 * Lets a caller on any thread read the workbench editor list: the runnable fills the editorRefs
 * field on the UI thread, and getEditorRefs returns it once the blocking run has completed.
 */
package com.bramemex.auz.sclmui.plugin;

import org.eclipse.ui.IEditorReference;
import org.eclipse.ui.IWorkbenchWindow;
import org.eclipse.ui.PlatformUI;

/**
 * Collects the references of all open editors of the active workbench
 * window. The lookup runs in the UI thread.
 */
class EditorRefsGetter
{
    IEditorReference[] editorRefs;
    
    public IEditorReference[] getEditorRefs()
    {
        SclmPlugin.runInUIThread(new Runnable()
                                 {
                                    public void run()
                                    {
                                        IWorkbenchWindow workbenchWindow = PlatformUI.getWorkbench().getActiveWorkbenchWindow();
                                        // With no active window or page the result is an empty
                                        // array, never null, so callers can loop over it directly.
                                        if (workbenchWindow == null || workbenchWindow.getActivePage() == null)
                                        {
                                            editorRefs = new IEditorReference[0]; 
                                        }
                                        else
                                        {
                                            editorRefs = workbenchWindow.getActivePage().getEditorReferences();
                                        }
                                    }
                                 });
        // Read only after runInUIThread returns, because syncExec blocks until the runnable has
        // set the field.
        return editorRefs;
    }
}
