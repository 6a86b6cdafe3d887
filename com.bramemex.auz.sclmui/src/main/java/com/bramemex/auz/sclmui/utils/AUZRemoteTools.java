/*
 * Lets UI code reach host data (datasets and their members, text members, defaults, the SCLM
 * version, VSAM tasks, archdefs and migration) through typed calls on a wrapped IClientSession.
 * Most calls send one request through the session and check the reply's runtime type against the
 * response class they expect. On a mismatch they show a DetailsDialog with the reply and return
 * null, an empty array or list, or nothing. The localizer, user defaults, product defaults and
 * SCLM version are kept in fields once fetched, and a failed fetch leaves them unset so the next
 * call asks the host again. copyFile differs from the rest: it opens a host file handle, streams
 * the file in 512-byte chunks and then closes the handle, in that order.
 */
package com.bramemex.auz.sclmui.utils;

import com.bramemex.auz.core.comm.ErrorMessage;
import com.bramemex.auz.core.comm.IClientSession;
import com.bramemex.auz.core.comm.IMessage;
import com.bramemex.auz.core.comm.Message;
import com.bramemex.auz.core.comm.requests.ArchDefListRequest;
import com.bramemex.auz.core.comm.requests.ArchdefDB2ParserRequest;
import com.bramemex.auz.core.comm.requests.ArchdefDB2Request;
import com.bramemex.auz.core.comm.requests.ArchdefGetCandidatesListRequest;
import com.bramemex.auz.core.comm.requests.ArchefSetCandidatesListRequest;
import com.bramemex.auz.core.comm.requests.CreateArchdefFromJCLorLMRequest;
import com.bramemex.auz.core.comm.requests.CreateLangDefFromSourceRequest;
import com.bramemex.auz.core.comm.requests.DatasetPermissionsRequest;
import com.bramemex.auz.core.comm.requests.DefineVersionRequest;
import com.bramemex.auz.core.comm.requests.FileDsDeleteRequest;
import com.bramemex.auz.core.comm.requests.FileDsInfoRequest;
import com.bramemex.auz.core.comm.requests.FileDsListRequest;
import com.bramemex.auz.core.comm.requests.FileDsMemberFiltrListRequest;
import com.bramemex.auz.core.comm.requests.FileDsMemberListRequest;
import com.bramemex.auz.core.comm.requests.FileDsReadTextRequest;
import com.bramemex.auz.core.comm.requests.FileDsWriteTextRequest;
import com.bramemex.auz.core.comm.requests.FileRequest;
import com.bramemex.auz.core.comm.requests.FileWriteCompletedRequest;
import com.bramemex.auz.core.comm.requests.FileWriteDataRequest;
import com.bramemex.auz.core.comm.requests.GetHLArchdefRequest;
import com.bramemex.auz.core.comm.requests.GetHLArchdefTextRequest;
import com.bramemex.auz.core.comm.requests.LangDefCreateFromJCLRequest;
import com.bramemex.auz.core.comm.requests.LoadDefaultsRequest;
import com.bramemex.auz.core.comm.requests.LocalizerMessage;
import com.bramemex.auz.core.comm.requests.MigrateOptionsRequest;
import com.bramemex.auz.core.comm.requests.MigrateRequest;
import com.bramemex.auz.core.comm.requests.ProjectDescriptionRequest;
import com.bramemex.auz.core.comm.requests.QueryDataSetsIsMigratedRequest;
import com.bramemex.auz.core.comm.requests.SaveAndMigrateArchdefMemberRequest;
import com.bramemex.auz.core.comm.requests.SaveDB2ArchDefRequest;
import com.bramemex.auz.core.comm.requests.SaveProfileRequest;
import com.bramemex.auz.core.comm.requests.VsamGetTaskListRequest;
import com.bramemex.auz.core.comm.requests.VsamTaskRunRequest;
import com.bramemex.auz.core.comm.requests.VsamTaskUpdateRequest;
import com.bramemex.auz.core.comm.responses.AUZResultResponse;
import com.bramemex.auz.core.comm.responses.ArchDefListResponse;
import com.bramemex.auz.core.comm.responses.ArchdefDB2ParserResponse;
import com.bramemex.auz.core.comm.responses.ArchdefDB2Response;
import com.bramemex.auz.core.comm.responses.CreateArchdefFromJCLorLoadModuleResponse;
import com.bramemex.auz.core.comm.responses.DatasetPermissionsResponse;
import com.bramemex.auz.core.comm.responses.DefaultsResponse;
import com.bramemex.auz.core.comm.responses.DefineVersionResponse;
import com.bramemex.auz.core.comm.responses.FileDsInfoResponse;
import com.bramemex.auz.core.comm.responses.FileDsListResponse;
import com.bramemex.auz.core.comm.responses.FileDsMemberListResponse;
import com.bramemex.auz.core.comm.responses.FileDsReadTextResponse;
import com.bramemex.auz.core.comm.responses.FileResponse;
import com.bramemex.auz.core.comm.responses.GetHLArchdefResponse;
import com.bramemex.auz.core.comm.responses.LangDefResponse;
import com.bramemex.auz.core.comm.responses.ListResponse;
import com.bramemex.auz.core.comm.responses.MigrateOptionsResponse;
import com.bramemex.auz.core.comm.responses.MigrateResponse;
import com.bramemex.auz.core.comm.responses.ProjectDescriptionResponse;
import com.bramemex.auz.core.comm.responses.QueryDataSetsIsMigratedResponse;
import com.bramemex.auz.core.comm.responses.StringListResponse;
import com.bramemex.auz.core.comm.responses.VsamGetTaskListResponse;
import com.bramemex.auz.core.comm.responses.VsamTaskRunResponse;
import com.bramemex.auz.core.utils.AUZDefaults;
import com.bramemex.auz.core.utils.Allocation;
import com.bramemex.auz.core.utils.DataSet;
import com.bramemex.auz.core.utils.Localizer;
import com.bramemex.auz.core.utils.ParserUtil;
import com.bramemex.auz.core.utils.ProjectDescription;
import com.bramemex.auz.core.utils.Report;
import com.bramemex.auz.core.utils.SCLMVersion;
import com.bramemex.auz.core.utils.VsamTask;
import com.bramemex.auz.core.utils.debug.Logger;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.LinkedList;
import java.util.List;
import java.util.Random;

