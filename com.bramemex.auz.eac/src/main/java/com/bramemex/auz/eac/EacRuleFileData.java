/*
 * Per-rule-file state: a persisted list of profile filters, plus profile and application name sets
 * fetched from the host on first use. Each name getter calls refreshItself while its set is still
 * null. One round trip sends the rule file name and the current filters and fills both sets, so
 * the other getter then reads the cache. Only the filter list is serialized; after a read,
 * EacConnectionData.getRuleFileData restores the rule file name.
 */
package com.bramemex.auz.eac;

import com.bramemex.auz.core.comm.IAUZMultiExternalizable;
import com.bramemex.auz.core.comm.IMessage;
import com.bramemex.auz.core.comm.drivers.IAUZInputDataDriver;
import com.bramemex.auz.core.comm.drivers.IAUZOutputDataDriver;
import com.bramemex.auz.core.comm.requests.EacRuleDataRequest;
import com.bramemex.auz.core.comm.responses.EacRuleDataResponse;
import com.bramemex.auz.core.utils.ParserUtil;
import com.bramemex.auz.eac.newrse.EacSubSystem;
import com.bramemex.auz.newrse.AUZSystem;
import com.bramemex.auz.ui.DetailsDialog;

import java.io.IOException;
import java.util.Arrays;
import java.util.Collection;
import java.util.HashSet;
import java.util.Iterator;
import java.util.LinkedList;
import java.util.List;
import java.util.Set;

/**
 * Data related to a particular RuleFile
 */
public class EacRuleFileData implements IAUZMultiExternalizable {
    public static final String[] copyright = {"5697-N68\n",
    	"\ufffd\ufffd Copyright Example Vendor 2007, 2008 All Rights Reserved."};
    /**
     * Null means not fetched yet; an empty set means fetched with no names.
     */
    private Set eacProfilesNames;
    private Set eacApplicationsNames;

    /**
     * Kept as a list, so repeated filters are kept and removeEacProfileFilter drops only the first
     * match.
     */
    private List profileFilters = new LinkedList();
    
    /**
     * Sent to the host by refreshItself; writeExternal does not write it.
     */
    private String ruleFileName;
    
    public EacRuleFileData(String ruleFileName) {
	super();
	this.ruleFileName = ruleFileName;
    }

    public void readExternal(IAUZInputDataDriver input) throws IOException {
	profileFilters = input.readStringsList("profileFilters"); //$NON-NLS-1$
    }

    public void writeExternal(IAUZOutputDataDriver output) throws IOException {
	output.writeStringsList("profileFilters", profileFilters); //$NON-NLS-1$
    }

    public void setEacProfilesNames(Collection names) {
	eacProfilesNames = new HashSet(names);
    }

	public String[] getEacProfileNames(String filter, EacSubSystem subSystem) {
		// A failed refresh leaves the field null, so the call returns an empty array and the next
		// call asks the host again.
		if (eacProfilesNames == null) {
			refreshItself(subSystem);
			if (eacProfilesNames == null) {
				return new String[0];
			}
		}

		List namesToReturn = new LinkedList();
		for (Iterator it = eacProfilesNames.iterator(); it.hasNext();) {
			String profileName = (String) it.next();
			// The filter is converted to a regular expression on every iteration, and
			// String.matches needs the whole profile name to match it.
			if (!profileName.matches(ParserUtil.asRegexp(filter))) {
				continue;
			}

			namesToReturn.add(profileName);
		}

		String[] array = (String[]) namesToReturn.toArray(new String[namesToReturn.size()]);
		Arrays.sort(array, String.CASE_INSENSITIVE_ORDER);
		return array;
	}

    
    public void setApplicationsNames(List names) {
	eacApplicationsNames = new HashSet(names);
    }
    
    public String[] getEacApplicationsNames(EacSubSystem subSystem) {
	if (eacApplicationsNames == null) {
	    refreshItself(subSystem);
	    if (eacApplicationsNames == null) {
		return new String[0];
	    }
	}

	String[] array = (String[]) eacApplicationsNames.toArray(new String[eacApplicationsNames.size()]);
	Arrays.sort(array, String.CASE_INSENSITIVE_ORDER);
	return array;
    }

    public String[] getEacProfileFilterNames() {
	// Returns a sorted copy; the stored list keeps insertion order.
	String[] array = (String[]) profileFilters.toArray(new String[profileFilters.size()]);
	Arrays.sort(array, String.CASE_INSENSITIVE_ORDER);
	return array;
    }
    
    public void addEacProfileFilter(String filter) {
	profileFilters.add(filter);
    }
    
    public void removeEacProfileFilter(String filter) {
	profileFilters.remove(filter);
    }
    
    public void setRuleFileName(String ruleFileName) {
	this.ruleFileName = ruleFileName;
    }
    
    private void refreshItself(EacSubSystem subSystem) {
	// The request and its response are paired by the id returned from addRequest.
	AUZSystem remoteSystem = (AUZSystem) subSystem.getSystem();
	int ruleDataRequestId = remoteSystem.addRequest(new EacRuleDataRequest(ruleFileName,
	    (String[]) profileFilters.toArray(new String[profileFilters.size()])));
	IMessage message = remoteSystem.getResponse(ruleDataRequestId);
	// Any other message type, a null message included, is reported in a dialog and leaves both
	// name sets as they were.
	if (!(message instanceof EacRuleDataResponse)) {
	    DetailsDialog.showBadMessage("Cannot retrieve EAC Profiles list.", message, EacRuleDataResponse.class);
	    return;
	}
	
	EacRuleDataResponse ruleDataResponse = (EacRuleDataResponse)message;
	// Both sets are filled from one response, so a later call to either getter needs no further
	// request.
	setEacProfilesNames(ruleDataResponse.getFilteredProfileNames());
	setApplicationsNames(ruleDataResponse.getApplicationNames());
    }
    
}
