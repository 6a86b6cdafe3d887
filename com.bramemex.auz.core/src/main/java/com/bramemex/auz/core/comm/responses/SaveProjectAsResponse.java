/*
 * Returns a saved project together with the integer handle it is open under. writeExternal sends
 * the project as a nested object and the handle as a boxed Integer. readExternal reads both back
 * under the same keys and casts the object to AUZProject.
 */
package com.bramemex.auz.core.comm.responses;

import com.bramemex.auz.core.comm.Message;
import com.bramemex.auz.core.comm.drivers.IAUZInputDataDriver;
import com.bramemex.auz.core.comm.drivers.IAUZOutputDataDriver;
import com.bramemex.auz.core.parser.AUZProject;

import java.io.IOException;

/**
 * Answer to SaveProjectAsRequest: the project saved under its new name and the handle it
 * is open under.
 */
public class SaveProjectAsResponse extends Message {

    private AUZProject project;
    private int projectHandle;

    private SaveProjectAsResponse() {
        // For reading.
    }

    public SaveProjectAsResponse(AUZProject project, int projectHandle) {
        this.project = project;
        this.projectHandle = projectHandle;
    }

    public AUZProject getProject() {
        return project;
    }

    public int getProjectHandle() {
        return projectHandle;
    }

    public void readExternal(IAUZInputDataDriver input) throws IOException {
        // The cast throws ClassCastException if the stored object is not an AUZProject.
        project = (AUZProject) input.readObject("project"); //$NON-NLS-1$
        // If the driver yields null for this key, intValue() throws NullPointerException.
        // writeExternal always writes a value.
        projectHandle = input.readInteger("projectHandle").intValue(); //$NON-NLS-1$
    }

    public void writeExternal(IAUZOutputDataDriver output) throws IOException {
        output.writeObject("project", project); //$NON-NLS-1$
        output.writeInteger("projectHandle", Integer.valueOf(projectHandle)); //$NON-NLS-1$
    }
}
