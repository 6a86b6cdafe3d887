/*
 * Carries a list of violation objects, stored with the object list call under violations. The
 * getter returns the same list that the constructor or readExternal set.
 */
package com.bramemex.auz.core.comm.responses;

import com.bramemex.auz.core.comm.Message;
import com.bramemex.auz.core.comm.drivers.IAUZInputDataDriver;
import com.bramemex.auz.core.comm.drivers.IAUZOutputDataDriver;

import java.io.IOException;
import java.util.List;

/**
 * Answer to EacViolationsRequest: the recorded violations (EacViolation items).
 */
public class EacViolationsResponse extends Message {

    private List violations;

    private EacViolationsResponse() {
        // For reading.
    }

    public EacViolationsResponse(List violations) {
        this.violations = violations;
    }

    public List getViolations() {
        return violations;
    }

    /**
     * The items come back as whatever objects the driver builds for them; the list is not checked
     * or cast here.
     */
    public void readExternal(IAUZInputDataDriver input) throws IOException {
        violations = input.readObjectList("violations"); //$NON-NLS-1$
    }

    public void writeExternal(IAUZOutputDataDriver output) throws IOException {
        output.writeObjectList("violations", violations); //$NON-NLS-1$
    }
}