/** 
 * Client session wrapper that sends requests to the host and reports bad responses.
 * 
 */

public class AUZRemoteTools implements IClientSession {
	
	public static final String[] copyright = new String[]{
		"5655-U74\n",
		"\ufffd\ufffd Copyright Sample Vendor Corp. 2007, 2009 All Rights Reserved." }; //$NON-NLS-1$

	/**
	 * Every request made by this class goes through this session, which the constructor stores
	 * without checking it.
	 */
	private IClientSession session = null;
	
	/**
	 * Set only by loadLocalizer. Most methods pass this field to DetailsDialog as it is, without
	 * loading it first, so it stays null until getLocalizer has run.
	 */
	private Localizer localizer;
	/**
	 * User defaults. They are loaded lazily by getDefaults, replaced by setDefaults and sent to
	 * the host by saveDefaults.
	 */
	private AUZDefaults defaults = null;
	/**
	 * Product-level defaults. They are cached separately from the user defaults and are set only
	 * after a successful LoadDefaultsRequest(true).
	 */
	private AUZDefaults productDefaults = null;
	/**
	 * Cached after the first successful DefineVersionRequest and never cleared after that.
	 */
	private SCLMVersion sclmVersion = null;
	
	/**
	 * Keeps the given session for all later requests. No host call is made here, so the localizer
	 * and defaults are fetched only on first use.
	 */
	public AUZRemoteTools(IClientSession clientSession) {
		this.session = clientSession;
	}
		
	/**
	 * Retrieves the localizer from Host. If the connection to the host has not been yet established
	 * then a transient localizer is returned, which is discarded as soon as host localizer is retrieved.
	 * 
	 * @return
	 *      <code>Localizer</code> object associated with the host part.
	 */
	
	public Localizer getLocalizer() {
		// A stub localizer counts as missing, so each call after a failed load asks the host again
		// until a real localizer arrives.
		if ( localizer == null || localizer.isStub() ) { 
			loadLocalizer();
		}
		
		return localizer;
	}

