/*
 * Carries a project's qualifiers and seven DB2 CLIST default parameter values, all plain strings.
 * The constructor sets all seven, and they are only read back through getters. The qualifiers go
 * first through QualifiedRequest, then the seven strings under keys equal to the field names.
 * readExternal reads them in that same order.
 */
package com.bramemex.auz.core.comm.requests;

import com.bramemex.auz.core.comm.drivers.IAUZInputDataDriver;
import com.bramemex.auz.core.comm.drivers.IAUZOutputDataDriver;

import java.io.IOException;

/**
 * Stores the default DB2 CLIST parameters of a project.
 */
public class DB2ClistSaveDefaultsRequest extends QualifiedRequest {

    private String subsys;
    private String owner;
    private String action;
    private String validate;
    private String isolation;
    private String explain;
    /**
     * Not the inherited project qualifiers: this is one of the seven DB2 parameter values and is
     * serialized under its own key "qualifier".
     */
    private String qualifier;

    /**
     * All seven parameter fields and the inherited qualifiers stay null until readExternal runs.
     */
    private DB2ClistSaveDefaultsRequest() {
        // For reading.
    }

    public DB2ClistSaveDefaultsRequest(String primaryQualifier, String secondaryQualifier, String subsys,
            String owner, String action, String validate, String isolation, String explain, String qualifier) {
        super(primaryQualifier, secondaryQualifier);
        this.subsys = subsys;
        this.owner = owner;
        this.action = action;
        this.validate = validate;
        this.isolation = isolation;
        this.explain = explain;
        this.qualifier = qualifier;
    }

    public String getSubsys() {
        return subsys;
    }

    public String getOwner() {
        return owner;
    }

    public String getAction() {
        return action;
    }

    public String getValidate() {
        return validate;
    }

    public String getIsolation() {
        return isolation;
    }

    public String getExplain() {
        return explain;
    }

    public String getQualifier() {
        return qualifier;
    }

    /**
     * Calling super.readExternal first restores the project qualifiers; each key here must match
     * the one in writeExternal, or that field gets whatever readString returns for a key it cannot
     * find.
     */
    public void readExternal(IAUZInputDataDriver input) throws IOException {
        super.readExternal(input);
        subsys = input.readString("subsys");
        owner = input.readString("owner");
        action = input.readString("action");
        validate = input.readString("validate");
        isolation = input.readString("isolation");
        explain = input.readString("explain");
        qualifier = input.readString("qualifier");
    }

    public void writeExternal(IAUZOutputDataDriver output) throws IOException {
        super.writeExternal(output);
        output.writeString("subsys", subsys);
        output.writeString("owner", owner);
        output.writeString("action", action);
        output.writeString("validate", validate);
        output.writeString("isolation", isolation);
        output.writeString("explain", explain);
        output.writeString("qualifier", qualifier);
    }
}
