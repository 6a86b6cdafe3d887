/*
 * Names two members, each as a data set plus a member name: the compile JCL to read and the member
 * to receive the language definition. The four names travel through the data drivers as plain
 * strings.
 */
package com.bramemex.auz.core.comm.requests;

import com.bramemex.auz.core.comm.Message;
import com.bramemex.auz.core.comm.drivers.IAUZInputDataDriver;
import com.bramemex.auz.core.comm.drivers.IAUZOutputDataDriver;

import java.io.IOException;

/**
 * Creates a language definition from compile JCL and writes it to a member.
 */
public class LangDefCreateFromJCLRequest extends Message {

    private String jclDataSet;
    private String jclMember;
    private String langDefDataSet;
    private String langDefMember;

    private LangDefCreateFromJCLRequest() {
        // For reading.
    }

    /**
     * The four values are kept as given and none is checked, so an empty or null name reaches the
     * host unchanged.
     */
    public LangDefCreateFromJCLRequest(String jclDataSet, String jclMember, String langDefDataSet,
            String langDefMember) {
        this.jclDataSet = jclDataSet;
        this.jclMember = jclMember;
        this.langDefDataSet = langDefDataSet;
        this.langDefMember = langDefMember;
    }

    public String getJclDataSet() {
        return jclDataSet;
    }

    public String getJclMember() {
        return jclMember;
    }

    public String getLangDefDataSet() {
        return langDefDataSet;
    }

    public String getLangDefMember() {
        return langDefMember;
    }

    /**
     * Reads the four names under the same keys and in the same order that writeExternal writes
     * them, so a request written and read back holds the same values.
     */
    public void readExternal(IAUZInputDataDriver input) throws IOException {
        jclDataSet = input.readString("jclDataSet");
        jclMember = input.readString("jclMember");
        langDefDataSet = input.readString("langDefDataSet");
        langDefMember = input.readString("langDefMember");
    }

    public void writeExternal(IAUZOutputDataDriver output) throws IOException {
        output.writeString("jclDataSet", jclDataSet);
        output.writeString("jclMember", jclMember);
        output.writeString("langDefDataSet", langDefDataSet);
        output.writeString("langDefMember", langDefMember);
    }
}
