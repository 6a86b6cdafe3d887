package com.bramemex.auz.core.comm.responses;

import com.bramemex.auz.core.comm.Message;
import com.bramemex.auz.core.comm.drivers.IAUZInputDataDriver;
import com.bramemex.auz.core.comm.drivers.IAUZOutputDataDriver;

import java.io.IOException;

/**
 * Answer to ValidatorToolsCheckControlRequest. A null message means the check passed;
 * otherwise the message names the first failing field and the number of its data set.
 */
public class ValidatorToolsResponse extends Message {

    private String message;
    private String fieldName;
    private int itemID;

    private ValidatorToolsResponse() {
        // For reading.
    }

    public ValidatorToolsResponse(String message, String fieldName, int itemID) {
        this.message = message;
        this.fieldName = fieldName;
        this.itemID = itemID;
    }

    public String getMessage() {
        return message;
    }

    public String getFieldName() {
        return fieldName;
    }

    public int getItemID() {
        return itemID;
    }

    public void readExternal(IAUZInputDataDriver input) throws IOException {
        message = input.readString("message"); //$NON-NLS-1$
        fieldName = input.readString("fieldName"); //$NON-NLS-1$
        itemID = input.readInteger("itemID").intValue(); //$NON-NLS-1$
    }

    public void writeExternal(IAUZOutputDataDriver output) throws IOException {
        output.writeString("message", message); //$NON-NLS-1$
        output.writeString("fieldName", fieldName); //$NON-NLS-1$
        output.writeInteger("itemID", Integer.valueOf(itemID)); //$NON-NLS-1$
    }
}
