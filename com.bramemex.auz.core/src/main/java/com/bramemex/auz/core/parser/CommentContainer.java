package com.bramemex.auz.core.parser;

import com.bramemex.auz.core.comm.drivers.IAUZInputDataDriver;
import com.bramemex.auz.core.comm.drivers.IAUZOutputDataDriver;

import java.io.IOException;

/**
 * One comment line of the source (a line starting with '*', or an empty line), kept in the object
 * list just before the statement it describes.
 */
public class CommentContainer extends AUZObject {

    private String text;

    public CommentContainer(CopyBook parentCopybook, String text) {
        super(parentCopybook);
        this.text = text;
    }

    public CommentContainer(String text) {
        this(null, text);
    }

    public String getMacroName() {
        return "*"; //$NON-NLS-1$
    }

    /**
     * The whole line, including the leading '*'.
     */
    public String getText() {
        return text;
    }

    public void setText(String text) {
        this.text = text;
    }

    public String toSource() {
        return (text == null ? "" : text) + "\n"; //$NON-NLS-1$ //$NON-NLS-2$
    }

    public void readExternal(IAUZInputDataDriver input) throws IOException {
        super.readExternal(input);
        text = input.readString("text"); //$NON-NLS-1$
    }

    public void writeExternal(IAUZOutputDataDriver output) throws IOException {
        super.writeExternal(output);
        output.writeString("text", text); //$NON-NLS-1$
    }
}
