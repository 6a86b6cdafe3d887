/*
 * Hands team and developer nodes one shared resource adapter, and returns null for any other
 * object.
 */
package com.bramemex.auz.newrse.nonimported;

import com.ibm.etools.systems.core.ui.view.AbstractSystemRemoteAdapterFactory;
import com.ibm.etools.systems.core.ui.view.ISystemViewElementAdapter;
import com.bramemex.auz.newrse.AUZResourceAdapter;

import org.eclipse.ui.views.properties.IPropertySource;

/**
 * Adapts team and developer resources to the view: both are shown by one AUZResourceAdapter.
 */
public class DeveloperAdapterFactory extends AbstractSystemRemoteAdapterFactory {

	/**
	 * This single instance is created once per factory and shared by every adapted node.
	 */
	private AUZResourceAdapter resourceAdapter = new AUZResourceAdapter() {
	};

	public <T> T getAdapter(Object adaptableObject, Class<T> adapterType) {
		if (!(adaptableObject instanceof TeamResource || adaptableObject instanceof DeveloperResource)) {
			return null;
		}
		// For property requests, the shared adapter is first pointed at this node so that its
		// properties describe it.
		if (adapterType == IPropertySource.class) {
			((ISystemViewElementAdapter) resourceAdapter).setPropertySourceInput(adaptableObject);
		}
		// The adapter is returned only when it is of the requested type; otherwise the result is
		// null.
		return adapterType.isInstance(resourceAdapter) ? adapterType.cast(resourceAdapter) : null;
	}
}
