/*
 * Adds a yes or no verdict to the inherited result report. The flag follows the report on the wire
 * under the key "ok", written as a boxed Boolean and read back with a null-tolerant check.
 */
package com.bramemex.auz.core.comm.responses;

import com.bramemex.auz.core.comm.drivers.IAUZInputDataDriver;
import com.bramemex.auz.core.comm.drivers.IAUZOutputDataDriver;
import com.bramemex.auz.core.utils.Report;

import java.io.IOException;

/**
 * Answer to RemoteMigrationCheckRequest: whether migration from uploaded files can run.
 */
public class RemoteMigrationCheckResponse extends AUZResultResponse {

    private boolean ok;

    private RemoteMigrationCheckResponse() {
        // For reading.
    }

    public RemoteMigrationCheckResponse(Report report, boolean ok) {
        super(report);
        this.ok = ok;
    }

    public boolean isOk() {
        return ok;
    }

    public void readExternal(IAUZInputDataDriver input) throws IOException {
        super.readExternal(input);
        // A missing or null value reads as false, so the check counts as failed unless true was
        // sent.
        ok = Boolean.TRUE.equals(input.readBoolean("ok")); //$NON-NLS-1$
    }

    public void writeExternal(IAUZOutputDataDriver output) throws IOException {
        super.writeExternal(output);
        output.writeBoolean("ok", Boolean.valueOf(ok)); //$NON-NLS-1$
    }
}
