/*
 * Base for resources that live under the projects subsystem. The constructor accepts only a
 * ProjectsSubSystem, and icons are loaded from SclmPlugin using the image name each subclass
 * supplies.
 */
package com.bramemex.auz.sclmui.newrse;

import com.bramemex.auz.newrse.AUZResource;
import com.bramemex.auz.sclmui.plugin.SclmPlugin;

import org.eclipse.jface.resource.ImageDescriptor;

/**
 * This class describes resource that is declared in a plugin.
 */
public abstract class SclmResource extends AUZResource
{
    public static final String[] copyright = {"5697-N68\n",
        "\ufffd\ufffd Copyright Example Vendor, Inc. 2007, 2008 All Rights Reserved."};

    /**
     * Constructor.
     */
    public SclmResource(ProjectsSubSystem subsystem)
    {
        super(subsystem);
    }
        
    /**
     * Getter. 
     * 
     * @return project subsystem.
     */
    public ProjectsSubSystem getProjectSubSystem()
    {
        // The cast holds as long as the base returns the subsystem passed to the constructor,
        // which is always a ProjectsSubSystem.
        return (ProjectsSubSystem)getSubSystem();
    }
    
    /* (non-Javadoc)
     * @see com.bramemex.auz.newrse.AUZResource#getImageDescriptor()
     */
    public ImageDescriptor getImageDescriptor()
    {
        return SclmPlugin.getDefault().getImageDescriptor(getImageName());
    }
}
