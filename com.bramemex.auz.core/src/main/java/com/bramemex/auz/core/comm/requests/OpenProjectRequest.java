package com.bramemex.auz.core.comm.requests;

/**
 * Opens a project on the host; the answer carries its handle.
 */
public class OpenProjectRequest extends QualifiedRequest {

    public OpenProjectRequest(String primaryQualifier, String secondaryQualifier) {
        super(primaryQualifier, secondaryQualifier);
    }
}
