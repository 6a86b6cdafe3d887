package com.bramemex.auz.core.comm.requests;

import com.bramemex.auz.core.comm.Message;
import com.bramemex.auz.core.comm.drivers.IAUZInputDataDriver;
import com.bramemex.auz.core.comm.drivers.IAUZOutputDataDriver;

import java.io.IOException;

/**
 * Closes an open project on the host.
 */
public class CloseProjectRequest extends Message {

    private int projectId;

    private CloseProjectRequest() {
        // For reading.
    }

    public CloseProjectRequest(int projectId) {
        this.projectId = projectId;
    }

    public int getProjectId() {
        return projectId;
    }

    public void readExternal(IAUZInputDataDriver input) throws IOException {
        projectId = input.readInteger("projectId").intValue();
    }

    public void writeExternal(IAUZOutputDataDriver output) throws IOException {
        output.writeInteger("projectId", Integer.valueOf(projectId));
    }
}
