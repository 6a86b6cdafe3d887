package com.bramemex.auz.core.comm.requests;

/**
 * Closes an open project on the host.
 */
public class CloseProjectRequest extends ProjectIdRequest {

    public CloseProjectRequest(int projectId) {
        super(projectId);
    }
}
