/*
 * Stand-in for org.eclipse.rse.connectorservice.dstore.DStoreConnectorService of Eclipse RSE (no
 * registry serves RSE), written from its callers in this project. It does not speak the DStore
 * protocol: the "connection" is a plain TCP endpoint on the host, named by the host name of the
 * connection and the port setting auz.dstore.port, and each channel is one socket to it.
 */
package org.eclipse.rse.connectorservice.dstore;

import java.io.DataOutputStream;
import java.io.IOException;
import java.net.InetSocketAddress;
import java.net.Socket;
import java.nio.charset.StandardCharsets;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

import org.eclipse.core.runtime.IProgressMonitor;
import org.eclipse.rse.core.model.IHost;
import org.eclipse.rse.core.subsystems.CommunicationsEvent;
import org.eclipse.rse.core.subsystems.ICommunicationsListener;
import org.eclipse.rse.core.subsystems.IConnectorService;
import org.eclipse.rse.core.subsystems.IServerLauncherProperties;
import org.eclipse.rse.core.subsystems.RemoteServerLauncher;
import org.eclipse.rse.core.subsystems.ServerLaunchType;

public class DStoreConnectorService implements IConnectorService {
	/** System property with the port of the DStore endpoint on the host. */
	public static final String PORT_PROPERTY = "auz.dstore.port"; //$NON-NLS-1$
	/** System property with the server launch type: "daemon" or "rexec". */
	public static final String LAUNCH_TYPE_PROPERTY = "auz.dstore.launch"; //$NON-NLS-1$
	public static final int DEFAULT_PORT = 4035;
	private static final int CONNECT_TIMEOUT = 10000;

	private final IHost host;
	private final List<ICommunicationsListener> listeners = new CopyOnWriteArrayList<ICommunicationsListener>();
	private volatile boolean connected;

	public DStoreConnectorService(IHost host) {
		this.host = host;
	}

	public IHost getHost() {
		return host;
	}

	public int getPort() {
		return Integer.getInteger(PORT_PROPERTY, DEFAULT_PORT).intValue();
	}

	public void addCommunicationsListener(ICommunicationsListener listener) {
		listeners.add(listener);
	}

	public void removeCommunicationsListener(ICommunicationsListener listener) {
		listeners.remove(listener);
	}

	public IServerLauncherProperties getRemoteServerLauncherProperties() {
		boolean rexec = "rexec".equalsIgnoreCase(System.getProperty(LAUNCH_TYPE_PROPERTY)); //$NON-NLS-1$
		return new RemoteServerLauncher(rexec ? ServerLaunchType.REXEC_LITERAL : ServerLaunchType.DAEMON_LITERAL);
	}

	/**
	 * Checks that the endpoint on the host accepts connections, then tells the listeners that
	 * the connection is up (state 2). Does nothing when already connected.
	 */
	public synchronized void connect(IProgressMonitor monitor) throws Exception {
		if (connected) {
			return;
		}
		Socket probe = new Socket();
		try {
			probe.connect(new InetSocketAddress(host.getHostName(), getPort()), CONNECT_TIMEOUT);
		} finally {
			probe.close();
		}
		connected = true;
		fire(CommunicationsEvent.AFTER_CONNECT);
	}

	/**
	 * Tells the listeners that the connection goes down (state 3) while channels still work, then
	 * that it is down (state 4). Does nothing when not connected.
	 */
	public synchronized void disconnect(IProgressMonitor monitor) throws Exception {
		if (!connected) {
			return;
		}
		fire(CommunicationsEvent.BEFORE_DISCONNECT);
		connected = false;
		fire(CommunicationsEvent.AFTER_DISCONNECT);
	}

	public boolean isConnected() {
		return connected;
	}

	/**
	 * Opens a channel of the connection: a socket to the host endpoint that first sends the channel
	 * name (an int byte count, then the UTF-8 bytes).
	 */
	public Socket openChannel(String name) throws IOException {
		if (!connected) {
			throw new IOException("Not connected to " + host.getHostName()); //$NON-NLS-1$
		}
		Socket socket = new Socket();
		try {
			socket.connect(new InetSocketAddress(host.getHostName(), getPort()), CONNECT_TIMEOUT);
			DataOutputStream out = new DataOutputStream(socket.getOutputStream());
			byte[] bytes = name.getBytes(StandardCharsets.UTF_8);
			out.writeInt(bytes.length);
			out.write(bytes);
			out.flush();
		} catch (IOException e) {
			socket.close();
			throw e;
		}
		return socket;
	}

	private void fire(int state) {
		CommunicationsEvent event = new CommunicationsEvent(this, state);
		for (ICommunicationsListener listener : listeners) {
			listener.communicationsStateChange(event);
		}
	}
}
