package com.bramemex.auz.core.comm.requests;

/**
 * Asks for the object tree of an open project.
 */
public class AUZProjectRequest extends ProjectIdRequest {

    public AUZProjectRequest(int projectId) {
        super(projectId);
    }
}
