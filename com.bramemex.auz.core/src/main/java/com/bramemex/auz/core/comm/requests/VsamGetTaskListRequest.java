package com.bramemex.auz.core.comm.requests;

/**
 * Asks for the VSAM maintenance tasks of a project.
 */
public class VsamGetTaskListRequest extends QualifiedRequest {

    public VsamGetTaskListRequest(String primaryQualifier, String secondaryQualifier) {
        super(primaryQualifier, secondaryQualifier);
    }
}
