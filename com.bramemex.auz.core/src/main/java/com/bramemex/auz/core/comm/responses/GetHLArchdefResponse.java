/*
 * Adds a parsed high level archdef to the result report inherited from AUZResultResponse. Both
 * directions handle the inherited report first through super, then the descriptor under
 * "hlArchdefDescr", so reading follows the same order as writing.
 */
package com.bramemex.auz.core.comm.responses;

import com.bramemex.auz.core.comm.drivers.IAUZInputDataDriver;
import com.bramemex.auz.core.comm.drivers.IAUZOutputDataDriver;
import com.bramemex.auz.core.utils.HLArchdefDescriptor;
import com.bramemex.auz.core.utils.Report;

import java.io.IOException;

/**
 * Answer to GetHLArchdefRequest: the parsed high level archdef.
 */
public class GetHLArchdefResponse extends AUZResultResponse {

    private HLArchdefDescriptor hlArchdefDescr;

    private GetHLArchdefResponse() {
        // For reading.
    }

    public GetHLArchdefResponse(Report report, HLArchdefDescriptor hlArchdefDescr) {
        super(report);
        this.hlArchdefDescr = hlArchdefDescr;
    }

    public HLArchdefDescriptor getHlArchdefDescr() {
        return hlArchdefDescr;
    }

    public void readExternal(IAUZInputDataDriver input) throws IOException {
        super.readExternal(input);
        // readObject returns a plain Object; the cast holds only if the writer put an
        // HLArchdefDescriptor or null under this key, and any other object throws
        // ClassCastException.
        hlArchdefDescr = (HLArchdefDescriptor) input.readObject("hlArchdefDescr"); //$NON-NLS-1$
    }

    public void writeExternal(IAUZOutputDataDriver output) throws IOException {
        super.writeExternal(output);
        output.writeObject("hlArchdefDescr", hlArchdefDescr); //$NON-NLS-1$
    }
}
