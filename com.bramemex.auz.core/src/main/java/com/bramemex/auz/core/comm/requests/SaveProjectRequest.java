package com.bramemex.auz.core.comm.requests;

/**
 * Saves an open project into its definition.
 */
public class SaveProjectRequest extends ProjectIdRequest {

    public SaveProjectRequest(int projectId) {
        super(projectId);
    }
}
