package com.bramemex.auz.core.comm.requests;

import com.bramemex.auz.core.comm.Message;
import com.bramemex.auz.core.comm.drivers.IAUZInputDataDriver;
import com.bramemex.auz.core.comm.drivers.IAUZOutputDataDriver;
import com.bramemex.auz.core.comm.responses.MultipleResponsesResponse;

import java.io.IOException;
import java.util.ArrayList;
import java.util.Collection;
import java.util.Iterator;
import java.util.List;

/**
 * Sends several requests in one frame. The host answers each in order, in one
 * MultipleResponsesResponse.
 */
public class MultipleRequestsRequest extends Message {

    private List requests;

    private MultipleRequestsRequest() {
        // For reading.
    }

    public MultipleRequestsRequest(Collection requests) {
        this.requests = new ArrayList(requests);
    }

    public List getRequests() {
        return requests;
    }

    /**
     * Puts the original request objects into the answer read back, since callers find each answer
     * by its request object: the i-th entry answers the i-th request.
     */
    public void bind(MultipleResponsesResponse response) {
        Iterator entries = response.getRequestResponses().iterator();
        for (int i = 0; i < requests.size() && entries.hasNext(); i++) {
            ((MultipleResponsesResponse.RequestResponse) entries.next()).request = (Message) requests.get(i);
        }
    }

    public void readExternal(IAUZInputDataDriver input) throws IOException {
        requests = input.readObjectList("requests");
    }

    public void writeExternal(IAUZOutputDataDriver output) throws IOException {
        output.writeObjectList("requests", requests);
    }
}
