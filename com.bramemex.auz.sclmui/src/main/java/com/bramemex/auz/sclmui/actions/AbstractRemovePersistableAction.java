package com.bramemex.auz.sclmui.actions;

import com.bramemex.auz.core.comm.IAUZMultiExternalizable;
import com.bramemex.auz.core.utils.AUZObjectsMultiComparator;
import com.bramemex.auz.sclmui.rsewrappers.IRSETreeItem;
import com.bramemex.auz.sclmui.rsewrappers.IRSETreeRoot;
import com.bramemex.auz.sclmui.rsewrappers.RSEAction;

import java.util.Iterator;
import java.util.List;

import org.eclipse.core.runtime.IProgressMonitor;

/**
 * Removes the object that the selected node stands for, such as a filter, from a list kept in
 * the preferences of the connection, then refreshes the parent of the node.
 */
public abstract class AbstractRemovePersistableAction extends RSEAction {

    public AbstractRemovePersistableAction(IRSETreeRoot root, IRSETreeItem[] selectedItems) {
        super(root, selectedItems);
    }

    /**
     * @return the key of the list in the preferences of the connection
     */
    protected abstract String getPreferencesKey();

    /**
     * @return an object equal in content to the list entry to remove
     */
    protected abstract IAUZMultiExternalizable getRemovedPersistable();

    protected boolean isEnabled0() {
        return true;
    }

    protected void run0(IProgressMonitor monitor) {
        List persistables = getRSETreeRoot().getObjectsPreference(getPreferencesKey());
        AUZObjectsMultiComparator removed = new AUZObjectsMultiComparator(getRemovedPersistable());
        for (Iterator it = persistables.iterator(); it.hasNext();) {
            if (!removed.isDifferent((IAUZMultiExternalizable) it.next())) {
                it.remove();
                getRSETreeRoot().setObjectsPreference(getPreferencesKey(), persistables);
                break;
            }
        }
        afterAction();
    }

    /**
     * Runs after the removal; refreshes the parent of the selected node.
     */
    protected void afterAction() {
        getSelectedItem().getParent().refresh();
    }
}
