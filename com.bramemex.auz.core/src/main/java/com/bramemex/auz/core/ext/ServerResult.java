package com.bramemex.auz.core.ext;

/**
 * The outcome of a check: no error, or an error message (a message id with its inserts, localized
 * by the caller) with the name of the field in error and, where a field stands more than once, the
 * id of the item in error.
 */
public class ServerResult {

    private String errorMessage;
    private String errorFieldName;
    private int errorItemID = -1;

    /** No error (yet). */
    public ServerResult() {
    }

    public ServerResult(String errorMessage, String errorFieldName) {
        this.errorMessage = errorMessage;
        this.errorFieldName = errorFieldName;
    }

    public ServerResult(String errorMessage, String errorFieldName, int errorItemID) {
        this(errorMessage, errorFieldName);
        this.errorItemID = errorItemID;
    }

    /** True when a message is set; an empty message means no error. */
    public boolean isError() {
        return errorMessage != null && errorMessage.length() > 0;
    }

    public String getErrorMessage() {
        return errorMessage;
    }

    public void setErrorMessage(String errorMessage) {
        this.errorMessage = errorMessage;
    }

    public String getErrorFieldName() {
        return errorFieldName;
    }

    public void setErrorFieldName(String errorFieldName) {
        this.errorFieldName = errorFieldName;
    }

    public int getErrorItemID() {
        return errorItemID;
    }
}
