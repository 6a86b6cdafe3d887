package com.bramemex.auz.core.parser;

import com.bramemex.auz.core.comm.IAUZMultiExternalizable;
import com.bramemex.auz.core.comm.drivers.IAUZInputDataDriver;
import com.bramemex.auz.core.comm.drivers.IAUZOutputDataDriver;

import java.io.IOException;

/**
 * The name of a project: its primary qualifier (the project) and its secondary qualifier (the
 * alternate, the same as the primary for a primary definition).
 */
public class ProjectName implements IAUZMultiExternalizable {

    public String primaryQualifier;
    public String secondaryQualifier;

    public ProjectName() {
    }

    public ProjectName(String primaryQualifier, String secondaryQualifier) {
        this.primaryQualifier = primaryQualifier;
        this.secondaryQualifier = secondaryQualifier;
    }

    /** PROJ or PROJ.ALT when the alternate differs. */
    public String toString() {
        if (secondaryQualifier == null || secondaryQualifier.equals(primaryQualifier)) {
            return primaryQualifier;
        }
        return primaryQualifier + "." + secondaryQualifier; //$NON-NLS-1$
    }

    public void readExternal(IAUZInputDataDriver input) throws IOException {
        primaryQualifier = input.readString("primaryQualifier"); //$NON-NLS-1$
        secondaryQualifier = input.readString("secondaryQualifier"); //$NON-NLS-1$
    }

    public void writeExternal(IAUZOutputDataDriver output) throws IOException {
        output.writeString("primaryQualifier", primaryQualifier); //$NON-NLS-1$
        output.writeString("secondaryQualifier", secondaryQualifier); //$NON-NLS-1$
    }
}
