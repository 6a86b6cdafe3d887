package com.bramemex.auz.ui;

import com.bramemex.auz.core.comm.IClientSession;
import com.bramemex.auz.core.comm.IMessage;
import com.bramemex.auz.core.comm.requests.FileDsInfoRequest;
import com.bramemex.auz.core.comm.requests.FileDsListRequest;
import com.bramemex.auz.core.comm.requests.FileDsMemberListRequest;
import com.bramemex.auz.core.comm.requests.FileDsReadTextRequest;
import com.bramemex.auz.core.comm.requests.QueryDataSetsIsMigratedRequest;
import com.bramemex.auz.core.comm.responses.FileDsInfoResponse;
import com.bramemex.auz.core.comm.responses.FileDsListResponse;
import com.bramemex.auz.core.comm.responses.FileDsMemberListResponse;
import com.bramemex.auz.core.comm.responses.FileDsReadTextResponse;
import com.bramemex.auz.core.comm.responses.QueryDataSetsIsMigratedResponse;
import com.bramemex.auz.core.utils.Allocation;
import com.bramemex.auz.core.utils.DataSet;
import com.bramemex.auz.core.utils.ParserUtil;

/**
 * Data set access on the host for the dialogs of this plug-in: lists data sets and members,
 * reads texts and allocations. Failures are shown with DetailsDialog.
 */
public class FileTool {

	private IClientSession session;

	/**
	 * @param session session to the host; may be null and set later with setSystem.
	 */
	public FileTool(IClientSession session) {
		this.session = session;
	}

	public void setSystem(IClientSession session) {
		this.session = session;
	}

	/**
	 * Data sets matching the name pattern; an empty array when the host fails.
	 */
	public DataSet[] getDatasetsNames(String namepattern) {
		IMessage message = session.doRequest(new FileDsListRequest(new String[] {namepattern}));
		if (!(message instanceof FileDsListResponse)) {
			DetailsDialog.showBadMessage("Cannot retrieve dataset list", message, FileDsListResponse.class); //$NON-NLS-1$
			return new DataSet[0];
		}
		FileDsListResponse resp = (FileDsListResponse) message;
		return (DataSet[]) resp.getDataSets().toArray(new DataSet[resp.getDataSets().size()]);
	}

	/**
	 * Member names of a data set; an empty array when the host fails.
	 */
	public String[] getMembersNames(String dsname) {
		IMessage message = session.doRequest(new FileDsMemberListRequest(dsname));
		if (!(message instanceof FileDsMemberListResponse)) {
			DetailsDialog.showBadMessage("Cannot retrieve member list", message, FileDsMemberListResponse.class); //$NON-NLS-1$
			return new String[0];
		}
		return ((FileDsMemberListResponse) message).getMemberNames();
	}

	/**
	 * Text of a data set or member; null, after showing the failure, when it can't be read.
	 */
	public String getTextContents(String asset) {
		return getTextContents(asset, true);
	}

	/**
	 * Text of a data set or member; null when it can't be read.
	 * 
	 * @param showErrors whether a failure is shown to the user.
	 */
	public String getTextContents(String asset, boolean showErrors) {
		IMessage message = session.doRequest(new FileDsReadTextRequest(asset));
		if (!(message instanceof FileDsReadTextResponse)) {
			if (showErrors) {
				DetailsDialog.showBadMessage("Cannot retrieve text from " + asset, message, FileDsReadTextResponse.class); //$NON-NLS-1$
			}
			return null;
		}
		return ((FileDsReadTextResponse) message).getText();
	}

	/**
	 * Allocation of a data set; null when it can't be retrieved.
	 */
	public Allocation getAllocation(String dsname) {
		IMessage message = session.doRequest(new FileDsInfoRequest(dsname));
		if (!(message instanceof FileDsInfoResponse)) {
			DetailsDialog.showBadMessage("Unable to retrieve allocation information for dataset " + dsname, //$NON-NLS-1$
					message, FileDsInfoResponse.class);
			return null;
		}
		return ((FileDsInfoResponse) message).getAllocation();
	}

	/**
	 * The names among datasetNames that the host reports as migrated; an empty array when the host fails.
	 */
	public String[] getMigratedDataSetsNames(String[] datasetNames) {
		IMessage message = session.doRequest(new QueryDataSetsIsMigratedRequest(datasetNames));
		if (!(message instanceof QueryDataSetsIsMigratedResponse)) {
			DetailsDialog.showBadMessage("Cannot retrieve migrated Data Sets list", message, //$NON-NLS-1$
					QueryDataSetsIsMigratedResponse.class);
			return new String[0];
		}
		return ParserUtil.asStringArray(((QueryDataSetsIsMigratedResponse) message).getMigratedDataSets());
	}
}
