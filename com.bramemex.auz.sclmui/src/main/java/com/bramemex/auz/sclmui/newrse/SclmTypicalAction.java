/*
 * Base for actions on the projects subsystem. It keeps the subsystem with its concrete type
 * alongside the base class's copy, loads the icon from SclmPlugin using the inherited iconName,
 * and looks up connection data on each call.
 */
package com.bramemex.auz.sclmui.newrse;

import com.bramemex.auz.newrse.AUZTypicalAction;
import com.bramemex.auz.sclmui.plugin.SclmPlugin;

import org.eclipse.jface.resource.ImageDescriptor;

/**
 * Extension to sclm actions.
 */
public abstract class SclmTypicalAction extends AUZTypicalAction
{
    public static final String[] copyright = {"5697-N68\n",
        "\ufffd\ufffd Copyright Example Vendor, Inc. 2007, 2008 All Rights Reserved."};
    
    /**
     * Typed copy of the subsystem given to the base, so subclasses can call ProjectsSubSystem
     * methods without a cast.
     */
    protected ProjectsSubSystem subSystem;
    
    /**
     * @see com.bramemex.auz.newrse.AUZTypicalAction#AUZTypicalAction(com.ibm.etools.systems.subsystems.SubSystem, java.lang.String, java.lang.String, java.lang.String)
     */
	public SclmTypicalAction(ProjectsSubSystem subSystem, String shellTitle, String icon, String fillTool)
	{
		super(subSystem, shellTitle, icon, fillTool);
        this.subSystem = subSystem;
	}
    
    /* (non-Javadoc)
     * @see com.bramemex.auz.newrse.AUZTypicalAction#getImageDescriptor()
     */
    public ImageDescriptor getImageDescriptor()
    {
        return SclmPlugin.getDefault().getImageDescriptor(iconName);
    }
    
    /**
     * Returns connection data.
     * 
     * @return connection data.
     */
    public SclmConnectionData getConnectionData()
    {
        // Fetched again on each call, keyed by the stored subsystem.
        return SclmConnectionData.getSclmConnectionData(subSystem);
    }
}
