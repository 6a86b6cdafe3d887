/*
 * Moves one list of table rows to the host through the data drivers. The public constructor sets
 * the list when sending, and readExternal fills an instance made with the private constructor when
 * reading.
 */
package com.bramemex.auz.core.comm.requests;

import com.bramemex.auz.core.comm.Message;
import com.bramemex.auz.core.comm.drivers.IAUZInputDataDriver;
import com.bramemex.auz.core.comm.drivers.IAUZOutputDataDriver;

import java.io.IOException;
import java.util.List;

/**
 * Stores the JCL to language table.
 */
public class JclTableSaveRequest extends Message {

    /** elements are Jcl2ldmlObject */
    private List jclLangList;

    private JclTableSaveRequest() {
        // For reading.
    }

    /**
     * Keeps the caller's list itself, not a copy, so changes made to it before writing are sent.
     */
    public JclTableSaveRequest(List jclLangList) {
        this.jclLangList = jclLangList;
    }

    public List getJclLangList() {
        return jclLangList;
    }

    public void readExternal(IAUZInputDataDriver input) throws IOException {
        jclLangList = input.readObjectList("jclLangList");
    }

    public void writeExternal(IAUZOutputDataDriver output) throws IOException {
        output.writeObjectList("jclLangList", jclLangList);
    }
}
