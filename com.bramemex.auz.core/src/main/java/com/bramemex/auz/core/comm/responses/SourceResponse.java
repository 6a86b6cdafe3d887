package com.bramemex.auz.core.comm.responses;

import com.bramemex.auz.core.comm.Message;
import com.bramemex.auz.core.comm.drivers.IAUZInputDataDriver;
import com.bramemex.auz.core.comm.drivers.IAUZOutputDataDriver;
import com.bramemex.auz.core.utils.AUZSourceManager;

import java.io.IOException;

/**
 * Answer to GenerateSourceRequest: the generated macro source (main member and copybooks)
 * and, when a macro was positioned, the copybook and line it was generated at.
 */
public class SourceResponse extends Message {

    private AUZSourceManager source;
    private String positionCopybookName;
    private Integer positionLine;

    private SourceResponse() {
        // For reading.
    }

    public SourceResponse(AUZSourceManager source, String positionCopybookName, Integer positionLine) {
        this.source = source;
        this.positionCopybookName = positionCopybookName;
        this.positionLine = positionLine;
    }

    public AUZSourceManager getSource() {
        return source;
    }

    public String getPositionCopybookName() {
        return positionCopybookName;
    }

    public Integer getPositionLine() {
        return positionLine;
    }

    public void readExternal(IAUZInputDataDriver input) throws IOException {
        source = (AUZSourceManager) input.readObject("source"); //$NON-NLS-1$
        positionCopybookName = input.readString("positionCopybookName"); //$NON-NLS-1$
        positionLine = input.readInteger("positionLine"); //$NON-NLS-1$
    }

    public void writeExternal(IAUZOutputDataDriver output) throws IOException {
        output.writeObject("source", source); //$NON-NLS-1$
        output.writeString("positionCopybookName", positionCopybookName); //$NON-NLS-1$
        output.writeInteger("positionLine", positionLine); //$NON-NLS-1$
    }
}
