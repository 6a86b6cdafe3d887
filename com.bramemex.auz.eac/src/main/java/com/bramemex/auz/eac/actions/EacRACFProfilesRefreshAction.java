/*
 * Fetches the list of RACF dataset profile descriptions from the server and stores it in the
 * subsystem's connection data, replacing what was there. It shows no dialog on success. A reply of
 * any other type is reported and leaves the stored descriptors unchanged.
 */
package com.bramemex.auz.eac.actions;

import com.bramemex.auz.core.comm.ClientSession;
import com.bramemex.auz.core.comm.IMessage;
import com.bramemex.auz.core.comm.requests.EACRACFDSProfilesRequest;
import com.bramemex.auz.core.comm.responses.EACRACFDSProfilesResponse;
import com.bramemex.auz.eac.EacTypicalAction;
import com.bramemex.auz.eac.newrse.EacSubSystem;
import com.bramemex.auz.ui.DetailsDialog;
import com.bramemex.auz.ui.UIPlugin;

public class EacRACFProfilesRefreshAction extends EacTypicalAction {
    public static final String[] copyright = {"5697-N68\n",
            "\ufffd\ufffd Copyright Sample Vendor Ltd. 2007, 2008 All Rights Reserved."};

    public EacRACFProfilesRefreshAction(EacSubSystem eacSubSystem) {
        super(eacSubSystem, 
              UIPlugin.getString("EacRACFProfilesRefreshAction.0"),
              UIPlugin.getString("EacRACFProfilesRefreshAction.1"), 
              "refresh.gif"); 
    }

    protected void internalRun(ClientSession session) {
        int requestId = session.addRequest(new EACRACFDSProfilesRequest());
        IMessage response = session.getResponse(requestId);
        if (!(response instanceof EACRACFDSProfilesResponse)) {
            DetailsDialog.showBadMessage("Cannot retrive RACF Dataset profile descriptions.", response, EACRACFDSProfilesResponse.class);
            return;
        }
        EACRACFDSProfilesResponse profiles = (EACRACFDSProfilesResponse)response;
        // Only a correctly typed reply reaches this store, so a failed request never clears the
        // existing descriptors.
        subSystem.getEacConnectionData().setRACFDescriptors(profiles.getDataSetProfileList());

    }

}
