/*
 * Links every report resource to the reports subsystem factory: it returns
 * ReportsSubSystemFactory.ID whatever object is passed in.
 */
package com.bramemex.auz.sclmui.newrse;

import com.bramemex.auz.newrse.AUZResourceAdapter;

/**
 * Resource operations adapter.
 */
public class ReportResourceAdapter extends AUZResourceAdapter
{
    public static final String[] copyright = {"5697-N68\n",
        "\ufffd\ufffd Copyright Example Vendor, Inc. 2007, 2008 All Rights Reserved."};
    
    /* (non-Javadoc)
     * @see com.bramemex.auz.newrse.AUZResourceAdapter#getSubSystemFactoryId(java.lang.Object)
     */
    public String getSubSystemFactoryId(Object obj)
    {
        return ReportsSubSystemFactory.ID;
    }
}
