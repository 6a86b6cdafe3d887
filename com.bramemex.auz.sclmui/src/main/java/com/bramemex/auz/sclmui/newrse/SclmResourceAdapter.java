package com.bramemex.auz.sclmui.newrse;

import com.bramemex.auz.newrse.AUZResourceAdapter;

/**
 * Resource adapter class used by RSE framework in resources declared
 * by this plugin.
 */
public class SclmResourceAdapter extends AUZResourceAdapter
{
    public static final String[] copyright = {"5697-N68\n",
        "\ufffd\ufffd Copyright Example Vendor, Inc. 2007, 2008 All Rights Reserved."};
    
    /* (non-Javadoc)
     * @see com.bramemex.auz.newrse.AUZResourceAdapter#getSubSystemFactoryId(java.lang.Object)
     */
	public String getSubSystemFactoryId(Object arg0)
    {
        // The same id is returned for every object; ProjectsSubSystem.ID holds the projects
        // factory's class name.
        return ProjectsSubSystem.ID;
    }
}
