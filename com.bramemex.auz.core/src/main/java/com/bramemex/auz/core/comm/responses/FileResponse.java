/*
 * Returns a host file handle paired with the destination path it refers to. writeExternal sends
 * the handle as a boxed Integer and then the path as a string, and readExternal restores both
 * under the same keys in the same order.
 */
package com.bramemex.auz.core.comm.responses;

import com.bramemex.auz.core.comm.Message;
import com.bramemex.auz.core.comm.drivers.IAUZInputDataDriver;
import com.bramemex.auz.core.comm.drivers.IAUZOutputDataDriver;

import java.io.IOException;

/**
 * Answer to FileRequest: the handle of the host file to write to and its path.
 */
public class FileResponse extends Message {

    private int fileHandle;
    private String destination;

    private FileResponse() {
        // For reading.
    }

    public FileResponse(int fileHandle, String destination) {
        this.fileHandle = fileHandle;
        this.destination = destination;
    }

    public int getFileHandle() {
        return fileHandle;
    }

    public String getDestination() {
        return destination;
    }

    public void readExternal(IAUZInputDataDriver input) throws IOException {
        // The driver hands back an Integer that intValue unboxes, so if no "fileHandle" value
        // comes back this throws NullPointerException.
        fileHandle = input.readInteger("fileHandle").intValue(); //$NON-NLS-1$
        destination = input.readString("destination"); //$NON-NLS-1$
    }

    public void writeExternal(IAUZOutputDataDriver output) throws IOException {
        output.writeInteger("fileHandle", Integer.valueOf(fileHandle)); //$NON-NLS-1$
        output.writeString("destination", destination); //$NON-NLS-1$
    }
}
