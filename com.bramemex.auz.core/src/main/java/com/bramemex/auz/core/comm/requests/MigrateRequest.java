/*
 * Carries eleven migration settings after the project qualifiers held by the base class: eight
 * strings, a replace flag, a list of sources and a sub-project name. The one public constructor
 * sets all of them and there are only getters, so apart from readExternal nothing in this class
 * changes them.
 */
package com.bramemex.auz.core.comm.requests;

import com.bramemex.auz.core.comm.drivers.IAUZInputDataDriver;
import com.bramemex.auz.core.comm.drivers.IAUZOutputDataDriver;

import java.io.IOException;
import java.util.List;

/**
 * Migrates members of data sets into a project.
 */
public class MigrateRequest extends QualifiedRequest {

    private String group;
    private String type;
    private String authCode;
    private String language;
    private String changeCode;
    private String mode;
    private String date;
    private String time;
    /** whether members that exist are replaced */
    private Boolean replace;
    /** elements are MigrateSourceDescriptor */
    private List sources;
    private String subProject;

    private MigrateRequest() {
        // For reading.
    }

    /**
     * Stores the sources list itself, not a copy, so changes the caller makes afterwards show in
     * what writeExternal sends. No argument is checked, and any of them may be null.
     */
    public MigrateRequest(String primaryQualifier, String secondaryQualifier, String group, String type,
            String authCode, String language, String changeCode, String mode, String date, String time,
            Boolean replace, List sources, String subProject) {
        super(primaryQualifier, secondaryQualifier);
        this.group = group;
        this.type = type;
        this.authCode = authCode;
        this.language = language;
        this.changeCode = changeCode;
        this.mode = mode;
        this.date = date;
        this.time = time;
        this.replace = replace;
        this.sources = sources;
        this.subProject = subProject;
    }

    public String getGroup() {
        return group;
    }

    public String getType() {
        return type;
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

    public String getDate() {
        return date;
    }

    public String getTime() {
        return time;
    }

    public Boolean getReplace() {
        return replace;
    }

    /**
     * Returns the shared list, so editing it changes this request.
     */
    public List getSources() {
        return sources;
    }

    public String getSubProject() {
        return subProject;
    }

    /**
     * super.readExternal comes first, so the qualifiers are read in the position writeExternal put
     * them. The eleven fields follow in the same order and under the same keys.
     */
    public void readExternal(IAUZInputDataDriver input) throws IOException {
        super.readExternal(input);
        group = input.readString("group");
        type = input.readString("type");
        authCode = input.readString("authCode");
        language = input.readString("language");
        changeCode = input.readString("changeCode");
        mode = input.readString("mode");
        date = input.readString("date");
        time = input.readString("time");
        // The Boolean from the driver is stored unchanged, without the Boolean.TRUE.equals step
        // that other requests use, so getReplace can return null.
        replace = input.readBoolean("replace");
        sources = input.readObjectList("sources");
        subProject = input.readString("subProject");
    }

    public void writeExternal(IAUZOutputDataDriver output) throws IOException {
        super.writeExternal(output);
        output.writeString("group", group);
        output.writeString("type", type);
        output.writeString("authCode", authCode);
        output.writeString("language", language);
        output.writeString("changeCode", changeCode);
        output.writeString("mode", mode);
        output.writeString("date", date);
        output.writeString("time", time);
        output.writeBoolean("replace", replace);
        output.writeObjectList("sources", sources);
        output.writeString("subProject", subProject);
    }
}
