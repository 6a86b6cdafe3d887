/*
 * Serialises a qualified request plus a group name and a list of type names. The qualifiers from
 * QualifiedRequest come first in the stream, then the group, then the types.
 */
package com.bramemex.auz.core.comm.requests;

import com.bramemex.auz.core.comm.drivers.IAUZInputDataDriver;
import com.bramemex.auz.core.comm.drivers.IAUZOutputDataDriver;

import java.io.IOException;
import java.util.List;

/**
 * Asks for the archdef candidates of the given types in a group of a project.
 */
public class ArchDefListRequest extends QualifiedRequest {

    private String group;
    private List types;

    private ArchDefListRequest() {
        // For reading.
    }

    public ArchDefListRequest(String primaryQualifier, String secondaryQualifier, String group, List types) {
        super(primaryQualifier, secondaryQualifier);
        this.group = group;
        this.types = types;
    }

    public String getGroup() {
        return group;
    }

    public List getTypes() {
        return types;
    }

    public void readExternal(IAUZInputDataDriver input) throws IOException {
        // Reading the superclass fields first mirrors writeExternal, which also writes them first.
        super.readExternal(input);
        group = input.readString("group");
        // Read back with the string-list method because writeExternal stores the types with
        // writeStringsList.
        types = input.readStringsList("types");
    }

    public void writeExternal(IAUZOutputDataDriver output) throws IOException {
        super.writeExternal(output);
        output.writeString("group", group);
        output.writeStringsList("types", types);
    }
}
