/*
 * Creates a ProjectsSubSystem for each connection and supplies the actions for its context menu.
 * Framework filter support is turned off; the subsystem lists its own filter resources in
 * getChildren. Project and filter creation go under group.new, and the defaults, table editing and
 * version check actions go under group.goto.
 */
package com.bramemex.auz.sclmui.newrse;

import com.ibm.etools.systems.model.SystemConnection;
import com.ibm.etools.systems.subsystems.SubSystem;
import com.bramemex.auz.newrse.AUZSubSystemFactory;
import com.bramemex.auz.sclmui.actions.CheckVersionsAction;
import com.bramemex.auz.sclmui.actions.EditDefaultsAction;
import com.bramemex.auz.sclmui.actions.EditJclTableAction;
import com.bramemex.auz.sclmui.actions.EditPORDERTableAction;
import com.bramemex.auz.sclmui.actions.NewFilterAction;
import com.bramemex.auz.sclmui.actions.NewProjectAction;

import java.util.Vector;

import org.eclipse.swt.widgets.Shell;

/**
 * Subsystem factory containing logic for creating subsystems and actions used
 * by it.
 */
public class ProjectsSubSystemFactory extends AUZSubSystemFactory
{
    public static final String[] copyright = {"5697-N68\n",
        "\ufffd\ufffd Copyright Example Vendor, Inc. 2007, 2008 All Rights Reserved."};

    /** Filter type for projects. */
    public static final String FILTER_TYPE = "AUZProjectsFilter";
    
    protected SubSystem createSubSystemInternal(SystemConnection conn)
    {
        return new ProjectsSubSystem(conn);
    }
    
    /* (non-Javadoc)
     * @see com.bramemex.auz.newrse.AUZSubSystemFactory#supportsFilters()
     */
    public boolean supportsFilters()
    {
        // Returning false keeps the framework's filter support out of this subsystem; its children
        // come from ProjectsSubSystem.getChildren instead.
        return false;
    }
    
    /**
     * Returns the actions added to the subsystem's context menu.
     */
    protected Vector getAdditionalSubSystemActions(SubSystem subsystem, Shell parentShell)
    {
        // Each action casts the subsystem to ProjectsSubSystem, so this must only receive
        // subsystems made by createSubSystemInternal; any other type throws ClassCastException.
        // The vector keeps the order in which actions are added.
        Vector actions = new Vector();
        
        NewProjectAction newProjectAction = 
            new NewProjectAction((ProjectsSubSystem)subsystem);
        ProjectsSubSystem sub = ((ProjectsSubSystem)subsystem);
        // The creation actions share group.new, and the four actions that follow share group.goto.
        newProjectAction.setContextMenuGroup("group.new");
        actions.add(newProjectAction);
     
        NewFilterAction newFilterAction = 
        	new NewFilterAction(sub);
        newFilterAction.setContextMenuGroup("group.new");
        actions.add(newFilterAction);
        
        EditDefaultsAction e = new EditDefaultsAction((ProjectsSubSystem)subsystem);
        e.setContextMenuGroup("group.goto");
        actions.add(e);
        
        EditJclTableAction j = new EditJclTableAction((ProjectsSubSystem)subsystem);
        j.setContextMenuGroup("group.goto");
        actions.add(j);
        
        EditPORDERTableAction p = new EditPORDERTableAction((ProjectsSubSystem)subsystem);
        p.setContextMenuGroup("group.goto");
        actions.add(p);

        CheckVersionsAction c = new CheckVersionsAction((ProjectsSubSystem)subsystem);
        c.setContextMenuGroup("group.goto");
        actions.add(c);
        
        return actions;
    }
}
