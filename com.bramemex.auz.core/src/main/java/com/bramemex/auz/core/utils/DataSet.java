/*
 * Keeps a data set's name, its allocation and whether it is migrated. It moves these three values
 * through the data drivers as the named fields "name", "allocation" and "migrated", and
 * readExternal reads back the same names and kinds that writeExternal writes.
 */
package com.bramemex.auz.core.utils;

import com.bramemex.auz.core.comm.IAUZMultiExternalizable;
import com.bramemex.auz.core.comm.drivers.IAUZInputDataDriver;
import com.bramemex.auz.core.comm.drivers.IAUZOutputDataDriver;

import java.io.IOException;

/**
 * A data set: its name, its allocation, and whether HSM has migrated it.
 */
public class DataSet implements IAUZMultiExternalizable {

    private String name;
    private Allocation allocation;
    private boolean migrated;

    public DataSet() {
    }

    /**
     * Takes the PDS kind of allocation, while setAllocation and readExternal accept any
     * Allocation.
     */
    public DataSet(AllocationPDS allocation) {
        this.allocation = allocation;
    }

    public DataSet(String name, AllocationPDS allocation) {
        this.name = name;
        this.allocation = allocation;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public Allocation getAllocation() {
        return allocation;
    }

    public void setAllocation(Allocation allocation) {
        this.allocation = allocation;
    }

    public boolean isMigrated() {
        return migrated;
    }

    public void setMigrated(boolean migrated) {
        this.migrated = migrated;
    }

    public void readExternal(IAUZInputDataDriver input) throws IOException {
        name = input.readString("name"); //$NON-NLS-1$
        // The object read is cast to Allocation, so a field holding another type fails here with a
        // ClassCastException.
        allocation = (Allocation) input.readObject("allocation"); //$NON-NLS-1$
        // A null Boolean from the driver leaves the flag false.
        migrated = Boolean.TRUE.equals(input.readBoolean("migrated")); //$NON-NLS-1$
    }

    public void writeExternal(IAUZOutputDataDriver output) throws IOException {
        output.writeString("name", name); //$NON-NLS-1$
        output.writeObject("allocation", allocation); //$NON-NLS-1$
        output.writeBoolean("migrated", Boolean.valueOf(migrated)); //$NON-NLS-1$
    }
}
