/*
 * Carries the two lists of a high level architecture definition and moves them through the data
 * drivers: memberTypeList as a list of objects and ccodeList as a list of strings. readExternal
 * and writeExternal use the same field names.
 */
package com.bramemex.auz.core.utils;

import com.bramemex.auz.core.comm.IAUZMultiExternalizable;
import com.bramemex.auz.core.comm.drivers.IAUZInputDataDriver;
import com.bramemex.auz.core.comm.drivers.IAUZOutputDataDriver;

import java.io.IOException;
import java.util.List;

/**
 * A high level architecture definition read from its member: the members it includes
 * (MemberTypeDescriptor) and its change codes (CCODE).
 */
public class HLArchdefDescriptor implements IAUZMultiExternalizable {

    private List memberTypeList;
    private List ccodeList;

    public HLArchdefDescriptor() {
    }

    public List getMemberTypeList() {
        return memberTypeList;
    }

    public void setMemberTypeList(List memberTypeList) {
        this.memberTypeList = memberTypeList;
    }

    public List getCcodeList() {
        return ccodeList;
    }

    public void setCcodeList(List ccodeList) {
        this.ccodeList = ccodeList;
    }

    public void readExternal(IAUZInputDataDriver input) throws IOException {
        // Both lists are replaced by what the driver returns, not merged with their earlier
        // content.
        memberTypeList = input.readObjectList("memberTypeList"); //$NON-NLS-1$
        ccodeList = input.readStringsList("ccodeList"); //$NON-NLS-1$
    }

    public void writeExternal(IAUZOutputDataDriver output) throws IOException {
        // These field names must stay equal to those read in readExternal for a round trip to
        // restore the lists.
        output.writeObjectList("memberTypeList", memberTypeList); //$NON-NLS-1$
        output.writeStringsList("ccodeList", ccodeList); //$NON-NLS-1$
    }
}