	/**
	 * Replaces the localizer field with the host's localizer, or with a stub if the reply is not a
	 * LocalizerMessage.
	 */
	private void loadLocalizer (){
		IMessage message = session.doRequest(new LocalizerMessage());
		if ( !(message instanceof LocalizerMessage) ) {
			// null is passed as the localizer because the one being loaded is not yet available to
			// show the error with.
			DetailsDialog.showBadMessage("Localizer can't be retrieved!", //$NON-NLS-1$
					message, LocalizerMessage.class, null);
			// Using a stub keeps getLocalizer from returning null, and its isStub flag makes the
			// next getLocalizer call retry.
			localizer = Localizer.getStub();
		} else
			localizer = ((LocalizerMessage)message).getLocalizer();
	}
	
	/**
	 * The request takes a list of patterns, so the single pattern is wrapped in a one-element
	 * array. A failed reply gives an empty array, not null.
	 */
	public DataSet[] getDatasetsNames(String namepattern) {
		String[] list = new String[1];
		list[0] = namepattern;
		IMessage message = session.doRequest(new FileDsListRequest (list));		
		if ( !(message instanceof FileDsListResponse) ) {
			DetailsDialog.showBadMessage("Cannot retrieve dataset list", //$NON-NLS-1$
	                   message, FileDsListResponse.class, localizer);
			return new DataSet[0];
		}
		FileDsListResponse resp = (FileDsListResponse)message;
		// The target array is sized from the reply's list, so toArray fills it in place.
		return (DataSet[])resp.getDataSets().toArray(new DataSet[resp.getDataSets().size()]);
	}
	
	/**
	 * Returns null when the reply is not a FileDsInfoResponse, so callers must check for null
	 * before using the allocation.
	 */
	public Allocation getAllocation(String dsname){
		IMessage message = session.doRequest(new FileDsInfoRequest(dsname));
		if ( !(message instanceof FileDsInfoResponse) ) {
			DetailsDialog.showBadMessage(
					"Unable to retrieve allocation information for dataset " + dsname, //$NON-NLS-1$
	                   message, FileDsInfoResponse.class, localizer); 
				return null;
		}
		return ((FileDsInfoResponse)message).getAllocation();
	}
	
	/**
	 * Returns nothing, so a failed delete shows only in the dialog and the caller cannot detect
	 * it.
	 */
	public void deleteDsn(String dsname){
		IMessage message = session.doRequest(new FileDsDeleteRequest(dsname));
		if ( !(message instanceof AUZResultResponse) ) {
			DetailsDialog.showBadMessage("Problems with dataset deleting...", //$NON-NLS-1$
	                   message, AUZResultResponse.class, localizer);
		}
	}
	
	/**
	 * Lists all members of the dataset. A failed reply gives an empty array, which looks the same
	 * to the caller as a dataset with no members.
	 */
	public String[] getMembersNames(String dsname){
		IMessage message = session.doRequest(new FileDsMemberListRequest(dsname));
		if ( !(message instanceof FileDsMemberListResponse) ) {
			DetailsDialog.showBadMessage("Cannot retrieve dataset list", //$NON-NLS-1$
	                   message, FileDsMemberListResponse.class, localizer);
			return new String[0];
		}
		return ((FileDsMemberListResponse)message).getMemberNames();
	}
	
	/**
	 * Same as getMembersNames, but the host applies the filter. The reply type is the same
	 * FileDsMemberListResponse.
	 */
	public String[] getMembersFiltrNames(String dsname, String filter){
		IMessage message = session.doRequest(new FileDsMemberFiltrListRequest(dsname, filter));
		if ( !(message instanceof FileDsMemberListResponse) ) {
			DetailsDialog.showBadMessage("Cannot retrieve dataset list", //$NON-NLS-1$
	                   message, FileDsMemberListResponse.class, localizer);
			return new String[0];
		}
		return ((FileDsMemberListResponse)message).getMemberNames();
	}
	
	/**
	 * Writes the whole contents string to the named asset. A failure is only shown in a dialog,
	 * not returned.
	 */
	public void setTextContents(String asset, String contents){
		IMessage message = session.doRequest(new FileDsWriteTextRequest(asset, contents));
		if ( !(message instanceof AUZResultResponse) ) {
			DetailsDialog.showBadMessage(
					"Cannot save text into " + asset, //$NON-NLS-1$
	                   message, AUZResultResponse.class, localizer);
		}
	}
	
