/*
 * Adds the per-member migration lines to the inherited result report. Each direction handles the
 * report through super first, then the lines as a string list under "migrationLines", and the
 * getter returns the stored list itself.
 */
package com.bramemex.auz.core.comm.responses;

import com.bramemex.auz.core.comm.drivers.IAUZInputDataDriver;
import com.bramemex.auz.core.comm.drivers.IAUZOutputDataDriver;
import com.bramemex.auz.core.utils.Report;

import java.io.IOException;
import java.util.List;

/**
 * Result of a migration, with one line per migrated member.
 */
public class MigrateResponse extends AUZResultResponse {

    /**
     * Plain strings, one per migrated member, kept in the order the host put them in the list.
     */
    private List migrationLines;

    private MigrateResponse() {
        // For reading.
    }

    public MigrateResponse(Report report, List migrationLines) {
        super(report);
        this.migrationLines = migrationLines;
    }

    public List getMigrationLines() {
        return migrationLines;
    }

    public void readExternal(IAUZInputDataDriver input) throws IOException {
        super.readExternal(input);
        migrationLines = input.readStringsList("migrationLines"); //$NON-NLS-1$
    }

    public void writeExternal(IAUZOutputDataDriver output) throws IOException {
        super.writeExternal(output);
        output.writeStringsList("migrationLines", migrationLines); //$NON-NLS-1$
    }
}
