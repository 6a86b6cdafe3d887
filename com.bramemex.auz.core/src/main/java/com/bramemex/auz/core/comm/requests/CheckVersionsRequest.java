package com.bramemex.auz.core.comm.requests;

import com.bramemex.auz.core.comm.Message;
import com.bramemex.auz.core.comm.drivers.IAUZInputDataDriver;
import com.bramemex.auz.core.comm.drivers.IAUZOutputDataDriver;

import java.io.IOException;

/**
 * Asks the AUZ server whether it works with this version of the client; answered with an
 * AUZResultResponse whose report names both versions.
 */
public class CheckVersionsRequest extends Message {

    private String clientVersion;

    private CheckVersionsRequest() {
        // For reading.
    }

    public CheckVersionsRequest(String clientVersion) {
        this.clientVersion = clientVersion;
    }

    public String getClientVersion() {
        return clientVersion;
    }

    public void readExternal(IAUZInputDataDriver input) throws IOException {
        clientVersion = input.readString("clientVersion");
    }

    public void writeExternal(IAUZOutputDataDriver output) throws IOException {
        output.writeString("clientVersion", clientVersion);
    }
}
