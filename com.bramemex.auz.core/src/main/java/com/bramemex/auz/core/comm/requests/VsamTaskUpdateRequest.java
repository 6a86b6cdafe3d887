/*
 * Adds one VsamTask to the qualifiers kept by QualifiedRequest and sends it whole through the
 * driver's object methods.
 */
package com.bramemex.auz.core.comm.requests;

import com.bramemex.auz.core.comm.drivers.IAUZInputDataDriver;
import com.bramemex.auz.core.comm.drivers.IAUZOutputDataDriver;
import com.bramemex.auz.core.utils.VsamTask;

import java.io.IOException;

/**
 * Stores a VSAM maintenance task of a project.
 */
public class VsamTaskUpdateRequest extends QualifiedRequest {

    private VsamTask task;

    private VsamTaskUpdateRequest() {
        // For reading.
    }

    public VsamTaskUpdateRequest(String primaryQualifier, String secondaryQualifier, VsamTask task) {
        super(primaryQualifier, secondaryQualifier);
        this.task = task;
    }

    public VsamTask getTask() {
        return task;
    }

    /**
     * The superclass reads its qualifiers before the task, in the same order writeExternal writes
     * them, and the task is cast back to VsamTask.
     */
    public void readExternal(IAUZInputDataDriver input) throws IOException {
        super.readExternal(input);
        task = (VsamTask) input.readObject("task");
    }

    public void writeExternal(IAUZOutputDataDriver output) throws IOException {
        super.writeExternal(output);
        output.writeObject("task", task);
    }
}
