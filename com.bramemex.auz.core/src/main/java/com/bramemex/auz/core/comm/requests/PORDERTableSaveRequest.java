/*
 * Moves one list of table entries, which mixes the two element types named on the field, to the
 * host through the data drivers. The list goes out and comes back whole under the key porderList.
 */
package com.bramemex.auz.core.comm.requests;

import com.bramemex.auz.core.comm.Message;
import com.bramemex.auz.core.comm.drivers.IAUZInputDataDriver;
import com.bramemex.auz.core.comm.drivers.IAUZOutputDataDriver;

import java.io.IOException;
import java.util.List;

/**
 * Stores the PORDER table.
 */
public class PORDERTableSaveRequest extends Message {

    /** elements are PorderAllocationObject and PorderTranslatorObject */
    private List porderList;

    private PORDERTableSaveRequest() {
        // For reading.
    }

    /**
     * Keeps the caller's list itself, so changes made to it before writing are sent.
     */
    public PORDERTableSaveRequest(List porderList) {
        this.porderList = porderList;
    }

    public List getPorderList() {
        return porderList;
    }

    public void readExternal(IAUZInputDataDriver input) throws IOException {
        porderList = input.readObjectList("porderList");
    }

    public void writeExternal(IAUZOutputDataDriver output) throws IOException {
        output.writeObjectList("porderList", porderList);
    }
}
