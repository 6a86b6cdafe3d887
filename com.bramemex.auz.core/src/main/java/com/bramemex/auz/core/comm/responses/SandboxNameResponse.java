/*
 * Carries the result of a sandbox name calculation: a flag saying whether the name was calculated,
 * plus a primary and a secondary qualifier. The public constructor sets all three for sending. The
 * private one leaves them at their defaults until readExternal copies them from the input driver,
 * under the same three keys that writeExternal writes.
 */
package com.bramemex.auz.core.comm.responses;

import com.bramemex.auz.core.comm.Message;
import com.bramemex.auz.core.comm.drivers.IAUZInputDataDriver;
import com.bramemex.auz.core.comm.drivers.IAUZOutputDataDriver;

import java.io.IOException;

/**
 * Answer to CalculateSandboxNameRequest. When the host has no sandbox naming rule the name
 * is not calculated and the client builds it.
 */
public class SandboxNameResponse extends Message {

    /**
     * False when the host has no naming rule, per the class comment. The two qualifiers are
     * carried as given either way.
     */
    private boolean nameCalculated;
    private String sandboxPrimaryQualifier;
    private String sandboxSecondaryQualifier;

    private SandboxNameResponse() {
        // For reading.
    }

    public SandboxNameResponse(boolean nameCalculated, String sandboxPrimaryQualifier, String sandboxSecondaryQualifier) {
        this.nameCalculated = nameCalculated;
        this.sandboxPrimaryQualifier = sandboxPrimaryQualifier;
        this.sandboxSecondaryQualifier = sandboxSecondaryQualifier;
    }

    public boolean isNameCalculated() {
        return nameCalculated;
    }

    public String getSandboxPrimaryQualifier() {
        return sandboxPrimaryQualifier;
    }

    public String getSandboxSecondaryQualifier() {
        return sandboxSecondaryQualifier;
    }

    public void readExternal(IAUZInputDataDriver input) throws IOException {
        // Boolean.TRUE.equals turns a missing (null) value or FALSE into false, so a null from the
        // driver cannot cause an unboxing NullPointerException.
        nameCalculated = Boolean.TRUE.equals(input.readBoolean("nameCalculated")); //$NON-NLS-1$
        sandboxPrimaryQualifier = input.readString("sandboxPrimaryQualifier"); //$NON-NLS-1$
        sandboxSecondaryQualifier = input.readString("sandboxSecondaryQualifier"); //$NON-NLS-1$
    }

    public void writeExternal(IAUZOutputDataDriver output) throws IOException {
        // Boxed here so it pairs with the Boolean that readExternal reads back.
        output.writeBoolean("nameCalculated", Boolean.valueOf(nameCalculated)); //$NON-NLS-1$
        output.writeString("sandboxPrimaryQualifier", sandboxPrimaryQualifier); //$NON-NLS-1$
        output.writeString("sandboxSecondaryQualifier", sandboxSecondaryQualifier); //$NON-NLS-1$
    }
}
