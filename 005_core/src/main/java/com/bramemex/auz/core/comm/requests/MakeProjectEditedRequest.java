package com.bramemex.auz.core.comm.requests;

import com.bramemex.auz.core.comm.Message;
import com.bramemex.auz.core.comm.drivers.IAUZInputDataDriver;
import com.bramemex.auz.core.comm.drivers.IAUZOutputDataDriver;

import java.io.IOException;

/**
 * Makes an editable copy of a deployed project, in a new sandbox when a sandbox request is
 * set. afterDeploy is set when it follows a deploy of the project.
 */
public class MakeProjectEditedRequest extends Message {

    private String primaryQualifier;
    private String secondaryQualifier;
    private boolean afterDeploy;
    private CreateSandboxRequest sandboxRequest;

    private MakeProjectEditedRequest() {
        // For reading.
    }

    public MakeProjectEditedRequest(String primaryQualifier, String secondaryQualifier) {
        this.primaryQualifier = primaryQualifier;
        this.secondaryQualifier = secondaryQualifier;
    }

    public MakeProjectEditedRequest(String primaryQualifier, String secondaryQualifier, boolean afterDeploy) {
        this.primaryQualifier = primaryQualifier;
        this.secondaryQualifier = secondaryQualifier;
        this.afterDeploy = afterDeploy;
    }

    public String getPrimaryQualifier() {
        return primaryQualifier;
    }

    public String getSecondaryQualifier() {
        return secondaryQualifier;
    }

    public boolean isAfterDeploy() {
        return afterDeploy;
    }

    public CreateSandboxRequest getSandboxRequest() {
        return sandboxRequest;
    }

    public void setSandboxRequest(CreateSandboxRequest sandboxRequest) {
        this.sandboxRequest = sandboxRequest;
    }

    public void readExternal(IAUZInputDataDriver input) throws IOException {
        primaryQualifier = input.readString("primaryQualifier");
        secondaryQualifier = input.readString("secondaryQualifier");
        afterDeploy = Boolean.TRUE.equals(input.readBoolean("afterDeploy"));
        sandboxRequest = (CreateSandboxRequest) input.readObject("sandboxRequest");
    }

    public void writeExternal(IAUZOutputDataDriver output) throws IOException {
        output.writeString("primaryQualifier", primaryQualifier);
        output.writeString("secondaryQualifier", secondaryQualifier);
        output.writeBoolean("afterDeploy", Boolean.valueOf(afterDeploy));
        output.writeObject("sandboxRequest", sandboxRequest);
    }
}
