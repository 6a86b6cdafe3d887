/*
 * Maps view elements to their adapters. EacResource objects share one EacResourceAdapter,
 * EacSubSystem objects share one EmptySubSystemAdapter, and any other object gets null. When a
 * property source is requested for a resource, the shared adapter is first pointed at that
 * resource, so its property input always reflects the latest request.
 */
package com.bramemex.auz.eac.newrse;

import com.ibm.etools.systems.core.ui.view.AbstractSystemRemoteAdapterFactory;
import com.ibm.etools.systems.core.ui.view.ISystemViewElementAdapter;
import com.bramemex.auz.newrse.AUZResourceAdapter;
import com.bramemex.auz.newrse.EmptySubSystemAdapter;

import org.eclipse.core.runtime.IAdapterFactory;
import org.eclipse.ui.views.properties.IPropertySource;

@SuppressWarnings({"unchecked", "rawtypes"})          
public class EacAdapterFactory extends AbstractSystemRemoteAdapterFactory implements IAdapterFactory {

    public static final String copyright[] = {"5697-N68\n",
            "\ufffd\ufffd Copyright Example Corp. 2007, 2008 All Rights Reserved."};

	private AUZResourceAdapter projResAdapter = new EacResourceAdapter();
	private EmptySubSystemAdapter subsystemAdapter = new EmptySubSystemAdapter();

	public EacAdapterFactory() {
		super();
	}

	public Object getAdapter(Object adaptableObject, Class adapterType) {
		Object adapter = null;
		if (adaptableObject instanceof EacResource) adapter = projResAdapter;
		// One adapter instance serves every resource, so it must be told which resource it
		// describes before a property sheet reads from it.
		if (adapter != null && adapterType==IPropertySource.class) 
			((ISystemViewElementAdapter)adapter).setPropertySourceInput(adaptableObject);
		// This test runs after the resource test, so an object matching both types would end up
		// with the subsystem adapter.
		if (adaptableObject instanceof EacSubSystem) adapter = subsystemAdapter;
		return adapter;
	}	
	
}