	public String getTextContents(String asset) {
		return getTextContents(asset, true);
	}
		
	/**
	 * Returns the member text, or null on failure. With show_errors false the failure is silent
	 * and null is the only sign of it.
	 */
	public String getTextContents(String asset, boolean show_errors){
		IMessage message = session.doRequest(new FileDsReadTextRequest(asset));
		if ( !(message instanceof FileDsReadTextResponse) ) {
			if (show_errors) {
				// Builds a severity-2 report naming the asset. The reply here is cast to
				// ErrorMessage so this report can be attached to it before the dialog shows it.
				Report report = Report.newStub();
				report.println("AUZ745 " + asset); //$NON-NLS-1$
				report.setSeverity(2);
				
				((ErrorMessage) message).setReport(report);
				DetailsDialog.showBadMessage(
					"Cannot retrieve text from " + asset, //$NON-NLS-1$
					message, FileDsReadTextResponse.class, localizer);
			}
			return null;
		}
		return ((FileDsReadTextResponse)message).getText();
	}
	
	/**
	 * Copy a local file to the Host. Need to be called when needs to 
	 * use a local file on the Host.
	 * 
	 * @param file
	 *     Source file
	 * @param destinationPath
	 *     Name shown in the error message if the host file can't be opened
	 * @return
	 *     Host location of the copied file
	 * @throws IOException
	 */
	public String copyFile(File file, String destinationPath)throws IOException{
		// Opens a host file handle first. Every later write and the final close use
		// resp.getFileHandle(), and the host-side name is read from the same reply.
		IMessage message = session.doRequest(new FileRequest(null));
		if (!(message instanceof FileResponse)) {
			DetailsDialog.showBadMessage(
					"File can't be opened: " + destinationPath, //$NON-NLS-1$
					message, FileResponse.class, localizer);
			throw new IOException("File can't be opened: " + destinationPath); //$NON-NLS-1$
		}
		
		FileResponse resp = (FileResponse)message;
		//split source file into pieces and send it
		int BUFF_LEN = 512;
		InputStream is = new FileInputStream(file);
        // point is the index of the last filled byte in b, so -1 means the current chunk is empty.
        int point = -1, temp;
        byte[] b = new byte[BUFF_LEN];
        try {
        // The file is read one byte at a time, and a request is sent only when a chunk is full.
        // For example, a 1200-byte file sends two full 512-byte chunks inside the loop, and its
        // last 176 bytes are sent after it.
        while ((temp = is.read()) != -1) {
        	b[++point] = (byte) temp;
        	// The chunk is full when point reaches 511, which is BUFF_LEN - 1. That chunk is sent
        	// before any more bytes are read.
        	if (point == BUFF_LEN - 1) {//sending one piece
        		message = session.doRequest(new FileWriteDataRequest(b, resp.getFileHandle()));
        		if (!(message instanceof AUZResultResponse)) {
        			DetailsDialog.showBadMessage(
        					"File handle update failed", //$NON-NLS-1$
        					message, AUZResultResponse.class, localizer);
        			throw new IOException("File handle update failed"); //$NON-NLS-1$
        		}
        		// Resets the chunk and starts the next one in a fresh array, so the array passed
        		// to the request just sent is never written again.
        		point = -1;
        		b = new byte[BUFF_LEN];
        	}
        }
        } finally {
        	// The input stream is closed even when a chunk request fails and the IOException above
        	// leaves the loop.
        	is.close();
        }
		//sending last piece
		message = session.doRequest(new FileWriteDataRequest(b, resp.getFileHandle()));
		// The request just above sends b, which holds the bytes gathered since the last full
		// chunk. It is sent even when none remain.
		if (!(message instanceof AUZResultResponse)) {
			DetailsDialog.showBadMessage(
					"File handle update failed", //$NON-NLS-1$
					message, AUZResultResponse.class, localizer);
			throw new IOException("File handle update failed"); //$NON-NLS-1$
		}
		//sending ok to close file
		message = session.doRequest(new FileWriteCompletedRequest(resp.getFileHandle()));
		// After the data, FileWriteCompletedRequest tells the host the handle can be closed. Each
		// failed step both shows a dialog and throws an IOException.
		if (!(message instanceof AUZResultResponse)) {
			DetailsDialog.showBadMessage(
					"File handle update failed", //$NON-NLS-1$
					message, AUZResultResponse.class, localizer);
			throw new IOException("File handle closing failed"); //$NON-NLS-1$
		}
		// Returns the host location reported when the handle was opened, not the destinationPath
		// argument.
		return resp.getDestination();
	}
	
