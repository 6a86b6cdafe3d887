/*
 * Carries a list of problem notes from a profile clone check. Each note names a destination
 * profile and holds two flags. The outer message writes the list with the object list call under
 * problemNotes. Each ProblemNote writes and reads its own three fields through
 * IAUZMultiExternalizable, so a note travels as a nested record inside the list.
 */
package com.bramemex.auz.core.comm.responses;

import com.bramemex.auz.core.comm.IAUZMultiExternalizable;
import com.bramemex.auz.core.comm.Message;
import com.bramemex.auz.core.comm.drivers.IAUZInputDataDriver;
import com.bramemex.auz.core.comm.drivers.IAUZOutputDataDriver;

import java.io.IOException;
import java.util.List;

/**
 * Answer to EacProfilesCloneCheckRequest: a ProblemNote for each destination profile that
 * already exists or that no RACF data set profile covers.
 */
public class EacProfilesCloneCheckResponse extends Message {

    private List problemNotes;

    private EacProfilesCloneCheckResponse() {
        // For reading.
    }

    public EacProfilesCloneCheckResponse(List problemNotes) {
        this.problemNotes = problemNotes;
    }

    public List getProblemNotes() {
        return problemNotes;
    }

    public void readExternal(IAUZInputDataDriver input) throws IOException {
        problemNotes = input.readObjectList("problemNotes"); //$NON-NLS-1$
    }

    public void writeExternal(IAUZOutputDataDriver output) throws IOException {
        output.writeObjectList("problemNotes", problemNotes); //$NON-NLS-1$
    }

    /**
     * The problems found for one destination profile.
     */
    public static class ProblemNote implements IAUZMultiExternalizable {

        /**
         * These fields are public and mutable: callers read and set them directly, and
         * writeExternal sends whatever they hold.
         */
        public String destProfileName;
        /**
         * The two flags are independent. A note may have either one set, both, or, as far as this
         * code goes, neither.
         */
        public boolean alreadyExists;
        public boolean noMatchingRacf;

        private ProblemNote() {
            // For reading.
        }

        public ProblemNote(String destProfileName, boolean alreadyExists, boolean noMatchingRacf) {
            this.destProfileName = destProfileName;
            this.alreadyExists = alreadyExists;
            this.noMatchingRacf = noMatchingRacf;
        }

        public void readExternal(IAUZInputDataDriver input) throws IOException {
            destProfileName = input.readString("destProfileName"); //$NON-NLS-1$
            // A null from readBoolean reads as false for either flag.
            alreadyExists = Boolean.TRUE.equals(input.readBoolean("alreadyExists")); //$NON-NLS-1$
            noMatchingRacf = Boolean.TRUE.equals(input.readBoolean("noMatchingRacf")); //$NON-NLS-1$
        }

        /**
         * The booleans are boxed for the driver, and the keys here must match those in
         * readExternal.
         */
        public void writeExternal(IAUZOutputDataDriver output) throws IOException {
            output.writeString("destProfileName", destProfileName); //$NON-NLS-1$
            output.writeBoolean("alreadyExists", Boolean.valueOf(alreadyExists)); //$NON-NLS-1$
            output.writeBoolean("noMatchingRacf", Boolean.valueOf(noMatchingRacf)); //$NON-NLS-1$
        }
    }
}
