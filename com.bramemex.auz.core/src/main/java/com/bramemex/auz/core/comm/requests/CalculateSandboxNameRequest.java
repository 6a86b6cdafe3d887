package com.bramemex.auz.core.comm.requests;

/**
 * Asks the host to name a sandbox of the project, if it has a rule for that.
 */
public class CalculateSandboxNameRequest extends QualifiedRequest {

    public CalculateSandboxNameRequest(String primaryQualifier, String secondaryQualifier) {
        super(primaryQualifier, secondaryQualifier);
    }
}
