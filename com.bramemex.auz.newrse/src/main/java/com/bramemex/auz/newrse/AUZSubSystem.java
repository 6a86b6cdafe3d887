package com.bramemex.auz.newrse;

import com.ibm.etools.systems.core.SystemPlugin;
import com.ibm.etools.systems.dftsubsystem.impl.DefaultSubSystemImpl;
import com.ibm.etools.systems.model.ISystemContainer;
import com.ibm.etools.systems.model.SystemConnection;
import com.ibm.etools.systems.model.SystemRegistry;
import com.ibm.etools.systems.model.impl.SystemResourceChangeEvent;
import com.ibm.etools.systems.subsystems.CommunicationsEvent;
import com.ibm.etools.systems.subsystems.ICommunicationsListener;
import com.ibm.etools.systems.subsystems.impl.AbstractSystemManager;
import com.bramemex.auz.core.utils.DebugUtil;
import com.bramemex.auz.core.utils.Localizer;
import com.bramemex.auz.core.utils.Logger;

import org.eclipse.swt.widgets.Display;
import org.eclipse.ui.PlatformUI;

/**
 * This class lies in the model layer: the parent that knows about GUI, but is not in GUI.
 * 
 * <p>AUZ-connectivity is always represented via some SubSystem; all work goes through the shared AUZSystem.
 */

public abstract class AUZSubSystem extends DefaultSubSystemImpl implements ICommunicationsListener, IAUZSubSystem {
	static final public String	copyright[]	= {
												"5697-N68\n",
												"\ufffd\ufffd Copyright Sample Vendor Corp. 2007, 2008 All Rights Reserved."
												};

	/**
	 * Creates the subsystem for the given connection.
	 */
	public AUZSubSystem(SystemConnection conn) {
		super();

		// Attach this subsystem to its connection
		setParentConnection(conn);
	}

	public String toString() {
		return DebugUtil.getSimpleClassName(this) + ": " + super.toString() + "\n" + "Connection: " + getSystemConnection();
	}

	/**
	 * Have to return a model-layer-abstracting object that has access to the AUZ-session.
	 */
	public AbstractSystemManager getSystemManager() {
		Logger.traceThread(getClass(), AUZSystemManager.LOGFILTER_GUI_RSE, "getSystemManager()... ");
		return AUZSystemManager.getDefault();
	}

	/**
	 * Reacts to communication state changes of the system this subsystem listens to.
	 */
	public void communicationsStateChange(CommunicationsEvent commEvent) {
		Logger.traceThread(getClass(), AUZSystemManager.LOGFILTER_GUI_RSE, commEvent.toString());

		// State 2 is fired by AUZSystem.connect and state 4 by AUZSystem.disconnect; all other
		// states are ignored.
		switch (commEvent.getState()) {

		case 2:
			onSessionConnected();
			break;

		case 4:
			refreshItself();
			break;

		default:
			break;
		}
	}

	/**
	 * Called when the session got connected. Override to set up the first resource(s) presented under the connection.
	 */
	protected void onSessionConnected() {
	}

	/**
	 * This listener only observes connection events.
	 */
	public boolean isPassiveCommunicationsListener() {
		return true;
	}

	/**
	 * Returns the localizer of the AUZ session.
	 */
	public Localizer getLocalizer() {
		// Requires the system to be an AUZSystem; AUZSystemManager hands out only AUZSystem
		// objects.
		return ((AUZSystem)getSystem()).getLocalizer();
	}

	/**
	 * Marks the subsystem stale and fires a refresh event on the UI thread.
	 */
	public void refreshItself() {
		// Final so the anonymous runnable can use it.
		final SystemRegistry sr = SystemPlugin.getTheSystemRegistry();
		if (this instanceof ISystemContainer) {
			((ISystemContainer)this).markStale(true);
		}
		Display display = PlatformUI.getWorkbench().getDisplay();
		// Fired later on the UI thread, so communication events arriving on other threads can call
		// this.
		display.asyncExec(new Runnable() {
			public void run() {
				sr.fireEvent(new SystemResourceChangeEvent(AUZSubSystem.this, 82,
						AUZSubSystem.this));
			}
		});
	}

	/**
	 * Keeps the stored AUZ port under the new connection name.
	 */
	public final void renamingConnection(String newName) {
		// Super runs first; a port of 0 counts as none and is not copied under the new name.
		super.renamingConnection(newName);

		if (getPortAsInt() != 0) {
			AUZSystemManager.getDefault().setAUZSystemPort(newName, getPortAsInt());
		}
	}

	/**
	 * Stores the AUZ port again under the connection name after a profile rename.
	 */
	public void renamingProfile(String newProfileName, String oldProfileName) {
		super.renamingProfile(newProfileName, oldProfileName);

		// A profile rename leaves the connection name unchanged, and the port is written again
		// under it.
		if (getPortAsInt() != 0) {
			AUZSystemManager.getDefault().setAUZSystemPort(getSystemConnectionName(), getPortAsInt());
		}
	}
}
