package com.bramemex.auz.core.parser;

import com.bramemex.auz.core.comm.drivers.IAUZInputDataDriver;
import com.bramemex.auz.core.comm.drivers.IAUZOutputDataDriver;
import com.bramemex.auz.core.utils.ParserUtil;

import java.io.IOException;
import java.util.Iterator;
import java.util.Map;

/**
 * A user exit of FLMCNTRL (such as BLDEXT1) and the one module it calls. The exit keyword names
 * the module; the keyword with DS, OP and CM appended gives its load data set, options and
 * invocation method.
 */
public class UserExit extends UserExitModule {

    public static final String DATASET_SUFFIX = "DS"; //$NON-NLS-1$
    public static final String OPTIONS_SUFFIX = "OP"; //$NON-NLS-1$
    public static final String METHOD_SUFFIX = "CM"; //$NON-NLS-1$

    protected String id;

    public UserExit() {
    }

    public UserExit(String id) {
        this.id = id;
    }

    public UserExit(String id, UserExitModule module) {
        this.id = id;
        if (module != null) {
            copyModule(module);
        }
    }

    /**
     * The exit keyword, e.g. BLDEXT1.
     */
    public String getId() {
        return id;
    }

    /**
     * The title of the exit, the text ParserUtil.searchMap maps to its id; the id when it has none.
     */
    public String getDescription() {
        Map titles = ParserUtil.searchMap;
        if (titles != null) {
            for (Iterator it = titles.entrySet().iterator(); it.hasNext();) {
                Map.Entry entry = (Map.Entry) it.next();
                if (id != null && id.equals(entry.getValue())) {
                    return (String) entry.getKey();
                }
            }
        }
        return id;
    }

    /**
     * Writes the exit into the operands of a control statement.
     */
    void toParams(AUZObject control) {
        control.setString(id, moduleName);
        control.setString(id + DATASET_SUFFIX, loadDataset);
        control.setString(id + OPTIONS_SUFFIX, options);
        control.setString(id + METHOD_SUFFIX, invocationMethod);
    }

    /**
     * Reads the exit with the given keyword from a control statement.
     */
    static UserExit fromParams(AUZObject control, String id) {
        UserExit exit = new UserExit(id);
        exit.moduleName = control.getString(id);
        exit.loadDataset = control.getString(id + DATASET_SUFFIX);
        exit.options = control.getString(id + OPTIONS_SUFFIX);
        exit.invocationMethod = control.getString(id + METHOD_SUFFIX);
        // the product's own modules are the ones ParserUtil.searchMap names for the exit
        exit.breeze = exit.moduleName != null && id.equals(ParserUtil.searchMap.get(exit.moduleName));
        return exit;
    }

    public void readExternal(IAUZInputDataDriver input) throws IOException {
        super.readExternal(input);
        id = input.readString("exitId"); //$NON-NLS-1$
    }

    public void writeExternal(IAUZOutputDataDriver output) throws IOException {
        super.writeExternal(output);
        output.writeString("exitId", id); //$NON-NLS-1$
    }
}
