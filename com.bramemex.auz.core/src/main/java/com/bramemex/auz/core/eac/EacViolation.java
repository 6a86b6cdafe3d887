/*
 * Holds one EAC violation record as thirteen public string fields plus a list of
 * EacViolationProgram entries, one for each program of the violating task. readExternal and
 * writeExternal copy every field through the drivers under a key equal to its field name, strings
 * first and the program list last as a nested object list. Each EacViolationProgram does the same
 * for its three strings. After reading, programsList is never null.
 */
package com.bramemex.auz.core.eac;

import com.bramemex.auz.core.comm.IAUZMultiExternalizable;
import com.bramemex.auz.core.comm.drivers.IAUZInputDataDriver;
import com.bramemex.auz.core.comm.drivers.IAUZOutputDataDriver;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

/**
 * One EAC access violation record: who accessed which data set, when, through which programs,
 * and the access required and granted.
 */
public class EacViolation implements IAUZMultiExternalizable {

    /**
     * Date and time stay strings as received; nothing here parses or checks them.
     */
    public String dateString;
    public String timeString;
    public String user;
    public String vGroup;
    public String dataset;
    public String profile;
    public String application;
    public String function;
    public String lowProgram;
    public String highProgram;
    /**
     * Required and granted access are free strings; this class does not compare them.
     */
    public String accessRequired;
    public String accessGranted;
    public String reason;
    /** elements are EacViolationProgram */
    public List programsList = new ArrayList();

    /**
     * A program of the violating task, with its task level and local flag.
     */
    public static class EacViolationProgram implements IAUZMultiExternalizable {
        /**
         * taskLevel and localFlag are carried as strings; this class gives them no meaning.
         */
        public String programName;
        public String taskLevel;
        public String localFlag;

        public void readExternal(IAUZInputDataDriver in) throws IOException {
            programName = in.readString("programName");
            taskLevel = in.readString("taskLevel");
            localFlag = in.readString("localFlag");
        }

        public void writeExternal(IAUZOutputDataDriver out) throws IOException {
            out.writeString("programName", programName);
            out.writeString("taskLevel", taskLevel);
            out.writeString("localFlag", localFlag);
        }
    }

    public void readExternal(IAUZInputDataDriver in) throws IOException {
        dateString = in.readString("dateString");
        timeString = in.readString("timeString");
        user = in.readString("user");
        vGroup = in.readString("vGroup");
        dataset = in.readString("dataset");
        profile = in.readString("profile");
        application = in.readString("application");
        function = in.readString("function");
        lowProgram = in.readString("lowProgram");
        highProgram = in.readString("highProgram");
        accessRequired = in.readString("accessRequired");
        accessGranted = in.readString("accessGranted");
        reason = in.readString("reason");
        // A null list becomes an empty ArrayList. Otherwise the elements are copied into a new
        // ArrayList, so the record never holds the driver's own list.
        List list = in.readObjectList("programsList");
        programsList = list == null ? new ArrayList() : new ArrayList(list);
    }

    /**
     * The keys must match readExternal one for one; a key renamed on only one side breaks the
     * pairing for that field.
     */
    public void writeExternal(IAUZOutputDataDriver out) throws IOException {
        out.writeString("dateString", dateString);
        out.writeString("timeString", timeString);
        out.writeString("user", user);
        out.writeString("vGroup", vGroup);
        out.writeString("dataset", dataset);
        out.writeString("profile", profile);
        out.writeString("application", application);
        out.writeString("function", function);
        out.writeString("lowProgram", lowProgram);
        out.writeString("highProgram", highProgram);
        out.writeString("accessRequired", accessRequired);
        out.writeString("accessGranted", accessGranted);
        out.writeString("reason", reason);
        out.writeObjectList("programsList", programsList);
    }
}
