/*
 * Refreshes one rule file resource from the server. It sends the resource's current EAC profile
 * filter names and stores the filtered profile names and application names that come back. Then it
 * asks the resource to refresh itself. A reply of an unexpected type is reported and skips both
 * the data update and the refresh.
 */
package com.bramemex.auz.eac.actions;

import com.bramemex.auz.core.comm.ClientSession;
import com.bramemex.auz.core.comm.IMessage;
import com.bramemex.auz.core.comm.requests.EacRuleDataRequest;
import com.bramemex.auz.core.comm.responses.EacRuleDataResponse;
import com.bramemex.auz.eac.EacTypicalAction;
import com.bramemex.auz.eac.newrse.EacRuleFileResource;
import com.bramemex.auz.ui.DetailsDialog;
import com.bramemex.auz.ui.UIPlugin;

//(Refresh) - get and display refresh of input rule file.

public class RefreshRuleFileAction extends EacTypicalAction {
    public static final String[] copyright = {"5697-N68\n",
            "\ufffd\ufffd Copyright Sample Vendor Ltd. 2007, 2008 All Rights Reserved."};

    /**
     * Resource being refreshed; it also supplies the subsystem to the superclass, the rule file
     * name, and the data that is read and then overwritten.
     */
    EacRuleFileResource eacRuleFileResource;

    public RefreshRuleFileAction(EacRuleFileResource eacRuleFileResource) {
        super(eacRuleFileResource.getEacSubSystem(), UIPlugin.getString("RefreshRuleFileAction.0"), "", "refresh.gif"); 
        this.eacRuleFileResource = eacRuleFileResource;
    }

    protected void internalRun(ClientSession session) {
        // The locally held filter names go with the request, so the server's filtered profile list
        // matches the filters the resource already has.
        String[] eacFilters = eacRuleFileResource.getRuleFileData().getEacProfileFilterNames();
        int rqID = session.addRequest(new EacRuleDataRequest(eacRuleFileResource.getRuleFileName(), eacFilters));
        IMessage message = session.getResponse(rqID);
        if (!(message instanceof EacRuleDataResponse)) {
            DetailsDialog.showBadMessage("Cannot retrieve EAC Profiles list.", message, EacRuleDataResponse.class);
            return;
        }
        EacRuleDataResponse ruleResp = (EacRuleDataResponse)message;
        // Both setters run before refreshItself, so the refresh sees the new profile and
        // application lists together.
        eacRuleFileResource.getRuleFileData().setEacProfilesNames(ruleResp.getFilteredProfileNames());        
        eacRuleFileResource.getRuleFileData().setApplicationsNames(ruleResp.getApplicationNames());
        eacRuleFileResource.refreshItself();
    }

}
