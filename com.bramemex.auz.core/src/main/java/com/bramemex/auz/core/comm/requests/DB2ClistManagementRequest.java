package com.bramemex.auz.core.comm.requests;

/**
 * Asks for what the DB2 CLIST management of a DB2 project works on; answered with a
 * DB2ClistManagementResponse.
 */
public class DB2ClistManagementRequest extends QualifiedRequest {

    public DB2ClistManagementRequest(String primaryQualifier, String secondaryQualifier) {
        super(primaryQualifier, secondaryQualifier);
    }
}
