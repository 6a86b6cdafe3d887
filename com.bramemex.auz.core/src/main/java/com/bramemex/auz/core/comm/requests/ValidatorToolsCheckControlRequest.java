/*
 * Carries the data set names to check as strings: accounting, control, NOPROM, auditing and cross
 * dependency. It also carries three flags, nopromAvailable, controlAvailable and
 * crossDependencyAvailable. The full constructor sets all eleven fields, and the shorter one
 * delegates to it with control and noprom null and their flags false. The class extends Message
 * directly, so readExternal and writeExternal handle every field themselves, strings first and
 * flags last, in the same order.
 */
package com.bramemex.auz.core.comm.requests;

import com.bramemex.auz.core.comm.Message;
import com.bramemex.auz.core.comm.drivers.IAUZInputDataDriver;
import com.bramemex.auz.core.comm.drivers.IAUZOutputDataDriver;

import java.io.IOException;

/**
 * Checks the control data sets named in an FLMCNTRL macro (or, without the control and
 * NOPROM data sets, in an FLMALTC macro).
 */
public class ValidatorToolsCheckControlRequest extends Message {

    private String primAccounting;
    private String secAccounting;
    private String expAccounting;
    private String control;
    private String noprom;
    private String primAuditing;
    private String secAuditing;
    private String crossDependency;
    /**
     * The flags are set independently of the strings, and nothing here ties a flag to its name
     * being non-null.
     */
    private boolean nopromAvailable;
    private boolean controlAvailable;
    private boolean crossDependencyAvailable;

    private ValidatorToolsCheckControlRequest() {
        // For reading.
    }

    /**
     * Stores every argument unchecked, so a name passed with its flag false, or the reverse, is
     * kept as given.
     */
    public ValidatorToolsCheckControlRequest(String primAccounting, String secAccounting, String expAccounting,
            String control, String noprom, String primAuditing, String secAuditing, String crossDependency,
            boolean nopromAvailable, boolean controlAvailable, boolean crossDependencyAvailable) {
        this.primAccounting = primAccounting;
        this.secAccounting = secAccounting;
        this.expAccounting = expAccounting;
        this.control = control;
        this.noprom = noprom;
        this.primAuditing = primAuditing;
        this.secAuditing = secAuditing;
        this.crossDependency = crossDependency;
        this.nopromAvailable = nopromAvailable;
        this.controlAvailable = controlAvailable;
        this.crossDependencyAvailable = crossDependencyAvailable;
    }

    /**
     * Takes no control or noprom arguments: it forwards null for both names and false for
     * nopromAvailable and controlAvailable, while crossDependencyAvailable still comes from the
     * caller.
     */
    public ValidatorToolsCheckControlRequest(String primAccounting, String secAccounting, String expAccounting,
            String primAuditing, String secAuditing, String crossDependency, boolean crossDependencyAvailable) {
        this(primAccounting, secAccounting, expAccounting, null, null, primAuditing, secAuditing, crossDependency,
                false, false, crossDependencyAvailable);
    }

    public String getPrimAccounting() {
        return primAccounting;
    }

    public String getSecAccounting() {
        return secAccounting;
    }

    public String getExpAccounting() {
        return expAccounting;
    }

    public String getControl() {
        return control;
    }

    public String getNoprom() {
        return noprom;
    }

    public String getPrimAuditing() {
        return primAuditing;
    }

    public String getSecAuditing() {
        return secAuditing;
    }

    public String getCrossDependency() {
        return crossDependency;
    }

    public boolean isNopromAvailable() {
        return nopromAvailable;
    }

    public boolean isControlAvailable() {
        return controlAvailable;
    }

    public boolean isCrossDependencyAvailable() {
        return crossDependencyAvailable;
    }

    /**
     * Reads eight strings and then three flags, matching writeExternal key for key;
     * Boolean.TRUE.equals turns a null flag from the driver into false, the same value the shorter
     * constructor sets for the NOPROM and control flags.
     */
    public void readExternal(IAUZInputDataDriver input) throws IOException {
        primAccounting = input.readString("primAccounting");
        secAccounting = input.readString("secAccounting");
        expAccounting = input.readString("expAccounting");
        control = input.readString("control");
        noprom = input.readString("noprom");
        primAuditing = input.readString("primAuditing");
        secAuditing = input.readString("secAuditing");
        crossDependency = input.readString("crossDependency");
        nopromAvailable = Boolean.TRUE.equals(input.readBoolean("nopromAvailable"));
        controlAvailable = Boolean.TRUE.equals(input.readBoolean("controlAvailable"));
        crossDependencyAvailable = Boolean.TRUE.equals(input.readBoolean("crossDependencyAvailable"));
    }

    /**
     * Writes all eleven fields, including the null names and false flags the shorter constructor
     * leaves, and boxes each flag with Boolean.valueOf.
     */
    public void writeExternal(IAUZOutputDataDriver output) throws IOException {
        output.writeString("primAccounting", primAccounting);
        output.writeString("secAccounting", secAccounting);
        output.writeString("expAccounting", expAccounting);
        output.writeString("control", control);
        output.writeString("noprom", noprom);
        output.writeString("primAuditing", primAuditing);
        output.writeString("secAuditing", secAuditing);
        output.writeString("crossDependency", crossDependency);
        output.writeBoolean("nopromAvailable", Boolean.valueOf(nopromAvailable));
        output.writeBoolean("controlAvailable", Boolean.valueOf(controlAvailable));
        output.writeBoolean("crossDependencyAvailable", Boolean.valueOf(crossDependencyAvailable));
    }
}
