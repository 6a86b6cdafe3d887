/*
 * Wraps one string naming the data set or member to read. writeExternal and readExternal move it
 * under the single key asset.
 */
package com.bramemex.auz.core.comm.requests;

import com.bramemex.auz.core.comm.Message;
import com.bramemex.auz.core.comm.drivers.IAUZInputDataDriver;
import com.bramemex.auz.core.comm.drivers.IAUZOutputDataDriver;

import java.io.IOException;

/**
 * Asks for the text of a data set or member (DSN or DSN(MEMBER)).
 */
public class FileDsReadTextRequest extends Message {

    private String asset;

    private FileDsReadTextRequest() {
        // For reading.
    }

    public FileDsReadTextRequest(String asset) {
        this.asset = asset;
    }

    public String getAsset() {
        return asset;
    }

    public void readExternal(IAUZInputDataDriver input) throws IOException {
        // The asset string is stored as sent, without parsing any member part.
        asset = input.readString("asset");
    }

    public void writeExternal(IAUZOutputDataDriver output) throws IOException {
        output.writeString("asset", asset);
    }
}
