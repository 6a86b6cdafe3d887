package com.bramemex.auz.core.comm.requests;

import com.bramemex.auz.core.comm.Message;
import com.bramemex.auz.core.comm.drivers.IAUZInputDataDriver;
import com.bramemex.auz.core.comm.drivers.IAUZOutputDataDriver;

import java.io.IOException;

/**
 * Asks for the descriptions of the projects whose qualifiers match the two
 * filters. It is also the stored form of a projects filter of the tree. A state of 0 selects any
 * project; importedState filters on the AUZ settings, deployedState on the load module.
 */
public class MultipleProjectDescriptionsRequest extends Message {

    private String primaryFilter;
    private String secondaryFilter;
    private int importedState;
    private int deployedState;

    public MultipleProjectDescriptionsRequest() {
    }

    public MultipleProjectDescriptionsRequest(String primaryFilter, String secondaryFilter) {
        this.primaryFilter = primaryFilter;
        this.secondaryFilter = secondaryFilter;
    }

    public String getPrimaryFilter() {
        return primaryFilter;
    }

    public String getSecondaryFilter() {
        return secondaryFilter;
    }

    public int getImportedState() {
        return importedState;
    }

    public int getDeployedState() {
        return deployedState;
    }

    public void setImportedState(int importedState) {
        this.importedState = importedState;
    }

    public void setDeployedState(int deployedState) {
        this.deployedState = deployedState;
    }

    public void readExternal(IAUZInputDataDriver input) throws IOException {
        primaryFilter = input.readString("primaryFilter");
        secondaryFilter = input.readString("secondaryFilter");
        importedState = input.readInteger("importedState").intValue();
        deployedState = input.readInteger("deployedState").intValue();
    }

    public void writeExternal(IAUZOutputDataDriver output) throws IOException {
        output.writeString("primaryFilter", primaryFilter);
        output.writeString("secondaryFilter", secondaryFilter);
        output.writeInteger("importedState", Integer.valueOf(importedState));
        output.writeInteger("deployedState", Integer.valueOf(deployedState));
    }
}
