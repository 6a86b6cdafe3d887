/*
 * Sends typed request messages to the host through the shared AUZSystem and hands back the typed
 * reply to editor code. Every method registers its request with addRequest, then fetches the reply
 * with the returned id. Most methods then check the reply's class; on a mismatch they show
 * DetailsDialog.showBadMessage and return null, false, an empty list or nothing, so callers must
 * handle that value. User defaults, product defaults and the SCLM version are fetched lazily and
 * cached in fields that persist for the life of the instance. getDefaults loads on first use,
 * setDefaults overrides the cache, and saveDefaults sends whatever getDefaults yields.
 */
package com.bramemex.auz.sclmui.editors;

import com.bramemex.auz.core.comm.IMessage;
import com.bramemex.auz.core.comm.Message;
import com.bramemex.auz.core.comm.requests.ArchDefListRequest;
import com.bramemex.auz.core.comm.requests.ArchdefDB2ParserRequest;
import com.bramemex.auz.core.comm.requests.ArchdefDB2Request;
import com.bramemex.auz.core.comm.requests.ArchdefGetCandidatesListRequest;
import com.bramemex.auz.core.comm.requests.ArchefSetCandidatesListRequest;
import com.bramemex.auz.core.comm.requests.CreateArchdefFromJCLorLoadModuleRequest;
import com.bramemex.auz.core.comm.requests.CreateLangDefFromSourceRequest;
import com.bramemex.auz.core.comm.requests.DatasetPermissionsRequest;
import com.bramemex.auz.core.comm.requests.DefineVersionRequest;
import com.bramemex.auz.core.comm.requests.GetHLArchdefRequest;
import com.bramemex.auz.core.comm.requests.GetHLArchdefTextRequest;
import com.bramemex.auz.core.comm.requests.LangDefCreateFromJCLRequest;
import com.bramemex.auz.core.comm.requests.LoadDefaultsRequest;
import com.bramemex.auz.core.comm.requests.MigrateOptionsRequest;
import com.bramemex.auz.core.comm.requests.MigrateRequest;
import com.bramemex.auz.core.comm.requests.ProjectDescriptionRequest;
import com.bramemex.auz.core.comm.requests.SaveAndMigrateArchdefMemberRequest;
import com.bramemex.auz.core.comm.requests.SaveDB2ArchDefRequest;
import com.bramemex.auz.core.comm.requests.SaveProfileRequest;
import com.bramemex.auz.core.comm.requests.VsamGetTaskListRequest;
import com.bramemex.auz.core.comm.requests.VsamTaskRunRequest;
import com.bramemex.auz.core.comm.requests.VsamTaskUpdateRequest;
import com.bramemex.auz.core.comm.responses.ArchDefListResponse;
import com.bramemex.auz.core.comm.responses.ArchdefDB2ParserResponse;
import com.bramemex.auz.core.comm.responses.ArchdefDB2Response;
import com.bramemex.auz.core.comm.responses.CreateArchdefFromJCLorLoadModuleResponse;
import com.bramemex.auz.core.comm.responses.DatasetPermissionsResponse;
import com.bramemex.auz.core.comm.responses.DefaultsResponse;
import com.bramemex.auz.core.comm.responses.DefineVersionResponse;
import com.bramemex.auz.core.comm.responses.GetHLArchdefResponse;
import com.bramemex.auz.core.comm.responses.LangDefResponse;
import com.bramemex.auz.core.comm.responses.ListResponse;
import com.bramemex.auz.core.comm.responses.MigrateOptionsResponse;
import com.bramemex.auz.core.comm.responses.MigrateResponse;
import com.bramemex.auz.core.comm.responses.OkResponse;
import com.bramemex.auz.core.comm.responses.ProjectDescriptionResponse;
import com.bramemex.auz.core.comm.responses.StringListResponse;
import com.bramemex.auz.core.comm.responses.VsamGetTaskListResponse;
import com.bramemex.auz.core.comm.responses.VsamTaskRunResponse;
import com.bramemex.auz.core.utils.AUZDefaults;
import com.bramemex.auz.core.utils.Logger;
import com.bramemex.auz.core.utils.ProjectDescription;
import com.bramemex.auz.core.utils.SCLMVersion;
import com.bramemex.auz.core.utils.VsamTask;
import com.bramemex.auz.newrse.AUZSystem;
import com.bramemex.auz.ui.DetailsDialog;

