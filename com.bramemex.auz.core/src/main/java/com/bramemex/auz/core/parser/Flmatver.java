/*
 * Models one FLMATVER statement for a group/type pair, storing its operands through the inherited
 * typed accessors under the keyword constants. String setters pass values through emptyToNull, so
 * an empty string and null both leave an operand unset. The two data set allocations are plain
 * fields outside the operands. clone and the external read/write methods carry them beside the
 * superclass state. readExternal must read the fields in the same order and under the same names
 * that writeExternal uses.
 */
package com.bramemex.auz.core.parser;

import com.bramemex.auz.core.comm.drivers.IAUZInputDataDriver;
import com.bramemex.auz.core.comm.drivers.IAUZOutputDataDriver;
import com.bramemex.auz.core.utils.AllocationPDS;

import java.io.IOException;

/**
 * FLMATVER: audit and versioning of one group and type (GROUP, TYPE; either may be '*'), with
 * VERSION, AUDIT, CHKSUM, VERCOUNT and SEQNUM. The allocations of the group/type data set and of
 * its version data set are kept beside the source.
 */
public class Flmatver extends AUZObject {

    /**
     * Operand keywords; each accessor below reads or writes the operand stored under one of these
     * keys.
     */
    public static final String GROUP = "GROUP"; //$NON-NLS-1$
    public static final String TYPE = "TYPE"; //$NON-NLS-1$
    public static final String VERSION = "VERSION"; //$NON-NLS-1$
    public static final String AUDIT = "AUDIT"; //$NON-NLS-1$
    public static final String CHKSUM = "CHKSUM"; //$NON-NLS-1$
    public static final String VERCOUNT = "VERCOUNT"; //$NON-NLS-1$
    public static final String SEQNUM = "SEQNUM"; //$NON-NLS-1$

    /**
     * Not part of the statement text, so only clone and the external read/write methods carry
     * these two fields.
     */
    private AllocationPDS mainAllocation;
    private AllocationPDS versionAllocation;

    public Flmatver() {
        this(null);
    }

    public Flmatver(CopyBook parentCopybook) {
        super(parentCopybook);
    }

    /**
     * Only the names are taken from the group and type; a null group or type leaves that operand
     * unset.
     */
    public Flmatver(CopyBook parentCopybook, Flmgroup group, Flmtype type) {
        super(parentCopybook);
        setGroupName(group == null ? null : group.getName());
        setTypeName(type == null ? null : type.getName());
    }

    public String getMacroName() {
        return "FLMATVER"; //$NON-NLS-1$
    }

    /**
     * GROUP.TYPE, the key of the group/type pair.
     */
    public String getName() {
        // A null part shows up as the text "null" through string concatenation, e.g. group DEV
        // with no type gives "DEV.null".
        return getGroupName() + "." + getTypeName(); //$NON-NLS-1$
    }

    public String getGroupName() {
        return getString(GROUP);
    }

    public void setGroupName(String group) {
        setString(GROUP, emptyToNull(group));
    }

    public String getTypeName() {
        return getString(TYPE);
    }

    public void setTypeName(String type) {
        setString(TYPE, emptyToNull(type));
    }

    public Boolean getVersioned() {
        return getBoolean(VERSION);
    }

    public void setVersioned(Boolean versioned) {
        // The yes/no setter is used for VERSION, AUDIT and CHKSUM, whereas the other classes use
        // setBoolean for their flags.
        setYesNo(VERSION, versioned);
    }

    public Boolean getAudited() {
        return getBoolean(AUDIT);
    }

    public void setAudited(Boolean audited) {
        setYesNo(AUDIT, audited);
    }

    public Boolean getCheckSum() {
        return getBoolean(CHKSUM);
    }

    public void setCheckSum(Boolean checkSum) {
        setYesNo(CHKSUM, checkSum);
    }

    public Integer getNumOfVersions() {
        return getInteger(VERCOUNT);
    }

    public void setNumOfVersions(Integer count) {
        setInteger(VERCOUNT, count);
    }

    public String getSeqNumType() {
        return getString(SEQNUM);
    }

    public void setSeqNumType(String seqNum) {
        setString(SEQNUM, emptyToNull(seqNum));
    }

    public AllocationPDS getMainAllocation() {
        return mainAllocation;
    }

    public void setMainAllocation(AllocationPDS allocation) {
        this.mainAllocation = allocation;
    }

    public AllocationPDS getVersionAllocation() {
        return versionAllocation;
    }

    public void setVersionAllocation(AllocationPDS allocation) {
        this.versionAllocation = allocation;
    }

    /**
     * The copy gets its own allocations, so a dialog may change them in place.
     */
    public Object clone() {
        // super.clone shares the allocation references, so the two lines after it replace them
        // with clones, keeping null as null.
        Flmatver copy = (Flmatver) super.clone();
        copy.mainAllocation = mainAllocation == null ? null : (AllocationPDS) mainAllocation.clone();
        copy.versionAllocation = versionAllocation == null ? null : (AllocationPDS) versionAllocation.clone();
        return copy;
    }

    public void readExternal(IAUZInputDataDriver input) throws IOException {
        super.readExternal(input);
        // Read after the superclass state and cast back to AllocationPDS, matching the order and
        // names in writeExternal.
        mainAllocation = (AllocationPDS) input.readObject("mainAllocation"); //$NON-NLS-1$
        versionAllocation = (AllocationPDS) input.readObject("versionAllocation"); //$NON-NLS-1$
    }

    public void writeExternal(IAUZOutputDataDriver output) throws IOException {
        super.writeExternal(output);
        // Null allocations are written as they are, and readExternal restores them as null.
        output.writeObject("mainAllocation", mainAllocation); //$NON-NLS-1$
        output.writeObject("versionAllocation", versionAllocation); //$NON-NLS-1$
    }
}
