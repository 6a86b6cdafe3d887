/*
 * Adds a name, group, type and a list of source types to a qualified request. The qualifiers are
 * handled by the superclass, which reads and writes its part before these four fields.
 */
package com.bramemex.auz.core.comm.requests;

import com.bramemex.auz.core.comm.drivers.IAUZInputDataDriver;
import com.bramemex.auz.core.comm.drivers.IAUZOutputDataDriver;

import java.io.IOException;
import java.util.List;

/**
 * Asks for the descriptor of an existing high-level archdef.
 */
public class GetHLArchdefRequest extends QualifiedRequest {

    private String name;
    private String group;
    private String type;
    private List sourceTypes;

    private GetHLArchdefRequest() {
        // For reading.
    }

    /**
     * The first two arguments go to the superclass; sourceTypes is kept by reference.
     */
    public GetHLArchdefRequest(String primaryQualifier, String secondaryQualifier, String name, String group,
            String type, List sourceTypes) {
        super(primaryQualifier, secondaryQualifier);
        this.name = name;
        this.group = group;
        this.type = type;
        this.sourceTypes = sourceTypes;
    }

    public String getName() {
        return name;
    }

    public String getGroup() {
        return group;
    }

    public String getType() {
        return type;
    }

    public List getSourceTypes() {
        return sourceTypes;
    }

    public void readExternal(IAUZInputDataDriver input) throws IOException {
        // Superclass fields come first, in the same order that writeExternal puts them.
        super.readExternal(input);
        name = input.readString("name");
        group = input.readString("group");
        type = input.readString("type");
        // Restores sourceTypes as a raw List; unlike the array-based requests, no conversion is
        // needed.
        sourceTypes = input.readStringsList("sourceTypes");
    }

    public void writeExternal(IAUZOutputDataDriver output) throws IOException {
        super.writeExternal(output);
        output.writeString("name", name);
        output.writeString("group", group);
        output.writeString("type", type);
        output.writeStringsList("sourceTypes", sourceTypes);
    }
}
