/*
 * Wraps one AUZProject tree and sends it whole under the key project through the driver's object
 * methods.
 */
package com.bramemex.auz.core.comm.responses;

import com.bramemex.auz.core.comm.Message;
import com.bramemex.auz.core.comm.drivers.IAUZInputDataDriver;
import com.bramemex.auz.core.comm.drivers.IAUZOutputDataDriver;
import com.bramemex.auz.core.parser.AUZProject;

import java.io.IOException;

/**
 * Answer to AUZProjectRequest: the object tree of the project open under the handle.
 */
public class AUZProjectResponse extends Message {

    private AUZProject project;

    private AUZProjectResponse() {
        // For reading.
    }

    public AUZProjectResponse(AUZProject project) {
        this.project = project;
    }

    public AUZProject getProject() {
        return project;
    }

    /**
     * Expects the driver to return an AUZProject for this key, and another type fails the cast
     * with ClassCastException; nothing else is read, matching writeExternal.
     */
    public void readExternal(IAUZInputDataDriver input) throws IOException {
        project = (AUZProject) input.readObject("project"); //$NON-NLS-1$
    }

    public void writeExternal(IAUZOutputDataDriver output) throws IOException {
        output.writeObject("project", project); //$NON-NLS-1$
    }
}
