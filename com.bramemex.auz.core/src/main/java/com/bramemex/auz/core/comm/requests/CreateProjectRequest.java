/*
 * Wraps a project's Settings so they can be sent as one message; the whole object goes as a single
 * nested object under the key "settings" and is cast back on reading.
 */
package com.bramemex.auz.core.comm.requests;

import com.bramemex.auz.core.comm.Message;
import com.bramemex.auz.core.comm.drivers.IAUZInputDataDriver;
import com.bramemex.auz.core.comm.drivers.IAUZOutputDataDriver;
import com.bramemex.auz.core.utils.Settings;

import java.io.IOException;

/**
 * Creates a project from its settings.
 */
public class CreateProjectRequest extends Message {

    private Settings settings;

    private CreateProjectRequest() {
        // For reading.
    }

    public CreateProjectRequest(Settings settings) {
        this.settings = settings;
    }

    public Settings getSettings() {
        return settings;
    }

    public void readExternal(IAUZInputDataDriver input) throws IOException {
        // The cast throws ClassCastException if the input holds another type under "settings"; a
        // null read simply leaves settings null.
        settings = (Settings) input.readObject("settings");
    }

    public void writeExternal(IAUZOutputDataDriver output) throws IOException {
        output.writeObject("settings", settings);
    }
}
