/*
 * Sends a whole AUZProject tree together with the primary and secondary qualifiers of the new
 * name. It extends Message directly and keeps the qualifiers in its own fields, so they travel
 * under its own keys.
 */
package com.bramemex.auz.core.comm.requests;

import com.bramemex.auz.core.comm.Message;
import com.bramemex.auz.core.comm.drivers.IAUZInputDataDriver;
import com.bramemex.auz.core.comm.drivers.IAUZOutputDataDriver;
import com.bramemex.auz.core.parser.AUZProject;

import java.io.IOException;

/**
 * Saves a project tree under a new name and opens it.
 */
public class SaveProjectAsRequest extends Message {

    private AUZProject project;
    private String primaryQualifier;
    private String secondaryQualifier;

    private SaveProjectAsRequest() {
        // For reading.
    }

    /**
     * Keeps the project by reference, so changes made to the tree before writing are sent.
     */
    public SaveProjectAsRequest(AUZProject project, String primaryQualifier, String secondaryQualifier) {
        this.project = project;
        this.primaryQualifier = primaryQualifier;
        this.secondaryQualifier = secondaryQualifier;
    }

    public AUZProject getProject() {
        return project;
    }

    public String getPrimaryQualifier() {
        return primaryQualifier;
    }

    public String getSecondaryQualifier() {
        return secondaryQualifier;
    }

    /**
     * Reads project first, cast from the driver's object, then both qualifiers, in the order
     * writeExternal writes them; an object of another type under project fails the cast.
     */
    public void readExternal(IAUZInputDataDriver input) throws IOException {
        project = (AUZProject) input.readObject("project");
        primaryQualifier = input.readString("primaryQualifier");
        secondaryQualifier = input.readString("secondaryQualifier");
    }

    public void writeExternal(IAUZOutputDataDriver output) throws IOException {
        output.writeObject("project", project);
        output.writeString("primaryQualifier", primaryQualifier);
        output.writeString("secondaryQualifier", secondaryQualifier);
    }
}
