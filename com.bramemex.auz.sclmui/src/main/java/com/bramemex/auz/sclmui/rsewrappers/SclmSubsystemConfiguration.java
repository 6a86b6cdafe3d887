/*
 * Defines the RSE subsystem configuration for SCLM: it offers no filters and accepts server launch
 * properties, user-defined actions and every server launch type. A new subsystem is paired with a
 * connector service found by scanning the registered configuration proxies whose system types
 * include the host's type. The first one whose service is a DStoreConnectorService is used, and
 * the shared DStore service for the host is the fallback. A re-entry flag stops the scan from
 * recursing when it reaches this configuration's own proxy. getService supplies a new AUZService
 * when the base class has none.
 */
package com.bramemex.auz.sclmui.rsewrappers;

import org.eclipse.rse.connectorservice.dstore.DStoreConnectorService;
import org.eclipse.rse.connectorservice.dstore.DStoreConnectorServiceManager;
import org.eclipse.rse.core.IRSESystemType;
import org.eclipse.rse.core.model.IHost;
import org.eclipse.rse.core.model.SystemStartHere;
import org.eclipse.rse.core.subsystems.IConnectorService;
import org.eclipse.rse.core.subsystems.ISubSystem;
import org.eclipse.rse.core.subsystems.ISubSystemConfiguration;
import org.eclipse.rse.core.subsystems.ISubSystemConfigurationProxy;
import org.eclipse.rse.core.subsystems.ServerLaunchType;
import org.eclipse.rse.core.subsystems.SubSystemConfiguration;
import org.eclipse.rse.services.IService;
import org.eclipse.rse.services.dstore.IDStoreService;

public final class SclmSubsystemConfiguration extends SubSystemConfiguration {
    public static final String[] copyright = {"5655-U74\n", "\ufffd\ufffd Copyright Rocket Software, Inc. 2008, 2009 All Rights Reserved."};
    public static String SUBSYSTEM_CONFIGURATION_ID = "com.bramemex.auz.sclmui.rsewrappers.SclmSubsystemConfiguration";
    
    /**
     * True only while getConnectorService is scanning; the finally block resets it so a failed
     * scan does not leave later calls returning null.
     */
    private boolean gettingConnectorServiceFromMyself = false;

    @Override
    public boolean supportsFilters() {
        return false;
    }

    @Override
    public ISubSystem createSubSystemInternal(IHost host) {
        // The connector service may belong to another DStore subsystem configuration for the same
        // system type, so this subsystem can share that configuration's connection.
        return new SclmSubsystem(host, getConnectorService(host));
    }
    
    /*
     * Returns the connector service of another subsystem configuration for the same system type
     * if it is a DStore connector service, otherwise the one from the DStoreConnectorServiceManager.
     */
    @Override
    public IConnectorService getConnectorService(IHost currentHost) {
        if (gettingConnectorServiceFromMyself) { // guards against recursive re-entry while the lookup below is running
            return null;
        }
        gettingConnectorServiceFromMyself = true;
        try {
            // Only the service is passed on; the flag that says where it came from is dropped.
            return getConnectorService0(currentHost).connService;
        } finally {
            gettingConnectorServiceFromMyself = false;
        }
    }

    @Override
    public IService getService(IHost host) {
        // When the base class gives null, each call builds a separate AUZService, so callers get a
        // new instance every time.
        IService basicService = super.getService(host);
        if (basicService == null) {
            return new AUZService();
        } else {
            return basicService;
        }
    }

    /**
     * Pairs the found connector service with whether it came from another configuration (true) or
     * from the shared manager (false).
     */
    private static final class GetConnectorService0Result {
        public final IConnectorService connService;
        public final boolean foreignConnectorService; // if false, this used the DStoreConnectorServiceManager singleton

        public GetConnectorService0Result(IConnectorService connService0, boolean foreignConnectorService0) {
            this.connService = connService0;
            this.foreignConnectorService = foreignConnectorService0;
        }
    }

    public GetConnectorService0Result getConnectorService0(IHost currentHost) {
        // first search for native dstore connectorservices
        for (ISubSystemConfigurationProxy proxy : SystemStartHere.getSystemRegistry().getSubSystemConfigurationProxies()) {
            boolean matches = false;
            for (IRSESystemType systemType : proxy.getSystemTypes()) {
                // System types are matched by their id string, so a proxy matches if any of its
                // types has the host's type id.
                if (systemType.getId().equals(currentHost.getSystemType().getId())) {
                    matches = true;
                    break;
                }
            }
            if (!matches) {
                continue;
            }
            ISubSystemConfiguration subSystemConfiguration = proxy.getSubSystemConfiguration();
            // Proxies without a configuration instance are skipped, because there is nothing to
            // ask for a connector service.
            if (subSystemConfiguration == null) {
                continue;
            }
            IConnectorService connService = subSystemConfiguration.getConnectorService(currentHost);
            // When the scan reaches this configuration, the re-entry guard makes it return null,
            // which fails this test, so the loop moves on to the next proxy.
            if (connService instanceof DStoreConnectorService) {
                return new GetConnectorService0Result(connService, true); // foreign connectorservice
            }
        }

        // otherwise fall back to the shared DStore connectorservice for this host
        return new GetConnectorService0Result(DStoreConnectorServiceManager.getInstance().getConnectorService(currentHost, IDStoreService.class), false);
    }

    /**
     * Server launch properties are enabled for every host, and all launch types are accepted
     * below.
     */
    @Override
    public boolean supportsServerLaunchProperties(IHost host) {
        return true;
    }

    @Override
    public boolean supportsUserDefinedActions() {
        return true;
    }

    @Override
    public boolean supportsServerLaunchType(ServerLaunchType serverLaunchType) {
        return true;
    }
}
