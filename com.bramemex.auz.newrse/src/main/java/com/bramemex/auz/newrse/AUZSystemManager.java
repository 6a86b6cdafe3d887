package com.bramemex.auz.newrse;

import com.ibm.etools.systems.core.SystemPlugin;
import com.ibm.etools.systems.core.ui.wizards.ISystemNewConnectionWizardPage;
import com.ibm.etools.systems.model.SystemConnection;
import com.ibm.etools.systems.subsystems.ISystem;
import com.ibm.etools.systems.subsystems.SubSystem;
import com.ibm.etools.systems.subsystems.impl.AbstractSystemManager;
import com.bramemex.auz.core.utils.Logger;

import java.util.Hashtable;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;

import org.eclipse.jface.wizard.IWizard;
import org.eclipse.jface.wizard.IWizardPage;

/**
 * Singleton system manager that keeps one AUZSystem per connection, shared by all AUZ subsystems of that connection.
 */

public class AUZSystemManager extends AbstractSystemManager {
	static final public String		copyright[]					= {
																	"5697-N68\n",
																	"\ufffd\ufffd Copyright Sample Vendor Corp. 2007, 2008 All Rights Reserved."
																	};
	static public final String		LOGFILTER_GUI_RSE			= "gui/rse";

	/**
	 * Must equal AUZToolsPlugin.AUZSYSTEM_PORT_SUFFIX; alias "dev" gives the key "dev@.AUZPort".
	 */
	private static final String		AUZSYSTEM_PORT_SUFFIX		= "@.AUZPort";				// appended to the name of the
	// connection alias
	private static AUZSystemManager	inst						= new AUZSystemManager();

	/**
	 * Keyed by SystemConnection, so all subsystems of one connection get the same AUZSystem.
	 */
	private Map						sessionMap					= new Hashtable();	// Maps connections to AUZSystems

	public static AUZSystemManager getDefault() {
		return inst;
	}

	private AUZSystemManager() {
		super();
	}

	/**
	 * Returns the system object for the given subsystem.
	 */
	public ISystem createSystemObject(SubSystem ss) {
		Logger.traceThread(getClass(), LOGFILTER_GUI_RSE, "createSystemObject()... ");
		return getSystemObject(ss);
	}

	/**
	 * Get or create AUZSystem that is to be associated with the given subsystem.
	 */
	public ISystem getSystemObject(SubSystem ss) {
		SystemConnection conn = ss.getSystemConnection();
		AUZSystem system = (AUZSystem)sessionMap.get(conn);
		// The AUZSystem for a connection is created on its first request and reused after that.
		if (system == null) // if missing then make it
		{
			system = new AUZSystem(conn);
			sessionMap.put(conn, system);
		}
		// ss must be an AUZSubSystem; every calling subsystem is registered as a listener of the
		// shared system.
		system.addCommunicationsListener((AUZSubSystem)ss);
		return system;
	}

	public Class getSubSystemCommonInterface(SubSystem subsystem) {
		Logger.traceThread(getClass(), LOGFILTER_GUI_RSE, "getSubSystemCommonInterface()... ");
		return IAUZSubSystem.class;
	}

	/**
	 * All IAUZSubSystems share one system.
	 */
	public boolean sharesSystem(SubSystem subsystem) {
		Logger.traceThread(getClass(), LOGFILTER_GUI_RSE, "sharesSystem(" + subsystem + ")... ");
		// Only IAUZSubSystem instances share; any other subsystem gets false.
		if (subsystem instanceof IAUZSubSystem)
			return true;
		else
			return false;
	}

	/**
	 * Stores the AUZ port for the connection with the given alias name in the plugin preferences.
	 */
	public void setAUZSystemPort(String aliasName, int port) {
		String key = aliasName + AUZSYSTEM_PORT_SUFFIX;
		// Not saved here; callers such as AUZHiddenFactory save the preferences.
		AUZToolsPlugin.getDefault().getPluginPreferences().setValue(key, port);
	}

	/**
	 * @param aliasName is the alias name of the connection
	 * @return the AUZ-port stored for this connection
	 */
	public int getAUZSystemPort(String aliasName) {
		String key = aliasName + AUZSYSTEM_PORT_SUFFIX;
		// A missing key reads as 0.
		return AUZToolsPlugin.getDefault().getPluginPreferences().getInt(key);
	}

	/**
	 * @return the primary subsystem of the connection's first subsystem
	 */
	public SubSystem getPrimarySubsystem(SystemConnection connection) {
		// Requires at least one subsystem on the connection; only the first one is consulted.
		return connection.getSubSystems()[0].getPrimarySubSystem();
	}

	/**
	 * Builds the AUZ page for the new connection wizard. Called by AUZHiddenFactory.getNewConnectionWizardPages(..).
	 */
	public ISystemNewConnectionWizardPage[] getNewConnectionWizardPages(IWizard wizard, AUZSubSystemFactory factory) {
		Logger.traceThread(getClass(), LOGFILTER_GUI_RSE, "getNewConnectionWizardPages()... ");

		/*
		 * Check whether our page is already added, since this may be called for more than one subsystem of a connection.
		 */
		IWizardPage[] pages = wizard.getPages();
		// Returns null when the page is already present, so the page is added only once per
		// wizard.
		for (int i = 0; i < pages.length; i++) {
			if (pages[i] instanceof SCLMToolsOptionsPage) {
				Logger.traceThread(getClass(), LOGFILTER_GUI_RSE, "Our page is already present!");
				return null;
			}
		}

		ISystemNewConnectionWizardPage[] wizardPages = new ISystemNewConnectionWizardPage[1];
		wizardPages[0] = new SCLMToolsOptionsPage(wizard, factory);
		return wizardPages;
	}

	/**
	 * @see com.ibm.etools.systems.subsystems.impl.AbstractSystemManager#getActiveSubSystems(Class)
	 */
	public SubSystem[] getActiveSubSystems(Class factoryClass) {
		List returnlist = new LinkedList();

		// Collect the connected subsystems of the given class from all connections
		SystemConnection[] conns = SystemPlugin.getDefault().getSystemRegistry().getConnections();
		for (int i = 0; i < conns.length; i++) {
			SubSystem[] subsystems = conns[i].getSubSystems();
			for (int j = 0; j < subsystems.length; j++) {
				// Keeps only connected subsystems of the given class from every connection; the
				// result is empty, not null, when none match.
				if (factoryClass.isInstance(subsystems[j]) && subsystems[j].isConnected())
					returnlist.add(subsystems[j]);
			}

		}

		SubSystem[] returnsubsystems = new SubSystem[returnlist.size()];
		returnsubsystems = (SubSystem[])returnlist.toArray(returnsubsystems);

		return returnsubsystems;
	}
}
