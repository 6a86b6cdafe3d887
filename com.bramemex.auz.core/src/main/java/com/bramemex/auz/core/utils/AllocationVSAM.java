/*
 * Holds the key, record size, free space, share options and data class of a VSAM allocation,
 * together with a flag, and serializes them through the data drivers after the fields handled by
 * Allocation. readExternal and writeExternal follow the same sequence: superclass data, the eight
 * numeric attributes, the data class, the inherited class data, and last the flag. The setters and
 * getters only store and return values; nothing is checked or derived.
 */
package com.bramemex.auz.core.utils;

import com.bramemex.auz.core.comm.drivers.IAUZInputDataDriver;
import com.bramemex.auz.core.comm.drivers.IAUZOutputDataDriver;

import java.io.IOException;

/**
 * The allocation of a VSAM cluster (SCLM control data sets: accounting, auditing,
 * cross dependencies). allocationUserDefined tells that the user has set it rather than taken
 * the defaults.
 */
public class AllocationVSAM extends Allocation {

    /**
     * The Integer fields keep null for an attribute that was never given, so writeExternal passes
     * null rather than 0 for it.
     */
    private Integer keyLength;
    private Integer keyOffset;
    private Integer recSizeAverage;
    private Integer recSizeMaximum;
    private Integer cifree;
    private Integer cafree;
    private Integer sharedOptionsRegion;
    private Integer sharedOptionsSystem;
    private String dataClass;
    /**
     * This field is a primitive, so it is false on a new object and cannot hold null, unlike the
     * other attributes.
     */
    private boolean allocationUserDefined;

    public AllocationVSAM() {
    }

    public Integer getKeyLength() {
        return keyLength;
    }

    /**
     * Sets the value that getKeyLength returns.
     */
    public void setKeyLenght(Integer keyLength) {
        this.keyLength = keyLength;
    }

    public Integer getKeyOffset() {
        return keyOffset;
    }

    public void setKeyOffset(Integer keyOffset) {
        this.keyOffset = keyOffset;
    }

    public Integer getRecSizeAverage() {
        return recSizeAverage;
    }

    public void setRecSizeAverage(Integer recSizeAverage) {
        this.recSizeAverage = recSizeAverage;
    }

    public Integer getRecSizeMaximum() {
        return recSizeMaximum;
    }

    public void setRecSizeMaximum(Integer recSizeMaximum) {
        this.recSizeMaximum = recSizeMaximum;
    }

    public Integer getCifree() {
        return cifree;
    }

    public void setCifree(Integer cifree) {
        this.cifree = cifree;
    }

    public Integer getCafree() {
        return cafree;
    }

    public void setCafree(Integer cafree) {
        this.cafree = cafree;
    }

    public Integer getSharedOptionsRegion() {
        return sharedOptionsRegion;
    }

    public void setSharedOptionsRegion(Integer sharedOptionsRegion) {
        this.sharedOptionsRegion = sharedOptionsRegion;
    }

    public Integer getSharedOptionsSystem() {
        return sharedOptionsSystem;
    }

    public void setSharedOptionsSystem(Integer sharedOptionsSystem) {
        this.sharedOptionsSystem = sharedOptionsSystem;
    }

    public String getDataClass() {
        return dataClass;
    }

    public void setDataClass(String dataClass) {
        this.dataClass = dataClass;
    }

    public boolean isAllocationUserDefined() {
        return allocationUserDefined;
    }

    public void setAllocationUserDefined(boolean allocationUserDefined) {
        this.allocationUserDefined = allocationUserDefined;
    }

    /**
     * The flag is read after readClasses, matching where writeExternal puts it, so keep the two
     * methods in the same order when adding keys.
     */
    public void readExternal(IAUZInputDataDriver input) throws IOException {
        super.readExternal(input);
        keyLength = input.readInteger("keyLength"); //$NON-NLS-1$
        keyOffset = input.readInteger("keyOffset"); //$NON-NLS-1$
        recSizeAverage = input.readInteger("recSizeAverage"); //$NON-NLS-1$
        recSizeMaximum = input.readInteger("recSizeMaximum"); //$NON-NLS-1$
        cifree = input.readInteger("cifree"); //$NON-NLS-1$
        cafree = input.readInteger("cafree"); //$NON-NLS-1$
        sharedOptionsRegion = input.readInteger("sharedOptionsRegion"); //$NON-NLS-1$
        sharedOptionsSystem = input.readInteger("sharedOptionsSystem"); //$NON-NLS-1$
        dataClass = input.readString("dataClass"); //$NON-NLS-1$
        readClasses(input);
        // Boolean.TRUE.equals turns both false and a null result from readBoolean into false,
        // instead of the NullPointerException that unboxing null would throw.
        allocationUserDefined = Boolean.TRUE.equals(input.readBoolean("allocationUserDefined")); //$NON-NLS-1$
    }

    public void writeExternal(IAUZOutputDataDriver output) throws IOException {
        super.writeExternal(output);
        output.writeInteger("keyLength", keyLength); //$NON-NLS-1$
        output.writeInteger("keyOffset", keyOffset); //$NON-NLS-1$
        output.writeInteger("recSizeAverage", recSizeAverage); //$NON-NLS-1$
        output.writeInteger("recSizeMaximum", recSizeMaximum); //$NON-NLS-1$
        output.writeInteger("cifree", cifree); //$NON-NLS-1$
        output.writeInteger("cafree", cafree); //$NON-NLS-1$
        output.writeInteger("sharedOptionsRegion", sharedOptionsRegion); //$NON-NLS-1$
        output.writeInteger("sharedOptionsSystem", sharedOptionsSystem); //$NON-NLS-1$
        output.writeString("dataClass", dataClass); //$NON-NLS-1$
        writeClasses(output);
        // Boolean.valueOf boxes the primitive for writeBoolean, so this always writes a non-null
        // value, either true or false.
        output.writeBoolean("allocationUserDefined", Boolean.valueOf(allocationUserDefined)); //$NON-NLS-1$
    }
}