import java.util.LinkedList;
import java.util.List;

/**
 * Tool used in specific content managers' editors
 * 
 */

public class ProjectsTool {

    public final static String[] copyright = { "5697-N68\n", //$NON-NLS-1$
            "\ufffd\ufffd Copyright Example Vendor, Inc. 2007, 2008 All Rights Reserved." }; //$NON-NLS-1$

    /**
     * Connection used for every request. It is set by the constructor and replaced by setSystem.
     */
    private AUZSystem auzSystem;
    /**
     * Cached user defaults, null until loadDefaults succeeds or setDefaults is called.
     * saveDefaults sends this object back to the host.
     */
    private AUZDefaults defaults;
    /**
     * Cached product defaults, kept apart from the user defaults and filled only by
     * getProductDefaults.
     */
    private AUZDefaults productDefaults;
    /**
     * Cached host SCLM version, null until getSCLMVersion gets a DefineVersionResponse.
     */
    private SCLMVersion sclmVersion;

    /**
     * Makes no host call, so all three caches start empty and are filled on first use.
     */
    public ProjectsTool(AUZSystem system) {
        auzSystem = system;
    }

    /**
     * Checks if project with specified name and group present in SCLM project
     * definitions dataset
     * 
     * @param project
     * @param group
     * @return true if project exists, false otherwise
     */
    public boolean isProjectExists(String project, String group) {
        ProjectDescriptionRequest request;
        // The project is reported as existing when the host returns at least one matching
        // description. The reply is cast to ProjectDescriptionResponse after its type is checked.
        request = new ProjectDescriptionRequest(project, group, 0, 0, false);
        int requestId;
        requestId = auzSystem.addRequest(request);
        IMessage message = auzSystem.getResponse(requestId);
        if (!(message instanceof ProjectDescriptionResponse)) {
            DetailsDialog.showBadMessage("Cannot retrieve project description", //$NON-NLS-1$
                    message, ProjectDescriptionResponse.class);
            return false;
        }
        ProjectDescriptionResponse response = (ProjectDescriptionResponse) message;
        ProjectDescription[] descriptions = response.getDescriptions();

        // The project counts as existing for any non-empty array: two descriptions give true, an
        // empty array gives false.
        if (descriptions.length > 0) {
            return true;
        } else {
            return false;
        }
    }

    /**
     * Always sends a fresh request, even when defaults are already cached, so a successful call
     * overwrites any value set with setDefaults.
     */
    public void loadDefaults() {

        LoadDefaultsRequest request = new LoadDefaultsRequest();
        int id = auzSystem.addRequest(request);
        IMessage response = auzSystem.getResponse(id);
        // On failure the field is left unchanged, so a first failed load leaves it null and
        // getDefaults will try again on its next call.
        if (!(response instanceof DefaultsResponse)) {
            DetailsDialog.showBadMessage("defaults not found on host", //$NON-NLS-1$
                    response, DefaultsResponse.class);
            return;
        }

        defaults = ((DefaultsResponse) response).getDefaults();
    }

    /**
     * Only a successful reply is cached. After a failure this returns null and the next call sends
     * the request again.
     */
    public AUZDefaults getProductDefaults() {
        if (productDefaults == null) {
            // The true argument is the only difference from the user-defaults load in
            // loadDefaults, and its result goes to a separate field.
            LoadDefaultsRequest request = new LoadDefaultsRequest(true);
            int id = auzSystem.addRequest(request);
            IMessage response = auzSystem.getResponse(id);
            if (!(response instanceof DefaultsResponse)) {
                DetailsDialog.showBadMessage("Defaults are not found at host", //$NON-NLS-1$
                        response, DefaultsResponse.class);
                return null;
            }

            productDefaults = ((DefaultsResponse) response).getDefaults();
        }
        return productDefaults;
    }

