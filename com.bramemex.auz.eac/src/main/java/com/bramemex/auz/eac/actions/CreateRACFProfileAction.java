/*
 * Creates a new RACF profile through a dialog and a single server request that carries the
 * dialog's setropts refresh choice. Any AUZResultResponse goes to the result display, whose
 * boolean return decides the next step. True ends the action. False reopens the same dialog on the
 * same profile object so the user can retry. Other reply types are reported as bad messages and
 * end the action.
 */
package com.bramemex.auz.eac.actions;

import com.bramemex.auz.core.comm.ClientSession;
import com.bramemex.auz.core.comm.IMessage;
import com.bramemex.auz.core.comm.requests.EacRACFNewRequest;
import com.bramemex.auz.core.comm.responses.AUZResultResponse;
import com.bramemex.auz.core.comm.responses.OkResponse;
import com.bramemex.auz.core.utils.RACFProfile;
import com.bramemex.auz.eac.EacTypicalAction;
import com.bramemex.auz.eac.dialogs.EacRACFProfileDialog;
import com.bramemex.auz.eac.newrse.EacSubSystem;
import com.bramemex.auz.ui.DetailsDialog;
import com.bramemex.auz.ui.UIPlugin;

import org.eclipse.jface.window.Window;

public class CreateRACFProfileAction extends EacTypicalAction {
    public static final String[] copyright = {"5697-N68\n",
            "\ufffd\ufffd Copyright Sample Vendor Ltd. 2007, 2008 All Rights Reserved."};

    public CreateRACFProfileAction(EacSubSystem eacSubSystem) {
        super(eacSubSystem, 
                UIPlugin.getString("CreateRACFProfileAction.0"), 
                "", 
                "createracfprofileaction.gif"); 
    }

    protected void internalRun(ClientSession session) {
        // One profile object is shared by the dialog and every request in the loop, so a retry
        // sends the same object again rather than a new one.
        RACFProfile racfprofile = new RACFProfile();
        EacRACFProfileDialog racfProfileDlg = new EacRACFProfileDialog(getShell(), racfprofile, true);
        while (true) {
            if (racfProfileDlg.open() == Window.OK) {
                int requestId = session.addRequest(new EacRACFNewRequest(racfprofile, racfProfileDlg.needSetroptsRefresh()));
                IMessage response = session.getResponse(requestId);
                // Any AUZResultResponse, success or failure, is shown as a result.
                if (response instanceof AUZResultResponse) {
                    // The returned flag controls the loop: false falls through to another open of
                    // the dialog instead of ending.
                    boolean res = DetailsDialog.displayResultMessage(
                            (AUZResultResponse)response, 
                            subSystem.getLocalizer(), 
                            UIPlugin.getDetailsDialogPreferences());
                    if (res) {
                        return;
                    }
                }
                else {
                    // OkResponse is named as the expected type, although any AUZResultResponse is
                    // accepted above.
                    DetailsDialog.showBadMessage("Cannot create RACF Profile", response, OkResponse.class);
                    return;
                }
            }
            else {
                return;
            }
            
        }
    }
}
