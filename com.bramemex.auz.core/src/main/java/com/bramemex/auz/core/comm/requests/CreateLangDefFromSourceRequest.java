/*
 * Names one member of one data set for a language definition to be derived from. It extends
 * Message directly rather than QualifiedRequest, so it carries no project qualifiers.
 * writeExternal and readExternal move just the data set name and the member, under keys that match
 * the field names.
 */
package com.bramemex.auz.core.comm.requests;

import com.bramemex.auz.core.comm.Message;
import com.bramemex.auz.core.comm.drivers.IAUZInputDataDriver;
import com.bramemex.auz.core.comm.drivers.IAUZOutputDataDriver;

import java.io.IOException;

/**
 * Asks for a language definition guessed from a source member.
 */
public class CreateLangDefFromSourceRequest extends Message {

    private String dataSetName;
    private String member;

    /**
     * The instance made here has both fields null until readExternal sets them from the input.
     */
    private CreateLangDefFromSourceRequest() {
        // For reading.
    }

    public CreateLangDefFromSourceRequest(String dataSetName, String member) {
        this.dataSetName = dataSetName;
        this.member = member;
    }

    public String getDataSetName() {
        return dataSetName;
    }

    public String getMember() {
        return member;
    }

    public void readExternal(IAUZInputDataDriver input) throws IOException {
        dataSetName = input.readString("dataSetName");
        member = input.readString("member");
    }

    public void writeExternal(IAUZOutputDataDriver output) throws IOException {
        output.writeString("dataSetName", dataSetName);
        output.writeString("member", member);
    }
}
