/*
 * Carries a raw list of stored VSAM tasks in one message, written and read as an object list under
 * the key vsamTaskList.
 */
package com.bramemex.auz.core.comm.responses;

import com.bramemex.auz.core.comm.Message;
import com.bramemex.auz.core.comm.drivers.IAUZInputDataDriver;
import com.bramemex.auz.core.comm.drivers.IAUZOutputDataDriver;

import java.io.IOException;
import java.util.List;

/**
 * Answer to VsamGetTaskListRequest: the stored VSAM tasks (VsamTask items).
 */
public class VsamGetTaskListResponse extends Message {

    /**
     * The constructor keeps the caller's list itself, not a copy, and the getter returns that same
     * list.
     */
    private List vsamTaskList;

    private VsamGetTaskListResponse() {
        // For reading.
    }

    public VsamGetTaskListResponse(List vsamTaskList) {
        this.vsamTaskList = vsamTaskList;
    }

    public List getVsamTaskList() {
        return vsamTaskList;
    }

    public void readExternal(IAUZInputDataDriver input) throws IOException {
        vsamTaskList = input.readObjectList("vsamTaskList"); //$NON-NLS-1$
    }

    public void writeExternal(IAUZOutputDataDriver output) throws IOException {
        output.writeObjectList("vsamTaskList", vsamTaskList); //$NON-NLS-1$
    }
}
