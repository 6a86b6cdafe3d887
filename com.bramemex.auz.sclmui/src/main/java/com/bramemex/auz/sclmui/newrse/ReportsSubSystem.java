/*
 * Lists a connection's reports. The report descriptions come from per-connection data held by
 * SclmPlugin. They are sorted by date and wrapped one by one into ReportResource children through
 * the data's adapt callback. When a session connects, the reports are refreshed.
 */
package com.bramemex.auz.sclmui.newrse;

import com.ibm.etools.systems.model.SystemConnection;
import com.bramemex.auz.core.comm.responses.ReportDescriptionsResponse;
import com.bramemex.auz.newrse.AUZSubSystem;
import com.bramemex.auz.sclmui.actions.RefreshReportsAction;
import com.bramemex.auz.sclmui.plugin.SclmPlugin;

import java.util.Arrays;
import java.util.Comparator;

/**
 * Subsystem for reports.
 */
public class ReportsSubSystem extends AUZSubSystem
{
    public static final String[] copyright = {"5697-N68\n",
        "\ufffd\ufffd Copyright Example Vendor, Inc. 2007, 2008 All Rights Reserved."};

    /**
     * Constructor with connection.
     * 
     * @param conn connection to use.
     */
    public ReportsSubSystem(SystemConnection conn)
    {
        super(conn);
    }
    
    /* (non-Javadoc)
     * @see com.bramemex.auz.newrse.AUZSubSystem#hasChildren()
     */    
    public boolean hasChildren()
    {
        return true;
    }
    
	/**
	 * Retrieves connection's set of report descriptions.
	 * 
	 * @return data.
	 */
	public SclmPlugin.ReportsData getReportsData()
	{
		// Fetched from the plugin on each call, keyed by this subsystem.
		return SclmPlugin.getDefault().getReportsData(this);
	}    
    
	/* (non-Javadoc)
	 * @see com.bramemex.auz.newrse.AUZSubSystem#getChildren()
	 */
	public Object[] getChildren()
	{
		final SclmPlugin.ReportsData data = getReportsData();
        
        // Newest reports first.
        Arrays.sort(data.getReportDescriptions(), new Comparator()
        {
            public int compare(Object left, Object right)
            {
                // Negating compareTo reverses the date order: if left is older, compareTo is
                // negative and its negation positive, so left is placed after right.
                return -((ReportDescriptionsResponse.ReportDescription) left)
                    .getDate().compareTo(
                        ((ReportDescriptionsResponse.ReportDescription) right)
                            .getDate());
            }
        });
        
		// adaptDescriptions calls adapt once per description, and each call makes a new
		// ReportResource bound to this subsystem, so every getChildren call builds fresh child
		// objects.
		return data.adaptDescriptions(new SclmPlugin.ReportsData.Adapt()
		{
			public Object adapt(ReportDescriptionsResponse.ReportDescription descr)
			{
				return new ReportResource(ReportsSubSystem.this, descr);
			}
		});
	}
	
	/* (non-Javadoc)
	 * @see com.bramemex.auz.newrse.AUZSubSystem#onSessionConnected()
	 */
	protected void onSessionConnected()
	{
        (new RefreshReportsAction(this)).run();
	}
}
