/*
 * Carries an archdef text together with the qualifiers and the group, type and name that place it,
 * so the receiver can return the text with COPY statements added. All six values are plain
 * strings. writeExternal sends them in a fixed order, and readExternal reads them back in that
 * same order under the same keys.
 */
package com.bramemex.auz.core.comm.requests;

import com.bramemex.auz.core.comm.Message;
import com.bramemex.auz.core.comm.drivers.IAUZInputDataDriver;
import com.bramemex.auz.core.comm.drivers.IAUZOutputDataDriver;

import java.io.IOException;

/**
 * Asks for an archdef text with COPY statements for the members that exist.
 */
public class GenerateCopyStatementsInArchdefTextRequest extends Message {

    private String text;
    private String primaryQualifier;
    private String secondaryQualifier;
    private String group;
    private String type;
    private String name;

    private GenerateCopyStatementsInArchdefTextRequest() {
        // For reading.
    }

    /**
     * Arguments are stored as given; none is checked for null, and each is passed to the driver
     * unchanged.
     */
    public GenerateCopyStatementsInArchdefTextRequest(String text, String primaryQualifier,
            String secondaryQualifier, String group, String type, String name) {
        this.text = text;
        this.primaryQualifier = primaryQualifier;
        this.secondaryQualifier = secondaryQualifier;
        this.group = group;
        this.type = type;
        this.name = name;
    }

    public String getText() {
        return text;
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

    public String getName() {
        return name;
    }

    public void readExternal(IAUZInputDataDriver input) throws IOException {
        // Reads the six keys in the order writeExternal writes them. A key added to one method
        // needs the same key added to the other.
        text = input.readString("text");
        primaryQualifier = input.readString("primaryQualifier");
        secondaryQualifier = input.readString("secondaryQualifier");
        group = input.readString("group");
        type = input.readString("type");
        name = input.readString("name");
    }

    public void writeExternal(IAUZOutputDataDriver output) throws IOException {
        output.writeString("text", text);
        output.writeString("primaryQualifier", primaryQualifier);
        output.writeString("secondaryQualifier", secondaryQualifier);
        output.writeString("group", group);
        output.writeString("type", type);
        output.writeString("name", name);
    }
}
