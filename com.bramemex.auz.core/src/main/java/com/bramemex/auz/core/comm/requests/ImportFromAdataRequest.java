/*
 * Combines a Settings object, the two project qualifiers and a recall flag in one message.
 * writeExternal sends the settings as a nested object, then the qualifiers, then the flag.
 * readExternal restores them in that order under the same keys.
 */
package com.bramemex.auz.core.comm.requests;

import com.bramemex.auz.core.comm.Message;
import com.bramemex.auz.core.comm.drivers.IAUZInputDataDriver;
import com.bramemex.auz.core.comm.drivers.IAUZOutputDataDriver;
import com.bramemex.auz.core.utils.Settings;

import java.io.IOException;

/**
 * Creates the AUZ settings of an existing SCLM project.
 */
public class ImportFromAdataRequest extends Message {

    private Settings settings;
    private String primaryQualifier;
    private String secondaryQualifier;
    /** whether migrated data sets are recalled */
    private boolean recall;

    private ImportFromAdataRequest() {
        // For reading.
    }

    /**
     * All four values are stored as given; the Settings reference is not copied.
     */
    public ImportFromAdataRequest(Settings settings, String primaryQualifier, String secondaryQualifier,
            boolean recall) {
        this.settings = settings;
        this.primaryQualifier = primaryQualifier;
        this.secondaryQualifier = secondaryQualifier;
        this.recall = recall;
    }

    public Settings getSettings() {
        return settings;
    }

    public String getPrimaryQualifier() {
        return primaryQualifier;
    }

    public String getSecondaryQualifier() {
        return secondaryQualifier;
    }

    public boolean isRecall() {
        return recall;
    }

    public void readExternal(IAUZInputDataDriver input) throws IOException {
        // The cast requires a Settings object under this key.
        settings = (Settings) input.readObject("settings");
        primaryQualifier = input.readString("primaryQualifier");
        secondaryQualifier = input.readString("secondaryQualifier");
        // A null or false flag reads as false, so migrated data sets are recalled only when true
        // was sent.
        recall = Boolean.TRUE.equals(input.readBoolean("recall"));
    }

    public void writeExternal(IAUZOutputDataDriver output) throws IOException {
        output.writeObject("settings", settings);
        output.writeString("primaryQualifier", primaryQualifier);
        output.writeString("secondaryQualifier", secondaryQualifier);
        output.writeBoolean("recall", Boolean.valueOf(recall));
    }
}
