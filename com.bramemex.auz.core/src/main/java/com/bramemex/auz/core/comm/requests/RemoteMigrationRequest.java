/*
 * Adds a change code, mode, date, time and a list of per-file controls to the project qualifiers
 * held by the base class. Each control is a RemoteMigrationControl that writes its own eight
 * fields, including the file's lines as a list of strings. The constructor fills the request,
 * while a control has no constructor of its own and is filled by setting its public fields
 * directly.
 */
package com.bramemex.auz.core.comm.requests;

import com.bramemex.auz.core.comm.IAUZMultiExternalizable;
import com.bramemex.auz.core.comm.drivers.IAUZInputDataDriver;
import com.bramemex.auz.core.comm.drivers.IAUZOutputDataDriver;

import java.io.IOException;
import java.util.List;

/**
 * Migrates files of this workstation, whose lines it carries, into a project.
 */
public class RemoteMigrationRequest extends QualifiedRequest {

    private String changeCode;
    private String mode;
    private String date;
    private String time;
    /** elements are RemoteMigrationControl */
    private List migrationControls;

    private RemoteMigrationRequest() {
        // For reading.
    }

    /**
     * Stores the controls list itself, not a copy. None of the values is checked, so nulls go to
     * the host as given.
     */
    public RemoteMigrationRequest(String primaryQualifier, String secondaryQualifier, String changeCode,
            String mode, String date, String time, List migrationControls) {
        super(primaryQualifier, secondaryQualifier);
        this.changeCode = changeCode;
        this.mode = mode;
        this.date = date;
        this.time = time;
        this.migrationControls = migrationControls;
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

    public List getMigrationControls() {
        return migrationControls;
    }

    /**
     * The qualifiers come first through super.readExternal, matching the order writeExternal uses,
     * then the four strings and the control list.
     */
    public void readExternal(IAUZInputDataDriver input) throws IOException {
        super.readExternal(input);
        changeCode = input.readString("changeCode");
        mode = input.readString("mode");
        date = input.readString("date");
        time = input.readString("time");
        migrationControls = input.readObjectList("migrationControls");
    }

    public void writeExternal(IAUZOutputDataDriver output) throws IOException {
        super.writeExternal(output);
        output.writeString("changeCode", changeCode);
        output.writeString("mode", mode);
        output.writeString("date", date);
        output.writeString("time", time);
        output.writeObjectList("migrationControls", migrationControls);
    }

    /**
     * One file to migrate: where it comes from, where it goes, and its lines.
     */
    public static class RemoteMigrationControl implements IAUZMultiExternalizable {
        /**
         * Public fields with no constructor or getters: a caller sets each one before the request
         * is written, and any left unset is written as null.
         */
        public String fileName;
        public String shortFileName;
        public String group;
        public String type;
        public String subProjectName;
        public String language;
        public String authCode;
        public List lines;

        /**
         * Reads the eight fields in the same order that writeExternal writes them.
         */
        public void readExternal(IAUZInputDataDriver input) throws IOException {
            fileName = input.readString("fileName");
            shortFileName = input.readString("shortFileName");
            group = input.readString("group");
            type = input.readString("type");
            subProjectName = input.readString("subProjectName");
            language = input.readString("language");
            authCode = input.readString("authCode");
            // The file content travels as one string per line, so a file of 40 lines yields a list
            // of 40 strings.
            lines = input.readStringsList("lines");
        }

        public void writeExternal(IAUZOutputDataDriver output) throws IOException {
            output.writeString("fileName", fileName);
            output.writeString("shortFileName", shortFileName);
            output.writeString("group", group);
            output.writeString("type", type);
            output.writeString("subProjectName", subProjectName);
            output.writeString("language", language);
            output.writeString("authCode", authCode);
            output.writeStringsList("lines", lines);
        }
    }
}
