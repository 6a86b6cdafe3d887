package com.bramemex.auz.sclmui.rsewrappers;

import java.util.Collection;
import java.util.LinkedList;
import java.util.List;

import org.eclipse.rse.core.model.IHost;
import org.eclipse.rse.core.model.SystemStartHere;
import org.eclipse.rse.core.subsystems.ISubSystem;

/**
 * Helpers around the RSE system registry.
 */
public final class RSEUtil {

    /**
     * Held while the views are told about a change of the SCLM tree.
     */
    public static final Object uiLock = new Object();

    private RSEUtil() {
    }

    /**
     * @return the tree roots of the SCLM subsystems of all connections
     */
    public static Collection<IRSETreeRoot> getRSETreeRoots() {
        List<IRSETreeRoot> roots = new LinkedList<IRSETreeRoot>();
        for (IHost host : SystemStartHere.getSystemRegistry().getHosts()) {
            for (ISubSystem subSystem : SystemStartHere.getSystemRegistry().getSubSystems(host)) {
                if (subSystem instanceof SclmSubsystem) {
                    roots.add(((SclmSubsystem) subSystem).getRSETreeRoot());
                }
            }
        }
        return roots;
    }
}
