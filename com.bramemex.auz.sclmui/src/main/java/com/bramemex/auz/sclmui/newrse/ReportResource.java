package com.bramemex.auz.sclmui.newrse;

import com.ibm.etools.systems.core.ui.SystemMenuManager;
import com.bramemex.auz.core.comm.responses.ReportDescriptionsResponse;
import com.bramemex.auz.newrse.AUZResource;
import com.bramemex.auz.sclmui.actions.MakeReportPersistentAction;
import com.bramemex.auz.sclmui.actions.OpenReportAction;
import com.bramemex.auz.sclmui.actions.RemoveReportAction;
import com.bramemex.auz.sclmui.plugin.SclmPlugin;

import org.eclipse.jface.resource.ImageDescriptor;

/**
 * Report file resource. 
 */
public class ReportResource extends AUZResource
{
    public static final String[] copyright = {"5697-N68\n",
        "\ufffd\ufffd Copyright Example Vendor, Inc. 2007, 2008 All Rights Reserved."};

    private ReportDescriptionsResponse.ReportDescription reportDescription;
    /**
     * Kept with its concrete type so report actions receive a ReportsSubSystem without a cast.
     */
    private ReportsSubSystem parentSubSystem;
    
    /**
     * Constructor with description.
     * 
     * @param parent reports subsystem.
     * @param descr report description.
     */
    public ReportResource(ReportsSubSystem parent,
        ReportDescriptionsResponse.ReportDescription descr)
    {
        super(parent);
        reportDescription = descr;
        parentSubSystem = parent;       
    }
    
    /**
     * Adds list of supported actions for this resource.
     * 
     * @param mgr menu manager. 
     * @param menuGroup group name.
     */
    public void addNeededActions(SystemMenuManager mgr, String menuGroup)
    {
        // Only the open action gets the description; remove and make-persistent receive just the
        // subsystem.
        mgr.add("group.open",
            new OpenReportAction(parentSubSystem, reportDescription));
        mgr.add("group.open",
        	new RemoveReportAction(parentSubSystem));
        mgr.add("group.open",
        	new MakeReportPersistentAction(parentSubSystem));
    }

    /**
     * Getter. 
     * 
     * @return report description.
     */
    public ReportDescriptionsResponse.ReportDescription getReportDescription()
    {
        return reportDescription;
    }

    /**
     * Display name.
     * 
     * @return string.
     */
    public String getDisplayedName()
    {
        // The name shown in the tree comes from the report description.
        return reportDescription.getDisplayedName();
    }

    /**
     * On double click open the report.
     * 
     * @see com.bramemex.auz.newrse.AUZResource#handleDoubleClick()
     */
    public void handleDoubleClick()
    {
        (new OpenReportAction(parentSubSystem, reportDescription)).run();
    }
    
	/* (non-Javadoc)
	 * @see com.bramemex.auz.newrse.AUZResource#getImageDescriptor()
	 */
	public ImageDescriptor getImageDescriptor()
	{
		// Resolved against this plugin's images under the name from getImageName.
		return SclmPlugin.getDefault().getImageDescriptor(getImageName());
	}    
    
	/* (non-Javadoc)
	 * @see com.bramemex.auz.newrse.AUZResource#getImageName()
	 */
	protected String getImageName()
	{
		// Image file name looked up by SclmPlugin.getImageDescriptor.
		return "report_resource.gif";
	}     
}
