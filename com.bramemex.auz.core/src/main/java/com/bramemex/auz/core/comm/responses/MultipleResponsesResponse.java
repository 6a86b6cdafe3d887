package com.bramemex.auz.core.comm.responses;

import com.bramemex.auz.core.comm.IAUZMultiExternalizable;
import com.bramemex.auz.core.comm.IMessage;
import com.bramemex.auz.core.comm.Message;
import com.bramemex.auz.core.comm.drivers.IAUZInputDataDriver;
import com.bramemex.auz.core.comm.drivers.IAUZOutputDataDriver;

import java.io.IOException;
import java.util.List;

/**
 * Answer to MultipleRequestsRequest: one RequestResponse per request, in the order of the
 * requests. After reading, MultipleRequestsRequest.bind puts the original request objects back
 * into them.
 */
public class MultipleResponsesResponse extends Message {

    private List<RequestResponse> requestResponses;

    private MultipleResponsesResponse() {
        // For reading.
    }

    public MultipleResponsesResponse(List<RequestResponse> requestResponses) {
        this.requestResponses = requestResponses;
    }

    public List<RequestResponse> getRequestResponses() {
        return requestResponses;
    }

    public void readExternal(IAUZInputDataDriver input) throws IOException {
        requestResponses = input.readObjectList("requestResponses"); //$NON-NLS-1$
    }

    public void writeExternal(IAUZOutputDataDriver output) throws IOException {
        output.writeObjectList("requestResponses", requestResponses); //$NON-NLS-1$
    }

    /**
     * A request of the batch and its answer: a response or an ErrorMessage.
     */
    public static class RequestResponse implements IAUZMultiExternalizable {

        public IMessage request;
        public IMessage response;

        private RequestResponse() {
            // For reading.
        }

        public RequestResponse(IMessage request, IMessage response) {
            this.request = request;
            this.response = response;
        }

        public void readExternal(IAUZInputDataDriver input) throws IOException {
            request = (IMessage) input.readObject("request"); //$NON-NLS-1$
            response = (IMessage) input.readObject("response"); //$NON-NLS-1$
        }

        public void writeExternal(IAUZOutputDataDriver output) throws IOException {
            output.writeObject("request", (IAUZMultiExternalizable) request); //$NON-NLS-1$
            output.writeObject("response", (IAUZMultiExternalizable) response); //$NON-NLS-1$
        }
    }
}
