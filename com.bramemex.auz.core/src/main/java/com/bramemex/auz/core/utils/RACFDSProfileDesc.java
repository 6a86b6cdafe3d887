/*
 * Carries one RACF data set profile entry, its data set mask and its generic flag, to and from the
 * data drivers; readExternal and writeExternal share the keys dataSetMask and generic.
 */
package com.bramemex.auz.core.utils;

import com.bramemex.auz.core.comm.IAUZMultiExternalizable;
import com.bramemex.auz.core.comm.drivers.IAUZInputDataDriver;
import com.bramemex.auz.core.comm.drivers.IAUZOutputDataDriver;

import java.io.IOException;

/**
 * A RACF data set profile as a list shows it: its data set mask and whether it is generic.
 */
public class RACFDSProfileDesc implements IAUZMultiExternalizable {

    private String dataSetMask;
    private boolean generic;

    public RACFDSProfileDesc() {
    }

    public RACFDSProfileDesc(String dataSetMask, boolean generic) {
        this.dataSetMask = dataSetMask;
        this.generic = generic;
    }

    public String getDataSetMask() {
        return dataSetMask;
    }

    public void setDataSetMask(String dataSetMask) {
        this.dataSetMask = dataSetMask;
    }

    public boolean isGeneric() {
        return generic;
    }

    public void setGeneric(boolean generic) {
        this.generic = generic;
    }

    public void readExternal(IAUZInputDataDriver input) throws IOException {
        dataSetMask = input.readString("dataSetMask"); //$NON-NLS-1$
        // Any value other than Boolean.TRUE, null included, makes generic false.
        generic = Boolean.TRUE.equals(input.readBoolean("generic")); //$NON-NLS-1$
    }

    public void writeExternal(IAUZOutputDataDriver output) throws IOException {
        output.writeString("dataSetMask", dataSetMask); //$NON-NLS-1$
        // The primitive is boxed with Boolean.valueOf so the driver gets a Boolean, which the read
        // side then compares with Boolean.TRUE.
        output.writeBoolean("generic", Boolean.valueOf(generic)); //$NON-NLS-1$
    }
}
