/*
 * Holds either a project handle from the base class or a pair of qualifiers. The qualifier
 * constructor sets the handle to 0, and the handle constructor leaves both qualifiers null. Reads
 * and writes put the handle first, then the two qualifiers.
 */
package com.bramemex.auz.core.comm.requests;

import com.bramemex.auz.core.comm.drivers.IAUZInputDataDriver;
import com.bramemex.auz.core.comm.drivers.IAUZOutputDataDriver;

import java.io.IOException;

/**
 * Base of the requests on an open project by its handle, or on a stored project by its
 * qualifiers (then the qualifiers are set).
 */
public abstract class OpenOrStoredProjectRequest extends ProjectIdRequest {

    private String primaryQualifier;
    private String secondaryQualifier;

    /**
     * Package-private, like the other constructor, so only classes in this package can build these
     * requests.
     */
    OpenOrStoredProjectRequest(int projectId) {
        super(projectId);
    }

    OpenOrStoredProjectRequest(String primaryQualifier, String secondaryQualifier) {
        super(0);
        this.primaryQualifier = primaryQualifier;
        this.secondaryQualifier = secondaryQualifier;
    }

    public String getPrimaryQualifier() {
        return primaryQualifier;
    }

    public String getSecondaryQualifier() {
        return secondaryQualifier;
    }

    public void readExternal(IAUZInputDataDriver input) throws IOException {
        super.readExternal(input);
        primaryQualifier = input.readString("primaryQualifier");
        secondaryQualifier = input.readString("secondaryQualifier");
    }

    public void writeExternal(IAUZOutputDataDriver output) throws IOException {
        super.writeExternal(output);
        output.writeString("primaryQualifier", primaryQualifier);
        output.writeString("secondaryQualifier", secondaryQualifier);
    }
}
