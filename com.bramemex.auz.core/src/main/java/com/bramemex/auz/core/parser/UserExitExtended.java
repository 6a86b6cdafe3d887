package com.bramemex.auz.core.parser;

import com.bramemex.auz.core.comm.drivers.IAUZInputDataDriver;
import com.bramemex.auz.core.comm.drivers.IAUZOutputDataDriver;
import com.bramemex.auz.core.utils.AllocationPDS;

import java.io.IOException;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

/**
 * A user exit that calls several modules through a wrapper module. The exit's own module fields
 * describe the wrapper; the called modules are kept in order. A user-defined wrapper is one the
 * user writes instead of the generated one.
 */
public class UserExitExtended extends UserExit {

    private List<UserExitModule> modules = new ArrayList<UserExitModule>();
    private boolean userdefWrapper;
    private AllocationPDS wrapperAllocation;

    public UserExitExtended() {
    }

    public UserExitExtended(String id, boolean userdefWrapper) {
        super(id);
        this.userdefWrapper = userdefWrapper;
    }

    /**
     * An extended exit whose first module is the one the plain exit called.
     */
    public UserExitExtended(UserExit exit, boolean userdefWrapper) {
        super(exit.getId());
        this.userdefWrapper = userdefWrapper;
        UserExitModule module = new UserExitModule();
        module.copyModule(exit);
        modules.add(module);
    }

    public List getModules() {
        return modules;
    }

    public void addModule(UserExit exit) {
        UserExitModule module = new UserExitModule();
        module.copyModule(exit);
        modules.add(module);
    }

    /**
     * Removes the breeze modules; true when exactly one module is left, so the exit can call it
     * directly.
     */
    public boolean removeBreezedModules() {
        for (Iterator<UserExitModule> it = modules.iterator(); it.hasNext();) {
            if (it.next().isBreeze()) {
                it.remove();
            }
        }
        return modules.size() == 1;
    }

    /**
     * An extended exit serves the product when one of its modules does.
     */
    public boolean isBreeze() {
        for (UserExitModule module : modules) {
            if (module.isBreeze()) {
                return true;
            }
        }
        return false;
    }

    /**
     * The wrapper module the exit keyword names: the one given in the wrapper parameters, else the
     * generated wrapper, which is named after the exit.
     */
    public String getWrapperName() {
        return moduleName != null ? moduleName : id;
    }

    void toParams(AUZObject control) {
        super.toParams(control);
        control.setString(id, getWrapperName());
    }

    public boolean isUserdefWrapper() {
        return userdefWrapper;
    }

    public void setUserdefWrapper(boolean userdefWrapper) {
        this.userdefWrapper = userdefWrapper;
    }

    /**
     * Takes over the wrapper's module fields and allocation from an edited copy.
     */
    public void setWrapper(UserExitExtended wrapper) {
        copyModule(wrapper);
        wrapperAllocation = wrapper.wrapperAllocation;
    }

    public AllocationPDS getWrapperAllocation() {
        return wrapperAllocation;
    }

    public void setWrapperAllocation(AllocationPDS wrapperAllocation) {
        this.wrapperAllocation = wrapperAllocation;
    }

    public Object clone() {
        UserExitExtended copy = (UserExitExtended) super.clone();
        copy.modules = new ArrayList<UserExitModule>();
        for (UserExitModule module : modules) {
            copy.modules.add((UserExitModule) module.clone());
        }
        copy.wrapperAllocation = wrapperAllocation == null ? null : (AllocationPDS) wrapperAllocation.clone();
        return copy;
    }

    public void readExternal(IAUZInputDataDriver input) throws IOException {
        super.readExternal(input);
        modules = new ArrayList<UserExitModule>();
        List read = input.readObjectList("modules"); //$NON-NLS-1$
        if (read != null) {
            for (Object module : read) {
                modules.add((UserExitModule) module);
            }
        }
        userdefWrapper = Boolean.TRUE.equals(input.readBoolean("userdefWrapper")); //$NON-NLS-1$
        wrapperAllocation = (AllocationPDS) input.readObject("wrapperAllocation"); //$NON-NLS-1$
    }

    public void writeExternal(IAUZOutputDataDriver output) throws IOException {
        super.writeExternal(output);
        output.writeObjectList("modules", modules); //$NON-NLS-1$
        output.writeBoolean("userdefWrapper", Boolean.valueOf(userdefWrapper)); //$NON-NLS-1$
        output.writeObject("wrapperAllocation", wrapperAllocation); //$NON-NLS-1$
    }
}
