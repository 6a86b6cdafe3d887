/*
 * Carries a target data set or member name together with the full text to store. Both are plain
 * strings that writeExternal and readExternal move under fixed keys.
 */
package com.bramemex.auz.core.comm.requests;

import com.bramemex.auz.core.comm.Message;
import com.bramemex.auz.core.comm.drivers.IAUZInputDataDriver;
import com.bramemex.auz.core.comm.drivers.IAUZOutputDataDriver;

import java.io.IOException;

/**
 * Writes the text of a data set or member (DSN or DSN(MEMBER)).
 */
public class FileDsWriteTextRequest extends Message {

    private String asset;
    private String contents;

    private FileDsWriteTextRequest() {
        // For reading.
    }

    public FileDsWriteTextRequest(String asset, String contents) {
        this.asset = asset;
        this.contents = contents;
    }

    public String getAsset() {
        return asset;
    }

    public String getContents() {
        return contents;
    }

    public void readExternal(IAUZInputDataDriver input) throws IOException {
        asset = input.readString("asset");
        // The whole contents travel as one string value rather than in pieces, unlike the byte
        // chunks of FileWriteDataRequest.
        contents = input.readString("contents");
    }

    public void writeExternal(IAUZOutputDataDriver output) throws IOException {
        output.writeString("asset", asset);
        output.writeString("contents", contents);
    }
}
