/*
 * Creates a ReportsSubSystem for each connection, turns off framework filter support, and adds a
 * refresh-reports action to the subsystem's menu under group.open.
 */
package com.bramemex.auz.sclmui.newrse;

import com.ibm.etools.systems.model.SystemConnection;
import com.ibm.etools.systems.subsystems.SubSystem;
import com.bramemex.auz.newrse.AUZSubSystemFactory;
import com.bramemex.auz.sclmui.actions.RefreshReportsAction;

import java.util.Vector;

import org.eclipse.swt.widgets.Shell;

/**
 * Subsystem factory for reports.
 */
public class ReportsSubSystemFactory extends AUZSubSystemFactory
{
    public static final String[] copyright = {"5697-N68\n",
        "\ufffd\ufffd Copyright Example Vendor, Inc. 2007, 2008 All Rights Reserved."};
    /**
     * Equal to this class's name; ReportResourceAdapter returns it as the factory id for report
     * resources.
     */
    public static final String ID = "com.bramemex.auz.sclmui.newrse.ReportsSubSystemFactory";

    protected SubSystem createSubSystemInternal(SystemConnection conn)
    {
        return new ReportsSubSystem(conn);
    }

    /* (non-Javadoc)
     * @see com.bramemex.auz.newrse.AUZSubSystemFactory#supportsFilters()
     */
    public boolean supportsFilters()
    {
        return false;
    }

    /**
     * Returns the actions added to the subsystem's context menu.
     */
    protected Vector getAdditionalSubSystemActions(SubSystem subsystem,
        Shell parentShell)
    {
        // The cast requires a ReportsSubSystem, which holds for subsystems made by
        // createSubSystemInternal; any other type throws ClassCastException.
        Vector actions = new Vector();

        RefreshReportsAction refreshReportsAction =
            new RefreshReportsAction((ReportsSubSystem) subsystem);
        refreshReportsAction
            .setContextMenuGroup("group.open");
        actions.add(refreshReportsAction);

        return actions;
    }
}
