package com.bramemex.auz.core.utils;

import com.bramemex.auz.core.comm.IAUZMultiExternalizable;
import com.bramemex.auz.core.comm.drivers.IAUZInputDataDriver;
import com.bramemex.auz.core.comm.drivers.IAUZOutputDataDriver;

import java.io.IOException;

/**
 * The space of a data set to be allocated: primary and secondary quantities in units
 * (TRK, CYL, BLK ...). The keys of these fields are the ParserUtil.ELEMENT_DATASET_* names.
 * Subclasses add the attributes of a PDS or a VSAM cluster, among them the SMS classes and
 * volume held here.
 */
public class Allocation implements IAUZMultiExternalizable, Cloneable {

    private Integer primary;
    private Integer secondary;
    private String units;
    private String managementClass;
    private String storageClass;
    private String volume;

    public Allocation() {
    }

    public Integer getPrimary() {
        return primary;
    }

    public void setPrimary(Integer primary) {
        this.primary = primary;
    }

    public Integer getSecondary() {
        return secondary;
    }

    public void setSecondary(Integer secondary) {
        this.secondary = secondary;
    }

    public String getUnits() {
        return units;
    }

    public void setUnits(String units) {
        this.units = units;
    }

    public String getManagementClass() {
        return managementClass;
    }

    public void setManagmentClass(String managementClass) {
        this.managementClass = managementClass;
    }

    public String getStorageClass() {
        return storageClass;
    }

    public void setStorageClass(String storageClass) {
        this.storageClass = storageClass;
    }

    public String getVolume() {
        return volume;
    }

    public void setVolume(String volume) {
        this.volume = volume;
    }

    /** True when a space is given. */
    public boolean isAllocationDefine() {
        return primary != null;
    }

    /** A copy with the same values. */
    public Object clone() {
        try {
            return super.clone();
        } catch (CloneNotSupportedException e) {
            throw new IllegalStateException(e);
        }
    }

    public void readExternal(IAUZInputDataDriver input) throws IOException {
        primary = input.readInteger("primary"); //$NON-NLS-1$
        secondary = input.readInteger("secondary"); //$NON-NLS-1$
        units = input.readString("units"); //$NON-NLS-1$
    }

    public void writeExternal(IAUZOutputDataDriver output) throws IOException {
        output.writeInteger("primary", primary); //$NON-NLS-1$
        output.writeInteger("secondary", secondary); //$NON-NLS-1$
        output.writeString("units", units); //$NON-NLS-1$
    }

    /** The SMS classes and volume, which a subclass writes among its own attributes. */
    protected void readClasses(IAUZInputDataDriver input) throws IOException {
        managementClass = input.readString("managementClass"); //$NON-NLS-1$
        storageClass = input.readString("storageClass"); //$NON-NLS-1$
        volume = input.readString("volume"); //$NON-NLS-1$
    }

    protected void writeClasses(IAUZOutputDataDriver output) throws IOException {
        output.writeString("managementClass", managementClass); //$NON-NLS-1$
        output.writeString("storageClass", storageClass); //$NON-NLS-1$
        output.writeString("volume", volume); //$NON-NLS-1$
    }
}
