package com.bramemex.auz.core.utils;

import com.bramemex.auz.core.comm.IAUZMultiExternalizable;
import com.bramemex.auz.core.comm.drivers.IAUZInputDataDriver;
import com.bramemex.auz.core.comm.drivers.IAUZOutputDataDriver;

import java.io.IOException;

/**
 * A VSAM maintenance task of a project group: the IDCAMS statements (content) kept as
 * member of a data set, its description, and its placement (0 for a task the product
 * provides, which cannot be removed, 1 for a task of the user).
 */
public class VsamTask implements IAUZMultiExternalizable {

    private String dataset;
    private String member;
    private String description;
    private String content;
    private int placement;

    public VsamTask() {
    }

    public VsamTask(String dataset, String member, String description, String content, int placement) {
        this.dataset = dataset;
        this.member = member;
        this.description = description;
        this.content = content;
        this.placement = placement;
    }

    public String getDataset() {
        return dataset;
    }

    public String getMember() {
        return member;
    }

    public String getDescription() {
        return description;
    }

    public String getContent() {
        return content;
    }

    public int getPlacement() {
        return placement;
    }

    public void readExternal(IAUZInputDataDriver input) throws IOException {
        dataset = input.readString("dataset"); //$NON-NLS-1$
        member = input.readString("member"); //$NON-NLS-1$
        description = input.readString("description"); //$NON-NLS-1$
        content = input.readString("content"); //$NON-NLS-1$
        placement = intValue(input.readInteger("placement")); //$NON-NLS-1$
    }

    public void writeExternal(IAUZOutputDataDriver output) throws IOException {
        output.writeString("dataset", dataset); //$NON-NLS-1$
        output.writeString("member", member); //$NON-NLS-1$
        output.writeString("description", description); //$NON-NLS-1$
        output.writeString("content", content); //$NON-NLS-1$
        output.writeInteger("placement", Integer.valueOf(placement)); //$NON-NLS-1$
    }

    private static int intValue(Integer value) {
        return (value == null) ? 0 : value.intValue();
    }
}
