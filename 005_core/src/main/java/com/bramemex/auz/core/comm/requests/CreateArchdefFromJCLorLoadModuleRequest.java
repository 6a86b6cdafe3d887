package com.bramemex.auz.core.comm.requests;

import com.bramemex.auz.core.comm.Message;
import com.bramemex.auz.core.comm.drivers.IAUZInputDataDriver;
import com.bramemex.auz.core.comm.drivers.IAUZOutputDataDriver;

import java.io.IOException;
import java.util.List;

/**
 * Creates archdefs from link-edit JCL or from load modules, and migrates them.
 */
public class CreateArchdefFromJCLorLoadModuleRequest extends Message {

    private String primaryQualifier;
    private String secondaryQualifier;
    private String group;
    private String type;
    private String linkEdLanguage;
    private String outputType;
    private String listType;
    private String authCode;
    private String language;
    private String changeCode;
    private String mode;
    private String accList;
    private String dsnList;
    private Boolean copy;
    /** elements are ArchDefDescription of the JCL members or load modules */
    private List descriptions;
    private List sourceTypes;
    private Boolean autoName;
    /** CC, G or LEC */
    private String kind;
    private String subProject;

    private CreateArchdefFromJCLorLoadModuleRequest() {
        // For reading.
    }

    public CreateArchdefFromJCLorLoadModuleRequest(String primaryQualifier, String secondaryQualifier,
            String group, String type, String linkEdLanguage, String outputType, String listType,
            String authCode, String language, String changeCode, String mode, String accList, String dsnList,
            Boolean copy, List descriptions, List sourceTypes, Boolean autoName, String kind,
            String subProject) {
        this.primaryQualifier = primaryQualifier;
        this.secondaryQualifier = secondaryQualifier;
        this.group = group;
        this.type = type;
        this.linkEdLanguage = linkEdLanguage;
        this.outputType = outputType;
        this.listType = listType;
        this.authCode = authCode;
        this.language = language;
        this.changeCode = changeCode;
        this.mode = mode;
        this.accList = accList;
        this.dsnList = dsnList;
        this.copy = copy;
        this.descriptions = descriptions;
        this.sourceTypes = sourceTypes;
        this.autoName = autoName;
        this.kind = kind;
        this.subProject = subProject;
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

    public String getLinkEdLanguage() {
        return linkEdLanguage;
    }

    public String getOutputType() {
        return outputType;
    }

    public String getListType() {
        return listType;
    }

    public String getAuthCode() {
        return authCode;
    }

    public String getLanguage() {
        return language;
    }

    public String getChangeCode() {
        return changeCode;
    }

    public String getMode() {
        return mode;
    }

    public String getAccList() {
        return accList;
    }

    public String getDsnList() {
        return dsnList;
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

    public Boolean getAutoName() {
        return autoName;
    }

    public String getKind() {
        return kind;
    }

    public String getSubProject() {
        return subProject;
    }

    public void readExternal(IAUZInputDataDriver input) throws IOException {
        primaryQualifier = input.readString("primaryQualifier");
        secondaryQualifier = input.readString("secondaryQualifier");
        group = input.readString("group");
        type = input.readString("type");
        linkEdLanguage = input.readString("linkEdLanguage");
        outputType = input.readString("outputType");
        listType = input.readString("listType");
        authCode = input.readString("authCode");
        language = input.readString("language");
        changeCode = input.readString("changeCode");
        mode = input.readString("mode");
        accList = input.readString("accList");
        dsnList = input.readString("dsnList");
        copy = input.readBoolean("copy");
        descriptions = input.readObjectList("descriptions");
        sourceTypes = input.readStringsList("sourceTypes");
        autoName = input.readBoolean("autoName");
        kind = input.readString("kind");
        subProject = input.readString("subProject");
    }

    public void writeExternal(IAUZOutputDataDriver output) throws IOException {
        output.writeString("primaryQualifier", primaryQualifier);
        output.writeString("secondaryQualifier", secondaryQualifier);
        output.writeString("group", group);
        output.writeString("type", type);
        output.writeString("linkEdLanguage", linkEdLanguage);
        output.writeString("outputType", outputType);
        output.writeString("listType", listType);
        output.writeString("authCode", authCode);
        output.writeString("language", language);
        output.writeString("changeCode", changeCode);
        output.writeString("mode", mode);
        output.writeString("accList", accList);
        output.writeString("dsnList", dsnList);
        output.writeBoolean("copy", copy);
        output.writeObjectList("descriptions", descriptions);
        output.writeStringsList("sourceTypes", sourceTypes);
        output.writeBoolean("autoName", autoName);
        output.writeString("kind", kind);
        output.writeString("subProject", subProject);
    }
}
