/*
 * Holds an EAC application entry in public fields, together with its program ranges, each a
 * ProgramPair of a low and a high program name. Both types serialize field by field through the
 * input and output drivers, under keys equal to the field names. The application writes its pairs
 * as a nested object list after its three strings.
 */
package com.bramemex.auz.core.eac;

import com.bramemex.auz.core.comm.IAUZMultiExternalizable;
import com.bramemex.auz.core.comm.drivers.IAUZInputDataDriver;
import com.bramemex.auz.core.comm.drivers.IAUZOutputDataDriver;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

/**
 * An EAC application of a rule file: the application and function names and the program ranges
 * (low and high program name) that belong to it.
 */
public class EacApplication implements IAUZMultiExternalizable {

    public String applicationName;
    public String function;
    public String description;
    /** elements are ProgramPair */
    public List programPairs = new ArrayList();

    /**
     * A range of programs, from lowProgram to highProgram.
     */
    public static class ProgramPair implements IAUZMultiExternalizable {
        public String lowProgram;
        public String highProgram;

        public void readExternal(IAUZInputDataDriver in) throws IOException {
            lowProgram = in.readString("lowProgram");
            highProgram = in.readString("highProgram");
        }

        public void writeExternal(IAUZOutputDataDriver out) throws IOException {
            out.writeString("lowProgram", lowProgram);
            out.writeString("highProgram", highProgram);
        }
    }

    public void readExternal(IAUZInputDataDriver in) throws IOException {
        applicationName = in.readString("applicationName");
        function = in.readString("function");
        description = in.readString("description");
        // A null list from the driver becomes an empty ArrayList, so programPairs is never null
        // after reading. Otherwise the elements are copied into a new ArrayList that this object
        // owns.
        List pairs = in.readObjectList("programPairs");
        programPairs = pairs == null ? new ArrayList() : new ArrayList(pairs);
    }

    public void writeExternal(IAUZOutputDataDriver out) throws IOException {
        out.writeString("applicationName", applicationName);
        out.writeString("function", function);
        out.writeString("description", description);
        out.writeObjectList("programPairs", programPairs);
    }
}
