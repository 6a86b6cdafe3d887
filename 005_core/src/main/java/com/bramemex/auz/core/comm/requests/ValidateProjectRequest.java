package com.bramemex.auz.core.comm.requests;

import com.bramemex.auz.core.comm.Message;
import com.bramemex.auz.core.comm.drivers.IAUZInputDataDriver;
import com.bramemex.auz.core.comm.drivers.IAUZOutputDataDriver;

import java.io.IOException;

/**
 * Checks a project definition: an open project by its handle, or a stored project by its
 * qualifiers (then the qualifiers are set).
 */
public class ValidateProjectRequest extends Message {

    private int projectId;
    private String primaryQualifier;
    private String secondaryQualifier;

    private ValidateProjectRequest() {
        // For reading.
    }

    public ValidateProjectRequest(int projectId) {
        this.projectId = projectId;
    }

    public ValidateProjectRequest(String primaryQualifier, String secondaryQualifier) {
        this.primaryQualifier = primaryQualifier;
        this.secondaryQualifier = secondaryQualifier;
    }

    public int getProjectId() {
        return projectId;
    }

    public String getPrimaryQualifier() {
        return primaryQualifier;
    }

    public String getSecondaryQualifier() {
        return secondaryQualifier;
    }

    public void readExternal(IAUZInputDataDriver input) throws IOException {
        projectId = input.readInteger("projectId").intValue();
        primaryQualifier = input.readString("primaryQualifier");
        secondaryQualifier = input.readString("secondaryQualifier");
    }

    public void writeExternal(IAUZOutputDataDriver output) throws IOException {
        output.writeInteger("projectId", Integer.valueOf(projectId));
        output.writeString("primaryQualifier", primaryQualifier);
        output.writeString("secondaryQualifier", secondaryQualifier);
    }
}
