/*
 * Extends the open-or-stored project request with three options for generating macro source:
 * whether inactive languages are included, an optional macro whose position is wanted, and a flag
 * for a project outside the sandbox. The constructors only choose how the project is named. The
 * options start false or null and are set afterwards through the setters. Serialisation first
 * hands off to the superclass and then appends the three options, so both sides must use the same
 * class layout.
 */
package com.bramemex.auz.core.comm.requests;

import com.bramemex.auz.core.comm.drivers.IAUZInputDataDriver;
import com.bramemex.auz.core.comm.drivers.IAUZOutputDataDriver;
import com.bramemex.auz.core.parser.AUZObject;

import java.io.IOException;

/**
 * Asks for the macro source of a project: an open project by its handle, or a stored project by
 * its qualifiers (then the qualifiers are set).
 */
public class GenerateSourceRequest extends OpenOrStoredProjectRequest {

    private boolean includeInactiveLanguages;
    /** the macro whose copybook and line the answer gives, or null */
    private AUZObject positionedMacro;
    private boolean forUnsandboxedProject;

    /**
     * projectId is handed to the superclass, which keeps the project naming.
     */
    public GenerateSourceRequest(int projectId) {
        super(projectId);
    }

    public GenerateSourceRequest(String primaryQualifier, String secondaryQualifier) {
        super(primaryQualifier, secondaryQualifier);
    }

    public boolean isIncludeInactiveLanguages() {
        return includeInactiveLanguages;
    }

    public AUZObject getPositionedMacro() {
        return positionedMacro;
    }

    public boolean isForUnsandboxedProject() {
        return forUnsandboxedProject;
    }

    public void setIncludeInactiveLanguages(boolean includeInactiveLanguages) {
        this.includeInactiveLanguages = includeInactiveLanguages;
    }

    public void setPositionedMacro(AUZObject positionedMacro) {
        this.positionedMacro = positionedMacro;
    }

    public void setForUnsandboxedProject(boolean forUnsandboxedProject) {
        this.forUnsandboxedProject = forUnsandboxedProject;
    }

    public void readExternal(IAUZInputDataDriver input) throws IOException {
        super.readExternal(input);
        // The superclass fields are read first, as writeExternal writes them first; a null boolean
        // becomes false.
        includeInactiveLanguages = Boolean.TRUE.equals(input.readBoolean("includeInactiveLanguages"));
        positionedMacro = (AUZObject) input.readObject("positionedMacro");
        // A missing flag reads as false.
        forUnsandboxedProject = Boolean.TRUE.equals(input.readBoolean("forUnsandboxedProject"));
    }

    public void writeExternal(IAUZOutputDataDriver output) throws IOException {
        super.writeExternal(output);
        output.writeBoolean("includeInactiveLanguages", Boolean.valueOf(includeInactiveLanguages));
        output.writeObject("positionedMacro", positionedMacro);
        output.writeBoolean("forUnsandboxedProject", Boolean.valueOf(forUnsandboxedProject));
    }
}
