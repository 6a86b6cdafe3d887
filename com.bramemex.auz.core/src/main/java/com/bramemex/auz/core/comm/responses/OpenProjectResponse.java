/*
 * Returns the integer handle the host assigned to an opened project. The value is boxed into an
 * Integer on write and unboxed on read, both under the key "projectHandle".
 */
package com.bramemex.auz.core.comm.responses;

import com.bramemex.auz.core.comm.Message;
import com.bramemex.auz.core.comm.drivers.IAUZInputDataDriver;
import com.bramemex.auz.core.comm.drivers.IAUZOutputDataDriver;

import java.io.IOException;

/**
 * Answer to OpenProjectRequest: the handle under which the host keeps the opened project.
 */
public class OpenProjectResponse extends Message {

    private int projectHandle;

    private OpenProjectResponse() {
        // For reading.
    }

    public OpenProjectResponse(int projectHandle) {
        this.projectHandle = projectHandle;
    }

    public int getProjectHandle() {
        return projectHandle;
    }

    public void readExternal(IAUZInputDataDriver input) throws IOException {
        // intValue throws NullPointerException if the driver returns no Integer for this key, so
        // every written message has to include the handle.
        projectHandle = input.readInteger("projectHandle").intValue(); //$NON-NLS-1$
    }

    public void writeExternal(IAUZOutputDataDriver output) throws IOException {
        output.writeInteger("projectHandle", Integer.valueOf(projectHandle)); //$NON-NLS-1$
    }
}
