package com.bramemex.auz.newrse;

import com.ibm.etools.systems.core.ui.wizards.ISystemNewConnectionWizardPage;
import com.ibm.etools.systems.model.SystemConnection;
import com.ibm.etools.systems.subsystems.SubSystem;
import com.bramemex.auz.core.utils.Logger;

import org.eclipse.jface.wizard.IWizard;

/**
 * Factory for the hidden AUZ subsystem. It has no visible function; it only adds a fully hidden subsystem to a
 * connection. See also AUZHiddenSubSystem.
 */

public class AUZHiddenFactory extends AUZSubSystemFactory {
	static final public String copyright[] = {
		"5697-N68\n",
		"\ufffd\ufffd Copyright Sample Vendor Corp. 2007, 2008 All Rights Reserved."
	};

	/**
	 * Every subsystem this factory creates is an AUZHiddenSubSystem, so it always reports itself
	 * hidden.
	 */
	protected SubSystem createSubSystemInternal(SystemConnection conn) {
		Logger.traceThread(getClass(), "gui", "createSubSystemInternal()... ");
		return new AUZHiddenSubSystem(conn);
	}

	protected void initializeSubSystem(SubSystem ss, ISystemNewConnectionWizardPage[] cPages) {
		Logger.traceThread(getClass(), "gui", "initializeSubSystem()");
		// The inherited setup runs first, and the port from the wizard page is applied after it.
		super.initializeSubSystem(ss, cPages);

		// Store the port entered on our wizard page for this connection
		if (cPages != null) {
			// The first SCLMToolsOptionsPage among the pages supplies the port.
			SCLMToolsOptionsPage sckPage = null;
			for (int i = 0; i < cPages.length; i++) {
				if (cPages[i] instanceof SCLMToolsOptionsPage) {
					sckPage = (SCLMToolsOptionsPage)cPages[i];
					break;
				}
			}

			int port = sckPage.getPort();
			// Stored under the alias name so that AUZSystem.getPort reads the same key, e.g.
			// "dev@.AUZPort".
			AUZSystemManager.getDefault().setAUZSystemPort(ss.getSystemConnection().getAliasName(), port);
			ss.setPort(new Integer(port));
			Logger.traceThread(null, "core/comm", "Using port: " + port);
			// Saves the preferences so the stored port survives a restart.
			AUZToolsPlugin.getDefault().savePluginPreferences();
		} else {
			Logger.traceThread(getClass(), "gui", "initializeSubSystem(null)");
		}
	}

	/*
	 * Ensures our subsystem's new connection wizard page is included in the wizard.
	 */
	public ISystemNewConnectionWizardPage[] getNewConnectionWizardPages(IWizard wizard) {
		return AUZSystemManager.getDefault().getNewConnectionWizardPages(wizard, this);
	}
}
