package com.bramemex.auz.core.comm.responses;

import java.util.List;

/**
 * Answer to ArchDefListRequest and ArchdefGetCandidatesListRequest: the archdefs found, as
 * ArchDefDescription items.
 */
public class ArchDefListResponse extends ListResponse {

    private ArchDefListResponse() {
        // For reading.
    }

    public ArchDefListResponse(List archDefList) {
        super(archDefList);
    }

    public List getArchDefList() {
        return getList();
    }
}
