package com.bramemex.auz.core.comm.requests;

import com.bramemex.auz.core.comm.Message;
import com.bramemex.auz.core.comm.drivers.IAUZInputDataDriver;
import com.bramemex.auz.core.comm.drivers.IAUZOutputDataDriver;

import java.io.IOException;

/**
 * Deletes a project up to a level; level -1 removes only its AUZ settings.
 */
public class DeleteProjectRequest extends Message {

    private String primaryQualifier;
    private String secondaryQualifier;
    private int level;
    private boolean batch;

    private DeleteProjectRequest() {
        // For reading.
    }

    public DeleteProjectRequest(String primaryQualifier, String secondaryQualifier, int level, boolean batch) {
        this.primaryQualifier = primaryQualifier;
        this.secondaryQualifier = secondaryQualifier;
        this.level = level;
        this.batch = batch;
    }

    public String getPrimaryQualifier() {
        return primaryQualifier;
    }

    public String getSecondaryQualifier() {
        return secondaryQualifier;
    }

    public int getLevel() {
        return level;
    }

    public boolean isBatch() {
        return batch;
    }

    public void readExternal(IAUZInputDataDriver input) throws IOException {
        primaryQualifier = input.readString("primaryQualifier");
        secondaryQualifier = input.readString("secondaryQualifier");
        level = input.readInteger("level").intValue();
        batch = Boolean.TRUE.equals(input.readBoolean("batch"));
    }

    public void writeExternal(IAUZOutputDataDriver output) throws IOException {
        output.writeString("primaryQualifier", primaryQualifier);
        output.writeString("secondaryQualifier", secondaryQualifier);
        output.writeInteger("level", Integer.valueOf(level));
        output.writeBoolean("batch", Boolean.valueOf(batch));
    }
}
