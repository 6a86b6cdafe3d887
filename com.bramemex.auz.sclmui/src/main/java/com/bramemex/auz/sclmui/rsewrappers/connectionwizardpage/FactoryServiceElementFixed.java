/*
 * Makes the service lookup of RSE's FactoryServiceElement return a new AUZService instead of null.
 * RSEConnectionWizardPage puts these elements in place of the plain ones on the connection
 * wizard's service page.
 */
package com.bramemex.auz.sclmui.rsewrappers.connectionwizardpage;

import com.bramemex.auz.sclmui.rsewrappers.AUZService;

import org.eclipse.rse.core.model.IHost;
import org.eclipse.rse.core.subsystems.ISubSystemConfiguration;
import org.eclipse.rse.services.IService;
import org.eclipse.rse.ui.widgets.services.FactoryServiceElement;

class FactoryServiceElementFixed extends FactoryServiceElement {
    public static final String[] copyright = {"5655-U74\n", "\ufffd\ufffd Copyright Rocket Software, Inc. 2008, 2009 All Rights Reserved."};

    public interface IAUZService extends IService {
    }

    /**
     * Only forwards host and configuration, so the element describes the same subsystem as the one
     * it replaces.
     */
    public FactoryServiceElementFixed(IHost host, ISubSystemConfiguration factory) {
        super(host, factory);
    }

    // Falls back to a fresh AUZService whenever the base class has no service.

    @Override
    public IService getService() {
        IService basicService = super.getService();
        if (basicService == null) {
            // A new instance is made on every call, so repeated calls return distinct objects.
            return new AUZService();
        } else {
            return basicService;
        }
    }
}
