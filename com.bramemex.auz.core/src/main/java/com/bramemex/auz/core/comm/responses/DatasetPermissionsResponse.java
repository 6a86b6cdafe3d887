/*
 * Carries one flag telling whether the data set may be updated, boxed to a Boolean for the driver
 * and stored under the key updateable.
 */
package com.bramemex.auz.core.comm.responses;

import com.bramemex.auz.core.comm.Message;
import com.bramemex.auz.core.comm.drivers.IAUZInputDataDriver;
import com.bramemex.auz.core.comm.drivers.IAUZOutputDataDriver;

import java.io.IOException;

/**
 * Answer to DatasetPermissionsRequest: whether the user may update the data set.
 */
public class DatasetPermissionsResponse extends Message {

    /**
     * Stays false unless the constructor or a read sets it to true.
     */
    private boolean updateable;

    private DatasetPermissionsResponse() {
        // For reading.
    }

    public DatasetPermissionsResponse(boolean updateable) {
        this.updateable = updateable;
    }

    public boolean isUpdateable() {
        return updateable;
    }

    public void readExternal(IAUZInputDataDriver input) throws IOException {
        // A null from readBoolean is not equal to Boolean.TRUE, so it reads as not updateable.
        updateable = Boolean.TRUE.equals(input.readBoolean("updateable")); //$NON-NLS-1$
    }

    public void writeExternal(IAUZOutputDataDriver output) throws IOException {
        output.writeBoolean("updateable", Boolean.valueOf(updateable)); //$NON-NLS-1$
    }
}
