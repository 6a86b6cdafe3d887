package com.bramemex.auz.core.utils;

import com.bramemex.auz.core.comm.IAUZMultiExternalizable;
import com.bramemex.auz.core.comm.drivers.IAUZInputDataDriver;
import com.bramemex.auz.core.comm.drivers.IAUZOutputDataDriver;

import java.io.IOException;
import java.util.List;

/**
 * An architecture definition made from a source member (JCL or load module): its name,
 * the source data set and member, and, once the host has built it, its text and a message.
 */
public class ArchDefDescription implements IAUZMultiExternalizable {

    private String archDefName;
    private String dataSetName;
    private String memberName;
    private String text;
    private String message;

    public ArchDefDescription() {
    }

    public ArchDefDescription(String archDefName, String dataSetName, String memberName) {
        this.archDefName = archDefName;
        this.dataSetName = dataSetName;
        this.memberName = memberName;
    }

    public String getArchDefName() {
        return archDefName;
    }

    public String getDataSetName() {
        return dataSetName;
    }

    public String getMemberName() {
        return memberName;
    }

    public String getText() {
        return text;
    }

    public String getMessage() {
        return message;
    }

    public void setMessage(String message) {
        this.message = message;
    }

    /** The text of the definition, one line an item. */
    public void setArchDefText(List lines) {
        this.text = ParserUtil.asNewLineSeparatedString(lines);
    }

    public void readExternal(IAUZInputDataDriver input) throws IOException {
        archDefName = input.readString("archDefName"); //$NON-NLS-1$
        dataSetName = input.readString("dataSetName"); //$NON-NLS-1$
        memberName = input.readString("memberName"); //$NON-NLS-1$
        text = input.readString("text"); //$NON-NLS-1$
        message = input.readString("message"); //$NON-NLS-1$
    }

    public void writeExternal(IAUZOutputDataDriver output) throws IOException {
        output.writeString("archDefName", archDefName); //$NON-NLS-1$
        output.writeString("dataSetName", dataSetName); //$NON-NLS-1$
        output.writeString("memberName", memberName); //$NON-NLS-1$
        output.writeString("text", text); //$NON-NLS-1$
        output.writeString("message", message); //$NON-NLS-1$
    }
}
