/*
 * Lets the user set up the cloning of EAC profiles that match one filter in one rule file, then
 * runs the clone on the server in two round trips. The check request goes first. Its problem notes
 * are fed back into the dialog's stateProvider. Only when that state reports valid is the real
 * clone request sent and its report shown. Otherwise the same dialog reopens so the user can
 * adjust the settings. Cancelling the dialog, or any reply of an unexpected type, ends the action.
 */
package com.bramemex.auz.eac.actions;

import com.bramemex.auz.core.comm.ClientSession;
import com.bramemex.auz.core.comm.IMessage;
import com.bramemex.auz.core.comm.requests.EacProfilesCloneCheckRequest;
import com.bramemex.auz.core.comm.requests.EacProfilesCloneRequest;
import com.bramemex.auz.core.comm.responses.EacProfilesCloneCheckResponse;
import com.bramemex.auz.core.comm.responses.EacProfilesCloneResponse;
import com.bramemex.auz.eac.EacTypicalAction;
import com.bramemex.auz.eac.dialogs.CloneProfilesDialog;
import com.bramemex.auz.eac.newrse.EacSubSystem;
import com.bramemex.auz.ui.DetailsDialog;
import com.bramemex.auz.ui.UIPlugin;

import org.eclipse.jface.window.Window;

import java.util.List;

public class CloneProfilesAction extends EacTypicalAction {
    public static final String[] copyright = {"5697-N68\n",
            "\ufffd\ufffd Copyright Sample Vendor Ltd. 2007, 2008 All Rights Reserved."};
    /**
     * Rule file whose profiles are cloned; it is used both to look up local profile names and as
     * the target in both server requests.
     */
    private String ruleFileName;
    /**
     * Filter label given to the constructor; it narrows the profile names offered in the dialog
     * and is shown by the dialog.
     */
    private String filterString;

    public CloneProfilesAction(EacSubSystem eacSubSystem, String ruleFileName, String filterLabel) {
        super(eacSubSystem, UIPlugin.getString("CloneProfilesAction.0"), "", "cloneprofilesaction.gif"); 
        this.ruleFileName = ruleFileName;
        this.filterString = filterLabel;
    }

    protected void internalRun(ClientSession session) {
        // Profile names come from rule file data already held on the connection, not from a fresh
        // server call, so they are only as current as the last refresh.
        String[] eacProfileNames = 
            subSystem.getEacConnectionData().getRuleFileData(ruleFileName).getEacProfileNames(filterString, subSystem);
        CloneProfilesDialog dlg = new CloneProfilesDialog(getShell(), filterString, eacProfileNames);
        // The loop exists so a failed check can reopen the same dialog object, whose stateProvider
        // already holds the user's choices and the notes from the last check.
        while (true) {
            if (dlg.open() == Window.OK) {
                // The same list is sent to both the check and the clone request, so the clone acts
                // on exactly the controls that passed the check.
                List eacCloneControls = dlg.stateProvider.getEacCloneControls();
                int requestId = session.addRequest(new EacProfilesCloneCheckRequest(ruleFileName, eacCloneControls));
                IMessage message = session.getResponse(requestId);
                if (!(message instanceof EacProfilesCloneCheckResponse)) {
                    DetailsDialog.showBadMessage("Cannot check cloning possibilities", message, EacProfilesCloneCheckResponse.class);
                    return;
                }
                EacProfilesCloneCheckResponse check = (EacProfilesCloneCheckResponse)message;
                dlg.stateProvider.updateByProblemNotes(check.getProblemNotes());
                // If the state is still invalid after the notes are applied, no return is reached
                // and the loop reopens the dialog.
                if (dlg.stateProvider.isValid()) {
                    requestId = session.addRequest(new EacProfilesCloneRequest(ruleFileName, eacCloneControls));
                    message = session.getResponse(requestId);
                    if (!(message instanceof EacProfilesCloneResponse)) {
                        DetailsDialog.showBadMessage("Cannot validate names", message, EacProfilesCloneResponse.class);
                        return;
                    }
                    EacProfilesCloneResponse profilesResponse = (EacProfilesCloneResponse)message;
                    DetailsDialog.openDialog("Eac profiles cloned", profilesResponse.getReport(), subSystem.getLocalizer());
                    return;
                }
            }
            else {
                return;
            }
        }
    }

}
