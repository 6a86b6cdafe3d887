/*
 * Carries an open project's handle and its replacement object tree as a message. writeExternal and
 * readExternal move the two fields through a driver, first as an Integer under "projectId" and
 * then as an object under "project".
 */
package com.bramemex.auz.core.comm.requests;

import com.bramemex.auz.core.comm.Message;
import com.bramemex.auz.core.comm.drivers.IAUZInputDataDriver;
import com.bramemex.auz.core.comm.drivers.IAUZOutputDataDriver;
import com.bramemex.auz.core.parser.AUZProject;

import java.io.IOException;

/**
 * Replaces the object tree of an open project on the host; nothing is saved yet.
 */
public class AUZProjectUpdateRequest extends Message {

    private int projectId;
    private AUZProject project;

    private AUZProjectUpdateRequest() {
        // For reading.
    }

    public AUZProjectUpdateRequest(int projectId, AUZProject project) {
        this.projectId = projectId;
        this.project = project;
    }

    public int getProjectId() {
        return projectId;
    }

    public AUZProject getProject() {
        return project;
    }

    public void readExternal(IAUZInputDataDriver input) throws IOException {
        // A missing or null projectId value makes intValue() throw a NullPointerException.
        projectId = input.readInteger("projectId").intValue();
        project = (AUZProject) input.readObject("project");
    }

    /**
     * The writes follow the same order as the reads in readExternal, which an in-order input
     * driver depends on.
     */
    public void writeExternal(IAUZOutputDataDriver output) throws IOException {
        output.writeInteger("projectId", Integer.valueOf(projectId));
        output.writeObject("project", project);
    }
}
