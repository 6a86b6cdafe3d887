package com.bramemex.auz.core.comm.requests;

import com.bramemex.auz.core.comm.Message;
import com.bramemex.auz.core.comm.drivers.IAUZInputDataDriver;
import com.bramemex.auz.core.comm.drivers.IAUZOutputDataDriver;
import com.bramemex.auz.core.utils.VsamTask;

import java.io.IOException;

/**
 * Stores a VSAM maintenance task of a project.
 */
public class VsamTaskUpdateRequest extends Message {

    private String primaryQualifier;
    private String secondaryQualifier;
    private VsamTask task;

    private VsamTaskUpdateRequest() {
        // For reading.
    }

    public VsamTaskUpdateRequest(String primaryQualifier, String secondaryQualifier, VsamTask task) {
        this.primaryQualifier = primaryQualifier;
        this.secondaryQualifier = secondaryQualifier;
        this.task = task;
    }

    public String getPrimaryQualifier() {
        return primaryQualifier;
    }

    public String getSecondaryQualifier() {
        return secondaryQualifier;
    }

    public VsamTask getTask() {
        return task;
    }

    public void readExternal(IAUZInputDataDriver input) throws IOException {
        primaryQualifier = input.readString("primaryQualifier");
        secondaryQualifier = input.readString("secondaryQualifier");
        task = (VsamTask) input.readObject("task");
    }

    public void writeExternal(IAUZOutputDataDriver output) throws IOException {
        output.writeString("primaryQualifier", primaryQualifier);
        output.writeString("secondaryQualifier", secondaryQualifier);
        output.writeObject("task", task);
    }
}
