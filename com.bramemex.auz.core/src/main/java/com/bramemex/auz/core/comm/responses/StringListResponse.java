package com.bramemex.auz.core.comm.responses;

import java.util.List;

/**
 * A list of strings, such as the lines of an archdef text (GetHLArchdefTextRequest).
 */
public class StringListResponse extends ListResponse {

    private StringListResponse() {
        // For reading.
    }

    public StringListResponse(List strings) {
        super(strings);
    }
}
