/*
 * Pairs the integer handle of an open project with an AUZSourceManager holding the edited source,
 * and sends both through the driver.
 */
package com.bramemex.auz.core.comm.requests;

import com.bramemex.auz.core.comm.Message;
import com.bramemex.auz.core.comm.drivers.IAUZInputDataDriver;
import com.bramemex.auz.core.comm.drivers.IAUZOutputDataDriver;
import com.bramemex.auz.core.utils.AUZSourceManager;

import java.io.IOException;

/**
 * Replaces the tree of an open project by the one parsed from an edited source.
 */
public class UpdateWithSourceRequest extends Message {

    private int projectId;
    private AUZSourceManager source;

    private UpdateWithSourceRequest() {
        // For reading.
    }

    public UpdateWithSourceRequest(int projectId, AUZSourceManager source) {
        this.projectId = projectId;
        this.source = source;
    }

    public int getProjectId() {
        return projectId;
    }

    public AUZSourceManager getSource() {
        return source;
    }

    public void readExternal(IAUZInputDataDriver input) throws IOException {
        // readInteger yields an object that is unboxed here, so the message must contain
        // projectId, because a null would throw NullPointerException; the source is cast back to
        // AUZSourceManager.
        projectId = input.readInteger("projectId").intValue();
        source = (AUZSourceManager) input.readObject("source");
    }

    public void writeExternal(IAUZOutputDataDriver output) throws IOException {
        // Boxed with Integer.valueOf to mirror the Integer unboxed in readExternal.
        output.writeInteger("projectId", Integer.valueOf(projectId));
        output.writeObject("source", source);
    }
}
