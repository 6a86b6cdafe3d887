/*
 * Carries a DB2 CLIST text and the names of groups to remove from it, both under keys that match
 * the fields. Unlike the add request it has no default parameters: just the text as one string and
 * the groups as a string list.
 */
package com.bramemex.auz.core.comm.requests;

import com.bramemex.auz.core.comm.Message;
import com.bramemex.auz.core.comm.drivers.IAUZInputDataDriver;
import com.bramemex.auz.core.comm.drivers.IAUZOutputDataDriver;

import java.io.IOException;
import java.util.List;

/**
 * Asks for a DB2 CLIST text without the given groups.
 */
public class DB2_CLISTDeleteGroupListRequest extends Message {

    private String text;
    private List groups;

    /**
     * Both fields stay null until readExternal fills them.
     */
    private DB2_CLISTDeleteGroupListRequest() {
        // For reading.
    }

    public DB2_CLISTDeleteGroupListRequest(String text, List groups) {
        this.text = text;
        this.groups = groups;
    }

    public String getText() {
        return text;
    }

    public List getGroups() {
        return groups;
    }

    public void readExternal(IAUZInputDataDriver input) throws IOException {
        text = input.readString("text");
        groups = input.readStringsList("groups");
    }

    public void writeExternal(IAUZOutputDataDriver output) throws IOException {
        output.writeString("text", text);
        output.writeStringsList("groups", groups);
    }
}
