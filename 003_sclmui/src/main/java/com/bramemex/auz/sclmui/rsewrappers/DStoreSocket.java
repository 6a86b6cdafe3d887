package com.bramemex.auz.sclmui.rsewrappers;

import com.bramemex.auz.core.comm.IAUZSocket;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.Socket;

import org.eclipse.rse.connectorservice.dstore.DStoreConnectorService;

/**
 * A named channel of the DStore connection of a connector service: "m" to ask the host for an AUZ
 * server, "c" for the session with it. The connector service reaches the host by the host name
 * of the connection.
 */
final class DStoreSocket implements IAUZSocket {
    private final Socket socket;

    DStoreSocket(DStoreConnectorService connectorService, String channel) throws IOException {
        socket = connectorService.openChannel(channel);
    }

    public InputStream getInputStream() throws IOException {
        return socket.getInputStream();
    }

    public OutputStream getOutputStream() throws IOException {
        return socket.getOutputStream();
    }

    public void close() throws IOException {
        socket.close();
    }

    public boolean isConnected() {
        return socket.isConnected() && !socket.isClosed();
    }
}
