package com.bramemex.auz.sclmui.wizards;

import org.eclipse.jface.wizard.IWizardPage;

/**
 * Extends IWizardPage for AUZ purpuses.
 * 
 *
 */
public interface IAUZWizardPage extends IWizardPage {
	/** Copyright statement */
	static String[] copyright = { "5655-U74\n", "\ufffd\ufffd Copyright Northwind Labs 2003, 2009 All Rights Reserved." };

	/**
	 * Initializes wizard page.
	 */
	void initValues();
	
	/**
	 * Sets help ids for controls on wizard page.
	 */
	void setHelpIDs();
	
	/**
	 * Checks that all pre-requirements for user interaction are satisfied.
	 * 
	 * @return if wizard page is valid returns <code>true</code>, otherwise returns <code>false</code>
	 */
	boolean isValid();
}
