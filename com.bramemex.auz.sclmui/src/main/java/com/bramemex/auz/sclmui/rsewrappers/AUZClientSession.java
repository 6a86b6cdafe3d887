package com.bramemex.auz.sclmui.rsewrappers;

import com.bramemex.auz.core.comm.ClientSession;
import com.bramemex.auz.core.comm.IAUZSocket;

import java.io.IOException;

/**
 * The session with the AUZ server over the "c" channel. It presents the port and key that the
 * "m" channel gave, and starts once the server has accepted them.
 */
final class AUZClientSession extends ClientSession {

    AUZClientSession(IAUZSocket socket, String key, int port) throws IOException {
        super(socket);
        greet(() -> {
            output.writeInt(port);
            output.writeString(key);
        });
    }
}
