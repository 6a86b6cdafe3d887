package com.bramemex.auz.core.parser;

import com.bramemex.auz.core.comm.drivers.IAUZInputDataDriver;
import com.bramemex.auz.core.comm.drivers.IAUZOutputDataDriver;

import java.io.IOException;

/**
 * A macro the definition declares itself (MACRO, the prototype statement, the body, MEND), kept
 * as its source lines. It lives in the member (library and member of its copybook) where it is
 * written.
 */
public class UserMacroDefinition extends AUZObject {

    private String text;
    private String prototypeOperatorName;

    public UserMacroDefinition() {
        this(null, null, null);
    }

    public UserMacroDefinition(CopyBook parentCopybook, String text, String prototypeOperatorName) {
        super(parentCopybook);
        this.text = text;
        this.prototypeOperatorName = prototypeOperatorName;
    }

    public String getMacroName() {
        return "MACRO"; //$NON-NLS-1$
    }

    /** The name the macro is called by. */
    public String getPrototypeOperatorName() {
        return prototypeOperatorName;
    }

    public String getMember() {
        return parentCopybook == null ? null : parentCopybook.getName();
    }

    public String getLibrary() {
        return parentCopybook == null ? null : parentCopybook.getLibrary();
    }

    public String toSource() {
        return text;
    }

    public void readExternal(IAUZInputDataDriver input) throws IOException {
        super.readExternal(input);
        text = input.readString("text"); //$NON-NLS-1$
        prototypeOperatorName = input.readString("prototype"); //$NON-NLS-1$
    }

    public void writeExternal(IAUZOutputDataDriver output) throws IOException {
        super.writeExternal(output);
        output.writeString("text", text); //$NON-NLS-1$
        output.writeString("prototype", prototypeOperatorName); //$NON-NLS-1$
    }
}
