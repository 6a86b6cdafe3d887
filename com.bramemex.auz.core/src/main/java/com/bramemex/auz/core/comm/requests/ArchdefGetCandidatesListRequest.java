package com.bramemex.auz.core.comm.requests;

/**
 * Asks for the stored archdef candidates of a project.
 */
public class ArchdefGetCandidatesListRequest extends QualifiedRequest {

    public ArchdefGetCandidatesListRequest(String primaryQualifier, String secondaryQualifier) {
        super(primaryQualifier, secondaryQualifier);
    }
}
