/*
 * Carries the four parsed parts of an existing DB2 archdef (compile, link-edit, bind and high
 * level) as one message. The public constructor sets all four fields at once. The getters hand
 * them back as they are, with no copy or check, so any of them may be null. writeExternal stores
 * each part as a nested object under its own key, and readExternal reads the parts back by the
 * same keys and casts each one to its field's type.
 */
package com.bramemex.auz.core.comm.responses;

import com.bramemex.auz.core.comm.Message;
import com.bramemex.auz.core.comm.drivers.IAUZInputDataDriver;
import com.bramemex.auz.core.comm.drivers.IAUZOutputDataDriver;
import com.bramemex.auz.core.utils.ArchdefDB2Bind;
import com.bramemex.auz.core.utils.ArchdefDB2CC;
import com.bramemex.auz.core.utils.ArchdefDB2HL;
import com.bramemex.auz.core.utils.ArchdefDB2LEC;

import java.io.IOException;

/**
 * Answer to ArchdefDB2ParserRequest: the existing DB2 archdef members, parsed.
 */
public class ArchdefDB2ParserResponse extends Message {

    private ArchdefDB2CC archdefCC;
    private ArchdefDB2LEC archdefLEC;
    private ArchdefDB2Bind archdefBind;
    private ArchdefDB2HL archdefHL;

    private ArchdefDB2ParserResponse() {
        // For reading.
    }

    public ArchdefDB2ParserResponse(ArchdefDB2CC archdefCC, ArchdefDB2LEC archdefLEC, ArchdefDB2Bind archdefBind, ArchdefDB2HL archdefHL) {
        this.archdefCC = archdefCC;
        this.archdefLEC = archdefLEC;
        this.archdefBind = archdefBind;
        this.archdefHL = archdefHL;
    }

    public ArchdefDB2CC getArchdefCC() {
        return archdefCC;
    }

    public ArchdefDB2LEC getArchdefLEC() {
        return archdefLEC;
    }

    public ArchdefDB2Bind getArchdefBind() {
        return archdefBind;
    }

    public ArchdefDB2HL getArchdefHL() {
        return archdefHL;
    }

    /**
     * Each object read is cast to its field's type, so a value of another type under one of these
     * keys fails here with ClassCastException. A null passes the cast and leaves that field null.
     */
    public void readExternal(IAUZInputDataDriver input) throws IOException {
        archdefCC = (ArchdefDB2CC) input.readObject("archdefCC"); //$NON-NLS-1$
        archdefLEC = (ArchdefDB2LEC) input.readObject("archdefLEC"); //$NON-NLS-1$
        archdefBind = (ArchdefDB2Bind) input.readObject("archdefBind"); //$NON-NLS-1$
        archdefHL = (ArchdefDB2HL) input.readObject("archdefHL"); //$NON-NLS-1$
    }

    public void writeExternal(IAUZOutputDataDriver output) throws IOException {
        output.writeObject("archdefCC", archdefCC); //$NON-NLS-1$
        output.writeObject("archdefLEC", archdefLEC); //$NON-NLS-1$
        output.writeObject("archdefBind", archdefBind); //$NON-NLS-1$
        output.writeObject("archdefHL", archdefHL); //$NON-NLS-1$
    }
}
