/*
 * Holds the integer handle of an open project and writes it under the key projectId. It goes ahead
 * of the fields of subclasses that call super first, as OpenOrStoredProjectRequest does.
 */
package com.bramemex.auz.core.comm.requests;

import com.bramemex.auz.core.comm.Message;
import com.bramemex.auz.core.comm.drivers.IAUZInputDataDriver;
import com.bramemex.auz.core.comm.drivers.IAUZOutputDataDriver;

import java.io.IOException;

/**
 * Base of the requests on a project open on the host, named by its handle.
 */
public abstract class ProjectIdRequest extends Message {

    private int projectId;

    ProjectIdRequest(int projectId) {
        this.projectId = projectId;
    }

    public int getProjectId() {
        return projectId;
    }

    public void readExternal(IAUZInputDataDriver input) throws IOException {
        // Calls intValue on the driver's result, so the value must be present in the input.
        projectId = input.readInteger("projectId").intValue();
    }

    public void writeExternal(IAUZOutputDataDriver output) throws IOException {
        output.writeInteger("projectId", Integer.valueOf(projectId));
    }
}
