package com.bramemex.auz.sclmui.actions;

import com.bramemex.auz.sclmui.rsewrappers.IRSETreeItem;
import com.bramemex.auz.sclmui.rsewrappers.IRSETreeRoot;
import com.bramemex.auz.sclmui.rsewrappers.RSEAction;

import java.util.ArrayList;
import java.util.List;

import org.eclipse.core.runtime.IProgressMonitor;

/**
 * Adds objects, such as filters, to a list kept in the preferences of the connection, then
 * refreshes the selected node, whose children are built from that list.
 */
public abstract class AbstractAddPersistableAction extends RSEAction {

    public AbstractAddPersistableAction(IRSETreeRoot root, IRSETreeItem[] selectedItems) {
        super(root, selectedItems);
    }

    /**
     * @return the key of the list in the preferences of the connection
     */
    protected abstract String getPreferencesKey();

    /**
     * Adds to the list what the user asks for; leaves it as it is when the user cancels.
     */
    protected abstract void change(List persistablesList);

    protected boolean isEnabled0() {
        return true;
    }

    protected void run0(IProgressMonitor monitor) {
        List persistables = getRSETreeRoot().getObjectsPreference(getPreferencesKey());
        List original = new ArrayList(persistables);
        change(persistables);
        if (persistables.equals(original)) {
            return;
        }
        getRSETreeRoot().setObjectsPreference(getPreferencesKey(), persistables);
        getSelectedItem().refresh();
    }
}
