/*
 * Holds the options for building archdefs from link-edit JCL or from load modules, for a project
 * named by the inherited qualifiers. The public constructor sets every field at once, and the
 * getters only return them, since there are no setters. writeExternal puts the qualifiers first
 * and then each field under a key equal to its name. readExternal reads the same keys back in the
 * same order. The descriptions go as an object list and the source types as a list of strings.
 */
package com.bramemex.auz.core.comm.requests;

import com.bramemex.auz.core.comm.drivers.IAUZInputDataDriver;
import com.bramemex.auz.core.comm.drivers.IAUZOutputDataDriver;

import java.io.IOException;
import java.util.List;

/**
 * Creates archdefs from link-edit JCL or from load modules.
 */
public class CreateArchdefFromJCLorLMRequest extends QualifiedRequest {

    private String group;
    private String type;
    private String linkEdLanguage;
    private String outputType;
    private String listType;
    private Boolean copy;
    /** elements are ArchDefDescription of the JCL members or load modules */
    private List descriptions;
    /**
     * Raw list written with writeStringsList, so its elements are expected to be strings, unlike
     * descriptions, which goes through writeObjectList.
     */
    private List sourceTypes;
    /**
     * Sent under the key "jcl"; the subclass passes its autoName argument into this field.
     */
    private Boolean jcl;
    /** CC, G or LEC */
    private String kind;

    /**
     * Package-private rather than private so that the subclass's own no-argument constructor can
     * call it implicitly through super(); every field stays null until readExternal fills it.
     */
    CreateArchdefFromJCLorLMRequest() {
        // For reading.
    }

    public CreateArchdefFromJCLorLMRequest(String primaryQualifier, String secondaryQualifier, String group,
            String type, String linkEdLanguage, String outputType, String listType, Boolean copy,
            List descriptions, List sourceTypes, Boolean jcl, String kind) {
        super(primaryQualifier, secondaryQualifier);
        this.group = group;
        this.type = type;
        this.linkEdLanguage = linkEdLanguage;
        this.outputType = outputType;
        this.listType = listType;
        this.copy = copy;
        this.descriptions = descriptions;
        this.sourceTypes = sourceTypes;
        this.jcl = jcl;
        this.kind = kind;
    }

    public String getGroup() {
        return group;
    }

    public String getType() {
        return type;
    }

    public String getLinkEdLanguage() {
        return linkEdLanguage;
    }

    public String getOutputType() {
        return outputType;
    }

    public String getListType() {
        return listType;
    }

    public Boolean getCopy() {
        return copy;
    }

    public List getDescriptions() {
        return descriptions;
    }

    public List getSourceTypes() {
        return sourceTypes;
    }

    public Boolean getJcl() {
        return jcl;
    }

    public String getKind() {
        return kind;
    }

    /**
     * Reads the superclass qualifiers first, then the ten fields in the order writeExternal writes
     * them.
     */
    public void readExternal(IAUZInputDataDriver input) throws IOException {
        super.readExternal(input);
        group = input.readString("group");
        type = input.readString("type");
        linkEdLanguage = input.readString("linkEdLanguage");
        outputType = input.readString("outputType");
        listType = input.readString("listType");
        copy = input.readBoolean("copy");
        // The list reads must match the write calls: descriptions through the object-list methods,
        // sourceTypes through the strings-list methods.
        descriptions = input.readObjectList("descriptions");
        sourceTypes = input.readStringsList("sourceTypes");
        jcl = input.readBoolean("jcl");
        kind = input.readString("kind");
    }

    /**
     * A key renamed here must be renamed in readExternal too, or that field is not filled from the
     * key it was written under.
     */
    public void writeExternal(IAUZOutputDataDriver output) throws IOException {
        super.writeExternal(output);
        output.writeString("group", group);
        output.writeString("type", type);
        output.writeString("linkEdLanguage", linkEdLanguage);
        output.writeString("outputType", outputType);
        output.writeString("listType", listType);
        output.writeBoolean("copy", copy);
        output.writeObjectList("descriptions", descriptions);
        output.writeStringsList("sourceTypes", sourceTypes);
        output.writeBoolean("jcl", jcl);
        output.writeString("kind", kind);
    }
}
