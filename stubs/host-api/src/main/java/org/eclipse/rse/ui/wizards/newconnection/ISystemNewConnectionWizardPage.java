/*
 * Stand-in for org.eclipse.rse.ui.wizards.newconnection.ISystemNewConnectionWizardPage of Eclipse
 * RSE (no registry serves RSE): a page a subsystem adds to the New Connection wizard.
 */
package org.eclipse.rse.ui.wizards.newconnection;

import org.eclipse.jface.wizard.IWizardPage;

public interface ISystemNewConnectionWizardPage extends IWizardPage {
}