    /**
     * getDefaults may first load from the host, and it can return null if that load fails. A
     * failed save only shows the dialog; the caller gets no return value to test.
     */
    public void saveDefaults() {
        SaveProfileRequest request = new SaveProfileRequest(getDefaults());
        int id = auzSystem.addRequest(request);
        IMessage response = auzSystem.getResponse(id);
        if (!(response instanceof OkResponse)) {
            DetailsDialog.showBadMessage("Save operation for defaults failed", //$NON-NLS-1$
                    response, OkResponse.class);
            return;
        }
    }

    /**
     * Lazy accessor: the host is asked only while the cache is null, so a value placed by
     * setDefaults is returned without a host call.
     */
    public AUZDefaults getDefaults() {
        if (defaults == null) {
            loadDefaults();
        }
        return defaults;
    }

    /**
     * Replaces the cache without contacting the host. Call saveDefaults afterwards to persist the
     * change.
     */
    public void setDefaults(AUZDefaults defaults) {
        this.defaults = defaults;
    }

    /**
     * Same lazy pattern as getProductDefaults: a failure returns null and is not cached, so a
     * later call retries.
     */
    public SCLMVersion getSCLMVersion() {
        if (sclmVersion == null) {
            DefineVersionRequest request = new DefineVersionRequest();
            int id = auzSystem.addRequest(request);
            IMessage response = auzSystem.getResponse(id);
            if (!(response instanceof DefineVersionResponse)) {
                DetailsDialog.showBadMessage("SCLM version definition failed", //$NON-NLS-1$
                        response, DefineVersionResponse.class);
                return null;
            } else {
                sclmVersion = ((DefineVersionResponse) response).getVersion();
            }
        }
        return sclmVersion;
    }    
    
    /**
     * Returns null if the reply is not a VsamTaskRunResponse. The task, batch flag, location and
     * project are passed unchanged into the request.
     */
    public VsamTaskRunResponse runVsamTask(VsamTask vsamTask,
    		boolean batch, String location, String project) {	
    	final VsamTaskRunRequest request = new VsamTaskRunRequest(vsamTask, batch, location, project);
        final int requestId = auzSystem.addRequest(request);
        final IMessage response = auzSystem.getResponse(requestId);
        if (!(response instanceof VsamTaskRunResponse)) {
            DetailsDialog.showBadMessage("Cannot run the vsamTask",//$NON-NLS-1$
                    response, VsamTaskRunResponse.class);
            return null;
        }
        return (VsamTaskRunResponse)response;
    }

    /**
     * GEt the list of VSAM Tasks controlled by the project
     * 
     * @param location
     * @param project
     * @return list of VSAM Tasks awailable for the project
     */
    public List getVsamTasks(String location, String project) {
        // With location "L" and project "P" the trace reads "Get VSAM Tasks for: L.P".
        Logger.traceThread(getClass(), "gui",
                "Get VSAM Tasks for: " + location + "." + project);
        final VsamGetTaskListRequest request = new VsamGetTaskListRequest(
                location, project);
        final int requestId = auzSystem.addRequest(request);
        final IMessage response = auzSystem.getResponse(requestId);
        if (!(response instanceof VsamGetTaskListResponse)) {
            DetailsDialog.showBadMessage("Cannot retrive VSAM Tasks",
                    response, VsamGetTaskListResponse.class);
            // On failure this returns an empty list rather than null, so callers can iterate the
            // result without a null check.
            return new LinkedList();
        }
        return ((VsamGetTaskListResponse) response).getVsamTaskList();
    }
    /**
     * Update the vsamTask given
     * @param location
     * @param project
     * @param vsamTask
     */
    public void updateVsamTask(String location, String project, VsamTask vsamTask) {
        // vsamTask.getMember() is read here, before the request is built, so vsamTask must not be
        // null.
        Logger.traceThread(getClass(), "gui",
                "Update Vsam Task "+vsamTask.getMember()+" for: " + location + "." + project);
        final VsamTaskUpdateRequest request = new VsamTaskUpdateRequest(
                location, project, vsamTask);
        final int requestId = auzSystem.addRequest(request);
        final IMessage response = auzSystem.getResponse(requestId);
        // Success is shown only by an OkResponse. The method returns nothing either way, so a
        // failure is visible to the user only through the dialog.
        if (!(response instanceof OkResponse)) {
            DetailsDialog.showBadMessage("Cannot update VSAM Task "+vsamTask.getMember(),
                    response, OkResponse.class);
            return ;
        }

    }
    /**
     * @param system The auzSystem to set.
     */
    public void setSystem(AUZSystem system) {
        // Later requests go to the new system, but the cached defaults, product defaults and SCLM
        // version loaded from the previous one are kept.
        this.auzSystem = system;
    }
    /**
     * @param groupName
     * @param sourceFile
     * @return
     */
    public IMessage getLangDefFromSource(String groupName, String sourceFile) {
        // The raw reply is returned with no type check and no dialog, so the caller must test its
        // class itself.
        int reqId = auzSystem.addRequest(
                new CreateLangDefFromSourceRequest(groupName, sourceFile));
        return auzSystem.getResponse(reqId);
    }
    
