package com.bramemex.auz.sclmui.newrse;

import com.ibm.etools.systems.core.ui.SystemMenuManager;
import com.bramemex.auz.core.comm.requests.ProjectDescriptionRequest;
import com.bramemex.auz.core.utils.ProjectDescription;
import com.bramemex.auz.sclmui.actions.ArchdefAction;
import com.bramemex.auz.sclmui.actions.CloneProjectAction;
import com.bramemex.auz.sclmui.actions.CompressPDSAction;
import com.bramemex.auz.sclmui.actions.DeleteProjectAction;
import com.bramemex.auz.sclmui.actions.ExportProjectAction;
import com.bramemex.auz.sclmui.actions.ImportProjectAction;
import com.bramemex.auz.sclmui.actions.MigrationAction;
import com.bramemex.auz.sclmui.actions.OpenProjectAction;
import com.bramemex.auz.sclmui.actions.RemoteMigrateAction;
import com.bramemex.auz.sclmui.actions.VsamAction;

/**
 * Abstract class for project and alternate resource. Has settings covering
 * filter and actions covering all available actions.
 */
public abstract class ProjectResourceNew extends SclmResource
{
    public static final String[] copyright = {"5697-N68\n",
        "\ufffd\ufffd Copyright Example Vendor, Inc. 2007, 2008 All Rights Reserved."};

    /**
     * Package-private and set only by the constructor; underFilter dereferences it without a null
     * check.
     */
    ProjectDescriptionRequest filter;
    /**
     * Shared with every action built in addNeededActions and handleDoubleClick.
     */
    ProjectDescription description;

    /**
     * Constructor with subsystem and project.
     * 
     * @param subSystem project.
     * @param descr project description.
     * @param filter project filter.
     */
    public ProjectResourceNew(ProjectsSubSystem subSystem,
        ProjectDescription descr, ProjectDescriptionRequest filter)
    {
        super(subSystem);
        description = descr;
        this.filter = filter;
    }

    /**
     * Add actions for this resource.
     * 
     * @param mgr The Menu Manager
     * @param menuGroup The menu group
     */
    public void addNeededActions(SystemMenuManager mgr, String menuGroup)
    {
        // These five project actions always go to "group.build", whatever menuGroup the caller
        // passes.
        mgr.add("group.build", new OpenProjectAction(
            this.description, this.getProjectSubSystem()));
        mgr.add("group.build", new ImportProjectAction(
            this.description, this.getProjectSubSystem()));
        mgr.add("group.build", new DeleteProjectAction(
            this.description, this.getProjectSubSystem()));
        mgr.add("group.build", new ExportProjectAction(
            this.description, this.getProjectSubSystem()));
        mgr.add("group.build", new CloneProjectAction(
            this.description, this.getProjectSubSystem()));
        // Separates the fixed build-group actions from those placed in the caller's group below.
        mgr.addSeparator();
        // The remaining actions go into the caller-supplied group.
        mgr.add(menuGroup, new ArchdefAction(this.description, this.getProjectSubSystem()));
        mgr.add(menuGroup, new MigrationAction(this.description, this.getProjectSubSystem()));
        mgr.add(menuGroup, new RemoteMigrateAction(this.description, this
            .getProjectSubSystem()));
        mgr.add(menuGroup, new VsamAction(this.description, this.getProjectSubSystem()));
        mgr.add(menuGroup, new CompressPDSAction(this.description, this
            .getProjectSubSystem()));
    }

    /**
     * On double-click open project.
     */
    public void handleDoubleClick()
    {
    	// With no settings module, double-click does nothing, even if the open action would be
    	// enabled.
    	if (!description.isSettingsModuleExist())
    		return;
    	
        OpenProjectAction a = new OpenProjectAction(this.description, this
            .getProjectSubSystem());
        // The action's own enablement check still applies after the settings-module check.
        if (a.isEnabled())
        {
            a.run();
        }
    }

    /**
     * Tells if this filter is filtering the projects.
     * 
     * @return boolean value.
     */
    protected boolean underFilter()
    {
        // The filter counts as active unless both states are zero; any nonzero load or settings
        // state makes it active.
        if (filter.getLoadState() == 0
            && filter.getSettingsState() == 0)
        {
            return false;
        }

        return true;
    }

    /**
     * Tells if the project is currupted. Currupted project is the one that
     * shows in GUI but we don't have a settings module and the real load
     * library.
     * 
     * @return true if the project is currupted.
     */
    protected boolean isCorrupted()
    {
        // Alternate projects never count as corrupted, whatever modules they have.
        if (description.isAlternate())
        {
            return false;
        }
        
        // Both modules must be missing; a project with only one of them is not corrupted.
        if (!description.isLoadModuleExist() && !description.isSettingsModuleExist())
        {
            return true;
        }

        return false;
    }

    /**
     * Tells if this project is filtered by the filter settings.
     * 
     * @return true if this project is filtered.
     */
    protected boolean isFiltered()
    {
        // Both conditions must hold: with load and settings states both zero, even a corrupted
        // project is not filtered.
        if (isCorrupted() && underFilter())
        {
            return true;
        }

        return false;
    }
}
