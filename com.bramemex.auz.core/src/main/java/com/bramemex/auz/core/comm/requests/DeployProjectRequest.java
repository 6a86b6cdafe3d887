/*
 * Bundles up to three nested requests. The build request is required by the constructor; the
 * export and edit requests are optional and added through setters. Each is serialized as a nested
 * object under its own key and cast back on reading. An unset export or edit request is passed to
 * writeObject as null.
 */
package com.bramemex.auz.core.comm.requests;

import com.bramemex.auz.core.comm.Message;
import com.bramemex.auz.core.comm.drivers.IAUZInputDataDriver;
import com.bramemex.auz.core.comm.drivers.IAUZOutputDataDriver;

import java.io.IOException;

/**
 * Builds a project, then exports its source and makes it editable again when asked.
 */
public class DeployProjectRequest extends Message {

    private BuildProjectRequest buildRequest;
    private ExportSourceRequest exportRequest;
    private MakeProjectEditedRequest editRequest;

    private DeployProjectRequest() {
        // For reading.
    }

    public DeployProjectRequest(BuildProjectRequest buildRequest) {
        this.buildRequest = buildRequest;
    }

    public BuildProjectRequest getBuildRequest() {
        return buildRequest;
    }

    public ExportSourceRequest getExportRequest() {
        return exportRequest;
    }

    public MakeProjectEditedRequest getEditRequest() {
        return editRequest;
    }

    public void setExportRequest(ExportSourceRequest exportRequest) {
        this.exportRequest = exportRequest;
    }

    public void setEditRequest(MakeProjectEditedRequest editRequest) {
        this.editRequest = editRequest;
    }

    /**
     * Only the export request decides this; there is no matching check for the edit request, and
     * getEditRequest returns null when it was never set.
     */
    public boolean needExport() {
        return exportRequest != null;
    }

    /**
     * Each cast throws ClassCastException if the input holds another type under that key.
     */
    public void readExternal(IAUZInputDataDriver input) throws IOException {
        buildRequest = (BuildProjectRequest) input.readObject("buildRequest");
        exportRequest = (ExportSourceRequest) input.readObject("exportRequest");
        editRequest = (MakeProjectEditedRequest) input.readObject("editRequest");
    }

    public void writeExternal(IAUZOutputDataDriver output) throws IOException {
        output.writeObject("buildRequest", buildRequest);
        output.writeObject("exportRequest", exportRequest);
        output.writeObject("editRequest", editRequest);
    }
}
