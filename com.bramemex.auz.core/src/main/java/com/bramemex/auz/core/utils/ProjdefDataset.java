/*
 * Holds one user-defined project definition data set entry (a type, a description and a DataSet)
 * and copies it to and from the data drivers through readExternal and writeExternal, which use the
 * same three keys.
 */
package com.bramemex.auz.core.utils;

import com.bramemex.auz.core.comm.IAUZMultiExternalizable;
import com.bramemex.auz.core.comm.drivers.IAUZInputDataDriver;
import com.bramemex.auz.core.comm.drivers.IAUZOutputDataDriver;

import java.io.IOException;

/**
 * A project definition data set of a user defined type (beside the default SOURCE, JCL,
 * PROC ... ones): its type, description and data set.
 */
public class ProjdefDataset implements IAUZMultiExternalizable {

    private String type;
    private String description;
    private DataSet dataset;

    /**
     * Leaves all three fields null until readExternal or the setters fill them.
     */
    public ProjdefDataset() {
    }

    public ProjdefDataset(String type, String description, DataSet dataset) {
        this.type = type;
        this.description = description;
        this.dataset = dataset;
    }

    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }

    public String getDescription() {
        return description;
    }

    public void setDescription(String description) {
        this.description = description;
    }

    public DataSet getDataset() {
        return dataset;
    }

    public void setDataset(DataSet dataset) {
        this.dataset = dataset;
    }

    public void readExternal(IAUZInputDataDriver input) throws IOException {
        type = input.readString("type"); //$NON-NLS-1$
        description = input.readString("description"); //$NON-NLS-1$
        // The object read under "dataset" is cast to DataSet, so anything else stored under that
        // key throws ClassCastException here.
        dataset = (DataSet) input.readObject("dataset"); //$NON-NLS-1$
    }

    /**
     * Writes the same keys that readExternal reads, so a renamed key must be changed in both
     * methods.
     */
    public void writeExternal(IAUZOutputDataDriver output) throws IOException {
        output.writeString("type", type); //$NON-NLS-1$
        output.writeString("description", description); //$NON-NLS-1$
        output.writeObject("dataset", dataset); //$NON-NLS-1$
    }
}
