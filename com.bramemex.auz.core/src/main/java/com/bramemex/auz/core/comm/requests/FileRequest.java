package com.bramemex.auz.core.comm.requests;

import com.bramemex.auz.core.comm.Message;
import com.bramemex.auz.core.comm.drivers.IAUZInputDataDriver;
import com.bramemex.auz.core.comm.drivers.IAUZOutputDataDriver;

import java.io.IOException;

/**
 * Opens a host file for upload; a null name asks for a new temporary file.
 */
public class FileRequest extends Message {

    private String name;

    private FileRequest() {
        // For reading.
    }

    public FileRequest(String name) {
        this.name = name;
    }

    public String getName() {
        return name;
    }

    public void readExternal(IAUZInputDataDriver input) throws IOException {
        name = input.readString("name");
    }

    public void writeExternal(IAUZOutputDataDriver output) throws IOException {
        output.writeString("name", name);
    }
}
