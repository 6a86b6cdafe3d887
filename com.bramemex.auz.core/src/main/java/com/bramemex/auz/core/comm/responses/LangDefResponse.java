/*
 * Returns a language definition beside the inherited result report, sending not the LangDefManager
 * itself but its statement list. writeExternal writes langdef.getAUZObjects(), and readExternal
 * wraps the list read back in a new LangDefManager, so the receiver gets a manager built from the
 * statements rather than the sender's instance.
 */
package com.bramemex.auz.core.comm.responses;

import com.bramemex.auz.core.comm.drivers.IAUZInputDataDriver;
import com.bramemex.auz.core.comm.drivers.IAUZOutputDataDriver;
import com.bramemex.auz.core.managers.LangDefManager;
import com.bramemex.auz.core.utils.Report;

import java.io.IOException;
import java.util.List;

/**
 * Result of creating a language definition, with the definition when one was made. The
 * definition travels as its statements.
 */
public class LangDefResponse extends AUZResultResponse {

    private LangDefManager langdef;

    private LangDefResponse() {
        // For reading.
    }

    public LangDefResponse(Report report, LangDefManager langdef) {
        super(report);
        this.langdef = langdef;
    }

    public LangDefManager getLangdef() {
        return langdef;
    }

    public void readExternal(IAUZInputDataDriver input) throws IOException {
        super.readExternal(input);
        List statements = input.readObjectList("langdefStatements"); //$NON-NLS-1$
        // A null list, written when langdef was null, reads back as a null langdef instead of a
        // manager built over nothing.
        langdef = (statements == null) ? null : new LangDefManager(statements);
    }

    public void writeExternal(IAUZOutputDataDriver output) throws IOException {
        super.writeExternal(output);
        output.writeObjectList("langdefStatements", (langdef == null) ? null : langdef.getAUZObjects()); //$NON-NLS-1$
    }
}
