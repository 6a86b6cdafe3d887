package com.bramemex.auz.eac.newrse;

import com.ibm.etools.systems.model.SystemConnection;
import com.bramemex.auz.eac.EacConnectionData;
import com.bramemex.auz.eac.EacPlugin;
import com.bramemex.auz.newrse.AUZSubSystem;

/**
 * The EAC subsystem of a connection; its rule files, filters and RACF profiles are kept in the
 * EacConnectionData of the host.
 */
public class EacSubSystem extends AUZSubSystem {

	public EacSubSystem(SystemConnection conn) {
		super(conn);
	}

	public EacConnectionData getEacConnectionData() {
		return EacPlugin.getDefault().getConnectionData(this);
	}
}
