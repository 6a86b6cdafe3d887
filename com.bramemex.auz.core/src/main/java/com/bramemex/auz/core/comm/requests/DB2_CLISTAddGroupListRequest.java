/*
 * Sends a DB2 CLIST text, the groups to add to it and a map of default parameter values. The map
 * goes over the wire as strings and string lists only: writeExternal flattens it into two parallel
 * lists, names and values. readExternal zips them back into a LinkedHashMap that keeps the written
 * order.
 */
package com.bramemex.auz.core.comm.requests;

import com.bramemex.auz.core.comm.Message;
import com.bramemex.auz.core.comm.drivers.IAUZInputDataDriver;
import com.bramemex.auz.core.comm.drivers.IAUZOutputDataDriver;

import java.io.IOException;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * Asks for a DB2 CLIST text with the given groups added, each with the default parameters.
 */
public class DB2_CLISTAddGroupListRequest extends Message {

    private String text;
    private List groups;
    /** parameter name (SUBSYS, OWNER, ...) to value */
    private Map defaultParameters;

    private DB2_CLISTAddGroupListRequest() {
        // For reading.
    }

    public DB2_CLISTAddGroupListRequest(String text, List groups, Map defaultParameters) {
        this.text = text;
        this.groups = groups;
        this.defaultParameters = defaultParameters;
    }

    public String getText() {
        return text;
    }

    public List getGroups() {
        return groups;
    }

    public Map getDefaultParameters() {
        return defaultParameters;
    }

    public void readExternal(IAUZInputDataDriver input) throws IOException {
        text = input.readString("text");
        groups = input.readStringsList("groups");
        // names.get(i) pairs with values.get(i). A null names list gives a null map. Otherwise
        // values must be non-null and at least as long as names, or the loop throws.
        List names = input.readStringsList("parameterNames");
        List values = input.readStringsList("parameterValues");
        defaultParameters = null;
        if (names != null) {
            defaultParameters = new LinkedHashMap();
            for (int i = 0; i < names.size(); i++) {
                // A repeated name keeps the last value read, because put replaces the earlier
                // entry.
                defaultParameters.put(names.get(i), values.get(i));
            }
        }
    }

    public void writeExternal(IAUZOutputDataDriver output) throws IOException {
        output.writeString("text", text);
        output.writeStringsList("groups", groups);
        // Example: a map {SUBSYS=A, OWNER=B} is written as names [SUBSYS, OWNER] and values [A,
        // B]. A null map writes both lists as null, which readExternal turns back into a null map.
        List names = null;
        List values = null;
        if (defaultParameters != null) {
            names = new ArrayList();
            values = new ArrayList();
            for (Iterator it = defaultParameters.entrySet().iterator(); it.hasNext();) {
                Map.Entry entry = (Map.Entry) it.next();
                names.add(entry.getKey());
                values.add(entry.getValue());
            }
        }
        output.writeStringsList("parameterNames", names);
        output.writeStringsList("parameterValues", values);
    }
}
