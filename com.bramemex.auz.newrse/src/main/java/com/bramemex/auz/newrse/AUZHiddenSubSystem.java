package com.bramemex.auz.newrse;

import com.ibm.etools.systems.model.SystemConnection;

/**
 * This SubSystem is an AUZ connection without any UI.
 */

public class AUZHiddenSubSystem extends AUZSubSystem {
	static final public String copyright[] = {
		"5697-N68\n",
		"\ufffd\ufffd Copyright Sample Vendor Corp. 2003, 2008 All Rights Reserved."
	};

	public AUZHiddenSubSystem(SystemConnection conn) {
		super(conn);
		setHidden(true);
	}

	/**
	 * Always true, whatever setHidden was given later.
	 */
	public boolean isHidden() {
		return true;
	}
}
