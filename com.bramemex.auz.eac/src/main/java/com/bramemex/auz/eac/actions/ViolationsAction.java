/*
 * Requests the current list of EAC violations from the server and shows it in a violations dialog.
 * It does not need any rule file or filter. It keeps no state of its own. A reply of an unexpected
 * type is reported and no dialog opens.
 */
package com.bramemex.auz.eac.actions;

import com.bramemex.auz.core.comm.ClientSession;
import com.bramemex.auz.core.comm.IMessage;
import com.bramemex.auz.core.comm.requests.EacViolationsRequest;
import com.bramemex.auz.core.comm.responses.EacViolationsResponse;
import com.bramemex.auz.eac.EacTypicalAction;
import com.bramemex.auz.eac.dialogs.EacViolationsDialog;
import com.bramemex.auz.eac.newrse.EacSubSystem;
import com.bramemex.auz.ui.DetailsDialog;
import com.bramemex.auz.ui.UIPlugin;

import java.util.List;

public class ViolationsAction extends EacTypicalAction {
    public static final String[] copyright = {"5697-N68\n",
            "\ufffd\ufffd Copyright Sample Vendor Ltd. 2007, 2008 All Rights Reserved."};

    public ViolationsAction(EacSubSystem eacSubSystem) {
        super(eacSubSystem, UIPlugin.getString("ViolationsAction.0"), "", "eac_violations.gif"); 
    }

    protected void internalRun(ClientSession session) {
        int requestId = session.addRequest(new EacViolationsRequest());
        IMessage response = session.getResponse(requestId);
        if (!(response instanceof EacViolationsResponse)) {
            DetailsDialog.showBadMessage("Cannot retrieve list of violations", response, EacViolationsResponse.class);
            return;
        }
        EacViolationsResponse violationsMsg = (EacViolationsResponse)response;
        List violations = violationsMsg.getViolations();
        // The list is passed straight to the dialog without being stored, and the dialog's return
        // code is ignored, so each run fetches a fresh list.
        new EacViolationsDialog(getShell(), violations).open();
    }

}
