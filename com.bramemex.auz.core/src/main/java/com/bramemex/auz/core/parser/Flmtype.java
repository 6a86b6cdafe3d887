/*
 * Models a type statement of a project. The keyword operands live in the operand store inherited
 * from AUZObject, and each accessor reads or writes one keyword; text setters run emptyToNull
 * first. Three plain fields sit outside that store: the data set allocation and the member and
 * record counts. clone and readExternal/writeExternal handle these fields by hand after the
 * superclass has handled its own data. readExternal and writeExternal must keep the same keys and
 * the same order.
 */
package com.bramemex.auz.core.parser;

import com.bramemex.auz.core.comm.drivers.IAUZInputDataDriver;
import com.bramemex.auz.core.comm.drivers.IAUZOutputDataDriver;
import com.bramemex.auz.core.utils.AllocationPDS;

import java.io.IOException;

/**
 * FLMTYPE: a type of the project. The name is the label; EXTEND, REUSEDAY, ISAPACK, BACKUP,
 * PACKFILE, EDITABLE and DESC are its operands. The allocation of the type's data sets and the
 * size estimates are kept beside the source.
 */
public class Flmtype extends AUZObject {

    /**
     * Keyword names that double as keys into the inherited operand store.
     */
    public static final String EXTEND = "EXTEND"; //$NON-NLS-1$
    public static final String REUSEDAY = "REUSEDAY"; //$NON-NLS-1$
    public static final String ISAPACK = "ISAPACK"; //$NON-NLS-1$
    public static final String BACKUP = "BACKUP"; //$NON-NLS-1$
    public static final String PACKFILE = "PACKFILE"; //$NON-NLS-1$
    public static final String EDITABLE = "EDITABLE"; //$NON-NLS-1$
    public static final String DESC = "DESC"; //$NON-NLS-1$

    /**
     * Kept outside the operand store, so the inherited operand accessors never see it; clone gives
     * each copy its own instance.
     */
    private AllocationPDS allocation;
    /**
     * Boxed, so null stands for a count that is not set; the same holds for numOfRecords.
     */
    private Integer numOfMembers;
    private Integer numOfRecords;

    public Flmtype() {
        this(null);
    }

    public Flmtype(CopyBook parentCopybook) {
        super(parentCopybook);
    }

    public Flmtype(CopyBook parentCopybook, String name) {
        super(parentCopybook);
        // The name goes through setLabel, just as in setName.
        setName(name);
    }

    public String getMacroName() {
        return "FLMTYPE"; //$NON-NLS-1$
    }

    public Flmtype cloneWithoutId() {
        // Delegates to the inherited cloneWithNewId and narrows the result to Flmtype.
        return (Flmtype) cloneWithNewId();
    }

    public String getName() {
        return label;
    }

    public void setName(String name) {
        setLabel(name);
    }

    public String getExtend() {
        return getString(EXTEND);
    }

    public void setExtend(String extend) {
        setString(EXTEND, emptyToNull(extend));
    }

    public Integer getReuseDays() {
        return getInteger(REUSEDAY);
    }

    public void setReuseDays(Integer days) {
        setInteger(REUSEDAY, days);
    }

    public Boolean getIsaPackFlag() {
        return getBoolean(ISAPACK);
    }

    public void setIsaPackFlag(Boolean flag) {
        setBoolean(ISAPACK, flag);
    }

    public Boolean getBackupFlag() {
        return getBoolean(BACKUP);
    }

    public void setBackupFlag(Boolean flag) {
        setBoolean(BACKUP, flag);
    }

    public Boolean getPackFileFlag() {
        return getBoolean(PACKFILE);
    }

    public void setPackFileFlag(Boolean flag) {
        setBoolean(PACKFILE, flag);
    }

    public Boolean getEditableFlag() {
        return getBoolean(EDITABLE);
    }

    public void setEditableFlag(Boolean flag) {
        setBoolean(EDITABLE, flag);
    }

    public String getDescription() {
        return getString(DESC);
    }

    public void setDescription(String description) {
        setString(DESC, emptyToNull(description));
    }

    public AllocationPDS getAllocation() {
        return allocation;
    }

    public void setAllocation(AllocationPDS allocation) {
        this.allocation = allocation;
    }

    public Integer getNumOfMembers() {
        return numOfMembers;
    }

    public void setNumOfMembers(Integer numOfMembers) {
        this.numOfMembers = numOfMembers;
    }

    public Integer getNumOfRecords() {
        return numOfRecords;
    }

    public void setNumOfRecords(Integer numOfRecords) {
        this.numOfRecords = numOfRecords;
    }

    /**
     * The copy gets its own allocation, so a dialog may change it in place.
     */
    public Object clone() {
        Flmtype copy = (Flmtype) super.clone();
        // Without this line the copy would share the original's AllocationPDS, and edits made on
        // the copy would show up in the original. The Integer counts need no such step, because
        // Integer is immutable.
        copy.allocation = allocation == null ? null : (AllocationPDS) allocation.clone();
        return copy;
    }

    public void readExternal(IAUZInputDataDriver input) throws IOException {
        // The superclass reads first, which matches writeExternal, where the superclass also
        // writes first; then come allocation, numOfMembers and numOfRecords under the same keys.
        super.readExternal(input);
        allocation = (AllocationPDS) input.readObject("allocation"); //$NON-NLS-1$
        numOfMembers = input.readInteger("numOfMembers"); //$NON-NLS-1$
        numOfRecords = input.readInteger("numOfRecords"); //$NON-NLS-1$
    }

    public void writeExternal(IAUZOutputDataDriver output) throws IOException {
        super.writeExternal(output);
        output.writeObject("allocation", allocation); //$NON-NLS-1$
        output.writeInteger("numOfMembers", numOfMembers); //$NON-NLS-1$
        output.writeInteger("numOfRecords", numOfRecords); //$NON-NLS-1$
    }
}
