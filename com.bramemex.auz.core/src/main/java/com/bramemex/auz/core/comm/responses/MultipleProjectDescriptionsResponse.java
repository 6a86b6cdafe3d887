/*
 * Returns an array of project descriptions next to the inherited result report. On the wire the
 * array travels as an object list: writeExternal wraps it with Arrays.asList and readExternal
 * copies the list back into a new ProjectDescription array.
 */
package com.bramemex.auz.core.comm.responses;

import com.bramemex.auz.core.comm.drivers.IAUZInputDataDriver;
import com.bramemex.auz.core.comm.drivers.IAUZOutputDataDriver;
import com.bramemex.auz.core.utils.ProjectDescription;
import com.bramemex.auz.core.utils.Report;

import java.io.IOException;
import java.util.Arrays;
import java.util.List;

/**
 * Answer to MultipleProjectDescriptionsRequest: the projects that match the filter.
 */
public class MultipleProjectDescriptionsResponse extends AUZResultResponse {

    private ProjectDescription[] descriptions;

    private MultipleProjectDescriptionsResponse() {
        // For reading.
    }

    public MultipleProjectDescriptionsResponse(Report report, ProjectDescription[] descriptions) {
        super(report);
        this.descriptions = descriptions;
    }

    public ProjectDescription[] getDescriptions() {
        return descriptions;
    }

    public void readExternal(IAUZInputDataDriver input) throws IOException {
        super.readExternal(input);
        List descriptionsList = input.readObjectList("descriptions"); //$NON-NLS-1$
        // The target array is sized exactly, so toArray fills it: a list of two descriptions gives
        // a two-element array. The list must be non-null, and an element of another type throws
        // ArrayStoreException.
        descriptions = (ProjectDescription[]) descriptionsList.toArray(new ProjectDescription[descriptionsList.size()]);
    }

    public void writeExternal(IAUZOutputDataDriver output) throws IOException {
        super.writeExternal(output);
        // Arrays.asList gives a fixed-size view over the array without copying, so descriptions
        // must be non-null here; an empty array writes an empty list.
        output.writeObjectList("descriptions", Arrays.asList(descriptions)); //$NON-NLS-1$
    }
}
