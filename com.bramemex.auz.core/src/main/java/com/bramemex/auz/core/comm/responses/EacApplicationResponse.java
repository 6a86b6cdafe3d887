/*
 * Carries one EacApplication object, written as a nested object under the key application and cast
 * back when read. The getter hands out the held instance, so changes a caller makes are seen by
 * any later writeExternal.
 */
package com.bramemex.auz.core.comm.responses;

import com.bramemex.auz.core.comm.Message;
import com.bramemex.auz.core.comm.drivers.IAUZInputDataDriver;
import com.bramemex.auz.core.comm.drivers.IAUZOutputDataDriver;
import com.bramemex.auz.core.eac.EacApplication;

import java.io.IOException;

/**
 * Answer to EacApplicationRequest.
 */
public class EacApplicationResponse extends Message {

    private EacApplication application;

    private EacApplicationResponse() {
        // For reading.
    }

    public EacApplicationResponse(EacApplication application) {
        this.application = application;
    }

    public EacApplication getApplication() {
        return application;
    }

    /**
     * A value of another type under this key fails the cast with ClassCastException.
     */
    public void readExternal(IAUZInputDataDriver input) throws IOException {
        application = (EacApplication) input.readObject("application"); //$NON-NLS-1$
    }

    public void writeExternal(IAUZOutputDataDriver output) throws IOException {
        output.writeObject("application", application); //$NON-NLS-1$
    }
}
