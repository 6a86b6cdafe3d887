/*
 * Carries a project's qualifiers, a delete level and a batch flag. Both extra fields are
 * primitives, so writeExternal boxes them. readExternal unboxes them after the superclass has read
 * the qualifiers.
 */
package com.bramemex.auz.core.comm.requests;

import com.bramemex.auz.core.comm.drivers.IAUZInputDataDriver;
import com.bramemex.auz.core.comm.drivers.IAUZOutputDataDriver;

import java.io.IOException;

/**
 * Deletes a project up to a level; level -1 removes only its AUZ settings.
 */
public class DeleteProjectRequest extends QualifiedRequest {

    private int level;
    private boolean batch;

    private DeleteProjectRequest() {
        // For reading.
    }

    public DeleteProjectRequest(String primaryQualifier, String secondaryQualifier, int level, boolean batch) {
        super(primaryQualifier, secondaryQualifier);
        this.level = level;
        this.batch = batch;
    }

    public int getLevel() {
        return level;
    }

    public boolean isBatch() {
        return batch;
    }

    public void readExternal(IAUZInputDataDriver input) throws IOException {
        super.readExternal(input);
        // A missing level gets no default: if readInteger returns null, intValue() throws
        // NullPointerException.
        level = input.readInteger("level").intValue();
        // Boolean.TRUE.equals maps both false and null to false, so a flag that comes back null
        // means not batch.
        batch = Boolean.TRUE.equals(input.readBoolean("batch"));
    }

    public void writeExternal(IAUZOutputDataDriver output) throws IOException {
        super.writeExternal(output);
        output.writeInteger("level", Integer.valueOf(level));
        output.writeBoolean("batch", Boolean.valueOf(batch));
    }
}