	/**
	 * Seeds a new Random with the current time and takes the remainder mod 10000000, which lies
	 * between -9999999 and 9999999. Math.abs then gives a value from 0 to 9999999. For example, a
	 * remainder of -42 returns 42.
	 */
	public static int generateUnique () {
		return Math.abs((new Random(System.currentTimeMillis())).nextInt() % 10000000);
	}

	/**
	 * Asks the host which of the given datasets are migrated, and returns an empty array on
	 * failure.
	 */
	public String[] getMigratedDataSetsNames(String[] datasetNames)
	{
		IMessage message = session.doRequest(new QueryDataSetsIsMigratedRequest(datasetNames));
		if ( !(message instanceof QueryDataSetsIsMigratedResponse) ) {
			DetailsDialog.showBadMessage("Cannot retrieve migrated Data Sets list", //$NON-NLS-1$
	                   message, QueryDataSetsIsMigratedResponse.class, localizer);
			return new String[0];
		}
		// ParserUtil turns the reply's collection of names into a String array.
		return ParserUtil.asStringArray(((QueryDataSetsIsMigratedResponse)message).getMigratedDataSets());
	}
	
	/**
	 * It request properties of the project existence. 
	 * 
	 * Project name and group name should be specified.
	 * 
	 * @param  project_name
	 * 			String representing name of the project.
	 * @param  group_name
	 * 			String representing name of the group.
	 */
	
	public boolean isProjectExists(String project_name, String group_name) {
		// Calls getLocalizer() rather than reading the field, so the localizer is loaded before
		// any dialog is shown.
		IMessage message = session.doRequest(new ProjectDescriptionRequest(project_name, group_name));
		if ( !(message instanceof ProjectDescriptionResponse) ) {
			DetailsDialog.showBadMessage( 
					"Can not get project descriptions", message, ProjectDescriptionResponse.class, //$NON-NLS-1$
					getLocalizer()); 
			// false here means the query failed, which callers cannot tell apart from a project
			// that does not exist.
			return false;
		}
		
		return ((ProjectDescriptionResponse)message).getProjDesc().isProjectExists();
	}
	
	/**
	 * On success, overwrites the cached user defaults, including any object set through
	 * setDefaults. On failure the cache is left unchanged.
	 */
	public void loadDefaults(){
		IMessage message = session.doRequest(new LoadDefaultsRequest());
		if ( !(message instanceof DefaultsResponse) ) {
			DetailsDialog.showBadMessage("defaults not found on host", //$NON-NLS-1$
					message, DefaultsResponse.class, localizer);			
		} else
			defaults = ((DefaultsResponse)message).getDefaults();
	}
	
	/**
	 * Retrieves the product defaults, loading them from the host once
	 */
	public AUZDefaults getProductDefaults() {
		// Loaded at most once after a success. A failed load returns null and leaves the field
		// null, so the next call retries.
		if (productDefaults == null) {
			// The true flag is what makes this request different from the one in loadDefaults. The
			// reply is kept in its own field.
			IMessage message = session.doRequest(new LoadDefaultsRequest(true));
			if ( !(message instanceof DefaultsResponse) ) {
				DetailsDialog.showBadMessage("Defaults are not found at host", //$NON-NLS-1$
						message, DefaultsResponse.class, localizer);	
				return null;
			} else
				productDefaults = ((DefaultsResponse)message).getDefaults();
		}
		return productDefaults;
	}
	
	public void saveDefaults(){
		// getDefaults may load the defaults from the host first, so one save can cost two
		// requests.
		IMessage message = session.doRequest(new SaveProfileRequest(getDefaults()));		
		if ( !(message instanceof AUZResultResponse) ) {
			DetailsDialog.showBadMessage("Save operation for defaults failed", //$NON-NLS-1$  
	                   message, AUZResultResponse.class, localizer);
		}
	}

