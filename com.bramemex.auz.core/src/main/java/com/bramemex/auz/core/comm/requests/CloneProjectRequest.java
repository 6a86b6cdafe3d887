/*
 * Serialises a clone order. It holds the source project's qualifiers from QualifiedRequest, a flag
 * choosing the deployed definition, the new qualifiers and source member, and an integer
 * cloneLevel. readExternal reads the fields back in the order writeExternal writes them, the flag
 * as a Boolean and cloneLevel as an Integer.
 */
package com.bramemex.auz.core.comm.requests;

import com.bramemex.auz.core.comm.drivers.IAUZInputDataDriver;
import com.bramemex.auz.core.comm.drivers.IAUZOutputDataDriver;

import java.io.IOException;

/**
 * Copies a project (its deployed or its edited definition) under a new name.
 */
public class CloneProjectRequest extends QualifiedRequest {

    private boolean deployed;
    private String newPrimaryQualifier;
    private String newSecondaryQualifier;
    private String newSourceMember;
    /**
     * Passed through as given; nothing in this class checks its range.
     */
    private int cloneLevel;

    private CloneProjectRequest() {
        // For reading.
    }

    public CloneProjectRequest(String primaryQualifier, String secondaryQualifier, boolean deployed,
            String newPrimaryQualifier, String newSecondaryQualifier, String newSourceMember, int cloneLevel) {
        super(primaryQualifier, secondaryQualifier);
        this.deployed = deployed;
        this.newPrimaryQualifier = newPrimaryQualifier;
        this.newSecondaryQualifier = newSecondaryQualifier;
        this.newSourceMember = newSourceMember;
        this.cloneLevel = cloneLevel;
    }

    public boolean isDeployed() {
        return deployed;
    }

    public String getNewPrimaryQualifier() {
        return newPrimaryQualifier;
    }

    public String getNewSecondaryQualifier() {
        return newSecondaryQualifier;
    }

    public String getNewSourceMember() {
        return newSourceMember;
    }

    public int getCloneLevel() {
        return cloneLevel;
    }

    public void readExternal(IAUZInputDataDriver input) throws IOException {
        super.readExternal(input);
        // A null Boolean in the stream reads as false rather than throwing.
        deployed = Boolean.TRUE.equals(input.readBoolean("deployed"));
        newPrimaryQualifier = input.readString("newPrimaryQualifier");
        newSecondaryQualifier = input.readString("newSecondaryQualifier");
        newSourceMember = input.readString("newSourceMember");
        // A null cloneLevel value makes intValue() throw a NullPointerException, whereas a null
        // deployed flag above reads as false.
        cloneLevel = input.readInteger("cloneLevel").intValue();
    }

    /**
     * Keys and order match readExternal. The primitives are boxed with valueOf to fit the driver's
     * object-typed methods.
     */
    public void writeExternal(IAUZOutputDataDriver output) throws IOException {
        super.writeExternal(output);
        output.writeBoolean("deployed", Boolean.valueOf(deployed));
        output.writeString("newPrimaryQualifier", newPrimaryQualifier);
        output.writeString("newSecondaryQualifier", newSecondaryQualifier);
        output.writeString("newSourceMember", newSourceMember);
        output.writeInteger("cloneLevel", Integer.valueOf(cloneLevel));
    }
}
