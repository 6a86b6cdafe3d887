/*
 * One class serves as both question and answer: the no-argument form leaves the catalogue null,
 * and the other form carries it through the drivers as a nested object.
 */
package com.bramemex.auz.core.comm.requests;

import com.bramemex.auz.core.comm.Message;
import com.bramemex.auz.core.comm.drivers.IAUZInputDataDriver;
import com.bramemex.auz.core.comm.drivers.IAUZOutputDataDriver;
import com.bramemex.auz.core.utils.Localizer;

import java.io.IOException;

/**
 * Asks for the host's message catalogue. The host answers with a LocalizerMessage that
 * carries the catalogue.
 */
public class LocalizerMessage extends Message {

    private Localizer localizer;

    public LocalizerMessage() {
    }

    public LocalizerMessage(Localizer localizer) {
        this.localizer = localizer;
    }

    public Localizer getLocalizer() {
        return localizer;
    }

    public void readExternal(IAUZInputDataDriver input) throws IOException {
        // The nested object is cast back to Localizer, so a stored object of another type throws
        // ClassCastException.
        localizer = (Localizer) input.readObject("localizer");
    }

    public void writeExternal(IAUZOutputDataDriver output) throws IOException {
        output.writeObject("localizer", localizer);
    }
}
