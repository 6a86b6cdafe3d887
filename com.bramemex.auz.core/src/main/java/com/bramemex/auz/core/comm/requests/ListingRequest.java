package com.bramemex.auz.core.comm.requests;

/**
 * Asks for the listing of the last build of an open project.
 */
public class ListingRequest extends ProjectIdRequest {

    public ListingRequest(int projectId) {
        super(projectId);
    }
}
