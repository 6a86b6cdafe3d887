package com.bramemex.auz.core.comm.requests;

/**
 * Checks a project definition: an open project by its handle, or a stored project by its
 * qualifiers (then the qualifiers are set).
 */
public class ValidateProjectRequest extends OpenOrStoredProjectRequest {

    public ValidateProjectRequest(int projectId) {
        super(projectId);
    }

    public ValidateProjectRequest(String primaryQualifier, String secondaryQualifier) {
        super(primaryQualifier, secondaryQualifier);
    }
}
