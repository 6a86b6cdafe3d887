package com.bramemex.auz.core.parser;

import com.bramemex.auz.core.comm.drivers.IAUZInputDataDriver;
import com.bramemex.auz.core.comm.drivers.IAUZOutputDataDriver;

import java.io.IOException;

/**
 * A statement the model has no class of its own for (FLMABEG, FLMAEND, END, a user macro...),
 * kept with its label and operands so that it is written back unchanged.
 */
public class MacroStatement extends AUZObject {

    private String operator;

    public MacroStatement(CopyBook parentCopybook, String operator) {
        super(parentCopybook);
        this.operator = operator;
    }

    public String getMacroName() {
        return operator;
    }

    public void readExternal(IAUZInputDataDriver input) throws IOException {
        super.readExternal(input);
        operator = input.readString("operator"); //$NON-NLS-1$
    }

    public void writeExternal(IAUZOutputDataDriver output) throws IOException {
        super.writeExternal(output);
        output.writeString("operator", operator); //$NON-NLS-1$
    }
}
