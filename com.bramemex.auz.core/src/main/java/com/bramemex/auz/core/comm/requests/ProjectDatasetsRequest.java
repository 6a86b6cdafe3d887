package com.bramemex.auz.core.comm.requests;

/**
 * Asks for the names of all data sets of a project.
 */
public class ProjectDatasetsRequest extends QualifiedRequest {

    public ProjectDatasetsRequest(String primaryQualifier, String secondaryQualifier) {
        super(primaryQualifier, secondaryQualifier);
    }
}
