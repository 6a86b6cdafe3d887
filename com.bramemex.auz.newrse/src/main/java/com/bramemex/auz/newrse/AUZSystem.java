package com.bramemex.auz.newrse;

import com.ibm.etools.systems.model.SystemConnection;
import com.ibm.etools.systems.subsystems.SubSystem;
import com.ibm.etools.systems.subsystems.impl.AbstractSystem;
import com.bramemex.auz.core.comm.ClientSession;
import com.bramemex.auz.core.comm.IMessage;
import com.bramemex.auz.core.comm.requests.LocalizerMessage;
import com.bramemex.auz.core.comm.requests.TerminateRequest;
import com.bramemex.auz.core.utils.Localizer;
import com.bramemex.auz.core.utils.Logger;
import com.bramemex.auz.ui.DetailsDialog;

import java.io.IOException;

import org.eclipse.core.runtime.IProgressMonitor;

/**
 * The system object of an AUZ connection. It owns the AUZ client session shared by the subsystems of the connection.
 */

public class AUZSystem extends AbstractSystem {
	static final public String	copyright[]	= {
												"5697-N68\n",
												"\ufffd\ufffd Copyright Sample Vendor Corp. 2007, 2008 All Rights Reserved."
												};
	/**
	 * Null while disconnected; set by createSession and cleared by disconnect or a failed launch.
	 */
	private ClientSession		session;
	private SystemConnection	conn;
	/**
	 * Cached after the first successful load; stays null while loading fails.
	 */
	private Localizer			localizer;

	/**
	 * Creates the system object for the given connection.
	 */
	public AUZSystem(SystemConnection conn) {
		super();
		this.conn = conn;
	}

	/**
	 * Creates and launches the client session with the subsystem's user id and password, unless a live session
	 * already exists.
	 */
	public void connect(IProgressMonitor monitor) throws Exception {
		Logger.traceThread(getClass(), AUZSystemManager.LOGFILTER_GUI_RSE, "connect()... ");
		Logger.traceThread(getClass(), AUZSystemManager.LOGFILTER_GUI_RSE, "HostName:" + getHostName());
		Logger.traceThread(getClass(), AUZSystemManager.LOGFILTER_GUI_RSE, "Port:" + getPort());
		Logger.traceThread(getClass(), AUZSystemManager.LOGFILTER_GUI_RSE, "Login:" + getUserId());
		Logger.traceThread(getClass(), AUZSystemManager.LOGFILTER_GUI_RSE, "Password:********");

		// A second connect() while a live session exists does nothing and fires no event.
		if (session == null || !session.isSessionAlive()) {
			createSession();
			try {
				session.launch(getUserId(), getPasswordInformation().getPassword());
				// Loaded before state 2 is fired, so listeners reacting to that state find the
				// localizer set.
				getLocalizer();
				fireCommunicationsEvent(2);
			} catch (IOException ex) {
				// An IOException clears the session so the next connect() builds a new one.
				session = null;
				throw ex;
			}
		}
	}

	/**
	 * Returns the localizer, loading it first if not yet present.
	 * 
	 * @see com.bramemex.auz.ui.DetailsDialog#setDefaultLocalizer(com.bramemex.auz.core.utils.Localizer)
	 */
	public Localizer getLocalizer() {
		// If loading fails the field stays null, so every call asks the server again.
		if (localizer == null) {
			loadLocalizer();
		}
		return localizer;
	}

	/**
	 * Requests the localizer from the server and makes it the default one of the dialogs.
	 */
	public void loadLocalizer() {
		IMessage request = new LocalizerMessage();
		// Requires an open session; the response is matched by the returned request id.
		int id = addRequest(request);
		IMessage message = getResponse(id);

		if (!(message instanceof LocalizerMessage)) {
			DetailsDialog.showBadMessage("Localizer can't be retrieved!", message, LocalizerMessage.class);
			return;
		}

		// Notify the dialogs
		localizer = ((LocalizerMessage)message).getLocalizer();
		DetailsDialog.setDefaultLocalizer(localizer);
	}

	/**
	 * Allocates a ClientSession instance. ClientSession.launch() should be called right afterwards.
	 */
	private void createSession() {
		Logger.traceThread(null, "core/comm", "Building client-session");
		this.session = new ClientSession(getHostName(), getPort());
	}

	/**
	 * Sends the terminate request to the server, then stops the session.
	 */
	public void disconnect() throws Exception {
		Logger.traceThread(getClass(), "core/comm", "disconnect()... ");
		// Requires a session; the terminate request is queued before the session stops.
		session.addRequest(new TerminateRequest());
		session.stop();
		// Cleared before state 4 is fired, so listeners see isConnected() return false.
		session = null;
		fireCommunicationsEvent(4);
	}

	/**
	 * @return false if there is no session
	 */
	public boolean isConnected() {
		if (session != null) {
			// A session that exists but is no longer alive also counts as disconnected.
			return session.isSessionAlive();
		}
		return false;
	}

	public int addRequest(IMessage req) {
		return session.addRequest(req);
	}

	public IMessage getResponse(int id) {
		return session.getResponse(id);
	}

	/**
	 * @return AUZ port for this system-connection.
	 */
	public int getPort() {
		// Read from the preferences under the alias name; 0 when nothing was stored.
		return AUZSystemManager.getDefault().getAUZSystemPort(conn.getAliasName());
	}

	/**
	 * Returns the primary subsystem of the connection.
	 */
	public SubSystem getSubSystem() {
		return AUZSystemManager.getDefault().getPrimarySubsystem(conn);
	}

	/**
	 * @see com.ibm.etools.systems.subsystems.ISystem#getSystemType()
	 */
	public String getSystemType() {
		return conn.getSystemType();
	}

	/**
	 * @see com.ibm.etools.systems.subsystems.ISystem#getHostName()
	 */
	public String getHostName() {
		return conn.getHostName();
	}

	/**
	 * Sets the subsystem before the local user id is looked up.
	 */
	protected String getLocalUserId() {
		// The primary subsystem is set first, so the inherited lookup runs with it in place.
		setSubSystem(getSubSystem());
		return super.getLocalUserId();
	}

	public ClientSession getClientSession() {
		return session;
	}
}
