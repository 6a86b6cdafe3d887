/*
 * Service-selection wizard page that takes the base page's service elements and swaps each
 * FactoryServiceElement for a FactoryServiceElementFixed built from the same host and
 * configuration, leaving other elements untouched.
 */
package com.bramemex.auz.sclmui.rsewrappers.connectionwizardpage;

import org.eclipse.jface.wizard.IWizard;
import org.eclipse.rse.core.subsystems.ISubSystemConfiguration;
import org.eclipse.rse.ui.widgets.services.FactoryServiceElement;
import org.eclipse.rse.ui.widgets.services.ServiceElement;
import org.eclipse.rse.ui.wizards.SubSystemServiceWizardPage;

public class RSEConnectionWizardPage extends SubSystemServiceWizardPage {
    public static final String[] copyright = {"5655-U74\n", "\ufffd\ufffd Copyright Rocket Software, Inc. 2008, 2009 All Rights Reserved."};

    public RSEConnectionWizardPage(IWizard wizard, ISubSystemConfiguration factory) {
        super(wizard, factory);
    }

    @Override
    protected ServiceElement[] getServiceElements() {
        ServiceElement[] serviceElements = super.getServiceElements();
        // The array is changed in place, so every element keeps its position in the list.
        for (int i = 0; i < serviceElements.length; ++i) {
            ServiceElement serviceElement = serviceElements[i];
            // This test also matches FactoryServiceElementFixed, a subclass, so such elements
            // would be rebuilt as well.
            if (serviceElement instanceof FactoryServiceElement) {
                FactoryServiceElement factoryServiceElement = (FactoryServiceElement) serviceElement;

                // The replacement is built from the original's host and configuration alone.
                serviceElements[i] = new FactoryServiceElementFixed(factoryServiceElement.getHost(), factoryServiceElement.getFactory());
            }
        }
        return serviceElements;
    }

}
