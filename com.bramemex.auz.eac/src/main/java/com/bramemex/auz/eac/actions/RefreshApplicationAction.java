/*
 * Reloads the application names of one rule file from the server and writes them into that rule
 * file's locally held data. The rule file is fixed when the action is built. Nothing is shown on
 * success. A reply of an unexpected type is reported and leaves the stored names as they were.
 */
package com.bramemex.auz.eac.actions;

import com.bramemex.auz.core.comm.ClientSession;
import com.bramemex.auz.core.comm.IMessage;
import com.bramemex.auz.core.comm.requests.EacApplicationsRequest;
import com.bramemex.auz.core.comm.responses.EacApplicationsResponse;
import com.bramemex.auz.eac.EacTypicalAction;
import com.bramemex.auz.eac.newrse.EacSubSystem;
import com.bramemex.auz.ui.DetailsDialog;
import com.bramemex.auz.ui.UIPlugin;

public class RefreshApplicationAction extends EacTypicalAction {
    public static final String[] copyright = {"5697-N68\n",
            "\ufffd\ufffd Copyright Sample Vendor Ltd. 2007, 2008 All Rights Reserved."};

    /**
     * Rule file named in both the request and the local lookup, so the names are stored under the
     * same file they were fetched for.
     */
    private String ruleFileName;

    public RefreshApplicationAction(EacSubSystem eacSubSystem, String ruleFileName) {
        super(eacSubSystem, UIPlugin.getString("RefreshApplicationAction.0"), "", "refresh.gif"); 
        this.ruleFileName = ruleFileName;
    }

    protected void internalRun(ClientSession session) {
        int requestId = session.addRequest(new EacApplicationsRequest(ruleFileName));
        IMessage msg = session.getResponse(requestId);
        if (!(msg instanceof EacApplicationsResponse)) {
            DetailsDialog.showBadMessage("Cannot retrieve applications list", msg, EacApplicationsResponse.class);
            return;
        }
        EacApplicationsResponse applicationsResponse = (EacApplicationsResponse)msg;
        // The stored names are replaced only after the reply type check, so an error keeps the
        // previous list.
        subSystem.getEacConnectionData().getRuleFileData(ruleFileName).setApplicationsNames(applicationsResponse.getApplicationsNames());
    }

}