	/**
	 * Loads on first use. It returns null if the load failed, and it retries on every call while
	 * the field is null.
	 */
	public AUZDefaults getDefaults() {
		if (defaults == null) 
			loadDefaults();
		return defaults;
	}
	
	/**
	 * Replaces the cached defaults without contacting the host. Call saveDefaults to send them.
	 */
	public void setDefaults(AUZDefaults defaults) {
		this.defaults = defaults;
	}
	
	public SCLMVersion getSCLMVersion(){
		// Fetched from the host only while no version is cached. On failure, null is returned and
		// nothing is cached.
		if ( sclmVersion == null ) {
			IMessage message = session.doRequest(new DefineVersionRequest());
			if ( !(message instanceof DefineVersionResponse) ) {
				DetailsDialog.showBadMessage("SCLM version definition failed", //$NON-NLS-1$
						message, DefineVersionResponse.class, localizer);	
				return null;
			}
			sclmVersion = ((DefineVersionResponse)message).getVersion();
		} 
		
		return sclmVersion;
	}

	/**
	 * Returns the whole reply so callers can read its results, or null when the reply has another
	 * type.
	 */
	public VsamTaskRunResponse runVsamTask(VsamTask vsamTask, boolean archive, String projName, String grpName){
		IMessage message = session.doRequest(new VsamTaskRunRequest(vsamTask, archive, projName, grpName));
		VsamTaskRunResponse vsamTaskRunResponse=null;
		
		if (!(message instanceof VsamTaskRunResponse)) {
			DetailsDialog.showBadMessage("Cannot run the vsamTask", message, VsamTaskRunResponse.class, localizer);
		} else
			vsamTaskRunResponse=(VsamTaskRunResponse) message;
		
		return vsamTaskRunResponse;
	}

	public List getVsamTasks(String projName, String grpName)
	{
		Logger.log("gui", new Object[]{"Get VSAM Tasks for: " + projName + "." + grpName});
		IMessage message = session.doRequest(new VsamGetTaskListRequest(projName, grpName));
		// Starts as an empty list, so a failed request returns an empty list rather than null.
		List vsamTaskList = new LinkedList();
		if (!(message instanceof VsamGetTaskListResponse)) {
			DetailsDialog.showBadMessage("Cannot retrive VSAM Tasks", message, VsamGetTaskListResponse.class,
					localizer);
		} else
			vsamTaskList = ((VsamGetTaskListResponse) message).getVsamTaskList();
		
		return vsamTaskList;
	}
	
	public void updateVsamTask(String projName, String grpName, VsamTask vsamTask){
		// Reads vsamTask.getMember() for the log line before the request is sent, so vsamTask must
		// not be null.
		Logger.log("gui", new Object[]{"Update Vsam Task " + vsamTask.getMember() + " for: " + projName + "." + grpName});
		IMessage message = session.doRequest(new VsamTaskUpdateRequest(projName, grpName, vsamTask));

		if (!(message instanceof AUZResultResponse)) {
			DetailsDialog.showBadMessage("Cannot update VSAM Task " + vsamTask.getMember(), message, AUZResultResponse.class,
					localizer);
		}	
	}
	
	/**
	 * Unlike the other calls, this returns the raw reply with no type check or dialog, so callers
	 * must test its type themselves.
	 */
	public IMessage getLangDefFromSource(String inputDataSet, String member) {
		return session.doRequest(new CreateLangDefFromSourceRequest(inputDataSet, member));
	}

	/**
	 * Asks the host to build a language definition from the JCL member into the target dataset
	 * member. It returns null on failure.
	 */
	public LangDefResponse getLangDefFromJCL(String jclDS, String jclMbr, String ldefDS, String ldefMbr) {
		IMessage message = session.doRequest(new LangDefCreateFromJCLRequest(jclDS, jclMbr, ldefDS, ldefMbr));
		if (!(message instanceof LangDefResponse)) {
			DetailsDialog.showBadMessage("Can not create language definition from JCL", message, LangDefResponse.class, localizer);
			return null;
		} else
			return (LangDefResponse)message;
	}

