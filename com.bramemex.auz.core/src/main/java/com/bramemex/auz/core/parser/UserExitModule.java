/*
 * Holds the module a user exit calls: name, load data set, invocation method, options and the
 * breeze flag. The public setters pass text through AUZObject.emptyToNull. copyModule transfers
 * all five fields from another module, and the UserExit classes use it to take over a module.
 * clone is a plain field copy, and externalization writes the fields by key, storing breeze as a
 * Boolean.
 */
package com.bramemex.auz.core.parser;

import com.bramemex.auz.core.comm.IAUZMultiExternalizable;
import com.bramemex.auz.core.comm.drivers.IAUZInputDataDriver;
import com.bramemex.auz.core.comm.drivers.IAUZOutputDataDriver;

import java.io.IOException;

/**
 * A load module called by a user exit: its name, the data set it is loaded from, the invocation
 * method and the options. A breeze module is one the product adds for its own use.
 */
public class UserExitModule implements IAUZMultiExternalizable, Cloneable {

    /**
     * Protected so that subclasses can assign the fields directly; UserExit.fromParams does so,
     * which bypasses the emptyToNull the setters apply.
     */
    protected String moduleName;
    protected String loadDataset;
    protected String invocationMethod;
    protected String options;
    /**
     * Primitive, so it is false unless it is set or read back as TRUE.
     */
    protected boolean breeze;

    public UserExitModule() {
    }

    public String getModuleName() {
        return moduleName;
    }

    public void setModuleName(String moduleName) {
        this.moduleName = AUZObject.emptyToNull(moduleName);
    }

    public String getLoadDataset() {
        return loadDataset;
    }

    public void setLoadDataset(String loadDataset) {
        this.loadDataset = AUZObject.emptyToNull(loadDataset);
    }

    public String getInvocationMethod() {
        return invocationMethod;
    }

    public void setInvocationMethod(String invocationMethod) {
        this.invocationMethod = AUZObject.emptyToNull(invocationMethod);
    }

    public String getOptions() {
        return options;
    }

    public void setOptions(String options) {
        this.options = AUZObject.emptyToNull(options);
    }

    public boolean isBreeze() {
        return breeze;
    }

    public void setBreeze(boolean breeze) {
        this.breeze = breeze;
    }

    /**
     * Copies all five fields, breeze included, so a module built by copying a breeze module is
     * also marked breeze.
     */
    protected void copyModule(UserExitModule from) {
        moduleName = from.moduleName;
        loadDataset = from.loadDataset;
        invocationMethod = from.invocationMethod;
        options = from.options;
        breeze = from.breeze;
    }

    public Object clone() {
        // Object.clone copies fields one to one, which is enough for this class because all its
        // fields are strings or a primitive. Subclasses such as UserExitExtended start from this
        // copy and then replace their own mutable fields.
        try {
            return super.clone();
        } catch (CloneNotSupportedException e) {
            // Rethrown unchecked so that clone needs no throws clause.
            throw new IllegalStateException(e);
        }
    }

    public void readExternal(IAUZInputDataDriver input) throws IOException {
        moduleName = input.readString("moduleName"); //$NON-NLS-1$
        loadDataset = input.readString("loadDataset"); //$NON-NLS-1$
        invocationMethod = input.readString("invocationMethod"); //$NON-NLS-1$
        options = input.readString("options"); //$NON-NLS-1$
        // A missing or null stored value becomes false rather than failing on unboxing.
        breeze = Boolean.TRUE.equals(input.readBoolean("breeze")); //$NON-NLS-1$
    }

    public void writeExternal(IAUZOutputDataDriver output) throws IOException {
        output.writeString("moduleName", moduleName); //$NON-NLS-1$
        output.writeString("loadDataset", loadDataset); //$NON-NLS-1$
        output.writeString("invocationMethod", invocationMethod); //$NON-NLS-1$
        output.writeString("options", options); //$NON-NLS-1$
        // Boxed, to fit the driver's Boolean writer that readExternal reads back.
        output.writeBoolean("breeze", Boolean.valueOf(breeze)); //$NON-NLS-1$
    }
}
