/*
 * Carries a CLIST text and a list of group name strings. The constructor and getters pass both
 * through unchanged, and the two external methods store them under the keys text and groupList.
 */
package com.bramemex.auz.core.comm.responses;

import com.bramemex.auz.core.comm.Message;
import com.bramemex.auz.core.comm.drivers.IAUZInputDataDriver;
import com.bramemex.auz.core.comm.drivers.IAUZOutputDataDriver;

import java.io.IOException;
import java.util.List;

/**
 * Answer to DB2_CLISTParserRequest: the CLIST text as the host keeps it and its group names.
 */
public class DB2_CLISTParserResponse extends Message {

    private String text;
    /**
     * Holds strings only: it is read and written with the strings list calls, not as objects.
     */
    private List groupList;

    private DB2_CLISTParserResponse() {
        // For reading.
    }

    public DB2_CLISTParserResponse(String text, List groupList) {
        this.text = text;
        this.groupList = groupList;
    }

    public String getText() {
        return text;
    }

    public List getGroupList() {
        return groupList;
    }

    /**
     * Reads with the same keys, in the same order, as writeExternal writes them.
     */
    public void readExternal(IAUZInputDataDriver input) throws IOException {
        text = input.readString("text"); //$NON-NLS-1$
        groupList = input.readStringsList("groupList"); //$NON-NLS-1$
    }

    public void writeExternal(IAUZOutputDataDriver output) throws IOException {
        output.writeString("text", text); //$NON-NLS-1$
        output.writeStringsList("groupList", groupList); //$NON-NLS-1$
    }
}
