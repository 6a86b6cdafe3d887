package com.bramemex.auz.core.comm.requests;

/**
 * Asks for the groups, types, authorization codes and languages a migration can use.
 */
public class MigrateOptionsRequest extends QualifiedRequest {

    public MigrateOptionsRequest(String primaryQualifier, String secondaryQualifier) {
        super(primaryQualifier, secondaryQualifier);
    }
}