	/**
	 * Sends the same MigrateOptionsRequest as GetMigrateOptions. Only the dialog text differs:
	 * this one names the project and group through ProjectDescription.buildName.
	 */
	public MigrateOptionsResponse getMigrateOptions(String project,
			String group) {
		IMessage message = session.doRequest(new MigrateOptionsRequest(project, group));
		if (!(message instanceof MigrateOptionsResponse)) {
			DetailsDialog.showBadMessage("Cannot retrieve migrate options for " 
								+ ProjectDescription.buildName(project, group), 
							message, MigrateOptionsResponse.class, localizer);
			return null;
		}
		return (MigrateOptionsResponse)message;
	}

	/**
	 * The caller builds the MigrateRequest. This method only sends it and checks that a
	 * MigrateResponse came back.
	 */
	public MigrateResponse performMigrate(MigrateRequest request) {
		IMessage message = session.doRequest(request);
		if (!(message instanceof MigrateResponse)) {
			DetailsDialog.showBadMessage("Cannot perform migrate", message, MigrateResponse.class, localizer);
			return null;
		}
		return (MigrateResponse)message;
	}

	/**
	 * Wraps the project, group, language list and dataset names into one ArchDefListRequest. It
	 * returns null on failure.
	 */
	public ArchDefListResponse getArchDefList(String project, String group
			, String langs, List dsnames) {
		ArchDefListRequest adlrm = new ArchDefListRequest(project, group, langs, dsnames);
		IMessage message = session.doRequest(adlrm);
		if (!(message instanceof ArchDefListResponse)) {
			DetailsDialog.showBadMessage("Cannot perform get archdefs list", message, ArchDefListResponse.class, localizer);
			return null;
		}
		return  (ArchDefListResponse)message;
	}
	
	/**
	 * Every argument goes straight into the request. The reply is held in a variable named
	 * response because the parameter called message is a string passed to the host.
	 */
	public CreateArchdefFromJCLorLoadModuleResponse createArchDefFromLoadModule(String project, String group, String language, 
			String archdef, String dsn, String member, String jcldsn, Boolean catalog, 
			List catalog_dsns, List catalog_members, Boolean lastlevel, String message) {
		CreateArchdefFromJCLorLMRequest request = new CreateArchdefFromJCLorLMRequest(
				project, group, language, archdef, dsn, member, jcldsn, catalog, 
				catalog_dsns, catalog_members, lastlevel, message);
		
		IMessage response = session.doRequest(request);
		if (!(response instanceof CreateArchdefFromJCLorLoadModuleResponse)) {
			DetailsDialog.showBadMessage("Cannot create archdef from JCL or load module", response, CreateArchdefFromJCLorLoadModuleResponse.class, localizer);
			return null;
		}
		return  (CreateArchdefFromJCLorLoadModuleResponse)response;
	}
	
	/**
	 * Sends a request the caller has already built and returns the parser reply, or null.
	 */
	public ArchdefDB2ParserResponse getArchdefDB2ParserResponse(ArchdefDB2ParserRequest request) {
		IMessage message = session.doRequest(request);
		if (!(message instanceof ArchdefDB2ParserResponse)) {
			DetailsDialog.showBadMessage("Cannot perform get archdefs list", message, ArchdefDB2ParserResponse.class, localizer);
			return null;
		}
		return  (ArchdefDB2ParserResponse)message;
	}
	
	/**
	 * Same pattern as getArchdefDB2ParserResponse, but it expects an ArchdefDB2Response.
	 */
	public ArchdefDB2Response getArchdefDB2Response(ArchdefDB2Request request) {
		IMessage message = session.doRequest(request);
		if (!(message instanceof ArchdefDB2Response)) {
			DetailsDialog.showBadMessage("Cannot perform get archdefs list", message, ArchdefDB2Response.class, localizer);
			return null;
		}
		return  (ArchdefDB2Response)message;
	}
	
	/**
	 * Returns the host's result reply for the DB2 archdef save, or null if the reply has another
	 * type.
	 */
	public AUZResultResponse SaveDB2Archdef(SaveDB2ArchDefRequest request) {
		IMessage message = session.doRequest(request);
		if (!(message instanceof AUZResultResponse)) {
			DetailsDialog.showBadMessage("Cannot perform save DB2 archdefs", message, AUZResultResponse.class, localizer);
			return null;
		}
		return  (AUZResultResponse)message;
	}
	
	/**
	 * Passes the message through with no type check and no dialog.
	 */
	public IMessage doRequest(Message message) {
		return session.doRequest(message);
	}

