package com.bramemex.auz.newrse;

import com.ibm.etools.systems.core.ui.wizards.ISystemNewConnectionWizardPage;

import org.eclipse.jface.wizard.IWizard;
import org.eclipse.jface.wizard.WizardPage;
import org.eclipse.swt.SWT;
import org.eclipse.swt.layout.GridData;
import org.eclipse.swt.layout.GridLayout;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Label;
import org.eclipse.swt.widgets.Spinner;

/**
 * Page of the new connection wizard where the port of the AUZ server is typed.
 * AUZHiddenFactory stores it for the connection.
 */
public class SCLMToolsOptionsPage extends WizardPage implements ISystemNewConnectionWizardPage {

	private Spinner portSpinner;
	private int port;

	public SCLMToolsOptionsPage(IWizard wizard, AUZSubSystemFactory factory) {
		super("SCLMToolsOptionsPage", "AUZ server", null); //$NON-NLS-1$ //$NON-NLS-2$
		setWizard(wizard);
		setDescription("Port of the AUZ server on the host"); //$NON-NLS-1$
	}

	public void createControl(Composite parent) {
		Composite composite = new Composite(parent, SWT.NONE);
		composite.setLayout(new GridLayout(2, false));
		new Label(composite, SWT.NONE).setText("Port:"); //$NON-NLS-1$
		portSpinner = new Spinner(composite, SWT.BORDER);
		portSpinner.setValues(port, 0, 65535, 0, 1, 100);
		portSpinner.setLayoutData(new GridData(GridData.FILL_HORIZONTAL));
		setControl(composite);
	}

	/**
	 * @return the port typed on the page.
	 */
	public int getPort() {
		if (portSpinner != null && !portSpinner.isDisposed()) {
			port = portSpinner.getSelection();
		}
		return port;
	}
}
