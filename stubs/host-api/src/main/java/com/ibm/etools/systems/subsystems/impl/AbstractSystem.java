/*
 * Stand-in for com.ibm.etools.systems.subsystems.impl.AbstractSystem of the older RSE (no registry
 * serves it), written from its callers in this project.
 */
package com.ibm.etools.systems.subsystems.impl;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

import com.ibm.etools.systems.subsystems.CommunicationsEvent;
import com.ibm.etools.systems.subsystems.ICommunicationsListener;
import com.ibm.etools.systems.subsystems.ISystem;
import com.ibm.etools.systems.subsystems.SubSystem;

/**
 * Base of the system objects: sign-on data from the subsystem's connection and the communications
 * listeners.
 */
public abstract class AbstractSystem implements ISystem {
	private final List<ICommunicationsListener> listeners = new CopyOnWriteArrayList<ICommunicationsListener>();
	private SubSystem subSystem;

	/** The user and password to sign on with. */
	public static final class SignonInformation {
		private final String userId;
		private final String password;

		SignonInformation(String userId, String password) {
			this.userId = userId;
			this.password = password;
		}

		public String getUserId() {
			return userId;
		}

		public String getPassword() {
			return password;
		}
	}

	public void setSubSystem(SubSystem subSystem) {
		this.subSystem = subSystem;
	}

	/** The user id of the subsystem's connection, null while no subsystem is set. */
	protected String getLocalUserId() {
		return subSystem == null ? null : subSystem.getSystemConnection().getDefaultUserId();
	}

	public String getUserId() {
		return getLocalUserId();
	}

	public SignonInformation getPasswordInformation() {
		return new SignonInformation(getUserId(), subSystem.getSystemConnection().getPassword());
	}

	/** Adds the listener once; adding it again changes nothing. */
	public void addCommunicationsListener(ICommunicationsListener listener) {
		if (!listeners.contains(listener)) {
			listeners.add(listener);
		}
	}

	public void fireCommunicationsEvent(int state) {
		CommunicationsEvent event = new CommunicationsEvent(this, state);
		for (ICommunicationsListener listener : listeners) {
			listener.communicationsStateChange(event);
		}
	}
}
