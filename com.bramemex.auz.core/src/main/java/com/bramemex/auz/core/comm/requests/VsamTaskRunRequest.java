/*
 * Carries one VsamTask object, an archive flag and the project's two qualifiers. Unlike
 * VsamTaskUpdateRequest, it extends Message directly and stores the qualifiers in its own fields
 * under its own keys.
 */
package com.bramemex.auz.core.comm.requests;

import com.bramemex.auz.core.comm.Message;
import com.bramemex.auz.core.comm.drivers.IAUZInputDataDriver;
import com.bramemex.auz.core.comm.drivers.IAUZOutputDataDriver;
import com.bramemex.auz.core.utils.VsamTask;

import java.io.IOException;

/**
 * Runs a VSAM maintenance task of a project.
 */
public class VsamTaskRunRequest extends Message {

    private VsamTask task;
    private boolean archive;
    private String primaryQualifier;
    private String secondaryQualifier;

    private VsamTaskRunRequest() {
        // For reading.
    }

    /**
     * The task is stored by reference, so edits made to it before the message is written are sent.
     */
    public VsamTaskRunRequest(VsamTask task, boolean archive, String primaryQualifier,
            String secondaryQualifier) {
        this.task = task;
        this.archive = archive;
        this.primaryQualifier = primaryQualifier;
        this.secondaryQualifier = secondaryQualifier;
    }

    public VsamTask getTask() {
        return task;
    }

    public boolean isArchive() {
        return archive;
    }

    public String getPrimaryQualifier() {
        return primaryQualifier;
    }

    public String getSecondaryQualifier() {
        return secondaryQualifier;
    }

    /**
     * Reads task, archive and then the qualifiers, in writeExternal's order; the task is cast back
     * from the driver's object, and Boolean.TRUE.equals turns a null archive flag into false.
     */
    public void readExternal(IAUZInputDataDriver input) throws IOException {
        task = (VsamTask) input.readObject("task");
        archive = Boolean.TRUE.equals(input.readBoolean("archive"));
        primaryQualifier = input.readString("primaryQualifier");
        secondaryQualifier = input.readString("secondaryQualifier");
    }

    public void writeExternal(IAUZOutputDataDriver output) throws IOException {
        output.writeObject("task", task);
        output.writeBoolean("archive", Boolean.valueOf(archive));
        output.writeString("primaryQualifier", primaryQualifier);
        output.writeString("secondaryQualifier", secondaryQualifier);
    }
}
