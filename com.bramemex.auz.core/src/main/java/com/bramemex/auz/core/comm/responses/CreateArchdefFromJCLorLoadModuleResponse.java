/*
 * Carries a report together with the list of archdefs made. AUZResultResponse reads and writes the
 * report part, and the list follows it as an object list under archDefList.
 */
package com.bramemex.auz.core.comm.responses;

import com.bramemex.auz.core.comm.drivers.IAUZInputDataDriver;
import com.bramemex.auz.core.comm.drivers.IAUZOutputDataDriver;
import com.bramemex.auz.core.utils.Report;

import java.io.IOException;
import java.util.List;

/**
 * Result of creating archdefs from link-edit JCL or load modules, with a description
 * (ArchDefDescription) of each archdef made.
 */
public class CreateArchdefFromJCLorLoadModuleResponse extends AUZResultResponse {

    private List archDefList;

    private CreateArchdefFromJCLorLoadModuleResponse() {
        // For reading.
    }

    public CreateArchdefFromJCLorLoadModuleResponse(Report report, List archDefList) {
        super(report);
        this.archDefList = archDefList;
    }

    public List getArchDefList() {
        return archDefList;
    }

    /**
     * The superclass fields are read first, matching the order in which writeExternal writes them,
     * so the report comes before the list. Keep the two methods in the same order.
     */
    public void readExternal(IAUZInputDataDriver input) throws IOException {
        super.readExternal(input);
        archDefList = input.readObjectList("archDefList"); //$NON-NLS-1$
    }

    public void writeExternal(IAUZOutputDataDriver output) throws IOException {
        super.writeExternal(output);
        output.writeObjectList("archDefList", archDefList); //$NON-NLS-1$
    }
}
