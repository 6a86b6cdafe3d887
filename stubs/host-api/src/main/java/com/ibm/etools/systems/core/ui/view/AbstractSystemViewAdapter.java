/*
 * Stand-in for com.ibm.etools.systems.core.ui.view.AbstractSystemViewAdapter of the older RSE (no
 * registry serves it), written from its callers in this project.
 */
package com.ibm.etools.systems.core.ui.view;

import org.eclipse.ui.views.properties.IPropertyDescriptor;
import org.eclipse.ui.views.properties.IPropertySource;

/**
 * Base of the view adapters; it is also the read-only property source of the object it was last
 * pointed at.
 */
public abstract class AbstractSystemViewAdapter implements ISystemViewElementAdapter, IPropertySource {
	private Object propertySourceInput;

	public void setPropertySourceInput(Object propertySourceInput) {
		this.propertySourceInput = propertySourceInput;
	}

	public Object getEditableValue() {
		return propertySourceInput;
	}

	public IPropertyDescriptor[] getPropertyDescriptors() {
		IPropertyDescriptor[] descriptors = internalGetPropertyDescriptors();
		return descriptors == null ? new IPropertyDescriptor[0] : descriptors;
	}

	public Object getPropertyValue(Object id) {
		return internalGetPropertyValue(id);
	}

	public boolean isPropertySet(Object id) {
		return false;
	}

	public void resetPropertyValue(Object id) {
	}

	public void setPropertyValue(Object id, Object value) {
	}

	/** The properties of the objects of this adapter, or null when they have none. */
	protected abstract IPropertyDescriptor[] internalGetPropertyDescriptors();

	protected abstract Object internalGetPropertyValue(Object id);
}
