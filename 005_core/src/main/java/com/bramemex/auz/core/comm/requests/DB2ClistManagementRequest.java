package com.bramemex.auz.core.comm.requests;

import com.bramemex.auz.core.comm.Message;
import com.bramemex.auz.core.comm.drivers.IAUZInputDataDriver;
import com.bramemex.auz.core.comm.drivers.IAUZOutputDataDriver;

import java.io.IOException;

/**
 * Asks for what the DB2 CLIST management of a DB2 project works on; answered with a
 * DB2ClistManagementResponse.
 */
public class DB2ClistManagementRequest extends Message {

    private String primaryQualifier;
    private String secondaryQualifier;

    private DB2ClistManagementRequest() {
        // For reading.
    }

    public DB2ClistManagementRequest(String primaryQualifier, String secondaryQualifier) {
        this.primaryQualifier = primaryQualifier;
        this.secondaryQualifier = secondaryQualifier;
    }

    public String getPrimaryQualifier() {
        return primaryQualifier;
    }

    public String getSecondaryQualifier() {
        return secondaryQualifier;
    }

    public void readExternal(IAUZInputDataDriver input) throws IOException {
        primaryQualifier = input.readString("primaryQualifier");
        secondaryQualifier = input.readString("secondaryQualifier");
    }

    public void writeExternal(IAUZOutputDataDriver output) throws IOException {
        output.writeString("primaryQualifier", primaryQualifier);
        output.writeString("secondaryQualifier", secondaryQualifier);
    }
}
