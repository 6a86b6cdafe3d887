/*
 * Carries a project's two qualifiers, held by QualifiedRequest, plus batch and recall flags in one
 * message. writeExternal sends the qualifiers first through the superclass and then the two flags
 * under the keys "batch" and "recall". readExternal reads the same keys in the same order.
 */
package com.bramemex.auz.core.comm.requests;

import com.bramemex.auz.core.comm.drivers.IAUZInputDataDriver;
import com.bramemex.auz.core.comm.drivers.IAUZOutputDataDriver;

import java.io.IOException;

/**
 * Compresses the partitioned data sets of a project.
 */
public class CompressPDSRequest extends QualifiedRequest {

    /**
     * Boxed Boolean, so it can hold null as well as true or false: whatever the constructor was
     * given or readBoolean returned is kept as is.
     */
    private Boolean batch;
    private Boolean recall;

    /**
     * Used only to make an empty instance for readExternal to fill; both flags stay null until
     * then.
     */
    private CompressPDSRequest() {
        // For reading.
    }

    public CompressPDSRequest(String primaryQualifier, String secondaryQualifier, Boolean batch,
            Boolean recall) {
        super(primaryQualifier, secondaryQualifier);
        this.batch = batch;
        this.recall = recall;
    }

    public Boolean getBatch() {
        return batch;
    }

    public Boolean getRecall() {
        return recall;
    }

    /**
     * The superclass call must come first so the project qualifiers are restored before the two
     * flags are read.
     */
    public void readExternal(IAUZInputDataDriver input) throws IOException {
        super.readExternal(input);
        batch = input.readBoolean("batch");
        recall = input.readBoolean("recall");
    }

    public void writeExternal(IAUZOutputDataDriver output) throws IOException {
        super.writeExternal(output);
        output.writeBoolean("batch", batch);
        output.writeBoolean("recall", recall);
    }
}
