/*
 * Supplies adapters for the reports view: one shared ReportResourceAdapter for all report
 * resources and an empty adapter for the reports subsystem; any other object gets null.
 */
package com.bramemex.auz.sclmui.newrse;

import com.ibm.etools.systems.core.ui.view.AbstractSystemRemoteAdapterFactory;
import com.ibm.etools.systems.core.ui.view.ISystemViewElementAdapter;
import com.bramemex.auz.newrse.EmptySubSystemAdapter;

import org.eclipse.ui.views.properties.IPropertySource;

/**
 * Adapter factory for reports subsystem.
 */
public class ReportsAdapterFactory extends AbstractSystemRemoteAdapterFactory
{
    public static final String[] copyright = {"5697-N68\n",
        "\ufffd\ufffd Copyright Example Vendor, Inc. 2007, 2008 All Rights Reserved."};

    private ReportResourceAdapter reportResAdapter =
        new ReportResourceAdapter();

    private EmptySubSystemAdapter subsystemAdapter = new EmptySubSystemAdapter();

    /* (non-Javadoc)
     * @see org.eclipse.core.runtime.IAdapterFactory#getAdapter(java.lang.Object, java.lang.Class)
     */
    public Object getAdapter(Object adaptableObject, Class adapterType)
    {
        Object adapter = null;
        if (adaptableObject instanceof ReportResource)
        {
            adapter = reportResAdapter;
        }

        // The shared adapter is pointed at this report only when a property source is requested,
        // so the property sheet shows the element being viewed.
        if (adapter != null && adapterType == IPropertySource.class)
        {
            ((ISystemViewElementAdapter) adapter)
                .setPropertySourceInput(adaptableObject);
        }
        // Tested after the property step, so the subsystem never has its input set here.
        if (adaptableObject instanceof ReportsSubSystem)
        {
            adapter = subsystemAdapter;
        }

        return adapter;
    }
}
