/*
 * Carries member names as a String array. On write it converts the array to a List for the
 * driver's strings list call, and on read it converts the list back to an array.
 */
package com.bramemex.auz.core.comm.responses;

import com.bramemex.auz.core.comm.Message;
import com.bramemex.auz.core.comm.drivers.IAUZInputDataDriver;
import com.bramemex.auz.core.comm.drivers.IAUZOutputDataDriver;

import java.io.IOException;
import java.util.Arrays;
import java.util.List;

/**
 * Answer to the member list requests: the member names.
 */
public class FileDsMemberListResponse extends Message {

    private String[] memberNames;

    private FileDsMemberListResponse() {
        // For reading.
    }

    public FileDsMemberListResponse(String[] memberNames) {
        this.memberNames = memberNames;
    }

    public String[] getMemberNames() {
        return memberNames;
    }

    public void readExternal(IAUZInputDataDriver input) throws IOException {
        List memberNamesList = input.readStringsList("memberNames"); //$NON-NLS-1$
        // toArray with a String array of the right size fills and returns that array, so three
        // names give a String[] of length 3. The cast is needed because the raw List type makes
        // toArray return Object[].
        memberNames = (String[]) memberNamesList.toArray(new String[memberNamesList.size()]);
    }

    public void writeExternal(IAUZOutputDataDriver output) throws IOException {
        // Arrays.asList wraps the array without copying it. A null memberNames throws
        // NullPointerException here.
        output.writeStringsList("memberNames", Arrays.asList(memberNames)); //$NON-NLS-1$
    }
}
