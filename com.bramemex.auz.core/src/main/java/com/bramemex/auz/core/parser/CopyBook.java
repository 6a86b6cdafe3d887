package com.bramemex.auz.core.parser;

import com.bramemex.auz.core.comm.drivers.IAUZInputDataDriver;
import com.bramemex.auz.core.comm.drivers.IAUZOutputDataDriver;

import java.io.IOException;
import java.util.Objects;

/**
 * A COPY statement and the member it copies. The statements read from that member name it as
 * their parent copybook, so they are written back to the same member.
 */
public class CopyBook extends AUZObject implements CopyBookRef {

    /** Data set that holds the member, when known. */
    private String library;

    public CopyBook() {
        this(null);
    }

    public CopyBook(CopyBook parentCopybook) {
        super(parentCopybook);
    }

    public CopyBook(CopyBook parentCopybook, String name, String library) {
        super(parentCopybook);
        setName(name);
        this.library = library;
    }

    public String getMacroName() {
        return "COPY"; //$NON-NLS-1$
    }

    /**
     * The member name.
     */
    public String getName() {
        String name = getParam(NAMELESS);
        return name == null ? null : name.toUpperCase();
    }

    public void setName(String name) {
        setParam(NAMELESS, name == null ? null : name.trim().toUpperCase());
    }

    public String getCopyBookName() {
        return getName();
    }

    public String getLibrary() {
        return library;
    }

    void setLibrary(String library) {
        this.library = library;
    }

    /**
     * Copybooks are the same when they name the same member.
     */
    public boolean equals(Object o) {
        return o instanceof CopyBook && Objects.equals(getName(), ((CopyBook) o).getName());
    }

    public int hashCode() {
        return getName() == null ? 0 : getName().hashCode();
    }

    public void readExternal(IAUZInputDataDriver input) throws IOException {
        super.readExternal(input);
        library = input.readString("library"); //$NON-NLS-1$
    }

    public void writeExternal(IAUZOutputDataDriver output) throws IOException {
        super.writeExternal(output);
        output.writeString("library", library); //$NON-NLS-1$
    }
}