	/**
	 * Returns the host's permission reply for the dataset, or null after showing the dialog.
	 */
	public DatasetPermissionsResponse getDatasetPermissions(String dsname) {
		IMessage message = session.doRequest(new DatasetPermissionsRequest(dsname));
		if ( !(message instanceof DatasetPermissionsResponse) ) {
			DetailsDialog.showBadMessage("Cannot get Data Set permitions", message, DatasetPermissionsResponse.class, localizer);
			return null;
		}
		
		return  (DatasetPermissionsResponse)message;		
	}

	/**
	 * Accepts only an ArchDefListResponse as success. It returns null otherwise.
	 */
	public ArchDefListResponse ArchdefGetCandidatesListResponse(String project, String group) {
		ArchdefGetCandidatesListRequest request = new ArchdefGetCandidatesListRequest(project, group);
		IMessage message = session.doRequest(request);
		if (!(message instanceof ArchDefListResponse))  {
			DetailsDialog.showBadMessage("Cannot perform get archdefs Candidates list", message, ListResponse.class, localizer);
			return null;
		}
		return (ArchDefListResponse) message;
	}

	/**
	 * Sends the candidate list for the project and group. A failure is only shown, not returned.
	 */
	public void ArchdefSetCandidatesList(String project, String group, List candidates) {
		ArchefSetCandidatesListRequest request = new ArchefSetCandidatesListRequest(project, group, candidates);
		IMessage message = session.doRequest(request);
		if (!(message instanceof AUZResultResponse)) {
			DetailsDialog.showBadMessage("Cannot perform set archdefs Candidates list", message, AUZResultResponse.class, localizer);
		}
	}

	/**
	 * Sends a caller-built GetHLArchdefRequest and returns the typed reply, or null.
	 */
	public GetHLArchdefResponse GetHLArchdefResponse(GetHLArchdefRequest request) {
		IMessage message = session.doRequest(request);
		if (!(message instanceof GetHLArchdefResponse)) {
			DetailsDialog.showBadMessage("Cannot perform get HL archdef", message, GetHLArchdefResponse.class, localizer);
			return null;
		}
		return (GetHLArchdefResponse)message;
	}

	/**
	 * The archdef text comes back as a StringListResponse. It returns null on any other reply.
	 */
	public StringListResponse GetHLArchdefText(GetHLArchdefTextRequest request) {
		IMessage message = session.doRequest(request);
		if (!(message instanceof StringListResponse)) {
			DetailsDialog.showBadMessage("Cannot perform get HL archdef text", message, StringListResponse.class, localizer);
			return null;
		}
		return (StringListResponse)message;
	}

	/**
	 * Sends a caller-built request that saves and migrates the archdef member. It returns the
	 * result reply, or null.
	 */
	public AUZResultResponse SaveAndMigrateArchdefText(
			SaveAndMigrateArchdefMemberRequest request) {
		IMessage message = session.doRequest(request);
		if (!(message instanceof AUZResultResponse)) {
			DetailsDialog.showBadMessage("Cannot perform save and migrate archdef text", message, AUZResultResponse.class, localizer);
			return null;
		}
		return (AUZResultResponse)message;
	}

	/**
	 * Duplicates getMigrateOptions with a shorter dialog message. It returns null on failure.
	 */
	public MigrateOptionsResponse GetMigrateOptions(String projName, String grp) {
		IMessage message = session.doRequest(new MigrateOptionsRequest(projName, grp));
		if (!(message instanceof MigrateOptionsResponse)) {
			DetailsDialog.showBadMessage("Cannot retrieve migration data", message, MigrateOptionsResponse.class, localizer);
			return null;
		}
		return (MigrateOptionsResponse)message;
	}

	/**
	 * Closes the wrapped session. Any later request goes to that closed session.
	 */
	public void close() throws IOException { session.close(); }

	/**
	 * Sends the request through the wrapped session unchecked. It is the IMessage overload beside
	 * doRequest(Message).
	 */
	public IMessage doRequest(IMessage request) { return session.doRequest(request); }
	
	/**
	 * Reports the wrapped session's connection state. Nothing is cached here.
	 */
	public boolean isConnected() { return session.isConnected(); }


}
