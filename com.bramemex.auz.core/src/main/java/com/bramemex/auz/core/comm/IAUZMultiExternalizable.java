package com.bramemex.auz.core.comm;

import com.bramemex.auz.core.comm.drivers.IAUZInputDataDriver;
import com.bramemex.auz.core.comm.drivers.IAUZOutputDataDriver;

import java.io.IOException;

/**
 * An object that writes its fields through a keyed driver and reads them back in the same order.
 * The same code serves every driver (binary on the socket and in preferences, PDML documents,
 * maps), so reads must come in the order of the writes and under the same keys.
 */
public interface IAUZMultiExternalizable {

	void readExternal(IAUZInputDataDriver input) throws IOException;

	void writeExternal(IAUZOutputDataDriver output) throws IOException;
}
