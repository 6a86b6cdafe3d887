package com.bramemex.auz.core.comm.requests;

import com.bramemex.auz.core.comm.Message;
import com.bramemex.auz.core.comm.drivers.IAUZInputDataDriver;
import com.bramemex.auz.core.comm.drivers.IAUZOutputDataDriver;

import java.io.IOException;
import java.util.List;

/**
 * Asks for the archdef candidates of the given types in a group of a project.
 */
public class ArchDefListRequest extends Message {

    private String primaryQualifier;
    private String secondaryQualifier;
    private String group;
    private List types;

    private ArchDefListRequest() {
        // For reading.
    }

    public ArchDefListRequest(String primaryQualifier, String secondaryQualifier, String group, List types) {
        this.primaryQualifier = primaryQualifier;
        this.secondaryQualifier = secondaryQualifier;
        this.group = group;
        this.types = types;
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

    public List getTypes() {
        return types;
    }

    public void readExternal(IAUZInputDataDriver input) throws IOException {
        primaryQualifier = input.readString("primaryQualifier");
        secondaryQualifier = input.readString("secondaryQualifier");
        group = input.readString("group");
        types = input.readStringsList("types");
    }

    public void writeExternal(IAUZOutputDataDriver output) throws IOException {
        output.writeString("primaryQualifier", primaryQualifier);
        output.writeString("secondaryQualifier", secondaryQualifier);
        output.writeString("group", group);
        output.writeStringsList("types", types);
    }
}
