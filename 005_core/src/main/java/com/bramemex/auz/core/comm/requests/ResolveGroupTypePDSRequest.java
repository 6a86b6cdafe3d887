package com.bramemex.auz.core.comm.requests;

import com.bramemex.auz.core.comm.Message;
import com.bramemex.auz.core.comm.drivers.IAUZInputDataDriver;
import com.bramemex.auz.core.comm.drivers.IAUZOutputDataDriver;

import java.io.IOException;

/**
 * Asks for the data set name of a group and type of a project.
 */
public class ResolveGroupTypePDSRequest extends Message {

    private String primaryQualifier;
    private String secondaryQualifier;
    private String group;
    private String type;

    private ResolveGroupTypePDSRequest() {
        // For reading.
    }

    public ResolveGroupTypePDSRequest(String primaryQualifier, String secondaryQualifier, String group,
            String type) {
        this.primaryQualifier = primaryQualifier;
        this.secondaryQualifier = secondaryQualifier;
        this.group = group;
        this.type = type;
    }

    public String getPrimaryQualifier() {
        return primaryQualifier;
    }

    public String getSecondaryQualifier() {
        return secondaryQualifier;
    }

    public String getGroup() {
        return group;
    }

    public String getType() {
        return type;
    }

    public void readExternal(IAUZInputDataDriver input) throws IOException {
        primaryQualifier = input.readString("primaryQualifier");
        secondaryQualifier = input.readString("secondaryQualifier");
        group = input.readString("group");
        type = input.readString("type");
    }

    public void writeExternal(IAUZOutputDataDriver output) throws IOException {
        output.writeString("primaryQualifier", primaryQualifier);
        output.writeString("secondaryQualifier", secondaryQualifier);
        output.writeString("group", group);
        output.writeString("type", type);
    }
}
