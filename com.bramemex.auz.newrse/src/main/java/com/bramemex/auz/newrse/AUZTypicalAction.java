package com.bramemex.auz.newrse;

import com.ibm.etools.systems.core.SystemPlugin;
import com.ibm.etools.systems.core.ui.actions.SystemBaseAction;
import com.ibm.etools.systems.model.ISystemContainer;
import com.ibm.etools.systems.model.SystemRegistry;
import com.ibm.etools.systems.model.impl.SystemResourceChangeEvent;
import com.bramemex.auz.core.comm.ClientSession;

import org.eclipse.jface.resource.ImageDescriptor;

/**
 * This is the super-class for actions requested from the AUZ session. It works with an AUZSubSystem and runs against
 * its client session.
 */
abstract public class AUZTypicalAction extends SystemBaseAction {
	static final public String copyright[] = {
		"5697-N68\n",
		"\ufffd\ufffd Copyright Sample Vendor Corp. 2007, 2008 All Rights Reserved."
	};
	protected AUZSubSystem auzSubSystem;
	protected String displayedText;
	protected String toolTip;
	protected String iconName;

	/**
	 * A subclassable constructor. Label and tool tip are supplied by this class itself, hence the null parameters of the
	 * super constructor.
	 */
	public AUZTypicalAction(AUZSubSystem auzSubSystem, String displayedText, String toolTip, String iconName) {
		super(null, null);
		this.auzSubSystem = auzSubSystem;
		this.displayedText = displayedText;
		this.toolTip = toolTip;
		this.iconName = iconName;
	}

	/**
	 * Runs the action with the client session of the subsystem's AUZSystem.
	 */
	public void run() {
		// The session is null while the AUZSystem is not connected; isEnabled keeps the action off
		// then.
		internalRun(((AUZSystem)auzSubSystem.getSystem()).getClientSession());
	}

	/**
	 * Performs the action with the given client session.
	 */
	abstract protected void internalRun(ClientSession userSession);

	/**
	 * Marks the given object stale and fires a refresh event on it.
	 */
	protected void refreshSystemObject(Object object) {
		final SystemRegistry sr = SystemPlugin.getTheSystemRegistry();
		if (object instanceof ISystemContainer) {
			((ISystemContainer)object).markStale(true);
		}
		// Unlike refreshItself, this fires at once on the calling thread instead of going through
		// asyncExec.
		sr.fireEvent(new SystemResourceChangeEvent(object, 82, object));
	}

	/**
	 * Own version implementation of setting the context menu group of this action.
	 * 
	 * @param group is used as setter parameters
	 */
	public AUZTypicalAction setActionGroup(String group) {
		setContextMenuGroup(group);
		// Returns this so that construction and group setting chain in one expression.
		return this;
	}

	@Override
	abstract public ImageDescriptor getImageDescriptor();

	public String getText() {
		return displayedText;
	}

	public String getToolTipText() {
		return toolTip;
	}

	public boolean isEnabled() {
		// Enabled only while the subsystem is connected, which is when run() has a session.
		return auzSubSystem.isConnected();
	}
}
