/*
 * Carries an array of data set name patterns. writeExternal sends it as a string list, and
 * readExternal rebuilds it into an array.
 */
package com.bramemex.auz.core.comm.requests;

import com.bramemex.auz.core.comm.Message;
import com.bramemex.auz.core.comm.drivers.IAUZInputDataDriver;
import com.bramemex.auz.core.comm.drivers.IAUZOutputDataDriver;

import java.io.IOException;
import java.util.Arrays;
import java.util.List;

/**
 * Asks for the catalogued data sets that match the name patterns ('*' within a qualifier,
 * '**' any qualifiers, '%' one character).
 */
public class FileDsListRequest extends Message {

    private String[] patterns;

    private FileDsListRequest() {
        // For reading.
    }

    public FileDsListRequest(String[] patterns) {
        this.patterns = patterns;
    }

    public String[] getPatterns() {
        return patterns;
    }

    public void readExternal(IAUZInputDataDriver input) throws IOException {
        List list = input.readStringsList("patterns");
        // A null list stays null. Otherwise toArray fills a new array sized to the list; for
        // example, three patterns give a String[3].
        patterns = list == null ? null : (String[]) list.toArray(new String[list.size()]);
    }

    public void writeExternal(IAUZOutputDataDriver output) throws IOException {
        // The list passed to the driver is a view over the same array.
        output.writeStringsList("patterns", patterns == null ? null : Arrays.asList(patterns));
    }
}
