/*
 * Extends the archdef request with seven more strings: the migrate options and the subproject. Its
 * constructor forwards the shared arguments to the base class, passing autoName into the base's
 * jcl field, and keeps the other seven itself. The base fields, qualifiers included, go first
 * through super.writeExternal, followed by the seven extra strings, and readExternal follows the
 * same order.
 */
package com.bramemex.auz.core.comm.requests;

import com.bramemex.auz.core.comm.drivers.IAUZInputDataDriver;
import com.bramemex.auz.core.comm.drivers.IAUZOutputDataDriver;

import java.io.IOException;
import java.util.List;

/**
 * The older wizard's form of CreateArchdefFromJCLorLMRequest: it also carries the migrate
 * options and the subproject, and names the JCL flag autoName.
 */
public class CreateArchdefFromJCLorLoadModuleRequest extends CreateArchdefFromJCLorLMRequest {

    private String authCode;
    private String language;
    private String changeCode;
    private String mode;
    private String accList;
    private String dsnList;
    private String subProject;

    /**
     * Implicitly calls the base class's package-private no-argument constructor; all fields,
     * inherited ones included, start null until readExternal.
     */
    private CreateArchdefFromJCLorLoadModuleRequest() {
        // For reading.
    }

    public CreateArchdefFromJCLorLoadModuleRequest(String primaryQualifier, String secondaryQualifier,
            String group, String type, String linkEdLanguage, String outputType, String listType,
            String authCode, String language, String changeCode, String mode, String accList, String dsnList,
            Boolean copy, List descriptions, List sourceTypes, Boolean autoName, String kind,
            String subProject) {
        // autoName is stored in the base jcl field, so it travels under the key "jcl" and is
        // returned by getJcl().
        super(primaryQualifier, secondaryQualifier, group, type, linkEdLanguage, outputType, listType, copy,
                descriptions, sourceTypes, autoName, kind);
        this.authCode = authCode;
        this.language = language;
        this.changeCode = changeCode;
        this.mode = mode;
        this.accList = accList;
        this.dsnList = dsnList;
        this.subProject = subProject;
    }

    /**
     * super.readExternal must run first so the base fields are read before the seven strings added
     * here, matching the order of writeExternal.
     */
    public void readExternal(IAUZInputDataDriver input) throws IOException {
        super.readExternal(input);
        authCode = input.readString("authCode");
        language = input.readString("language");
        changeCode = input.readString("changeCode");
        mode = input.readString("mode");
        accList = input.readString("accList");
        dsnList = input.readString("dsnList");
        subProject = input.readString("subProject");
    }

    public void writeExternal(IAUZOutputDataDriver output) throws IOException {
        super.writeExternal(output);
        output.writeString("authCode", authCode);
        output.writeString("language", language);
        output.writeString("changeCode", changeCode);
        output.writeString("mode", mode);
        output.writeString("accList", accList);
        output.writeString("dsnList", dsnList);
        output.writeString("subProject", subProject);
    }
}
