package com.bramemex.auz.newrse;

import com.ibm.etools.systems.core.ui.view.AbstractSystemViewAdapter;

import org.eclipse.ui.views.properties.IPropertyDescriptor;

/**
 * View adapter of an AUZ subsystem node: the node shows no properties of its own.
 */
public class EmptySubSystemAdapter extends AbstractSystemViewAdapter {

	protected IPropertyDescriptor[] internalGetPropertyDescriptors() {
		return null;
	}

	protected Object internalGetPropertyValue(Object key) {
		return null;
	}
}
