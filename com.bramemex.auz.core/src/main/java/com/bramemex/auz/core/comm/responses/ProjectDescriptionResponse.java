package com.bramemex.auz.core.comm.responses;

import com.bramemex.auz.core.comm.Message;
import com.bramemex.auz.core.comm.drivers.IAUZInputDataDriver;
import com.bramemex.auz.core.comm.drivers.IAUZOutputDataDriver;
import com.bramemex.auz.core.utils.ProjectDescription;

import java.io.IOException;
import java.util.Arrays;
import java.util.List;

/**
 * Answer to ProjectDescriptionRequest. Asked for one project, it holds that project's
 * description, which tells whether the project exists; asked with a filter, it holds one
 * description per matching project, none when nothing matches.
 */
public class ProjectDescriptionResponse extends Message {

    private ProjectDescription[] descriptions;

    private ProjectDescriptionResponse() {
        // For reading.
    }

    public ProjectDescriptionResponse(ProjectDescription[] descriptions) {
        this.descriptions = descriptions;
    }

    public ProjectDescription[] getDescriptions() {
        return descriptions;
    }

    /**
     * The description of the one project asked for.
     */
    public ProjectDescription getProjDesc() {
        return descriptions[0];
    }

    public void readExternal(IAUZInputDataDriver input) throws IOException {
        List list = input.readObjectList("descriptions"); //$NON-NLS-1$
        descriptions = (ProjectDescription[]) list.toArray(new ProjectDescription[list.size()]);
    }

    public void writeExternal(IAUZOutputDataDriver output) throws IOException {
        output.writeObjectList("descriptions", Arrays.asList(descriptions)); //$NON-NLS-1$
    }
}
