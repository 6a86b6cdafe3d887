/*
 * Sends a qualified request together with a list of candidates. The list is serialised after the
 * qualifiers through the object-list methods, under the key "candidates".
 */
package com.bramemex.auz.core.comm.requests;

import com.bramemex.auz.core.comm.drivers.IAUZInputDataDriver;
import com.bramemex.auz.core.comm.drivers.IAUZOutputDataDriver;

import java.io.IOException;
import java.util.List;

/**
 * Stores the archdef candidates of a project.
 */
public class ArchefSetCandidatesListRequest extends QualifiedRequest {

    /** elements are ArchDefDescription */
    private List candidates;

    private ArchefSetCandidatesListRequest() {
        // For reading.
    }

    public ArchefSetCandidatesListRequest(String primaryQualifier, String secondaryQualifier, List candidates) {
        super(primaryQualifier, secondaryQualifier);
        // The list is stored as given, so later changes by the caller show up in what
        // writeExternal sends.
        this.candidates = candidates;
    }

    public List getCandidates() {
        return candidates;
    }

    public void readExternal(IAUZInputDataDriver input) throws IOException {
        super.readExternal(input);
        // The elements come back as whatever the driver's object-list read builds. The list is
        // neither checked nor copied here.
        candidates = input.readObjectList("candidates");
    }

    public void writeExternal(IAUZOutputDataDriver output) throws IOException {
        super.writeExternal(output);
        output.writeObjectList("candidates", candidates);
    }
}
