/*
 * Carries a project's qualifiers and a batch flag. The flag is a primitive boolean, boxed with
 * Boolean.valueOf on writing. On reading it is rebuilt so that a null stored value becomes false.
 */
package com.bramemex.auz.core.comm.requests;

import com.bramemex.auz.core.comm.drivers.IAUZInputDataDriver;
import com.bramemex.auz.core.comm.drivers.IAUZOutputDataDriver;

import java.io.IOException;

/**
 * Deletes the edited copy of a project.
 */
public class DiscardChangesRequest extends QualifiedRequest {

    private boolean batch;

    private DiscardChangesRequest() {
        // For reading.
    }

    public DiscardChangesRequest(String primaryQualifier, String secondaryQualifier, boolean batch) {
        super(primaryQualifier, secondaryQualifier);
        this.batch = batch;
    }

    public boolean isBatch() {
        return batch;
    }

    /**
     * Superclass qualifiers come first, matching the order in writeExternal.
     */
    public void readExternal(IAUZInputDataDriver input) throws IOException {
        super.readExternal(input);
        batch = Boolean.TRUE.equals(input.readBoolean("batch"));
    }

    public void writeExternal(IAUZOutputDataDriver output) throws IOException {
        super.writeExternal(output);
        output.writeBoolean("batch", Boolean.valueOf(batch));
    }
}