    /**
     * Get language definition from jcl 
     * @param project
     * @param group
     * @param type
     * @param jclMember
     * @return
     */
    public LangDefResponse getLangDefFromJCL(String project, String group, String type, String jclMember) {
        // Returns null, after showing the dialog, when the reply is not a LangDefResponse.
        int requestId = auzSystem.addRequest(
                new LangDefCreateFromJCLRequest(project, group, type, jclMember));
        final IMessage message = auzSystem.getResponse(requestId);
        if (!(message instanceof LangDefResponse)) {
            DetailsDialog.showBadMessage(
                    "Can not create language definition from JCL", message,
                    LangDefResponse.class);
            return null;
        }
        return (LangDefResponse) message;
    }

    /**
     * The dialog names the project through ProjectDescription.buildName. Otherwise this sends the
     * same request as GetMigrateOptions further down.
     */
    public MigrateOptionsResponse getMigrateOptions(String project, String group) {
        
        final MigrateOptionsRequest request = new MigrateOptionsRequest(project, group);
        final int requestId = auzSystem.addRequest(request);
        final IMessage message = auzSystem.getResponse(requestId);
        if (!(message instanceof MigrateOptionsResponse)) {
            DetailsDialog.showBadMessage(
                "Cannot retrieve migrate options for " //$NON-NLS-1$
                    + ProjectDescription.buildName(project, group), message,
                    MigrateOptionsResponse.class);
            return null;
        }
        return (MigrateOptionsResponse) message;
    }
    
    /**
     * 
     * @param request
     * @return
     */
    public MigrateResponse performMigrate(MigrateRequest request) {
        
        // The caller builds the whole MigrateRequest; this method only sends it and checks that
        // the reply is a MigrateResponse, otherwise it returns null.
        final int requestId = auzSystem.addRequest(request);
        final IMessage message = auzSystem.getResponse(requestId);
        if (!(message instanceof MigrateResponse)) {
            DetailsDialog.showBadMessage(
                "Cannot perform migrate", message, MigrateResponse.class); //$NON-NLS-1$
            return null;
        }
        return (MigrateResponse) message;
    }
    
