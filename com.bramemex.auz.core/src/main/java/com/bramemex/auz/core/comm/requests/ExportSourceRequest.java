/*
 * Describes which project's source to export and how. Either an integer handle or a pair of
 * qualifiers picks the project, an optional AUZSourceManager carries the changed source, and an
 * optional nested BuildProjectRequest is sent along. Each constructor fills only one way of naming
 * the project. The setters let the caller add the source, the build request or the other naming
 * before the message is written. writeExternal always sends all five fields, nulls included, and
 * readExternal restores them in the same order.
 */
package com.bramemex.auz.core.comm.requests;

import com.bramemex.auz.core.comm.Message;
import com.bramemex.auz.core.comm.drivers.IAUZInputDataDriver;
import com.bramemex.auz.core.comm.drivers.IAUZOutputDataDriver;
import com.bramemex.auz.core.utils.AUZSourceManager;

import java.io.IOException;

/**
 * Writes the source of a project back to its definition: an open project by its handle, or a
 * stored project by its qualifiers (then the qualifiers are set). A build request, when set, makes the
 * project validated first.
 */
public class ExportSourceRequest extends Message {

    private int projectHandle;
    private String primaryQualifier;
    private String secondaryQualifier;
    private AUZSourceManager changedSource;
    private BuildProjectRequest buildRequest;

    private ExportSourceRequest() {
        // For reading.
    }

    /**
     * Leaves both qualifiers null; the handle alone names the project.
     */
    public ExportSourceRequest(int projectHandle) {
        this.projectHandle = projectHandle;
    }

    /**
     * Leaves projectHandle at 0, which is the value written when the qualifiers name the project.
     */
    public ExportSourceRequest(String primaryQualifier, String secondaryQualifier) {
        this.primaryQualifier = primaryQualifier;
        this.secondaryQualifier = secondaryQualifier;
    }

    public int getProjectHandle() {
        return projectHandle;
    }

    public String getPrimaryQualifier() {
        return primaryQualifier;
    }

    public String getSecondaryQualifier() {
        return secondaryQualifier;
    }

    public AUZSourceManager getChangedSource() {
        return changedSource;
    }

    public BuildProjectRequest getBuildRequest() {
        return buildRequest;
    }

    public void setProjectHandle(int projectHandle) {
        this.projectHandle = projectHandle;
    }

    public void setChangedSource(AUZSourceManager changedSource) {
        this.changedSource = changedSource;
    }

    public void setBuildRequest(BuildProjectRequest buildRequest) {
        this.buildRequest = buildRequest;
    }

    /**
     * Sets both qualifiers together; projectHandle keeps whatever value it held.
     */
    public void setProjectName(String primaryQualifier, String secondaryQualifier) {
        this.primaryQualifier = primaryQualifier;
        this.secondaryQualifier = secondaryQualifier;
    }

    public void readExternal(IAUZInputDataDriver input) throws IOException {
        // A stream from writeExternal always has an integer here; a null would make intValue()
        // throw NullPointerException.
        projectHandle = input.readInteger("projectHandle").intValue();
        primaryQualifier = input.readString("primaryQualifier");
        secondaryQualifier = input.readString("secondaryQualifier");
        changedSource = (AUZSourceManager) input.readObject("changedSource");
        // A build request that was null when written comes back as null, and then no validation is
        // asked for.
        buildRequest = (BuildProjectRequest) input.readObject("buildRequest");
    }

    public void writeExternal(IAUZOutputDataDriver output) throws IOException {
        output.writeInteger("projectHandle", Integer.valueOf(projectHandle));
        output.writeString("primaryQualifier", primaryQualifier);
        output.writeString("secondaryQualifier", secondaryQualifier);
        output.writeObject("changedSource", changedSource);
        output.writeObject("buildRequest", buildRequest);
    }
}
