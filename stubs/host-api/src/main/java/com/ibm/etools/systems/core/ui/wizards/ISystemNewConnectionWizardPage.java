/*
 * Stand-in for com.ibm.etools.systems.core.ui.wizards.ISystemNewConnectionWizardPage of the older
 * RSE (no registry serves it): the same page as in org.eclipse.rse.
 */
package com.ibm.etools.systems.core.ui.wizards;

public interface ISystemNewConnectionWizardPage extends org.eclipse.rse.ui.wizards.newconnection.ISystemNewConnectionWizardPage {
}
