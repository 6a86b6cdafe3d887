package com.bramemex.auz.newrse;

import com.ibm.etools.systems.core.ui.SystemMenuManager;
import com.ibm.etools.systems.core.ui.view.AbstractSystemViewAdapter;
import com.ibm.etools.systems.core.ui.view.ISystemRemoteElementAdapter;
import com.bramemex.auz.core.utils.Logger;

import org.eclipse.jface.resource.ImageDescriptor;
import org.eclipse.jface.viewers.IStructuredSelection;
import org.eclipse.swt.widgets.Shell;
import org.eclipse.ui.views.properties.IPropertyDescriptor;

/**
 * View adapter for AUZ resources; all information requests are delegated to the AUZResource itself.
 */

public abstract class AUZResourceAdapter extends AbstractSystemViewAdapter implements ISystemRemoteElementAdapter {
	static final public String copyright[] = {
		"5697-N68\n",
		"\ufffd\ufffd Copyright Sample Vendor Corp. 2007, 2008 All Rights Reserved."
	};

	public void addActions(SystemMenuManager menu, IStructuredSelection selection, Shell parent, String menuGroup) {
		// Only the first selected element contributes actions; the selection must be non-empty and
		// hold AUZResources.
		AUZResource team = (AUZResource)selection.iterator().next();
		team.addNeededActions(menu, menuGroup);
	}

	/**
	 * Received double-click. Return true if supported.
	 */
	public boolean handleDoubleClick(Object o) {
		Logger.traceThread(getClass(), "gui", "doubleClick on the element " + o);
		((AUZResource)o).handleDoubleClick();
		// Always reports the double-click as handled, even when the resource keeps the empty
		// default.
		return true;
	}

	/**
	 * Called when we are given the resource object back and need to know the icon for this object.
	 */
	public ImageDescriptor getImageDescriptor(Object element) {
		// Every delegate here casts, so an element that is not an AUZResource throws
		// ClassCastException.
		return ((AUZResource)element).getImageDescriptor();
	}

	/**
	 * Return the label to show for the given element.
	 */
	public String getText(Object element) {
		return ((AUZResource)element).getDisplayedName();
	}

	/**
	 * Return the type to show for the given element; the resource's tool tip is used.
	 */
	public String getType(Object element) {
		// The tool tip doubles as the type text, which is empty by default.
		return ((AUZResource)element).getToolTip();
	}

	/**
	 * Return the parent for the given element. No parent is known here.
	 */
	public Object getParent(Object element) {
		return null;
	}

	public boolean supportsUserDefinedActions(Object arg0) {
		return false;
	}

	public boolean hasChildren(Object element) {
		return ((AUZResource)element).hasChildren();
	}

	/**
	 * Return the children of the given non-leaf element.
	 */
	public Object[] getChildren(Object element) {
		return ((AUZResource)element).getChildren();
	}

	/**
	 * Return a unique key for the given element.
	 */
	public String getAbsoluteName(Object element) {
		// Uniqueness depends on the resource; the AUZResource default is "" for all of them.
		return ((AUZResource)element).getAbsoluteName();
	}

	protected IPropertyDescriptor[] internalGetPropertyDescriptors() {
		return null;
	}

	public Object internalGetPropertyValue(Object element) {
		return null;
	}

	public boolean canRename(Object element) {
		return false;
	}

	/**
	 * These false results keep the standard refresh, delete, open-view and rename actions off AUZ
	 * resources.
	 */
	public boolean showRefresh(Object element) {
		return false;
	}

	public boolean showDelete(Object element) {
		return false;
	}

	public boolean showOpenViewActions(Object element) {
		return false;
	}

	public boolean showRename(Object element) {
		return false;
	}

	public String getAbsoluteParentName(Object element) {
		return null;
	}

	public String getRemoteTypeCategory(Object object) {
		return null;
	}

	public String getRemoteType(Object object) {
		return null;
	}

	public String getRemoteSubType(Object object) {
		return null;
	}

	public boolean refreshRemoteObject(Object object, Object object2) {
		return false;
	}

	public Object getRemoteParent(Shell parent, Object element) throws Exception {
		return null;
	}

	public String[] getRemoteParentNamesInUse(Shell parent, Object element) throws Exception {
		return null;
	}
}
