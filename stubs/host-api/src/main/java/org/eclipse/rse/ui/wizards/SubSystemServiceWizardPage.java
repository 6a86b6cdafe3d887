/*
 * Stand-in for org.eclipse.rse.ui.wizards.SubSystemServiceWizardPage of Eclipse RSE (no registry
 * serves RSE), written from its callers in this project.
 */
package org.eclipse.rse.ui.wizards;

import org.eclipse.jface.wizard.IWizard;
import org.eclipse.jface.wizard.WizardPage;
import org.eclipse.rse.core.subsystems.ISubSystemConfiguration;
import org.eclipse.rse.services.IService;
import org.eclipse.rse.ui.widgets.services.FactoryServiceElement;
import org.eclipse.rse.ui.widgets.services.ServiceElement;
import org.eclipse.rse.ui.wizards.newconnection.ISystemNewConnectionWizardPage;
import org.eclipse.swt.SWT;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.List;

/**
 * New Connection wizard page that lists the services a subsystem configuration offers.
 */
public class SubSystemServiceWizardPage extends WizardPage implements ISystemNewConnectionWizardPage {
	private final ISubSystemConfiguration factory;

	public SubSystemServiceWizardPage(IWizard wizard, ISubSystemConfiguration factory) {
		super("SubSystemServiceWizardPage"); //$NON-NLS-1$
		setWizard(wizard);
		this.factory = factory;
		setTitle("Services"); //$NON-NLS-1$
	}

	/** One element for the configuration; the connection does not exist yet, so it has no host. */
	protected ServiceElement[] getServiceElements() {
		return new ServiceElement[] { new FactoryServiceElement(null, factory) };
	}

	public void createControl(Composite parent) {
		List list = new List(parent, SWT.BORDER | SWT.V_SCROLL);
		for (ServiceElement element : getServiceElements()) {
			IService service = element.getService();
			if (service != null) {
				list.add(service.getClass().getSimpleName());
			}
		}
		setControl(list);
	}
}
