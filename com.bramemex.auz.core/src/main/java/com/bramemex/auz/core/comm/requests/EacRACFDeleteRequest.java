/*
 * Carries a data set mask and a generic flag so the receiver can delete one RACF data set profile.
 * writeExternal sends the mask and then the flag under fixed keys, and readExternal restores them.
 */
package com.bramemex.auz.core.comm.requests;

import com.bramemex.auz.core.comm.Message;
import com.bramemex.auz.core.comm.drivers.IAUZInputDataDriver;
import com.bramemex.auz.core.comm.drivers.IAUZOutputDataDriver;

import java.io.IOException;

/**
 * Deletes a RACF data set profile (a discrete one unless generic is set).
 */
public class EacRACFDeleteRequest extends Message {

    private String dataSetMask;
    private boolean generic;

    private EacRACFDeleteRequest() {
        // For reading.
    }

    public EacRACFDeleteRequest(String dataSetMask, boolean generic) {
        this.dataSetMask = dataSetMask;
        this.generic = generic;
    }

    /**
     * One-argument form for the discrete case, the same as passing generic false.
     */
    public EacRACFDeleteRequest(String dataSetMask) {
        this(dataSetMask, false);
    }

    public String getDataSetMask() {
        return dataSetMask;
    }

    public boolean isGeneric() {
        return generic;
    }

    public void readExternal(IAUZInputDataDriver input) throws IOException {
        dataSetMask = input.readString("dataSetMask");
        // Boolean.TRUE.equals turns a null or absent value into false, so a message without the
        // flag reads as a discrete delete.
        generic = Boolean.TRUE.equals(input.readBoolean("generic"));
    }

    public void writeExternal(IAUZOutputDataDriver output) throws IOException {
        output.writeString("dataSetMask", dataSetMask);
        output.writeBoolean("generic", Boolean.valueOf(generic));
    }
}
