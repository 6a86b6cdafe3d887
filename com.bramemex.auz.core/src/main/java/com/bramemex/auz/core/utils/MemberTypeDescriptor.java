package com.bramemex.auz.core.utils;

import com.bramemex.auz.core.comm.IAUZMultiExternalizable;
import com.bramemex.auz.core.comm.drivers.IAUZInputDataDriver;
import com.bramemex.auz.core.comm.drivers.IAUZOutputDataDriver;

import java.io.IOException;

/**
 * A member that a high level architecture definition includes: the kind of reference
 * (INCL, INCLD, LOAD ...), the member, its SCLM type and its data set.
 */
public class MemberTypeDescriptor implements IAUZMultiExternalizable {

    private String kind;
    private String member;
    private String type;
    private String dataset;

    public MemberTypeDescriptor() {
    }

    public MemberTypeDescriptor(String kind, String member, String type, String dataset) {
        this.kind = kind;
        this.member = member;
        this.type = type;
        this.dataset = dataset;
    }

    public String getKind() {
        return kind;
    }

    public void setKind(String kind) {
        this.kind = kind;
    }

    public String getMember() {
        return member;
    }

    public String getType() {
        return type;
    }

    public String getDataset() {
        return dataset;
    }

    public void readExternal(IAUZInputDataDriver input) throws IOException {
        kind = input.readString("kind"); //$NON-NLS-1$
        member = input.readString("member"); //$NON-NLS-1$
        type = input.readString("type"); //$NON-NLS-1$
        dataset = input.readString("dataset"); //$NON-NLS-1$
    }

    public void writeExternal(IAUZOutputDataDriver output) throws IOException {
        output.writeString("kind", kind); //$NON-NLS-1$
        output.writeString("member", member); //$NON-NLS-1$
        output.writeString("type", type); //$NON-NLS-1$
        output.writeString("dataset", dataset); //$NON-NLS-1$
    }
}
