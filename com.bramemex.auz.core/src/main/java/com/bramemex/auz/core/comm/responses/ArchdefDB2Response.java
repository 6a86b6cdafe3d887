package com.bramemex.auz.core.comm.responses;

import com.bramemex.auz.core.comm.drivers.IAUZInputDataDriver;
import com.bramemex.auz.core.comm.drivers.IAUZOutputDataDriver;
import com.bramemex.auz.core.utils.Report;

import java.io.IOException;
import java.util.List;

/**
 * Answer to ArchdefDB2Request: the generated DB2 archdef texts as lists of lines, numbered from 1:
 * compile (CC), link-edit (LEC), bind, bind CLIST and high level (HL).
 */
public class ArchdefDB2Response extends AUZResultResponse {

    private static final String[] KEYS = { "ccLines", "lecLines", "bindLines", "clistLines", "hlLines" }; //$NON-NLS-1$ //$NON-NLS-2$ //$NON-NLS-3$ //$NON-NLS-4$ //$NON-NLS-5$

    private List[] lists = new List[KEYS.length];

    private ArchdefDB2Response() {
        // For reading.
    }

    public ArchdefDB2Response(Report report, List ccLines, List lecLines, List bindLines, List clistLines, List hlLines) {
        super(report);
        lists = new List[] { ccLines, lecLines, bindLines, clistLines, hlLines };
    }

    /**
     * @param index 1 to 5: CC, LEC, bind, bind CLIST, HL
     */
    public List getListByIndex(int index) {
        return lists[index - 1];
    }

    public void readExternal(IAUZInputDataDriver input) throws IOException {
        super.readExternal(input);
        for (int i = 0; i < KEYS.length; i++) {
            lists[i] = input.readStringsList(KEYS[i]);
        }
    }

    public void writeExternal(IAUZOutputDataDriver output) throws IOException {
        super.writeExternal(output);
        for (int i = 0; i < KEYS.length; i++) {
            output.writeStringsList(KEYS[i], lists[i]);
        }
    }
}
