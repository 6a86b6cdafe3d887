/*
 * Fetches the listing for the current project and shows it in a ListingDialog. The ListingRequest
 * is sent from the action's worker code. The reply's content stream is decoded as UTF-8 and
 * displayed in a runnable on the UI thread, which also closes the reader.
 */
package com.bramemex.auz.sclmui.actions;

import com.bramemex.auz.core.comm.IClientSession;
import com.bramemex.auz.core.comm.IMessage;
import com.bramemex.auz.core.comm.requests.ListingRequest;
import com.bramemex.auz.core.comm.responses.FileContentResponsePlus;
import com.bramemex.auz.core.utils.debug.Logger;
import com.bramemex.auz.sclmui.dialogs.ListingDialog;
import com.bramemex.auz.sclmui.plugin.SclmPlugin;
import com.bramemex.auz.sclmui.rsewrappers.AUZProjectAction;
import com.bramemex.auz.sclmui.utils.DetailsDialog;

import java.io.IOException;
import java.io.InputStreamReader;
import java.io.Reader;

import org.eclipse.core.runtime.IProgressMonitor;

public class ListingAction extends AUZProjectAction {
    public static final String copyright[] = new String[] { "5655-U74\n",
        "\ufffd\ufffd Copyright Acme Corp. 2003, 2009 All Rights Reserved." }; //$NON-NLS-2$ //$NON-NLS-1$
    
    protected void run0(IProgressMonitor monitor) {
        monitor.beginTask("Displaying listing", 100);
        IClientSession session = getSession();
        monitor.setTaskName("Loading listing");
        IMessage message = session.doRequest(
                new ListingRequest(getProjectID()));
        // A reply of any other type is reported through the details dialog, and nothing is
        // displayed.
        if(!(message instanceof FileContentResponsePlus)) {
            DetailsDialog.showBadMessage("Can't retrieve listing", message, FileContentResponsePlus.class, getAUZRemoteTools().getLocalizer());
            return;
        }
        // Declared final so the anonymous Runnable below can capture it.
        final FileContentResponsePlus contentResponse = (FileContentResponsePlus) message;
        // The progress task is completed before the dialog opens, because everything after this
        // point is UI work.
        monitor.worked(100);
        monitor.done();
    
        // The dialog must be created on the UI thread, so reading the stream happens there too.
        SclmPlugin.runInUIThread(new Runnable() {
            public void run() {
                Reader srcReader = null;

                try {
                    srcReader = new InputStreamReader(contentResponse.getContentStream(), "UTF8");
                    new ListingDialog(SclmPlugin.getActiveWorkbenchShell(), srcReader).open();
                } catch (Throwable t) {
                    Logger.thrown(t);
                } finally {
                    // The reader is closed in finally after open() returns, and errors on close
                    // are ignored.
                    if (srcReader != null)
                        try {
                            srcReader.close();
                        } catch (IOException e) {
                        }
                }
            }
        });
    }
    
    public String getDisplayedText() {
        return SclmPlugin.getString("AUZActionContributor.10"); //$NON-NLS-1$
    }

    public String getIconName() {
        return "listing_browse.gif"; //$NON-NLS-1$
    }
    
    protected String getProgressBarText() {
        return "Browsing listing"; //$NON-NLS-1$
    }

    
    public String getTooltipText() {
        return getDisplayedText();
    }

    /**
     * Always enabled, whatever the project's state.
     */
    protected boolean isEnabled0() {
        return true;
    }

}
