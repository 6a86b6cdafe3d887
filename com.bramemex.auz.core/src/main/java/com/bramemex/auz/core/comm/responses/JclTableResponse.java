/*
 * Ships the JCL to language table as one list under the key "jcl2pdmlList", moved with the object
 * list calls in both directions. The constructor stores the list it is given and the getter
 * returns that same instance.
 */
package com.bramemex.auz.core.comm.responses;

import com.bramemex.auz.core.comm.Message;
import com.bramemex.auz.core.comm.drivers.IAUZInputDataDriver;
import com.bramemex.auz.core.comm.drivers.IAUZOutputDataDriver;

import java.io.IOException;
import java.util.List;

/**
 * Answer to JclTableRequest: the JCL to language table (Jcl2ldmlObject items).
 */
public class JclTableResponse extends Message {

    /**
     * Raw List: the elements are whatever objects the driver reads back, and nothing here checks
     * their type.
     */
    private List jcl2pdmlList;

    private JclTableResponse() {
        // For reading.
    }

    public JclTableResponse(List jcl2pdmlList) {
        this.jcl2pdmlList = jcl2pdmlList;
    }

    public List getJcl2pdmlList() {
        return jcl2pdmlList;
    }

    public void readExternal(IAUZInputDataDriver input) throws IOException {
        jcl2pdmlList = input.readObjectList("jcl2pdmlList"); //$NON-NLS-1$
    }

    public void writeExternal(IAUZOutputDataDriver output) throws IOException {
        output.writeObjectList("jcl2pdmlList", jcl2pdmlList); //$NON-NLS-1$
    }
}
