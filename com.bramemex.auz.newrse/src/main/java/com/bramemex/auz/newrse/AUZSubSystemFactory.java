package com.bramemex.auz.newrse;

import com.ibm.etools.systems.dftsubsystem.impl.DefaultSubSystemFactoryImpl;

/*
 * Base factory for AUZ subsystem types.
 */

public abstract class AUZSubSystemFactory extends DefaultSubSystemFactoryImpl {
	/**
	 * Concrete factories such as AUZHiddenFactory supply subsystem creation and the wizard pages.
	 */
	static final public String copyright[] = {
		"5697-N68\n",
		"\ufffd\ufffd Copyright Sample Vendor Corp. 2007, 2008 All Rights Reserved."
	};

	// all default behavior is inherited
}
