/*
 * Carries one chunk of bytes and the handle of the open host file it belongs to. An upload opened
 * by a FileRequest sends one of these per chunk, then a FileWriteCompletedRequest with the same
 * handle.
 */
package com.bramemex.auz.core.comm.requests;

import com.bramemex.auz.core.comm.Message;
import com.bramemex.auz.core.comm.drivers.IAUZInputDataDriver;
import com.bramemex.auz.core.comm.drivers.IAUZOutputDataDriver;

import java.io.IOException;

/**
 * Appends a piece of data to the host file opened by a FileRequest.
 */
public class FileWriteDataRequest extends Message {

    private byte[] data;
    private int fileHandle;

    private FileWriteDataRequest() {
        // For reading.
    }

    /**
     * The byte array is kept by reference, so it must not be reused for the next chunk before this
     * message is written.
     */
    public FileWriteDataRequest(byte[] data, int fileHandle) {
        this.data = data;
        this.fileHandle = fileHandle;
    }

    public byte[] getData() {
        return data;
    }

    public int getFileHandle() {
        return fileHandle;
    }

    public void readExternal(IAUZInputDataDriver input) throws IOException {
        data = input.readByteArray("data");
        fileHandle = input.readInteger("fileHandle").intValue();
    }

    public void writeExternal(IAUZOutputDataDriver output) throws IOException {
        output.writeByteArray("data", data);
        output.writeInteger("fileHandle", Integer.valueOf(fileHandle));
    }
}
