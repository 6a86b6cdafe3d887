/*
 * Names a project by the inherited qualifiers and the sandbox to create by a second pair of
 * qualifiers. The sandbox pair can be given as strings or as a ProjectName. It can also be changed
 * later through either setSandboxName overload, and both overloads end in the string form.
 * Serialization writes the project qualifiers through the superclass, then the two sandbox
 * qualifiers.
 */
package com.bramemex.auz.core.comm.requests;

import com.bramemex.auz.core.comm.drivers.IAUZInputDataDriver;
import com.bramemex.auz.core.comm.drivers.IAUZOutputDataDriver;
import com.bramemex.auz.core.parser.ProjectName;

import java.io.IOException;

/**
 * Creates a sandbox of a project under the sandbox qualifiers.
 */
public class CreateSandboxRequest extends QualifiedRequest {

    private String sandboxPrimaryQualifier;
    private String sandboxSecondaryQualifier;

    /**
     * Leaves all four qualifiers null until readExternal fills them.
     */
    private CreateSandboxRequest() {
        // For reading.
    }

    public CreateSandboxRequest(String primaryQualifier, String secondaryQualifier,
            String sandboxPrimaryQualifier, String sandboxSecondaryQualifier) {
        super(primaryQualifier, secondaryQualifier);
        this.sandboxPrimaryQualifier = sandboxPrimaryQualifier;
        this.sandboxSecondaryQualifier = sandboxSecondaryQualifier;
    }

    /**
     * Delegates with null sandbox qualifiers, then copies them from sandboxName. A null
     * sandboxName therefore throws NullPointerException in setSandboxName.
     */
    public CreateSandboxRequest(String primaryQualifier, String secondaryQualifier, ProjectName sandboxName) {
        this(primaryQualifier, secondaryQualifier, null, null);
        setSandboxName(sandboxName);
    }

    public String getSandboxPrimaryQualifier() {
        return sandboxPrimaryQualifier;
    }

    public String getSandboxSecondaryQualifier() {
        return sandboxSecondaryQualifier;
    }

    /**
     * Reads the public fields primaryQualifier and secondaryQualifier of ProjectName and passes
     * them to the string overload, which does the actual assignment.
     */
    public void setSandboxName(ProjectName sandboxName) {
        setSandboxName(sandboxName.primaryQualifier, sandboxName.secondaryQualifier);
    }

    public void setSandboxName(String sandboxPrimaryQualifier, String sandboxSecondaryQualifier) {
        this.sandboxPrimaryQualifier = sandboxPrimaryQualifier;
        this.sandboxSecondaryQualifier = sandboxSecondaryQualifier;
    }

    /**
     * Superclass qualifiers first, then the sandbox pair, in the order writeExternal uses.
     */
    public void readExternal(IAUZInputDataDriver input) throws IOException {
        super.readExternal(input);
        sandboxPrimaryQualifier = input.readString("sandboxPrimaryQualifier");
        sandboxSecondaryQualifier = input.readString("sandboxSecondaryQualifier");
    }

    public void writeExternal(IAUZOutputDataDriver output) throws IOException {
        super.writeExternal(output);
        output.writeString("sandboxPrimaryQualifier", sandboxPrimaryQualifier);
        output.writeString("sandboxSecondaryQualifier", sandboxSecondaryQualifier);
    }
}
