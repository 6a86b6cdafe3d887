package com.bramemex.auz.core.comm.requests;

import com.bramemex.auz.core.comm.Message;
import com.bramemex.auz.core.comm.drivers.IAUZInputDataDriver;
import com.bramemex.auz.core.comm.drivers.IAUZOutputDataDriver;

import java.io.IOException;

/**
 * Compresses the partitioned data sets of a project.
 */
public class CompressPDSRequest extends Message {

    private String primaryQualifier;
    private String secondaryQualifier;
    private Boolean batch;
    private Boolean recall;

    private CompressPDSRequest() {
        // For reading.
    }

    public CompressPDSRequest(String primaryQualifier, String secondaryQualifier, Boolean batch,
            Boolean recall) {
        this.primaryQualifier = primaryQualifier;
        this.secondaryQualifier = secondaryQualifier;
        this.batch = batch;
        this.recall = recall;
    }

    public String getPrimaryQualifier() {
        return primaryQualifier;
    }

    public String getSecondaryQualifier() {
        return secondaryQualifier;
    }

    public Boolean getBatch() {
        return batch;
    }

    public Boolean getRecall() {
        return recall;
    }

    public void readExternal(IAUZInputDataDriver input) throws IOException {
        primaryQualifier = input.readString("primaryQualifier");
        secondaryQualifier = input.readString("secondaryQualifier");
        batch = input.readBoolean("batch");
        recall = input.readBoolean("recall");
    }

    public void writeExternal(IAUZOutputDataDriver output) throws IOException {
        output.writeString("primaryQualifier", primaryQualifier);
        output.writeString("secondaryQualifier", secondaryQualifier);
        output.writeBoolean("batch", batch);
        output.writeBoolean("recall", recall);
    }
}
