/*
 * Sends only the integer handle of an open host file so the receiver can finish writing it; the
 * handle is the only field sent or restored.
 */
package com.bramemex.auz.core.comm.requests;

import com.bramemex.auz.core.comm.Message;
import com.bramemex.auz.core.comm.drivers.IAUZInputDataDriver;
import com.bramemex.auz.core.comm.drivers.IAUZOutputDataDriver;

import java.io.IOException;

/**
 * Closes the host file opened by a FileRequest.
 */
public class FileWriteCompletedRequest extends Message {

    private int fileHandle;

    private FileWriteCompletedRequest() {
        // For reading.
    }

    public FileWriteCompletedRequest(int fileHandle) {
        this.fileHandle = fileHandle;
    }

    public int getFileHandle() {
        return fileHandle;
    }

    public void readExternal(IAUZInputDataDriver input) throws IOException {
        // The handle must be present in the stream, because a null from readInteger would make
        // intValue() throw NullPointerException.
        fileHandle = input.readInteger("fileHandle").intValue();
    }

    public void writeExternal(IAUZOutputDataDriver output) throws IOException {
        output.writeInteger("fileHandle", Integer.valueOf(fileHandle));
    }
}
