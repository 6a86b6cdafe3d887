/*
 * Wraps a single list as a message and moves it under the key "list" with the object list calls in
 * both directions. The no-argument constructor is protected rather than private, which lets
 * subclasses call it as well.
 */
package com.bramemex.auz.core.comm.responses;

import com.bramemex.auz.core.comm.Message;
import com.bramemex.auz.core.comm.drivers.IAUZInputDataDriver;
import com.bramemex.auz.core.comm.drivers.IAUZOutputDataDriver;

import java.io.IOException;
import java.util.List;

/**
 * An answer that is one list: of strings or of transferable objects.
 */
public class ListResponse extends Message {

    private List list;

    protected ListResponse() {
        // For reading.
    }

    public ListResponse(List list) {
        this.list = list;
    }

    public List getList() {
        return list;
    }

    public void readExternal(IAUZInputDataDriver input) throws IOException {
        list = input.readObjectList("list"); //$NON-NLS-1$
    }

    public void writeExternal(IAUZOutputDataDriver output) throws IOException {
        output.writeObjectList("list", list); //$NON-NLS-1$
    }
}
