/*
 * Ships the PORDER table as one object list under "porderlList", kept and returned as the same
 * list instance that was given to the constructor or read from the stream.
 */
package com.bramemex.auz.core.comm.responses;

import com.bramemex.auz.core.comm.Message;
import com.bramemex.auz.core.comm.drivers.IAUZInputDataDriver;
import com.bramemex.auz.core.comm.drivers.IAUZOutputDataDriver;

import java.io.IOException;
import java.util.List;

/**
 * Answer to PORDERTableRequest: the PORDER table (allocation and translator objects).
 */
public class PORDERTableResponse extends Message {

    /**
     * Raw List: the element types are whatever objects the driver reads back, and nothing here
     * checks them.
     */
    private List porderlList;

    private PORDERTableResponse() {
        // For reading.
    }

    public PORDERTableResponse(List porderlList) {
        this.porderlList = porderlList;
    }

    public List getPorderlList() {
        return porderlList;
    }

    public void readExternal(IAUZInputDataDriver input) throws IOException {
        porderlList = input.readObjectList("porderlList"); //$NON-NLS-1$
    }

    public void writeExternal(IAUZOutputDataDriver output) throws IOException {
        output.writeObjectList("porderlList", porderlList); //$NON-NLS-1$
    }
}
