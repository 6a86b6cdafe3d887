package com.bramemex.auz.core.comm.requests;

import com.bramemex.auz.core.comm.Message;
import com.bramemex.auz.core.comm.drivers.IAUZInputDataDriver;
import com.bramemex.auz.core.comm.drivers.IAUZOutputDataDriver;

import java.io.IOException;

/**
 * Deletes the edited copy of a project.
 */
public class DiscardChangesRequest extends Message {

    private String primaryQualifier;
    private String secondaryQualifier;
    private boolean batch;

    private DiscardChangesRequest() {
        // For reading.
    }

    public DiscardChangesRequest(String primaryQualifier, String secondaryQualifier, boolean batch) {
        this.primaryQualifier = primaryQualifier;
        this.secondaryQualifier = secondaryQualifier;
        this.batch = batch;
    }

    public String getPrimaryQualifier() {
        return primaryQualifier;
    }

    public String getSecondaryQualifier() {
        return secondaryQualifier;
    }

    public boolean isBatch() {
        return batch;
    }

    public void readExternal(IAUZInputDataDriver input) throws IOException {
        primaryQualifier = input.readString("primaryQualifier");
        secondaryQualifier = input.readString("secondaryQualifier");
        batch = Boolean.TRUE.equals(input.readBoolean("batch"));
    }

    public void writeExternal(IAUZOutputDataDriver output) throws IOException {
        output.writeString("primaryQualifier", primaryQualifier);
        output.writeString("secondaryQualifier", secondaryQualifier);
        output.writeBoolean("batch", Boolean.valueOf(batch));
    }
}
