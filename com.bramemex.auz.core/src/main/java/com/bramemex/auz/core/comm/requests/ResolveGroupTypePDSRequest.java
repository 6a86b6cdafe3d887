/*
 * Carries a group and a type along with the project qualifiers kept by QualifiedRequest, and moves
 * them across the driver as named strings.
 */
package com.bramemex.auz.core.comm.requests;

import com.bramemex.auz.core.comm.drivers.IAUZInputDataDriver;
import com.bramemex.auz.core.comm.drivers.IAUZOutputDataDriver;

import java.io.IOException;

/**
 * Asks for the data set name of a group and type of a project.
 */
public class ResolveGroupTypePDSRequest extends QualifiedRequest {

    private String group;
    private String type;

    private ResolveGroupTypePDSRequest() {
        // For reading.
    }

    public ResolveGroupTypePDSRequest(String primaryQualifier, String secondaryQualifier, String group,
            String type) {
        super(primaryQualifier, secondaryQualifier);
        this.group = group;
        this.type = type;
    }

    public String getGroup() {
        return group;
    }

    public String getType() {
        return type;
    }

    /**
     * Reads the superclass's qualifiers first, then group and type, in the order writeExternal
     * writes them; the key names here and in writeExternal must stay the same.
     */
    public void readExternal(IAUZInputDataDriver input) throws IOException {
        super.readExternal(input);
        group = input.readString("group");
        type = input.readString("type");
    }

    public void writeExternal(IAUZOutputDataDriver output) throws IOException {
        super.writeExternal(output);
        output.writeString("group", group);
        output.writeString("type", type);
    }
}
