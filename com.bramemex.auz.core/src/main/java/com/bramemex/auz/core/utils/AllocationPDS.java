/*
 * Holds the data set attributes of a partitioned or sequential allocation, on top of the space,
 * class and volume data kept by Allocation, and moves them through the input and output data
 * drivers. readExternal and writeExternal both run in the same sequence: first the superclass
 * fields, then the six local attributes by key, then the inherited class data. This keeps both
 * sides of a transfer aligned. isAllocationEquals compares the local and inherited attributes one
 * at a time.
 */
package com.bramemex.auz.core.utils;

import com.bramemex.auz.core.comm.drivers.IAUZInputDataDriver;
import com.bramemex.auz.core.comm.drivers.IAUZOutputDataDriver;

import java.io.IOException;

/**
 * The allocation of a partitioned (or sequential) data set.
 */
public class AllocationPDS extends Allocation {

    /**
     * The numeric attributes are Integer rather than int, so an attribute that was never set stays
     * null rather than 0, and null is what writeExternal hands to writeInteger for it.
     */
    private Integer blksize;
    private Integer dirBlocks;
    private Integer lrecl;
    private String recfm;
    private String dstype;
    private String deviceType;

    public AllocationPDS() {
    }

    public Integer getBlksize() {
        return blksize;
    }

    public void setBlksize(Integer blksize) {
        this.blksize = blksize;
    }

    public Integer getDirBlocks() {
        return dirBlocks;
    }

    public void setDirBlocks(Integer dirBlocks) {
        this.dirBlocks = dirBlocks;
    }

    public Integer getLrecl() {
        return lrecl;
    }

    public void setLrecl(Integer lrecl) {
        this.lrecl = lrecl;
    }

    public String getRecfm() {
        return recfm;
    }

    public void setRecfm(String recfm) {
        this.recfm = recfm;
    }

    public String getDstype() {
        return dstype;
    }

    public void setDstype(String dstype) {
        this.dstype = dstype;
    }

    public String getDeviceType() {
        return deviceType;
    }

    public void setDeviceType(String deviceType) {
        this.deviceType = deviceType;
    }

    /** True when every attribute, the space included, is the same. */
    public boolean isAllocationEquals(AllocationPDS other) {
        // Each attribute is tested in turn with ParserUtil.areObjectsEqual, and the && chain stops
        // at the first mismatch. A null other returns false before any getter is called. The space
        // (primary, secondary, units), the local attributes and the management class, storage
        // class and volume all take part, so two allocations that differ only in volume are not
        // equal.
        return other != null
                && ParserUtil.areObjectsEqual(getPrimary(), other.getPrimary())
                && ParserUtil.areObjectsEqual(getSecondary(), other.getSecondary())
                && ParserUtil.areObjectsEqual(getUnits(), other.getUnits())
                && ParserUtil.areObjectsEqual(blksize, other.blksize)
                && ParserUtil.areObjectsEqual(dirBlocks, other.dirBlocks)
                && ParserUtil.areObjectsEqual(lrecl, other.lrecl)
                && ParserUtil.areObjectsEqual(recfm, other.recfm)
                && ParserUtil.areObjectsEqual(dstype, other.dstype)
                && ParserUtil.areObjectsEqual(deviceType, other.deviceType)
                && ParserUtil.areObjectsEqual(getManagementClass(), other.getManagementClass())
                && ParserUtil.areObjectsEqual(getStorageClass(), other.getStorageClass())
                && ParserUtil.areObjectsEqual(getVolume(), other.getVolume());
    }

    /**
     * The order here is superclass fields, then the six local keys, then readClasses, which
     * mirrors writeExternal. A key added to one method must go into the other at the same place.
     */
    public void readExternal(IAUZInputDataDriver input) throws IOException {
        super.readExternal(input);
        blksize = input.readInteger("blksize"); //$NON-NLS-1$
        dirBlocks = input.readInteger("dirBlocks"); //$NON-NLS-1$
        lrecl = input.readInteger("lrecl"); //$NON-NLS-1$
        recfm = input.readString("recfm"); //$NON-NLS-1$
        dstype = input.readString("dstype"); //$NON-NLS-1$
        deviceType = input.readString("deviceType"); //$NON-NLS-1$
        readClasses(input);
    }

    public void writeExternal(IAUZOutputDataDriver output) throws IOException {
        super.writeExternal(output);
        output.writeInteger("blksize", blksize); //$NON-NLS-1$
        output.writeInteger("dirBlocks", dirBlocks); //$NON-NLS-1$
        output.writeInteger("lrecl", lrecl); //$NON-NLS-1$
        output.writeString("recfm", recfm); //$NON-NLS-1$
        output.writeString("dstype", dstype); //$NON-NLS-1$
        output.writeString("deviceType", deviceType); //$NON-NLS-1$
        writeClasses(output);
    }
}
