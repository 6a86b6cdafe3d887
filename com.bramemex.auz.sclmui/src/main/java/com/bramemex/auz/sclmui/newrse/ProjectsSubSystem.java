/*
 * Represents one connection's projects tree. Its children are built from the connection's stored
 * project filters, one ProjectFilterResource for each, and the most recently built array is kept
 * in childFilters. The file and project tools are created once and bound to the live session again
 * each time they are fetched. When a session connects, the filters are refreshed through
 * RefreshFiltersAction.
 */
package com.bramemex.auz.sclmui.newrse;

import com.ibm.etools.systems.model.SystemConnection;
import com.bramemex.auz.core.comm.requests.ProjectDescriptionRequest;
import com.bramemex.auz.core.utils.Logger;
import com.bramemex.auz.newrse.AUZSubSystem;
import com.bramemex.auz.newrse.AUZSystem;
import com.bramemex.auz.sclmui.actions.RefreshFiltersAction;
import com.bramemex.auz.sclmui.editors.ProjectsTool;
import com.bramemex.auz.sclmui.plugin.SclmPlugin;
import com.bramemex.auz.ui.FileTool;

import java.util.LinkedList;
import java.util.List;

import org.eclipse.core.runtime.IProgressMonitor;

/**
 * The application-specific subsystem that describes a certain connection.
 */
public class ProjectsSubSystem extends AUZSubSystem
{
    public static final String[] copyright = {"5697-N68\n",
        "\ufffd\ufffd Copyright Example Vendor, Inc. 2007, 2008 All Rights Reserved."};
    
    /**
     * Equal to the factory class name; SclmResourceAdapter returns it as the factory id for
     * resources of this subsystem.
     */
    public static final String ID = "com.bramemex.auz.sclmui.newrse.ProjectsSubSystemFactory";
    /**
     * Both tools start with no system; their getters bind them before returning.
     */
    private FileTool fileTool = new FileTool(null);
    private ProjectsTool projectsTool = new ProjectsTool(null);
    
    /**
     * Replaced on every getChildren call and null until the first one.
     */
    public ProjectFilterResource[] childFilters; 
    
    /**
     * Constructor with connection. 
     * 
     * @param conn connection.
     */
    public ProjectsSubSystem(SystemConnection conn)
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
    
    /* (non-Javadoc)
     * @see com.bramemex.auz.newrse.AUZSubSystem#getChildren()
     */
    public Object[] getChildren()
    {
        Logger.traceThread(getClass(), "gui", "Children reached.");
        
        // Connection data is looked up on each call, so filters changed since the last expansion
        // appear the next time children are built.
        ProjectDescriptionRequest[] descr = getConnectionData().getProjectFilters();
        List result = new LinkedList();
        
        for (int i = 0; i < descr.length; ++i)
        {
            result.add(new ProjectFilterResource(this, descr[i]));
        }
        
        // toArray fills the array it is given because that array is exactly the list's size, so
        // the returned array and childFilters are the same object. With no filters, both are
        // empty.
        Object[] resultArray = result.toArray(childFilters = new ProjectFilterResource[result.size()]);
        return resultArray;
    }
    
    /**
     * Getter. 
     * 
     * @return file tool.
     */
    public FileTool getFileTool()
    {
        // The shared tool is bound again on every call so it uses the current client session;
        // getSystem must return an AUZSystem or the cast fails.
        fileTool.setSystem(((AUZSystem) getSystem()).getClientSession());
        return fileTool;
    }
    
    /**
     * Getter. 
     * 
     * @return projects file tool.
     */
    public ProjectsTool getProjectTool()
    {
        projectsTool.setSystem((AUZSystem) getSystem());
        return projectsTool;
    }
    
    /**
     * At this point session has been created. Refreshes
     * the filters of this subsystem.
     * 
     * @see com.bramemex.auz.newrse.AUZSubSystem#onSessionConnected()
     */
    protected void onSessionConnected()
    {
        // The base setup runs first, then the filter refresh.
        super.onSessionConnected();
        updateFilters(null);
    }
    
    /**
     * Each call creates and runs a new refresh action for this subsystem.
     */
    public void updateFilters(IProgressMonitor monitor)
    {
        (new RefreshFiltersAction(this) {}).run();
    }
    
    /**
     * Getter. 
     * 
     * @return connection data.
     */
    public SclmConnectionData getConnectionData()
    {
        // Looked up on each call instead of cached, keyed by this subsystem.
        return SclmConnectionData.getSclmConnectionData(this);
    }
}
