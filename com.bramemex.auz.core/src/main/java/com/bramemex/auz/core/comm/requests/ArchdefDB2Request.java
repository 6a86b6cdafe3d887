/*
 * Serialises, after the qualifiers, a program name, a DBRM type and four nested archdef objects
 * (cc, lec, bind, hl). The strings go through the string methods and the four objects through
 * writeObject and readObject, and each object is cast back to its concrete type when read.
 */
package com.bramemex.auz.core.comm.requests;

import com.bramemex.auz.core.comm.drivers.IAUZInputDataDriver;
import com.bramemex.auz.core.comm.drivers.IAUZOutputDataDriver;
import com.bramemex.auz.core.utils.ArchdefDB2Bind;
import com.bramemex.auz.core.utils.ArchdefDB2CC;
import com.bramemex.auz.core.utils.ArchdefDB2HL;
import com.bramemex.auz.core.utils.ArchdefDB2LEC;

import java.io.IOException;

/**
 * Asks for the generated DB2 archdef texts of a program.
 */
public class ArchdefDB2Request extends QualifiedRequest {

    private String programName;
    private String dbrmType;
    /**
     * Any of these four objects may be null. Each is written as an object value and read back
     * through readObject.
     */
    private ArchdefDB2CC cc;
    private ArchdefDB2LEC lec;
    private ArchdefDB2Bind bind;
    private ArchdefDB2HL hl;

    private ArchdefDB2Request() {
        // For reading.
    }

    public ArchdefDB2Request(String primaryQualifier, String secondaryQualifier, String programName,
            String dbrmType, ArchdefDB2CC cc, ArchdefDB2LEC lec, ArchdefDB2Bind bind, ArchdefDB2HL hl) {
        super(primaryQualifier, secondaryQualifier);
        this.programName = programName;
        this.dbrmType = dbrmType;
        this.cc = cc;
        this.lec = lec;
        this.bind = bind;
        this.hl = hl;
    }

    public String getProgramName() {
        return programName;
    }

    public String getDbrmType() {
        return dbrmType;
    }

    public ArchdefDB2CC getCc() {
        return cc;
    }

    public ArchdefDB2LEC getLec() {
        return lec;
    }

    public ArchdefDB2Bind getBind() {
        return bind;
    }

    public ArchdefDB2HL getHl() {
        return hl;
    }

    public void readExternal(IAUZInputDataDriver input) throws IOException {
        super.readExternal(input);
        programName = input.readString("programName");
        dbrmType = input.readString("dbrmType");
        // The cast throws a ClassCastException if the stream holds an object of another type under
        // this key. A null value passes the cast as null.
        cc = (ArchdefDB2CC) input.readObject("cc");
        lec = (ArchdefDB2LEC) input.readObject("lec");
        bind = (ArchdefDB2Bind) input.readObject("bind");
        hl = (ArchdefDB2HL) input.readObject("hl");
    }

    /**
     * The write order matches readExternal: the superclass fields, the two strings, then cc, lec,
     * bind and hl.
     */
    public void writeExternal(IAUZOutputDataDriver output) throws IOException {
        super.writeExternal(output);
        output.writeString("programName", programName);
        output.writeString("dbrmType", dbrmType);
        output.writeObject("cc", cc);
        output.writeObject("lec", lec);
        output.writeObject("bind", bind);
        output.writeObject("hl", hl);
    }
}