    public ArchDefListResponse getArchDefList (String archName,
            String archGroup, String archDefType, List criterias) {
        
        // The criteria list is handed to the request as given; this method does not inspect it.
        ArchDefListRequest archDefListRequest = new ArchDefListRequest(archName, archGroup, archDefType, criterias);
    
        final int requestId = auzSystem.addRequest(archDefListRequest);
        final IMessage message = auzSystem.getResponse(requestId);
        if (!(message instanceof ArchDefListResponse)) {
            DetailsDialog.showBadMessage(
                "Cannot perform get archdefs list", message, ArchDefListResponse.class); //$NON-NLS-1$
            return null;
        }
        return (ArchDefListResponse) message;
        
    }

    
    public CreateArchdefFromJCLorLoadModuleResponse createArchDefFromLoadModule (
            String archtype, String archgroup, String archdef, String desc, String paid, 
            String datasetName, String version, String modification, String proj, String group,
            String type, String member, String loadlib, Boolean replace, List inputParameters, 
            List Objects, Boolean isDeleteDatasets, String usePanvalet, String gui) {
       
        
        // The nineteen arguments are forwarded by position, so their order here must stay in step
        // with the request constructor's parameter order.
        final CreateArchdefFromJCLorLoadModuleRequest createArchdefRequest = new CreateArchdefFromJCLorLoadModuleRequest (
                archtype, archgroup, archdef, desc, paid, datasetName, version, modification, proj, group, 
                type, member, loadlib, replace, inputParameters, Objects, isDeleteDatasets, usePanvalet, gui);
    
        final int requestId = auzSystem.addRequest(createArchdefRequest);
        final IMessage message = auzSystem.getResponse(requestId);

        // Returns null on a mismatch, so callers must test the result before reading it.
        if (!(message instanceof CreateArchdefFromJCLorLoadModuleResponse)) {
            DetailsDialog.showBadMessage(
                "Cannot create archdef from JCL or load module", message, //$NON-NLS-1$
                    CreateArchdefFromJCLorLoadModuleResponse.class);
            return null;
        }
        return (CreateArchdefFromJCLorLoadModuleResponse) message;
        
    }

    
    public ArchdefDB2ParserResponse getArchdefDB2ParserResponse (ArchdefDB2ParserRequest request) {
        // Takes a caller-built parser request and returns its reply only if it is an
        // ArchdefDB2ParserResponse, otherwise null.
        final int requestId = auzSystem.addRequest(request);
        final IMessage message = auzSystem.getResponse(requestId);
        if (!(message instanceof ArchdefDB2ParserResponse)) {
            DetailsDialog.showBadMessage(
                "Cannot perform get archdefs list", message, ArchdefDB2ParserResponse.class); //$NON-NLS-1$
            return null;
        }
        return (ArchdefDB2ParserResponse) message;
    }
    public ArchdefDB2Response getArchdefDB2Response(ArchdefDB2Request request) {

        // Same send-and-check step as the parser variant above, but it expects an
        // ArchdefDB2Response.
        final int requestId = auzSystem.addRequest(request);
        final IMessage message = auzSystem.getResponse(requestId);
        if (!(message instanceof ArchdefDB2Response)) {
            DetailsDialog.showBadMessage(
                "Cannot perform get archdefs list", message, ArchdefDB2Response.class); //$NON-NLS-1$
            return null;
        }
        return (ArchdefDB2Response) message;

    }

    public OkResponse SaveDB2Archdef(SaveDB2ArchDefRequest request) {

        // Returns the OkResponse itself on success and null otherwise, so a non-null result means
        // the save was acknowledged.
        final int requestId = auzSystem.addRequest(request);
        final IMessage message = auzSystem.getResponse(requestId);
        if (!(message instanceof OkResponse)) {
            DetailsDialog.showBadMessage(
                "Cannot perform save DB2 archdefs", message, OkResponse.class); //$NON-NLS-1$
            return null;
        }
        return (OkResponse) message;

    }

    /**
     * Generic path for any Message: no type check and no dialog are done, so the caller must
     * interpret the reply itself.
     */
    public IMessage makeRequest(Message request) {

        final int requestId = auzSystem.addRequest(request);
        return auzSystem.getResponse(requestId);

    }
    
    public DatasetPermissionsResponse getDatasetPermissions(String datasetName) {
        final DatasetPermissionsRequest request = new DatasetPermissionsRequest(datasetName);
        final int requestId = auzSystem.addRequest(request);
        final IMessage response = auzSystem.getResponse(requestId);

        // Returns null after the dialog when the host does not send back a
        // DatasetPermissionsResponse.
        if (!(response instanceof DatasetPermissionsResponse)) {
            DetailsDialog.showBadMessage("Cannot get Data Set permitions",
                    response, DatasetPermissionsResponse.class);
            return null;
        }
        return (DatasetPermissionsResponse) response;

    }

