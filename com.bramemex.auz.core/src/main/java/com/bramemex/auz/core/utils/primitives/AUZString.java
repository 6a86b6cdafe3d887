/*
 * Wraps one String so it can be written and read through the AUZ data drivers under the key
 * "value", with equality and hashing that follow the wrapped text.
 */
package com.bramemex.auz.core.utils.primitives;

import com.bramemex.auz.core.comm.IAUZMultiExternalizable;
import com.bramemex.auz.core.comm.drivers.IAUZInputDataDriver;
import com.bramemex.auz.core.comm.drivers.IAUZOutputDataDriver;

import java.io.IOException;

/**
 * A String that can be kept in an object list (preferences, messages).
 */
public class AUZString implements IAUZMultiExternalizable {

    private String value;

    public AUZString() {
    }

    public AUZString(String value) {
        this.value = value;
    }

    public String getValue() {
        return value;
    }

    /**
     * Returns the raw value, so this may be null.
     */
    public String toString() {
        return value;
    }

    /**
     * Equal when both values are null or the Strings are equal; hashCode gives 0 for null, which
     * keeps equal wrappers in the same hash bucket.
     */
    public boolean equals(Object o) {
        return o instanceof AUZString && (value == null ? ((AUZString) o).value == null : value.equals(((AUZString) o).value));
    }

    public int hashCode() {
        return (value == null) ? 0 : value.hashCode();
    }

    public void readExternal(IAUZInputDataDriver input) throws IOException {
        value = input.readString("value"); //$NON-NLS-1$
    }

    public void writeExternal(IAUZOutputDataDriver output) throws IOException {
        output.writeString("value", value); //$NON-NLS-1$
    }
}
