package com.bramemex.auz.newrse;

import com.ibm.etools.systems.core.SystemPlugin;
import com.ibm.etools.systems.core.ui.SystemMenuManager;
import com.ibm.etools.systems.model.ISystemContainer;
import com.ibm.etools.systems.model.SystemRegistry;
import com.ibm.etools.systems.model.impl.SystemResourceChangeEvent;
import com.ibm.etools.systems.subsystems.SubSystem;
import com.ibm.etools.systems.subsystems.impl.AbstractResource;

import org.eclipse.jface.resource.ImageDescriptor;
import org.eclipse.swt.widgets.Display;
import org.eclipse.ui.PlatformUI;

/**
 * This class connects AUZ model and its GUI presentation.
 */

public abstract class AUZResource extends AbstractResource {
	static final public String copyright[] = {
		"5697-N68\n",
		"\ufffd\ufffd Copyright Sample Vendor Corp. 2007, 2008 All Rights Reserved."
	};

	public AUZResource(SubSystem subsystem) {
		super(subsystem);
	}

	public abstract String getDisplayedName();

	public abstract ImageDescriptor getImageDescriptor();

	protected abstract String getImageName();

	/**
	 * Override if you have children
	 */
	public boolean hasChildren() {
		return false;
	}

	/**
	 * Override if you have children
	 */
	public Object[] getChildren() {
		// A fresh empty array, never null, so callers can iterate without a check.
		return new Object[0];
	}

	/**
	 * Returns an empty absolute name.
	 */
	public String getAbsoluteName() {
		// Every resource that keeps this default shares the key "", so subclasses that need
		// distinct keys must override it.
		return "";
	}

	public String getToolTip() {
		return "";
	}

	/**
	 * These actions should collect all auxiliary (not-primary) actions, that belong in the context menu popping-up on an
	 * AUZ-resource.
	 */
	public abstract void addNeededActions(SystemMenuManager menu, String menuGroup);

	/**
	 * Here should be the primary action launched after a double-click on the resource.
	 */
	public void handleDoubleClick() {
	}

	/**
	 * Marks the resource stale and fires a refresh event on the UI thread.
	 */
	public void refreshItself() {
		// Final so the anonymous runnable can use it.
		final SystemRegistry sr = SystemPlugin.getTheSystemRegistry();
		// Only containers are marked stale, and the mark is set at once on the calling thread.
		if (this instanceof ISystemContainer) {
			((ISystemContainer)this).markStale(true);
		}
		Display display = PlatformUI.getWorkbench().getDisplay();
		// The event is fired later on the UI thread, so this may be called from any thread; it
		// needs a running workbench.
		display.asyncExec(new Runnable() {
			public void run() {
				sr.fireEvent(new SystemResourceChangeEvent(AUZResource.this, 82,
						AUZResource.this));
			}
		});
	}
}
