package com.bramemex.auz.core.comm.requests;

import com.bramemex.auz.core.comm.Message;
import com.bramemex.auz.core.comm.drivers.IAUZInputDataDriver;
import com.bramemex.auz.core.comm.drivers.IAUZOutputDataDriver;

import java.io.IOException;
import java.util.List;

/**
 * Stores the archdef candidates of a project.
 */
public class ArchefSetCandidatesListRequest extends Message {

    private String primaryQualifier;
    private String secondaryQualifier;
    /** elements are ArchDefDescription */
    private List candidates;

    private ArchefSetCandidatesListRequest() {
        // For reading.
    }

    public ArchefSetCandidatesListRequest(String primaryQualifier, String secondaryQualifier, List candidates) {
        this.primaryQualifier = primaryQualifier;
        this.secondaryQualifier = secondaryQualifier;
        this.candidates = candidates;
    }

    public String getPrimaryQualifier() {
        return primaryQualifier;
    }

    public String getSecondaryQualifier() {
        return secondaryQualifier;
    }

    public List getCandidates() {
        return candidates;
    }

    public void readExternal(IAUZInputDataDriver input) throws IOException {
        primaryQualifier = input.readString("primaryQualifier");
        secondaryQualifier = input.readString("secondaryQualifier");
        candidates = input.readObjectList("candidates");
    }

    public void writeExternal(IAUZOutputDataDriver output) throws IOException {
        output.writeString("primaryQualifier", primaryQualifier);
        output.writeString("secondaryQualifier", secondaryQualifier);
        output.writeObjectList("candidates", candidates);
    }
}
