/*
 * Carries one SCLMVersion object, written as a nested object under the key version and cast back
 * when read.
 */
package com.bramemex.auz.core.comm.responses;

import com.bramemex.auz.core.comm.Message;
import com.bramemex.auz.core.comm.drivers.IAUZInputDataDriver;
import com.bramemex.auz.core.comm.drivers.IAUZOutputDataDriver;
import com.bramemex.auz.core.utils.SCLMVersion;

import java.io.IOException;

/**
 * Answer to DefineVersionRequest: the SCLM level and its features.
 */
public class DefineVersionResponse extends Message {

    private SCLMVersion version;

    private DefineVersionResponse() {
        // For reading.
    }

    public DefineVersionResponse(SCLMVersion version) {
        this.version = version;
    }

    public SCLMVersion getVersion() {
        return version;
    }

    /**
     * The cast assumes the stored object is an SCLMVersion. Any other type fails here with
     * ClassCastException, while null passes through.
     */
    public void readExternal(IAUZInputDataDriver input) throws IOException {
        version = (SCLMVersion) input.readObject("version"); //$NON-NLS-1$
    }

    public void writeExternal(IAUZOutputDataDriver output) throws IOException {
        output.writeObject("version", version); //$NON-NLS-1$
    }
}