    public ArchDefListResponse ArchdefGetCandidatesListResponse(String baseArchdef, String baseArchdefGroup) {
        ArchdefGetCandidatesListRequest request = new ArchdefGetCandidatesListRequest (baseArchdef, baseArchdefGroup);
        final int requestId = auzSystem.addRequest(request);
        final IMessage response = auzSystem.getResponse(requestId);
        // The candidate list is accepted only as an ArchDefListResponse; any other reply gives
        // null after the dialog.
        if (!(response instanceof ArchDefListResponse)) {
            DetailsDialog.showBadMessage(
                "Cannot perform get archdefs Candidates list", response, ListResponse.class); //$NON-NLS-1$
            return null;
        }
        return (ArchDefListResponse) response;
        
    }
    
    /**
     * There is no return value, so callers cannot tell whether the candidate list was stored. A
     * non-OkResponse reply only raises the dialog.
     */
    public void ArchdefSetCandidatesList(String baseArchdef, String baseArchdefGroup, List candList) {
        ArchefSetCandidatesListRequest request = new ArchefSetCandidatesListRequest(baseArchdef, baseArchdefGroup, candList);
        final int requestId = auzSystem.addRequest(request);
        final IMessage response = auzSystem.getResponse(requestId);
        if (!(response instanceof OkResponse)) {
            DetailsDialog.showBadMessage(
                "Cannot perform set archdefs Candidates list", response, OkResponse.class); //$NON-NLS-1$
        }
        
    }
    
    public GetHLArchdefResponse GetHLArchdefResponse(GetHLArchdefRequest request) {
        
        // The caller supplies the complete request. The reply is returned only when it is a
        // GetHLArchdefResponse.
        final int requestId = auzSystem.addRequest(request);
        final IMessage response = auzSystem.getResponse(requestId);
        if (!(response instanceof GetHLArchdefResponse)) {
            DetailsDialog.showBadMessage(
                "Cannot perform get HL archdef", response, GetHLArchdefResponse.class); //$NON-NLS-1$
            return null;
        }
        return (GetHLArchdefResponse) response;
    }
    
    /**
     * The archdef text comes back as a StringListResponse, or null after the dialog if the reply
     * is of another type.
     */
    public StringListResponse GetHLArchdefText(GetHLArchdefTextRequest request){
        final int requestId = auzSystem.addRequest(request);
        final IMessage response = auzSystem.getResponse(requestId);
        if (!(response instanceof StringListResponse)) {
            DetailsDialog.showBadMessage(
                "Cannot perform get HL archdef text", response, StringListResponse.class); //$NON-NLS-1$
            return null;
        }
        return (StringListResponse) response;
    }
    /**
     * A single request covers both saving and migrating, so an OkResponse acknowledges the
     * combined operation and null signals failure.
     */
    public OkResponse SaveAndMigrateArchdefText(SaveAndMigrateArchdefMemberRequest request){
        final int requestId = auzSystem.addRequest(request);
        final IMessage response = auzSystem.getResponse(requestId);
        if (!(response instanceof OkResponse)) {
            DetailsDialog.showBadMessage(
                "Cannot perform save and migrate archdef text", response, OkResponse.class); //$NON-NLS-1$
            return null;
        }
        return (OkResponse) response;
    }

    /**
     * Sends the same MigrateOptionsRequest as getMigrateOptions and differs only in the dialog
     * text. It returns null on a mismatch.
     */
    public MigrateOptionsResponse GetMigrateOptions(String project, String group){
        final MigrateOptionsRequest request = new MigrateOptionsRequest(project, group);
        final int requestId = auzSystem.addRequest(request);
        final IMessage response = auzSystem.getResponse(requestId);
        if (!(response instanceof MigrateOptionsResponse)) {
            DetailsDialog.showBadMessage(
                "Cannot retrieve migration data", response, MigrateOptionsResponse.class); //$NON-NLS-1$
            return null;
        }
        return (MigrateOptionsResponse) response;
    }

}
