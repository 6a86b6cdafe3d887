/*
 * Adds a deploy flag and an optional nested sandbox request to the project qualifiers held by the
 * base class. The base fields are written and read first, then these two.
 */
package com.bramemex.auz.core.comm.requests;

import com.bramemex.auz.core.comm.drivers.IAUZInputDataDriver;
import com.bramemex.auz.core.comm.drivers.IAUZOutputDataDriver;

import java.io.IOException;

/**
 * Makes an editable copy of a deployed project, in a new sandbox when a sandbox request is
 * set. afterDeploy is set when it follows a deploy of the project.
 */
public class MakeProjectEditedRequest extends QualifiedRequest {

    private boolean afterDeploy;
    /**
     * Set only through setSandboxRequest and never by a constructor, so it stays null unless the
     * caller sets it before sending.
     */
    private CreateSandboxRequest sandboxRequest;

    private MakeProjectEditedRequest() {
        // For reading.
    }

    public MakeProjectEditedRequest(String primaryQualifier, String secondaryQualifier) {
        super(primaryQualifier, secondaryQualifier);
    }

    public MakeProjectEditedRequest(String primaryQualifier, String secondaryQualifier, boolean afterDeploy) {
        super(primaryQualifier, secondaryQualifier);
        this.afterDeploy = afterDeploy;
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
        super.readExternal(input);
        // A false or missing value reads as false, which is also what the two-qualifier
        // constructor leaves.
        afterDeploy = Boolean.TRUE.equals(input.readBoolean("afterDeploy"));
        // Cast back to CreateSandboxRequest, the type that setSandboxRequest accepts.
        sandboxRequest = (CreateSandboxRequest) input.readObject("sandboxRequest");
    }

    public void writeExternal(IAUZOutputDataDriver output) throws IOException {
        super.writeExternal(output);
        output.writeBoolean("afterDeploy", Boolean.valueOf(afterDeploy));
        output.writeObject("sandboxRequest", sandboxRequest);
    }
}
