/*
 * Pairs a data set name with a list of member names and moves both through the data drivers as the
 * fields "dataset" and "members", written and read in the same order.
 */
package com.bramemex.auz.core.utils;

import com.bramemex.auz.core.comm.IAUZMultiExternalizable;
import com.bramemex.auz.core.comm.drivers.IAUZInputDataDriver;
import com.bramemex.auz.core.comm.drivers.IAUZOutputDataDriver;

import java.io.IOException;
import java.util.List;

/**
 * The members of one data set to be migrated into the project.
 */
public class MigrateSourceDescriptor implements IAUZMultiExternalizable {

    private String dataset;
    private List members;

    public MigrateSourceDescriptor() {
    }

    /**
     * The list is kept as given, so later changes by the caller show in getMembers and in what
     * writeExternal writes.
     */
    public MigrateSourceDescriptor(String dataset, List members) {
        this.dataset = dataset;
        this.members = members;
    }

    public String getDataset() {
        return dataset;
    }

    public List getMembers() {
        return members;
    }

    public void readExternal(IAUZInputDataDriver input) throws IOException {
        dataset = input.readString("dataset"); //$NON-NLS-1$
        members = input.readStringsList("members"); //$NON-NLS-1$
    }

    public void writeExternal(IAUZOutputDataDriver output) throws IOException {
        output.writeString("dataset", dataset); //$NON-NLS-1$
        output.writeStringsList("members", members); //$NON-NLS-1$
    }
}
