/*
 * Maps each object in the remote systems view to the adapter that serves it: project resources and
 * other SclmResource objects get resource adapters, and the projects subsystem gets an empty
 * subsystem adapter. One instance of each adapter is created with the factory and handed out for
 * every matching object, so all elements of a kind share one adapter.
 */
package com.bramemex.auz.sclmui.newrse;

import com.ibm.etools.systems.core.ui.view.AbstractSystemRemoteAdapterFactory;
import com.ibm.etools.systems.core.ui.view.ISystemViewElementAdapter;
import com.bramemex.auz.newrse.EmptySubSystemAdapter;

import org.eclipse.core.runtime.IAdapterFactory;
import org.eclipse.ui.views.properties.IPropertySource;

/**
 * Adapter factory (RSE requires that) that provides all the adapters used in
 * current GUI plugin.
 */
public class ProjectsAdapterFactory extends AbstractSystemRemoteAdapterFactory
    implements
        IAdapterFactory
{
    public static final String[] copyright = {"5697-N68\n",
        "\ufffd\ufffd Copyright Example Vendor, Inc. 2007, 2008 All Rights Reserved."};

    private ProjectResourceAdapter projResAdapter =
        new ProjectResourceAdapter();
    private SclmResourceAdapter sclmResourceAdapter = new SclmResourceAdapter();

    private EmptySubSystemAdapter subsystemAdapter = new EmptySubSystemAdapter();

    /* (non-Javadoc)
     * @see org.eclipse.core.runtime.IAdapterFactory#getAdapter(java.lang.Object, java.lang.Class)
     */
    public Object getAdapter(Object adaptableObject, Class adapterType)
    {
        Object adapter = null;
        // The tests run in order and a later match overwrites an earlier one, so an object that
        // passes both resource tests ends up with the SCLM resource adapter.
        if (adaptableObject instanceof ProjectResource)
        {
            adapter = projResAdapter;
        }
        if (adaptableObject instanceof SclmResource)
        {
            adapter = sclmResourceAdapter;
        }
        // The shared adapter is pointed at this object only when a property source is requested,
        // so the property sheet shows the element being viewed even though one adapter serves them
        // all.
        if (adapter != null && adapterType == IPropertySource.class)
        {
            ((ISystemViewElementAdapter) adapter)
                .setPropertySourceInput(adaptableObject);
        }
        // This test comes after the property-source step, so a subsystem never has its input set
        // here. An object that matches none of the tests gets null.
        if (adaptableObject instanceof ProjectsSubSystem)
        {
            adapter = subsystemAdapter;
        }

        return adapter;
    }
}
