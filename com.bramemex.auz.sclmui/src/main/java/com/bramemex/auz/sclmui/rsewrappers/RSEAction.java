package com.bramemex.auz.sclmui.rsewrappers;

import com.bramemex.auz.core.comm.IClientSession;
import com.bramemex.auz.sclmui.utils.AUZRemoteTools;

import org.eclipse.core.runtime.IProgressMonitor;
import org.eclipse.core.runtime.IStatus;
import org.eclipse.core.runtime.Status;
import org.eclipse.core.runtime.jobs.Job;

/**
 * Base of the actions of the context menus of the SCLM tree. run() does the work of run0 in a job
 * with a progress monitor, so dialogs are opened through the UI thread helpers of SclmPlugin.
 */
public abstract class RSEAction {
    private final IRSETreeRoot root;
    private final IRSETreeItem[] selectedItems;

    public RSEAction(IRSETreeRoot root, IRSETreeItem[] selectedItems) {
        this.root = root;
        this.selectedItems = selectedItems;
    }

    /** Text of the menu entry. */
    public abstract String getDisplayedText();

    /** Icon file of the menu entry, e.g. "refresh.gif". */
    public abstract String getIconName();

    public abstract String getTooltipText();

    /** Name of the job that runs the action. */
    protected abstract String getProgressBarText();

    /** Whether the action can run on the selected items. */
    protected abstract boolean isEnabled0();

    /** Does the work; runs in a job, not in the UI thread. */
    protected abstract void run0(IProgressMonitor monitor);

    /**
     * @return the menu group, e.g. "group.new", "group.build", "group.goto" or "group.open"; null
     * puts the entry in the default group of the menu
     */
    public String getMenuGroup() {
        return null;
    }

    /**
     * @return whether the action can run on more than one selected item
     */
    protected boolean isEnabledForMultipleItems() {
        return false;
    }

    public boolean isEnabled() {
        if (getSelectedItems().length > 1 && !isEnabledForMultipleItems()) {
            return false;
        }
        return isEnabled0();
    }

    public void run() {
        Job job = new Job(getProgressBarText()) {
            protected IStatus run(IProgressMonitor monitor) {
                try {
                    run0(monitor);
                } finally {
                    monitor.done();
                }
                return Status.OK_STATUS;
            }
        };
        job.setUser(true);
        job.schedule();
    }

    public IRSETreeRoot getRSETreeRoot() {
        return root;
    }

    public IRSETreeItem[] getSelectedItems() {
        return selectedItems;
    }

    /**
     * @return the first selected item
     */
    public IRSETreeItem getSelectedItem() {
        return selectedItems[0];
    }

    public IClientSession getSession() {
        return getRSETreeRoot().getSession();
    }

    public AUZRemoteTools getAUZRemoteTools() {
        return getRSETreeRoot().getAUZRemoteTools();
    }
}
