/*
 * Adds one project description, that of the edited project, to the inherited result report. Both
 * serializers handle the report through super first and then the description under
 * "editedProjectDescription", and the getter returns the stored object.
 */
package com.bramemex.auz.core.comm.responses;

import com.bramemex.auz.core.comm.drivers.IAUZInputDataDriver;
import com.bramemex.auz.core.comm.drivers.IAUZOutputDataDriver;
import com.bramemex.auz.core.utils.ProjectDescription;
import com.bramemex.auz.core.utils.Report;

import java.io.IOException;

/**
 * Result of making a project editable, with the description of the edited (development)
 * project to open.
 */
public class ProjectEditedResponse extends AUZResultResponse {

    private ProjectDescription editedProjectDescription;

    private ProjectEditedResponse() {
        // For reading.
    }

    public ProjectEditedResponse(Report report, ProjectDescription editedProjectDescription) {
        super(report);
        this.editedProjectDescription = editedProjectDescription;
    }

    public ProjectDescription getEditedProjectDescription() {
        return editedProjectDescription;
    }

    public void readExternal(IAUZInputDataDriver input) throws IOException {
        super.readExternal(input);
        // The cast expects the writer to have put a ProjectDescription or null under this key; any
        // other object throws ClassCastException here.
        editedProjectDescription = (ProjectDescription) input.readObject("editedProjectDescription"); //$NON-NLS-1$
    }

    public void writeExternal(IAUZOutputDataDriver output) throws IOException {
        super.writeExternal(output);
        output.writeObject("editedProjectDescription", editedProjectDescription); //$NON-NLS-1$
    }
}
