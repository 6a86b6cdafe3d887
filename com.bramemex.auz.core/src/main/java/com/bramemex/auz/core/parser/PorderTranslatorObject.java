/*
 * Holds one translator of the PORDER table: its compile and callnam strings plus an ordered list
 * of DD-name entries. All of it is written and read by key through the data drivers. On a read,
 * the list is rebuilt from scratch.
 */
package com.bramemex.auz.core.parser;

import com.bramemex.auz.core.comm.IAUZMultiExternalizable;
import com.bramemex.auz.core.comm.drivers.IAUZInputDataDriver;
import com.bramemex.auz.core.comm.drivers.IAUZOutputDataDriver;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

/**
 * An entry of the PORDER table: a translator (COMPILE module and CALLNAM) and the DD names it is
 * given, in parameter order.
 */
public class PorderTranslatorObject implements IAUZMultiExternalizable {

    private String compile;
    private String callnam;
    /**
     * Starts empty, and readExternal always assigns a fresh list, so the field is never null after
     * construction or a read.
     */
    private List<PorderAllocationObject> allocations = new ArrayList<PorderAllocationObject>();

    public PorderTranslatorObject() {
    }

    public PorderTranslatorObject(String compile) {
        this.compile = compile;
    }

    public String getCompile() {
        return compile;
    }

    public void setCompile(String compile) {
        this.compile = compile;
    }

    public String getCallnam() {
        return callnam;
    }

    public void setCallnam(String callnam) {
        this.callnam = callnam;
    }

    /** The live list of allocations. */
    public List<PorderAllocationObject> getAllocationsList() {
        // Returns the list itself, so a caller that adds or removes entries changes this
        // translator.
        return allocations;
    }

    public void readExternal(IAUZInputDataDriver input) throws IOException {
        compile = input.readString("compile"); //$NON-NLS-1$
        callnam = input.readString("callnam"); //$NON-NLS-1$
        // A new list before reading means that reading into an object already in use drops its old
        // entries, and a missing "allocations" value leaves the list empty.
        allocations = new ArrayList<PorderAllocationObject>();
        List read = input.readObjectList("allocations"); //$NON-NLS-1$
        if (read != null) {
            for (Object o : read) {
                // Assumes the driver hands back PorderAllocationObject instances; any other
                // element type throws ClassCastException here.
                allocations.add((PorderAllocationObject) o);
            }
        }
    }

    public void writeExternal(IAUZOutputDataDriver output) throws IOException {
        output.writeString("compile", compile); //$NON-NLS-1$
        output.writeString("callnam", callnam); //$NON-NLS-1$
        output.writeObjectList("allocations", allocations); //$NON-NLS-1$
    }
}
