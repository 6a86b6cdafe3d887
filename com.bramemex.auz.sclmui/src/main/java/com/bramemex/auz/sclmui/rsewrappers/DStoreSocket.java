package com.bramemex.auz.sclmui.rsewrappers;

import com.bramemex.auz.core.comm.ClientSession;

import java.io.IOException;

import org.eclipse.rse.connectorservice.dstore.DStoreConnectorService;

/**
 * A named channel of the DStore connection of a connector service: "m" to ask the host for an AUZ
 * server, "c" for the session with it. The connector service reaches the host by the host name
 * of the connection.
 */
final class DStoreSocket extends ClientSession.PlainSocket {

    DStoreSocket(DStoreConnectorService connectorService, String channel) throws IOException {
        super(connectorService.openChannel(channel));
    }
}
